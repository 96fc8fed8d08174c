package com.velravik.video.mainpage.main.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.AutoPayHelper;
import com.velravik.sdk.platform.cache.DbDevice;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.DeviceDao;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceWifiPassResponse;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceWifiResult;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgAbstractResultV5;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.mainpage.main.MainView;
import com.velravik.video.mainpage.main.model.MainModel;
import com.velravik.video.mainpage.util.MainUtil;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Drives the main page. The view is held weakly, and every view call goes through getView(). Once
 * the view is collected, those calls throw IllegalAccessException, and the callers catch it and
 * only print it, so late network callbacks do nothing.
 */
public class MainPresenterImpl implements MainPresenter {
    private static final String TAG = "MainPresenterImpl";
    /**
     * Flips only in onAnimationEnd, so it describes the state after the last completed slide.
     * Android also calls onAnimationEnd after a cancel, so a cancelled slide still flips it.
     */
    private boolean showMenu = false;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd. While it is true, further clicks are
     * ignored so two slides cannot run at once.
     */
    private volatile boolean onMenuClickAnimating;
    MainModel model;
    WeakReference<MainView> view;// 使用弱引用防止此对象持有了view，导致view的activity不能被释放。

    public MainPresenterImpl(MainView view, MainModel model) {
        this.view = new WeakReference<MainView>(view);
        this.model = model;
    }

    @Override
    public void loadDevicesLocal() {
        loadDevicesLocalOrRemote(false);
    }

    /**
     * Throws instead of returning null. Callers then need only one catch for a collected view.
     */
    private MainView getView() throws IllegalAccessException {
        if (view.get() == null) {
            throw new IllegalAccessException("main view is recycled");
        }
        return view.get();
    }

    @Override
    public void onMenuClick(final View menu, final Animator.AnimatorListener listener) {
        if (onMenuClickAnimating) {
            return;
        }
        menu.measure(menu.getMeasuredWidthAndState(), menu.getMeasuredHeightAndState());
        int begin, end;
        BaseInterpolator interpolator;
        // Opening scrolls the content from its full height down to 0 so it slides in, slowing at
        // the end. Closing scrolls from 0 to the full height, speeding up. With a measured height
        // of 120, opening animates scrollY 120 to 0 over 200 ms.
        if (!showMenu) {
            begin = menu.getMeasuredHeight();
            end = 0;
            interpolator = new DecelerateInterpolator();
        } else {
            begin = 0;
            end = menu.getMeasuredHeight();
            interpolator = new AccelerateInterpolator();
        }

        // The start offset is applied before the menu is made visible. When opening, this keeps
        // the menu from showing one frame fully open.
        menu.setScrollY(begin);
        menu.setVisibility(View.VISIBLE);
        menu.postInvalidate();

        ValueAnimator animator = ValueAnimator.ofInt(begin, end)
                .setDuration(200);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                menu.setScrollY(value);
                menu.postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                onMenuClickAnimating = true;
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The menu becomes GONE only after the closing slide has finished. Hiding it
                // earlier would cut the animation off.
                showMenu = !showMenu;
                if (showMenu) {
                    menu.setVisibility(View.VISIBLE);
                } else {
                    menu.setVisibility(View.GONE);
                }
                onMenuClickAnimating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        animator.start();
    }

    @Override
    public void loadUserInfo(boolean forceFresh) {
        // forceFresh always goes to the network. Otherwise cached values are shown first.
        if (forceFresh) {
            reloadUserInfo();
        } else {
            User user = UserCache.getCache().getUser();
            if (user != null) {
                try {
                    getView().onGetUserAccount(user.getAccountName());
                    if (!TextUtils.isEmpty(user.getAlias())) {
                        getView().onGetUserAlias(user.getAlias());
                    }
                    // Without a cached portrait URL, the account and alias already shown are
                    // refreshed from the server as well.
                    if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                        getView().onGetUserPortrait(user.getAccountName(), user.getPhotoUrl());
                    } else {
                        reloadUserInfo();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                reloadUserInfo();
            }
        }
    }

    @Override
    public void checkMessage() {
        checkAllMessage();
    }

    private void checkAllMessage() {
        List<Device> deviceList = DeviceCache.getInstance().getAllDevices();
        // With no cached devices, no message request is built.
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        List<String> deviceIdList = new ArrayList<>();
        for (Device device : deviceList) {
            deviceIdList.add(device.getDeviceId());
        }
        DeviceLogReportCache.getInstance().setAppStartLogCachePut("checkAllMessage ");
        Observable<GetDevMsgAbstractResult> checkDevMsg = MessageService.getService()
                .getDevMsgAbstract(8881, deviceIdList, PushMsgType.ALL);
        SystemMessageService.getService().getSysMsgAbstractV5(8880)
                .zipWith(checkDevMsg, new Func2<GetSysMsgAbstractResultV5, GetDevMsgAbstractResult, Boolean>() {
                    @Override
                    public Boolean call(GetSysMsgAbstractResultV5 getSysMsgAbstractResultV5, GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        return hasSysMsg(getSysMsgAbstractResultV5) || hasDevMsg(getDevMsgAbstractResult);
                    }
                });
    }

    /**
     * Returns true as soon as any device reports an unread count above 0. A null or empty list
     * counts as no messages.
     */
    private boolean hasDevMsg(GetDevMsgAbstractResult getDevMsgAbstractResult) {
        List<Integer> unreadCount = getDevMsgAbstractResult.getUnreadCountList();
        if (unreadCount == null || unreadCount.isEmpty()) {
            return false;
        }
        for (Integer count : unreadCount) {
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSysMsg(GetSysMsgAbstractResultV5 getSysMsgAbstractResultV5) {
        return getSysMsgAbstractResultV5.unreadCount() > 0;
    }

    @Override
    public void loadDevicesRemote() {
        DeviceLogReportCache.getInstance().setAppStartLogCachePut("MainActivity onCreate    ");
        AutoPayHelper.checkAutoPay();
        loadDevicesLocalOrRemote(true);
    }

    @Override
    public void checkAppVersion() {
        try {
            getView().checkAppVersion();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceDeleted(ProductType productType) {
        // If no device of this type is left, the whole list is reloaded so the page can change to
        // empty, single-type or category. Otherwise only that type's page is refreshed.
        List<Device> devices = MainUtil.getSameTypeDevices(productType);
        if (devices == null || devices.isEmpty()) {
            loadDevicesLocal();
        } else {
            try {
                getView().refreshDeviceListPage(productType);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDevicesLocalOrRemote(final boolean requestFromRemote) {
        if (model == null || view == null) {
            throw new NullPointerException("main model or view is null");
        }
        try {
            DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote   this.getView().showLoading();");
            getView().showLoading();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.model.getDevices(requestFromRemote)
                .flatMap(new Func1<List<Device>, Observable<List<Device>>>() {

                    @Override
                    public Observable<List<Device>> call(List<Device> devices) {
                        // Devices with no product types are dropped. If every device is dropped,
                        // the empty page is shown.
                        List<Device> validDevices = new ArrayList<>();//把异常设备过滤掉
                        for (Device device : devices) {
                            if (device.getProductTypes() != null && !device.getProductTypes().isEmpty()) {
                                validDevices.add(device);
                            }
                        }
                        return Observable.just(validDevices);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Device>>() {
                    @Override
                    public void call(List<Device> devices) {
                        LogUtil.d(TAG, "loadDevicesLocalOrRemote getDeviceList=" + devices);
                        try {
                            getView().hideLoading();
                            DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote   getView().hideLoading();");
                            if (devices != null && !devices.isEmpty()) {
                                List<ProductType> categories = MainUtil.getCategoriesFromDevices(devices);
                                // The number of categories picks the page. 0 shows the empty page.
                                // 1 skips the category page and opens the list for the first
                                // device's major type. More than 1 shows the category page.
                                if (categories.isEmpty()) {
                                    //该主人名下无设备
                                    getView().showEmptyPage();
                                    DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote     getView().showEmptyPage();");
                                } else if (categories.size() == 1) {
                                    //该主人名下只包含一种类型的设备，跳过分类页面
                                    getView().showDeviceListPage(MainUtil.getDeviceMajorType(devices.get(0)), true);
                                    DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote       getView().showDeviceListPage(MainUtil.getDeviceMajorType(devices.get(0)), true);");
                                } else if (categories.size() > 1) {
                                    //进入分类页面
                                    getView().showCategoryPage();
                                    DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote        getView().showCategoryPage();");
                                }
                                for (Device device :
                                        devices) {
                                    // Copies each device's id and alias into the local device
                                    // table.
                                    DbDevice dbDevice = DeviceDao.getInstance().getDeviceById(device.getDeviceId());
                                    dbDevice.setDeviceid(device.getDeviceId());
                                    dbDevice.setLikename(device.getAlias());
                                    DeviceDao.getInstance().saveOrUpdateDevice(dbDevice);
                                }
                            } else {
                                //该主人名下无设备
                                DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote    getView().showEmptyPage();");
                                getView().showEmptyPage();
                            }
                            DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote   this.model.getDevices(remote)");
                            // The Wi-Fi password sync and the message check run after every
                            // successful load, including an empty one.
                            getDeviceWifiPwd();
                            checkDevMessage(); //检查设备消息
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "loadDevicesLocalOrRemote getDeviceList", throwable);
                        try {
                            // The error page appears only when no cached devices exist. With a
                            // cache, the current page stays and only a PlatformApiError shows its
                            // description. Other errors just hide the loading indicator.
                            List<Device> allDevices = DeviceCache.getInstance().getAllDevices();
                            getView().hideLoading();
                            if (allDevices == null || allDevices.isEmpty()) {
                                getView().showErrorPage();
                                DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote   getView().showErrorPage();");
                            } else if (throwable instanceof PlatformApiError) {
                                getView().showError(((PlatformApiError) throwable).getErrorDescription());
                                DeviceLogReportCache.getInstance().setAppStartLogCachePut("loadDevicesLocalOrRemote   ;getView().showError(((PlatformApiError) throwable).getErrorDescription());" + ((PlatformApiError) throwable).getErrorDescription());
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void getDeviceWifiPwd() {
        final DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setAppStartLogCachePut("getDeviceWifiPwd   ");
        List<Device> allDevices = DeviceCache.getInstance().getAllDevices();
        if (allDevices != null && !allDevices.isEmpty()) {
            List<String> devIdLs = new ArrayList<>();
            for (Device device : allDevices) {
                devIdLs.add(device.getDeviceId());
            }

            // Page 1 with a page size equal to the number of ids fetches every device's entry in
            // one page.
            Velravik.get().getPlatformDeviceInfoService()
                    .getDeviceWifiPassV5(10086, devIdLs, 1, devIdLs.size())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetDeviceWifiResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            deviceLogReportCache.setAppStartLogCachePut("getDeviceWifiPwd  getDeviceWifiPassV5 onError ");
                        }

                        @Override
                        public void onNext(GetDeviceWifiResult getDeviceWifiResult) {
                            GetDeviceWifiPassResponse response = getDeviceWifiResult.getResponse();
                            if (response.body != null) {
                                // The shared list is replaced as a whole, and only when the body
                                // is non-null. A null body leaves the previous entries in place.
                                VelravikApplication.syncedWifiInfos.clear();
                                for (GetDeviceWifiPassResponse.Body bodyOne : response.body) {
                                    VelravikApplication.syncedWifiInfos.add(new WifiInfoEntity(bodyOne.wifi_name, bodyOne.wifi_pass, ""));
                                }
                            }
                            deviceLogReportCache.setAppStartLogCachePut("getDeviceWifiPwd  getDeviceWifiPassV5 onNext");
                        }
                    });
        }
    }

    private void checkDevMessage() {
        final DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setAppStartLogCachePut("checkDevMessage  ");
        // The ids come from ShareUtil's alarm-device list, not from DeviceCache.
        MessageService.getService().getDevMsgAbstract(1903, ShareUtil.getAllAlarmDeviceIdList(), PushMsgType.ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDevMsgAbstractResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            deviceLogReportCache.setAppStartLogCachePut("checkDevMessage  onError  getView().onNewMessage(false);");
                            getView().onNewMessage(false);
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        List<Integer> unreadCountList = getDevMsgAbstractResult.getUnreadCountList();
                        // The first positive count reports new messages and stops. If no count is
                        // positive, or the request fails, false is reported.
                        for (Integer count : unreadCountList) {
                            if (count > 0) {
                                try {
                                    getView().onNewMessage(true);
                                    deviceLogReportCache.setAppStartLogCachePut("checkDevMessage onNext  getView().onNewMessage(true);");
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                        try {
                            getView().onNewMessage(false);
                            deviceLogReportCache.setAppStartLogCachePut("checkDevMessage onNext  getView().onNewMessage(true);");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void checkHasNewSysMsg() {
        SystemMessageService.getService().getSysMsgAbstractV5(51)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSysMsgAbstractResultV5>() {
                    @Override
                    public void call(GetSysMsgAbstractResultV5 getSysMsgAbstractResultV5) {
                        if (getSysMsgAbstractResultV5 == null
                                || getSysMsgAbstractResultV5.sysMsgAbstract() == null) {
                            return;
                        }
                        boolean hasRead = getSysMsgAbstractResultV5.sysMsgAbstract().hasRead;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void reloadUserInfo() {
        AccountService.getService().getUserInfo(1001, UserCache.getCache().getUser().getAccountName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult userInfoResult) {
                        // Server values overwrite the cached user's name, alias, photo URL and
                        // sign before the view is updated. On error, nothing changes and the view
                        // keeps what it shows.
                        User userCache = UserCache.getCache().getUser();
                        userCache.setAccountName(userInfoResult.getUserInfo().getUserName());
                        userCache.setAlias(userInfoResult.getUserInfo().getAlias());
                        userCache.setPhotoUrl(userInfoResult.getUserInfo().getPhotoUrl());
                        userCache.setSign(userInfoResult.getUserInfo().getSign());
                        onGetUserInfo(userCache);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * An empty alias falls back to the account name, so the alias slot is never blank. The
     * portrait is always passed, even when the URL is empty.
     */
    private void onGetUserInfo(User user) {
        String name = user.getAlias();
        if (TextUtils.isEmpty(name)) {
            name = user.getAccountName();
        }
        try {
            getView().onGetUserAlias(name);
            getView().onGetUserAccount(user.getAccountName());
            getView().onGetUserPortrait(user.getAccountName(), user.getPhotoUrl());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
