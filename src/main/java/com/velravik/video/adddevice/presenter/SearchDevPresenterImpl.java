/*
 * Finds devices for the add-device screen by running two searches at once: a local search through
 * the device SDK and a second search through DanaSmartLink. Both report device IDs into
 * DevInfoEntityCache as placeholder entries. A 10-second poll sends the cached list to the query
 * model, merges the results back into the cache and pushes the sorted list to the view. While
 * searching, a local broadcast receiver starts or stops a 3-second poll for devices bound to a
 * Wi-Fi check code, and its IDs also go into the cache. startProgress drives a separate one-second
 * countdown, which stopSearchDevice leaves for stopProgress to cancel.
 */
package com.velravik.video.adddevice.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.result.v5.airlink.GetWifiDevicesResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.model.IQueryDevInfoModel;
import com.velravik.video.adddevice.model.QueryDevModelImpl;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.adddevice.view.ISearchDevView;
import com.velravik.video.jni.DanaSmartLink;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * [添加设备] < 搜索设备> Presenter
 */
public class SearchDevPresenterImpl implements ISearchDevPresenter, OnLocalSearchCallback, DanaSmartLink.SearchCallbackListener {

    private static final String TAG = SearchDevPresenterImpl.class.getSimpleName();
    private ISearchDevView mView;
    /**
     * Set by start and stop; volatile, so a write made on one thread is seen by reads on any
     * other.
     */
    private volatile boolean mIsSearching = false;
    /**
     * Countdown subscription from startProgress; only stopProgress cancels it.
     */
    private Subscription mProcessSubscrip;
    /**
     * Live info-poll subscription; queryDeviceInfo replaces it on every restart, including the
     * restart after an error.
     */
    private Subscription mOnSearchDeviceInfoResultBack;
    private IQueryDevInfoModel mQueryModel;
    /**
     * Check-code poll subscription, held so that a new code or a stop request can cancel the
     * running poll.
     */
    private Subscription mSearchInTargetWifi;
    /**
     * Non-null exactly while registered, so repeated starts register once and stopSearchDevice
     * unregisters once.
     */
    private CheckCodeQueryBroadcastReceiver mCheckCodeQueryReceiver;

    /**
     * Leaves the view and query model unset; with no view, startSearchDevice still starts both
     * searches but skips the info poll and all view callbacks.
     */
    public SearchDevPresenterImpl() {
    }

    public SearchDevPresenterImpl(ISearchDevView view) {
        this.mView = view;
        this.mQueryModel = new QueryDevModelImpl();
    }

    @Override
    public void startSearchDevice() {
        setIsSearching(true);
        SdkManager sdkManager = Velravik.get().getDeviceSdk();
        //局域网搜索设备
        sdkManager.cbDispatcher().searchDispatcher().register(this);
        sdkManager.command().startSearchLocalDevice();
        //广域网搜索设备
        DanaSmartLink.getInstance().startSearchDevices(this);
        // The info poll starts only when a view is attached, because each result is merged into
        // the cache inside the same view check.
        if (mView != null) {
            mView.onStartSearchingDevice();
            //并且查询device设备更多信息
            queryDeviceInfo();
        }
        if (mCheckCodeQueryReceiver == null) {
            mCheckCodeQueryReceiver = new CheckCodeQueryBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(CheckCodeQueryBroadcastReceiver.ACTION_OBTAIN_CHECKCODE);
            filter.addAction(CheckCodeQueryBroadcastReceiver.ACTION_STOP_QUERY_DEV_IN_WIFI);
            // Registered with LocalBroadcastManager, so only broadcasts sent inside this app
            // process reach it.
            LocalBroadcastManager.getInstance(VelravikApplication.get()).registerReceiver(mCheckCodeQueryReceiver, filter);
            Log.e("checkCode", "register checkcode qurey");
        }
    }

    @Override
    public void stopSearchDevice() {
        setIsSearching(false);
        SdkManager sdkManager = Velravik.get().getDeviceSdk();
        sdkManager.cbDispatcher().searchDispatcher().unregister();
        sdkManager.command().stopSearchLocalDevice();
        DanaSmartLink.getInstance().stopSearchDevices();
        if (mOnSearchDeviceInfoResultBack != null && !mOnSearchDeviceInfoResultBack.isUnsubscribed()) {
            mOnSearchDeviceInfoResultBack.unsubscribe();
        }
        if (mView != null) {
            mView.onStopSearchingDevice();
        }
        // The check-code poll is stopped here because the receiver that could stop it is removed
        // next; nulling the field lets the next start register a fresh receiver.
        stopQueryDeviceIdInTargetWifi();
        if (mCheckCodeQueryReceiver != null) {
            LocalBroadcastManager.getInstance(VelravikApplication.get()).unregisterReceiver(mCheckCodeQueryReceiver);
            mCheckCodeQueryReceiver = null;
        }
    }

    @Override
    public void startProgress(final int progress) {
        // Cancels any earlier countdown so that only one of them updates the view.
        stopProgress();
        // The count is 151 - progress, so range emits progress through 150 inclusive; for example,
        // progress 140 emits 140 to 150, 11 items, and the view receives 150 - integer, that is 10
        // down to 0.
        mProcessSubscrip = Observable.range(progress, (152 - progress) - 1)
                .concatMap(new Func1<Integer, Observable<Integer>>() {

                    @Override
                    public Observable<Integer> call(Integer integer) {
                        try {
                            // The sleep runs on the new thread before each item is passed on, and
                            // concatMap keeps the items in order, so the view gets one value about
                            // every second.
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(integer);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer integer) {
                                   if (mView != null) {
                                       mView.onprogress((150 - integer));
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                LogUtil.d(TAG, "stop progress");
                            }
                        });
    }

    @Override
    public void stopProgress() {
        if (mProcessSubscrip != null && !mProcessSubscrip.isUnsubscribed()) {
            mProcessSubscrip.unsubscribe();
        }
    }

    @Override
    public void onDeviceSearched(int index, LocalDevice localDevice) {
        // Empty or null IDs are ignored.
        if (TextUtils.isEmpty(localDevice.getDevice_id()))
            return;
        // Only a new ID gets a placeholder entity holding just the ID; an entity already cached
        // keeps its queried details, and the next info poll sends the placeholder to the query
        // model along with the rest of the cache.
        if (null == DevInfoEntityCache.getInstance().getDeviceInfoEntity(localDevice.getDevice_id())) {
            DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
            deviceInfoEntity.setDeviceId(localDevice.getDevice_id());
            DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
        }
        LogUtil.d(TAG, "onDeviceSearched: index = " + localDevice.getDevice_id());
    }

    @Override
    public void onSearchError() {

    }

    /**
     * Starts polling at once, with no initial delay.
     */
    public void queryDeviceInfo() {
        queryDeviceInfo(0);
    }

    private void queryDeviceInfo(long initialDelay) {
        LogUtil.d(TAG, "queryDeviceInfo");
        // Cancels a running poll so that a restart never leaves two loops updating the view.
        if (mOnSearchDeviceInfoResultBack != null && !mOnSearchDeviceInfoResultBack.isUnsubscribed()) {
            mOnSearchDeviceInfoResultBack.unsubscribe();
        }
        // Polls every 10 s, starting after initialDelay, with a snapshot of the cache. Because flatMap
        // does not cancel earlier queries, a query slower than the period can overlap the next
        // one, and results may arrive out of order.
        mOnSearchDeviceInfoResultBack = Observable.interval(initialDelay, 10 * 1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<List<DeviceInfoEntity>>>() {
                    @Override
                    public Observable<List<DeviceInfoEntity>> call(Long aLong) {
                        LogUtil.d(TAG, "onSearchDeviceInfoResultBack flatMap");
                        // Each tick reads the cache again, so IDs added since the last tick by
                        // either search or by the check-code poll are included.
                        return mQueryModel.obtainDeviceInfos(DevInfoEntityCache.getInstance().getDeviceInfoEntityList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceInfoEntity>>() {
                               @Override
                               public void call(List<DeviceInfoEntity> deviceInfoEntities) {
                                   if (mView != null) {
                                       LogUtil.d(TAG, "onSearchDeviceInfoResultBack");
                                       //更新Device List
                                       DevInfoEntityCache.getInstance().updateSearchDevList(deviceInfoEntities);
                                       List<DeviceInfoEntity> entities =
                                               DevInfoEntityCache.getInstance().getDeviceInfoEntityList();
                                       DevInfoEntityCache.getInstance().sortList(entities);
                                       mView.onSearchDeviceInfoResultBack(entities);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.d(TAG, "onSearchDeviceInfoResultBack throwable" + throwable.getMessage());
                                // An error ends this stream, so polling restarts with a new
                                // subscription after one period. That subscription replaces the field, so
                                // stopSearchDevice still cancels the live one.
                                queryDeviceInfo(10 * 1000);
                            }
                        });
    }

    private void setIsSearching(boolean state) {
        mIsSearching = state;
    }

    private boolean isIsSearching() {
        return mIsSearching;
    }

    @Override
    public void onSearchCallback(String szDevID) {
        if (TextUtils.isEmpty(szDevID))
            return;
        if (null == DevInfoEntityCache.getInstance().getDeviceInfoEntity(szDevID)) {
            DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
            deviceInfoEntity.setDeviceId(szDevID);
            DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
        }
        LogUtil.d("iotDevSearch", "onSearchCallback: index = " + szDevID);
    }

    /**
     * 获取指定wifi环境绑定的Devices
     *
     * @param checkCode
     */
    public void queryDeviceIdInTargetWifi(final String checkCode) {
        // Cancels the earlier poll, so a newly received check code replaces the old one.
        stopQueryDeviceIdInTargetWifi();
        // Polls at once and then every 3 s; each tick requests page 1 only, using the account name
        // read from UserCache at that tick.
        mSearchInTargetWifi = Observable.interval(0, 3 * 1000, TimeUnit.MILLISECONDS).
                flatMap(new Func1<Long, Observable<GetWifiDevicesResult>>() {
                    @Override
                    public Observable<GetWifiDevicesResult> call(Long aLong) {
                        int pageIndex = 1;
                        String accName = UserCache.getCache().getUser().getAccountName();
                        return Velravik.get().getAirlinkService().getDevicesInTargetWifi(pageIndex, accName, checkCode);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetWifiDevicesResult>() {
                               @Override
                               public void call(GetWifiDevicesResult getWifiDevicesResult) {
                                   List<String> list = getWifiDevicesResult.getDeviceIdsInWifi();
                                   // A null or empty list adds nothing; new IDs become placeholder
                                   // entries, which the info poll then queries.
                                   if (list != null && list.size() > 0) {
                                       for (String devId : list) {
                                           if (null == DevInfoEntityCache.getInstance().getDeviceInfoEntity(devId)) {
                                               DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
                                               deviceInfoEntity.setDeviceId(devId);
                                               DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
                                           }
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               // An error ends this poll with no restart, unlike queryDeviceInfo;
                               // a new check-code broadcast starts it again.
                               @Override
                               public void call(Throwable throwable) {
                               }
                           }
                );

    }

    public void stopQueryDeviceIdInTargetWifi() {
        if (mSearchInTargetWifi != null && !mSearchInTargetWifi.isUnsubscribed()) {
            mSearchInTargetWifi.unsubscribe();
        }
    }

    /**
     * A non-static inner class, so onReceive can call this presenter's query methods directly;
     * actions are matched as exact strings.
     */
    public class CheckCodeQueryBroadcastReceiver extends BroadcastReceiver {

        public static final String ACTION_OBTAIN_CHECKCODE = "ACTION_OBTAIN_CHECKCODE";
        public static final String ACTION_STOP_QUERY_DEV_IN_WIFI = "ACTION_STOP_QUERY_DEV_IN_WIFI";
        public static final String EXTRA_CHECK_CODE = "check_code";

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("checkCode", "receive ");
            if (intent != null) {
                String action = intent.getAction();
                Log.e("checkCode", "action =  " + action);
                if (ACTION_OBTAIN_CHECKCODE.equals(action)) {
                    // A missing extra gives null, which is passed on unchanged as the check code.
                    String checkCode = intent.getStringExtra(EXTRA_CHECK_CODE);
                    Log.e("checkCode", "receive " + checkCode);
                    queryDeviceIdInTargetWifi(checkCode);
                } else if (ACTION_STOP_QUERY_DEV_IN_WIFI.equals(action)) {
                    stopQueryDeviceIdInTargetWifi();
                }
            }
        }
    }
}
