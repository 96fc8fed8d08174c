/*
 * Loads the title and device list for the view's product type and feeds them back to a
 * MainListView held by weak reference. The local load sorts the model's list and shows it or the
 * empty state; the remote load does the same after the remote request, also hands every device id
 * to CheckOnlyNewIpcRom and hides the loading indicator. Every view call goes through getView,
 * which throws once the view is gone, so each step catches that exception and drops the update.
 */
package com.velravik.video.mainpage.devicelist.presenter;

import app.VelravikApplication;

import com.velravik.firmupgrade.checker.CheckOnlyNewIpcRom;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.devicelist.MainListView;
import com.velravik.video.mainpage.devicelist.model.MainListModel;
import com.velravik.video.mainpage.util.MainUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MainListPresenterImpl implements MainListPresenter {

    /**
     * Weak so a pending subscription does not keep a finished screen reachable; getView turns a
     * cleared reference into IllegalAccessException.
     */
    private WeakReference<MainListView> view;

    private MainListModel model;

    public MainListPresenterImpl(MainListView view, MainListModel model) {
        this.view = new WeakReference<>(view);
        this.model = model;
    }

    @Override
    public void loadTitle() {
        try {
            // Both title steps need the view; if it is gone the title is not set and the exception
            // is only printed.
            ProductType type = getView().getProductType();

            getView().setTitle(model.getText(type));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDevicesLocal() {
        try {
            // If getView throws here, no subscription is made at all.
            model.getDevicesByProductType(getView().getProductType())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Device>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Only the local path reports failures to the view; the remote
                                // path's onError just hides the loading indicator.
                                getView().showLoadedFailed(e.getMessage());
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(List<Device> devices) {
                            try {
                                // Null or empty lists go to onDeviceEmpty; any other list is
                                // sorted by MainUtil before display.
                                if (devices != null && !devices.isEmpty()) {
                                    List<Device> deviceList = MainUtil.sortDevices(devices);
                                    getView().onGetDevices(deviceList);
                                } else {
                                    getView().onDeviceEmpty();
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDevicesRemote() {
        try {
            model.getDevicesByProductTypeRemote(getView().getProductType())
                    .flatMap(new Func1<List<Device>, Observable<List<Device>>>() {
                        @Override
                        public Observable<List<Device>> call(List<Device> sourceData) {
                            return Observable.just(MainUtil.sortDevices(sourceData));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Device>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                getView().hideLoading();
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(List<Device> devices) {
                            try {
                                if (devices != null && !devices.isEmpty()) {

                                    List<String> devids = new ArrayList<String>();
                                    if (devices != null && !devices.isEmpty()){
                                        for (Device device : devices){
                                            devids.add(device.getDeviceId());
                                        }
                                    }

                                    // Every returned device id, not only owned ones, is passed to
                                    // the ROM check before the list is shown.
                                    CheckOnlyNewIpcRom.checkRom(VelravikApplication.mContext, UserCache.getCache().getUser().getAccountName(),devids);

                                    // A single device is shown as is; longer lists go through
                                    // sortDevices again before display.
                                    if (devices.size() == 1) {
                                        final Device device = devices.get(0);
                                        getView().onGetDevices(devices);
                                    } else {
                                        List<Device> deviceList = MainUtil.sortDevices(devices);
                                        getView().onGetDevices(deviceList);
                                    }

                                } else {
                                    getView().onDeviceEmpty();
                                }

                                // Runs after both the list and the empty outcome, but is skipped
                                // if getView threw earlier in this block.
                                getView().hideLoading();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws instead of returning null so callers never touch a stale view: a cleared reference,
     * or a BaseActivity that reports itself destroyed, both raise IllegalAccessException, while
     * views that are not BaseActivity instances face only the reference check.
     */
    private MainListView getView() throws IllegalAccessException {
        if (view.get() == null) {
            throw new IllegalAccessException("main list view is recycled");
        }
        if (view.get() instanceof BaseActivity && ((BaseActivity) view.get()).isActivityDestroyed()) {
            throw new IllegalAccessException("activity is destroyed!");
        }
        return view.get();
    }
}
