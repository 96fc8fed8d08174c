/*
 * Fetches cloud-storage status for devices from the shared DeviceCloudCache, from the cloud
 * service, or from both, in an order chosen by AchieveType, and builds Crouton banners that prompt
 * the user about that status. Each server path zips a user-cloud-info request with a cloud-state
 * request and folds both into DeviceCloudInfo through getCloudDetailState. It then writes the
 * result back into the cache, so later cache reads see it. Device lists are first grouped by
 * service type, with one request pair per group, and the group results are joined into one list.
 * getAlertCrouton reads the state of a DeviceCloudInfo built here and picks the matching banner.
 */
package com.velravik.video.cloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;
import com.velravik.video.cloud.cache.DeviceCloudCache;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.ServiceTypeUtil;
import com.velravik.video.util.ViewIdGenerator;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class CloudHelper {

    /**
     * Log tag for the LogUtil calls in the server paths.
     */
    private static final String TAG = "CloudHelper";

    /**
     * Picks the source order from achieveType; any value not handled below ends in an error
     * Observable rather than an exception thrown at call time.
     */
    public static Observable<DeviceCloudInfo> getCloudInfoByDevice(final Device device, AchieveType achieveType) {

        // getCloudInfoFromCache reads the cache now, when this method runs, because
        // Observable.just takes a value that is already computed.
        if (achieveType == AchieveType.CACHE_ONLY) {
            return getCloudInfoFromCache(device);
        } else if (achieveType == AchieveType.SERVER_ONLY) {
            return getCloudInfoFromServer(device);
        } else if (achieveType == AchieveType.CACHE_FIRST) {
            // takeFirst stops at the first non-null item and unsubscribes, so concat never
            // subscribes to the server call when the cache had an entry. If no item passes the
            // check, the stream completes without emitting.
            return Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device))
                    .takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                        @Override
                        public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                            return deviceCloudInfo != null;
                        }
                    });
        } else if (achieveType == AchieveType.SERVER_FIRST) {
            // A server error ends the concat with that error, so the cache is not consulted after
            // a failed request; it is only used when the server emits null.
            return Observable.concat(getCloudInfoFromServer(device), getCloudInfoFromCache(device))
                    .takeFirst(new Func1<DeviceCloudInfo, Boolean>() {
                        @Override
                        public Boolean call(DeviceCloudInfo deviceCloudInfo) {
                            return deviceCloudInfo != null;
                        }
                    });
        } else if (achieveType == AchieveType.DEFAULT){
            // Without takeFirst, subscribers get two items: first the cached value, which may be
            // null, then the server value.
            return Observable.concat(getCloudInfoFromCache(device), getCloudInfoFromServer(device));
        }
        return Observable.error(new Exception("Not support achievetype"));
    }

    /**
     * This is the list form of getCloudInfoByDevice with the same AchieveType choices. Here a
     * result counts as usable only when it holds one entry per requested device.
     */
    public static Observable<List<DeviceCloudInfo>> getCloudInoByDevList(final List<Device> devices,
                                                                         AchieveType achieveType) {

        if (achieveType == AchieveType.CACHE_ONLY) {
            return getCloudInfosFromCache(devices);
        } else if (achieveType == AchieveType.SERVER_ONLY) {
            return getCloudInfosFromServer(devices);
        } else if (achieveType == AchieveType.CACHE_FIRST) {
            // A partial cache hit, such as 2 of 3 devices cached, fails the size check, so the
            // full server query runs and its list is emitted instead.
            return Observable.concat(getCloudInfosFromCache(devices), getCloudInfosFromServer(devices))
                    .takeFirst(new Func1<List<DeviceCloudInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<DeviceCloudInfo> cloudInfos) {
                            // The check compares against devices.size() when the predicate runs,
                            // so it reads the caller's list as it is at subscription time.
                            return cloudInfos != null && cloudInfos.size() == devices.size();
                        }
                    });
        } else if (achieveType == AchieveType.SERVER_FIRST) {
            return Observable.concat(getCloudInfosFromServer(devices), getCloudInfosFromCache(devices))
                    .takeFirst(new Func1<List<DeviceCloudInfo>, Boolean>() {
                        @Override
                        public Boolean call(List<DeviceCloudInfo> cloudInfos) {
                            return cloudInfos != null && cloudInfos.size() == devices.size();
                        }
                    });
        } else if (achieveType == AchieveType.DEFAULT) {
            // As in the single-device form, this emits the cached list, complete or not, followed
            // by the server list.
            return Observable.concat(getCloudInfosFromCache(devices), getCloudInfosFromServer(devices));
        }
        return Observable.error(new Exception("Not support achievetype"));
    }


    //按ServiceType进行分类，分批次访问服务器，合并同类ServiceType的数据
    private static List<Observable<List<DeviceCloudInfo>>> classifyGetCloudInfoByDevList(List<Device> devices) {
        // The key is getServiceType(device), so all devices in one bucket share a single
        // getUserCloudInfo call made with that service type.
        Map<ServiceType, List<Device>> deviceMap = new HashMap<>();     //分类策略
        List<Observable<List<DeviceCloudInfo>>> cloudInfoObservableList = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                List<Device> deviceList = deviceMap.get(getServiceType(device));
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                    deviceMap.put(getServiceType(device), deviceList);
                }
                deviceList.add(device);
            }
        }

        // The order of the groups follows HashMap iteration, so the joined result has no fixed
        // device order.
        for (ServiceType serviceType : deviceMap.keySet()) {
            cloudInfoObservableList.add(getCloudInfosFromServerByServiceType(deviceMap.get(serviceType), serviceType));
        }
        return cloudInfoObservableList;
    }


    /**
     * Only the cloud-state request, run on a new thread; its raw result is not merged with user
     * info and not cached.
     */
    public static Observable<GetCloudStateResult> getCloudState(Device device) {
        return Velravik.get().getCloudService()
                .getCloudState(1
                        , createDevChannels(Arrays.asList(device)))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Builds a DeviceCloudInfo from user cloud info alone, considering only alert-record entries
     * for this device. The state starts as NOT_OPEN and is not written to the cache.
     */
    public static Observable<DeviceCloudInfo> getClipsCloudInfoFromServer(final Device device) {
        return Velravik.get().getCloudService()
                .getUserCloudInfo(1
                        , getServiceType(device), createDevChannels(Arrays.asList(device)), false)
                .flatMap(new Func1<GetUserCloudInfoResult, Observable<DeviceCloudInfo>>() {
                    @Override
                    public Observable<DeviceCloudInfo> call(GetUserCloudInfoResult getUserCloudInfoResult) {
                        DeviceCloudInfo deviceCloudInfo = new DeviceCloudInfo();
                        deviceCloudInfo.setCloudState(CloudDetailState.NOT_OPEN);
                        deviceCloudInfo.setDeviceId(device.getDeviceId());
                        deviceCloudInfo.setDevice(device);

                        List<UserCloudInfo> userCloudInfoList = getUserCloudInfoResult.getUserCloudInfoList();
                        // When several matching entries exist, each one overwrites the previous,
                        // so the last match in the list decides the result.
                        if (userCloudInfoList.size() > 0) {
                            for (UserCloudInfo userCloudInfo : userCloudInfoList) {
                                if (userCloudInfo.getDeviceId().equals(device.getDeviceId())
                                        && userCloudInfo.getServiceRecordType() == ServiceRecordType.ALERT_RECORD) {    //只处理AlertType
                                    deviceCloudInfo.setUsed(userCloudInfo.getUseType() == UseType.USED);
                                    deviceCloudInfo.setCloudInfo(userCloudInfo);

                                    // The continue skips the time comparison below, which would
                                    // otherwise mark this entry as expired because -2 is less than
                                    // the current time.
                                    if (userCloudInfo.getExpireTime() == -2) {     //到期时间为-2时视为正常开通
                                        deviceCloudInfo.setCloudState(CloudDetailState.OPENED_NORMAL);
                                        continue;
                                    }

                                    // Example: an expire time one hour in the past gives
                                    // HAS_EXPIRED, and one an hour ahead gives OPENED_NORMAL. No
                                    // near-expiry state is produced on this path.
                                    deviceCloudInfo.setCloudState(userCloudInfo.getExpireTime() <= System.currentTimeMillis()
                                            ? CloudDetailState.HAS_EXPIRED     //已经过期
                                            : CloudDetailState.OPENED_NORMAL); //已经购买且有效
                                }
                            }
                        }

                        return Observable.just(deviceCloudInfo);
                    }
                });
    }

    /**
     * zip waits until both requests have emitted, then combines them once. Observable.just(device)
     * only passes the device into the combining function.
     */
    private static Observable<DeviceCloudInfo> getCloudInfoFromServer(final Device device) {
        return Observable.zip(Observable.just(device), Velravik.get().getCloudService().getUserCloudInfo(1, getServiceType(device), createDevChannels(Arrays.asList(device)), true),
                Velravik.get().getCloudService().getCloudState(1, createDevChannels(Arrays.asList(device))),
                new Func3<Device, GetUserCloudInfoResult, GetCloudStateResult, DeviceCloudInfo>() {
                    @Override
                    public DeviceCloudInfo call(Device device, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult getCloudStateResult) {
                        DeviceCloudInfo deviceCloudInfo = new DeviceCloudInfo();
                        List<UserCloudInfo> userCloudInfoList = getUserCloudInfoResult.getUserCloudInfoList();
                        // The request names only this device, so the first entry of each list is
                        // taken as its data. An empty info list means no purchase record, and the
                        // state list must hold at least one entry or get(0) throws.
                        UserCloudInfo userCloudInfo = userCloudInfoList.isEmpty() ? null : userCloudInfoList.get(0);
                        deviceCloudInfo.setDevice(device);
                        deviceCloudInfo.setUsed(userCloudInfo != null && userCloudInfo.getUseType() == UseType.USED);
                        // The cloud state is derived from the server state together with the
                        // purchase record, as shown in getCloudDetailState.
                        deviceCloudInfo.setCloudState(getCloudDetailState(getCloudStateResult.getCloudStates().get(0).getCloudState(), userCloudInfo));
                        deviceCloudInfo.setCloudInfo(userCloudInfo);
                        deviceCloudInfo.setDeviceId(device.getDeviceId());

                        LogUtil.d(TAG, "getCloudInfoFromServer : info.getCloudState==" + deviceCloudInfo.getCloudState());
                        return deviceCloudInfo;
                    }
                }).doOnNext(new Action1<DeviceCloudInfo>() {
            @Override
            public void call(DeviceCloudInfo cloudInfo) {
                LogUtil.d(TAG, "getCloudInfoFromServer : updateCache");
                DeviceCloudCache.getInstance().updateCache(cloudInfo);
            }
        });
    }

    /**
     * Runs one request pair per service-type group and zips them, so the result is emitted only
     * after every group has answered. An error in any group fails the whole list.
     */
    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServer(final List<Device> devices) {
        return Observable.zip(classifyGetCloudInfoByDevList(devices)
                , new FuncN<List<DeviceCloudInfo>>() {
                    @Override
                    public List<DeviceCloudInfo> call(Object... args) {
                        List<DeviceCloudInfo> allDeviceInfoList = new ArrayList<>();
                        // Each argument is the List<DeviceCloudInfo> emitted by one group; they
                        // are appended in the order of the observable list.
                        for (Object arg : args) {
                            allDeviceInfoList.addAll((List<DeviceCloudInfo>) arg);
                        }
                        return allDeviceInfoList;
                    }
                });
    }

    /**
     * Builds the results for one service-type group: one entry per distinct device id, then fills
     * in purchase info and state from the two responses.
     */
    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromServerByServiceType(List<Device> devices, ServiceType serviceType) {
        return Observable.zip(Observable.just(devices),
                Velravik.get().getCloudService().getUserCloudInfo(1, serviceType, createDevChannels(devices), true),
                Velravik.get().getCloudService().getCloudState(1, createDevChannels(devices)),
                new Func3<List<Device>, GetUserCloudInfoResult, GetCloudStateResult, List<DeviceCloudInfo>>() {
                    @Override
                    public List<DeviceCloudInfo> call(List<Device> devices, GetUserCloudInfoResult getUserCloudInfoResult, GetCloudStateResult getCloudStateResults) {
                        // Keyed by device id, so devices that repeat an id collapse into a single
                        // entry.
                        Map<String, DeviceCloudInfo> cloudInfoMap = new HashMap<>();
                        if (devices != null) {
                            for (Device device : devices) {
                                DeviceCloudInfo deviceCloudInfo = cloudInfoMap.get(device.getDeviceId());
                                if (deviceCloudInfo == null) {
                                    deviceCloudInfo = new DeviceCloudInfo();
                                    deviceCloudInfo.setDevice(device);
                                    deviceCloudInfo.setDeviceId(device.getDeviceId());
                                }
                                cloudInfoMap.put(device.getDeviceId(), deviceCloudInfo);
                            }
                        }

                        // Info for an id that was not requested is ignored. Each device's info is
                        // attached before the state loop because getCloudDetailState reads it.
                        if (getUserCloudInfoResult.getUserCloudInfoList() != null) {
                            for (UserCloudInfo userCloudInfo : getUserCloudInfoResult.getUserCloudInfoList()) {
                                DeviceCloudInfo deviceCloudInfo = cloudInfoMap.get(userCloudInfo.getDeviceId());
                                if (deviceCloudInfo != null)
                                    deviceCloudInfo.setCloudInfo(userCloudInfo);
                            }
                        }

                        // A device with no state entry in the response gets no state from this
                        // method.
                        if (getCloudStateResults.getCloudStates() != null) {
                            for (CloudStateInfo cloudStateInfo : getCloudStateResults.getCloudStates()) {
                                DeviceCloudInfo deviceCloudInfo = cloudInfoMap.get(cloudStateInfo.getDeviceId());
                                if (deviceCloudInfo != null)
                                    deviceCloudInfo.setCloudState(getCloudDetailState(cloudStateInfo.getCloudState(),
                                            deviceCloudInfo.getCloudInfo()));
                            }
                        }

                        LogUtil.d(TAG, "getCloudInfoFromServer : result coming");
                        // The values come out in HashMap order, not in the order of the input
                        // devices.
                        return new ArrayList<>(cloudInfoMap.values());
                    }
                })
                .doOnNext(new Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> devCloudInfo) {
                        DeviceCloudCache.getInstance().updateCache(devCloudInfo);
                    }
                });
    }

    /**
     * Wraps a single cache lookup by device id; whatever the cache returns, including null, is
     * emitted as is.
     */
    private static Observable<DeviceCloudInfo> getCloudInfoFromCache(Device device) {
        return Observable.just(DeviceCloudCache.getInstance().getCloudInfoByDeviceId(device.getDeviceId()));
    }

    private static Observable<List<DeviceCloudInfo>> getCloudInfosFromCache(List<Device> devices) {
        // Unlike the single-device form, the id list is built and the cache is read only when the
        // Observable is subscribed to.
        return Observable.just(devices)
                .map(new Func1<List<Device>, List<String>>() {
                    @Override
                    public List<String> call(List<Device> devList) {
                        List<String> devIds = new ArrayList<String>();
                        // A null device list becomes an empty id list, not an error.
                        if (devList != null) {
                            for (Device device : devList) {
                                devIds.add(device.getDeviceId());
                            }
                        }
                        return devIds;
                    }
                })
                .map(new Func1<List<String>, List<DeviceCloudInfo>>() {
                    @Override
                    public List<DeviceCloudInfo> call(List<String> devIds) {
                        return DeviceCloudCache.getInstance().getCloudInfosByDeviceIds(devIds);
                    }
                });
    }

    /**
     * The checks run in a fixed priority. A device that lists both IPC and NVR maps to IPCAM; a
     * device with no product types or none of these maps to ALL.
     */
    private static ServiceType getServiceType(Device device) {
        if (device.getProductTypes() != null) {
            if (device.getProductTypes().contains(ProductType.IPC)) {
                return ServiceType.IPCAM;
            } else if (device.getProductTypes().contains(ProductType.DVR)
                    || device.getProductTypes().contains(ProductType.NVR)) {
                return ServiceType.DVR_NVR;
            } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
                return ServiceType.DOORBELL;
            } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                return ServiceType.GARAGE_DOOR;
            }
        }
        return ServiceType.ALL;
    }

    /**
     * Pairs each device id with the fixed value 1, giving one DeviceChannel per device; a null
     * list gives an empty list.
     */
    private static List<DeviceChannel> createDevChannels(List<Device> devices) {
        List<DeviceChannel> deviceChannels = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                deviceChannels.add(new DeviceChannel(device.getDeviceId(), 1));
            }
        }
        return deviceChannels;
    }

    /**
     * Sorts the caller's list in place using CloudComparator.
     */
    public static void sortDeviceCloudInfoList(List<DeviceCloudInfo> deviceCloudInfos) {
        Collections.sort(deviceCloudInfos, new CloudComparator());
    }

    /**
     * Combines the server-reported state with the purchase record. NOT_SUPPERT and NOT_OPEN from
     * the server are decided without looking at the expiry time, and any other server state is
     * decided by the record's expiry time and use type.
     */
    private static CloudDetailState getCloudDetailState(CloudState cloudServerState, UserCloudInfo cloudInfo) {
        if (cloudServerState == CloudState.NOT_SUPPERT) {
            return CloudDetailState.NOT_SUPPORT;
        } else if (cloudServerState == CloudState.NOT_OPEN) {   //服务器返回的云存储状态如果是未开启
            if (cloudInfo == null) {    //如果没有返回购买信息，则未开通
                return CloudDetailState.NOT_OPEN;
            } else if (cloudInfo.getUseType() == UseType.USED) {    //如果有记录且已经用过，则已过期
                return CloudDetailState.HAS_EXPIRED;
            } else {
                return CloudDetailState.NOT_OPEN;
            }
        } else {
            if (cloudInfo == null) {
                return CloudDetailState.NOT_OPEN;
            } else if (cloudInfo.getExpireTime() == -1) {
                return CloudDetailState.NOT_OPEN;   //未开通
            } else if (cloudInfo.getExpireTime() < System.currentTimeMillis()) {
                return CloudDetailState.HAS_EXPIRED;  //已经过期
            } else if (cloudInfo.getExpireTime() < System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000) {
                return CloudDetailState.NEAR_EXPIRE;  //快过期
            } else if (cloudInfo.getUseType() == UseType.USED) {
                return CloudDetailState.OPENED_NORMAL;  //正常使用
            } else { //即，购买了，但是未使用
                return CloudDetailState.NOT_OPEN;
            }
        }
    }

    /**
     * Returns null for OPENED_NORMAL, NOT_SUPPORT or any other state, so callers must check before
     * showing. viewId is passed to Crouton.make for each banner.
     */
    public static Crouton getAlertCrouton(final Activity activity, final DeviceCloudInfo info,
                                          final Device device, int viewId, boolean isNeedSubscribe) {
        if (info.getCloudState() == CloudDetailState.NEAR_EXPIRE) {
            return getNearExpireCloud(activity, info, device, viewId);
        } else if (info.getCloudState() == CloudDetailState.HAS_EXPIRED) {
            return getHasExpiredCloud(activity, info, device, viewId);
        } else if (info.getCloudState() == CloudDetailState.NOT_OPEN) {
            return getNotOpenCloud(activity, info, device, viewId, isNeedSubscribe);
        }
        return null;
    }

    /**
     * Builds the near-expiry banner: a tip on the left, an arrow on the right and a renew label to
     * the arrow's left. Tapping it opens the renewal order page.
     */
    private static Crouton getNearExpireCloud(final Activity activity, final DeviceCloudInfo info,
                                              final Device device, int viewId){
        RelativeLayout crouton = new RelativeLayout(activity);
        crouton.setBackgroundResource(R.color.light_orange);
        crouton.setPadding(20, 20, 20, 20);

        TextView tip = new TextView(activity);
        // Whole days left, truncated by integer division: an expiry 2.5 days ahead shows 2. This
        // needs info.getCloudInfo() to be non-null, which holds whenever getCloudDetailState
        // returned NEAR_EXPIRE.
        tip.setText(activity.getString(R.string.near_expire, (info.getCloudInfo().getExpireTime()
                - System.currentTimeMillis()) / (1000 * 24 * 60 * 60)));
        tip.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams tipLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        tip.setLayoutParams(tipLayout);
        crouton.addView(tip);

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(com.velravik.superapp.R.drawable.return_white);
        // The back icon is turned half a turn so that it points the other way.
        arrow.setRotation(180);
        // The arrow needs an id before the renew label's LEFT_OF rule reads arrow.getId(); without
        // one, the label could not be placed beside it.
        arrow.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setLayoutParams(arrowLayout);
        crouton.addView(arrow);

        TextView renew = new TextView(activity);
        renew.setText(activity.getString(R.string.renew));
        renew.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams updateLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        updateLayout.addRule(RelativeLayout.LEFT_OF, arrow.getId());
        renew.setLayoutParams(updateLayout);
        crouton.addView(renew);

        final Crouton notifyCloudView = Crouton.make(activity, crouton, viewId);
        // The banner stays up for 8000 ms unless it is tapped.
        notifyCloudView.setConfiguration(new Configuration.Builder().setDuration(8000).build());

        crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The renewal page receives the existing purchase record, the device alias and the
                // converted class code; the banner is hidden after the page is started.
                OrderDetailWebViewActivity.startActivityForUpdateService(activity,
                        info.getCloudInfo(), device.getAlias(), ClassCodeUtil.convertClassCode(
                                device.getDeviceType()), false, 0);
                notifyCloudView.hide();
            }
        });
        return notifyCloudView;
    }

    /**
     * Same layout and tap behaviour as the near-expiry banner, with a fixed expired message in
     * place of the day count.
     */
    private static Crouton getHasExpiredCloud(final Activity activity, final DeviceCloudInfo info,
                                              final Device device, int viewId){
        RelativeLayout crouton= new RelativeLayout(activity);
        crouton.setBackgroundResource(R.color.light_orange);
        crouton.setPadding(20, 20, 20, 20);

        TextView tip = new TextView(activity);
        tip.setText(R.string.dev_cloud_has_expired);
        tip.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams tipLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        tip.setLayoutParams(tipLayout);
        crouton.addView(tip);

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(com.velravik.superapp.R.drawable.return_white);
        arrow.setRotation(180);
        arrow.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setLayoutParams(arrowLayout);
        crouton.addView(arrow);

        TextView renew = new TextView(activity);
        renew.setText(activity.getString(R.string.renew));
        renew.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams updateLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        updateLayout.addRule(RelativeLayout.LEFT_OF, arrow.getId());
        renew.setLayoutParams(updateLayout);
        crouton.addView(renew);

        final Crouton notifyCloudView = Crouton.make(activity, crouton, viewId);

        notifyCloudView.setConfiguration(new Configuration.Builder().setDuration(8000).build());

        crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info.getCloudInfo() can be null here when the expired state came from the clips
                // path without a matching record; it is passed on as is.
                OrderDetailWebViewActivity.startActivityForUpdateService(activity,
                        info.getCloudInfo(), device.getAlias(), ClassCodeUtil.convertClassCode(
                                device.getDeviceType()), false, 0);
                notifyCloudView.hide();
            }
        });
        return notifyCloudView;
    }

    /**
     * Builds the not-opened banner; its label and tap target differ from the other two banners
     * because there is no record to renew.
     */
    private static Crouton getNotOpenCloud(final Activity activity, final DeviceCloudInfo info,
                                           final Device device, int viewId, boolean isNeedSubscribe) {
        RelativeLayout crouton= new RelativeLayout(activity);
        crouton.setBackgroundResource(R.color.light_orange);
        crouton.setPadding(10, 30, 5, 30);

        TextView tip = new TextView(activity);
        tip.setText(R.string.dev_not_yet_open_cloud);
        tip.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams tipLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        tipLayout.leftMargin = 20;
        tip.setLayoutParams(tipLayout);
        crouton.addView(tip);

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(com.velravik.superapp.R.drawable.return_white);
        arrow.setRotation(180);
        arrow.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLayout.rightMargin = 20;
        arrow.setLayoutParams(arrowLayout);
        crouton.addView(arrow);

        TextView subscribe = new TextView(activity);
        // Label choice: with auto-pay and isNeedSubscribe the label shows the 30-day free trial,
        // with auto-pay alone it shows subscribe, and without auto-pay it shows purchase.
        if(UserCache.getCache().isAutoPay()) {
            if (isNeedSubscribe) {
                subscribe.setText(activity.getString(R.string.free_trial_30_days));
            } else {
                subscribe.setText(activity.getString(R.string.subscribe));
            }
        }else{
            subscribe.setText(activity.getString(R.string.purchase));
        }
        subscribe.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams updateLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        // As in the other banners, the label sits left of the arrow, so the arrow's generated id
        // has to be set first.
        updateLayout.addRule(RelativeLayout.LEFT_OF, arrow.getId());
        subscribe.setLayoutParams(updateLayout);
        crouton.addView(subscribe);

        final Crouton notifyCloudView = Crouton.make(activity, crouton, viewId);
        notifyCloudView.setConfiguration(new Configuration.Builder().setDuration(8000).build());

        crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Takes the device from info rather than the device parameter and starts an
                // add-service flow, with the service type computed by ServiceTypeUtil, not by
                // getServiceType.
                OrderDetailWebViewActivity.startActivityForAddService(activity,
                        info.getDevice().getDeviceId(), ServiceTypeUtil.getServiceType(info.getDevice()),
                        info.getDevice().getAlias(), ClassCodeUtil.convertClassCode(
                                info.getDevice().getDeviceType()), false, 0);
                notifyCloudView.hide();
            }
        });
        return notifyCloudView;
    }

}
