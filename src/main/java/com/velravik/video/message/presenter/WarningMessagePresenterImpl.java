/*
 * Loads one device's alarm messages for a view and marks each with whether cloud playback is open.
 * checkCloudInfo runs first: it settles mCloudOpened from the cache, the server or a failure, then
 * loads the first page. loadWarningMessage fetches a page, turns each PushMsg into a
 * WarningMessage stamped with the current mCloudOpened, sorts the page and hands it to the view.
 * The flag is shared state, so pages loaded before checkCloudInfo finishes carry the value it held
 * then.
 */
package com.velravik.video.message.presenter;

import android.content.Context;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgListResult;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.cache.DeviceCloudCache;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.message.model.WarningMessage;
import com.velravik.video.message.view.WarningMessageViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for one device's alarm messages. The cloud state read by checkCloudInfo decides
 * whether the rows offer cloud playback.
 */
public class WarningMessagePresenterImpl implements WarningMessagePresenterInterface {

    private static final int PAGE_SIZE = 30;

    /**
     * Held weakly so a pending request does not keep a closed view alive; every callback checks
     * get() and skips the view when it is gone.
     */
    private WeakReference<WarningMessageViewInterface> mViewInterface;
    private Context mContext;
    /**
     * False until checkCloudInfo sets it; pushMsg2WarningMsg copies it into each message as it is
     * built.
     */
    private boolean mCloudOpened;

    public WarningMessagePresenterImpl(WarningMessageViewInterface view, Context context) {
        mViewInterface = new WeakReference<>(view);
        mContext = context;
    }

    /**
     * The cached cloud info is used when there is one, otherwise the server is asked. Devices that
     * are not video devices have no cloud. The first page of messages is loaded in every case,
     * also when the cloud state cannot be read.
     */
    @Override
    public void checkCloudInfo(final String deviceId) {
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        // No cached device, or a device that is not a video device, counts as no cloud and goes
        // straight to loading messages.
        if (device == null || !DeviceHelper.isVideoDevice(device)) {
            mCloudOpened = false;
            loadFirstPage(deviceId);
            return;
        }
        final DeviceCloudInfo cached = DeviceCloudCache.getInstance().getCloudInfoByDeviceId(deviceId);
        // Whether cached was found also decides the isCache flag given to the view below.
        Observable<DeviceCloudInfo> source = cached != null
                ? Observable.just(cached)
                : CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY);
        source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        // Only these two states mean cloud is open; any other state sets it false.
                        mCloudOpened = info.getCloudState() == CloudDetailState.OPENED_NORMAL
                                || info.getCloudState() == CloudDetailState.NEAR_EXPIRE;
                        if (mViewInterface.get() != null) {
                            mViewInterface.get().onHandleCloudInfo(info, cached != null);
                        }
                        // The flag is set before this call, so the first page's rows use the state
                        // just read.
                        loadFirstPage(deviceId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCloudOpened = false;
                        loadFirstPage(deviceId);
                    }
                });
    }

    /**
     * Example: at a clock of 1,000,000 ms the request asks for messages before 1,600,000 ms, as 10
     * * 60 * 1000 = 600,000 ms.
     */
    private void loadFirstPage(String deviceId) {
        // Ten minutes ahead of now, so messages stamped slightly ahead of this clock are included.
        loadWarningMessage(deviceId, System.currentTimeMillis() + 10 * 60 * 1000, PAGE_SIZE);
    }

    @Override
    public void loadWarningMessage(String deviceId, long beforeTime, int maxCount) {
        MessageService.getService()
                .getDevMsgList(31, deviceId, beforeTime, maxCount)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetDevMsgListResult, List<WarningMessage>>() {
                    @Override
                    public List<WarningMessage> call(GetDevMsgListResult result) {
                        List<WarningMessage> messages = new ArrayList<>();
                        for (PushMsg pushMsg : result.getPushMsgList()) {
                            messages.add(pushMsg2WarningMsg(pushMsg));
                        }
                        // Sorts the page with WarningMessage's natural order before it reaches the
                        // view.
                        Collections.sort(messages);
                        return messages;
                    }
                })
                .subscribe(new Action1<List<WarningMessage>>() {
                    @Override
                    public void call(List<WarningMessage> messages) {
                        if (mViewInterface.get() != null) {
                            mViewInterface.get().onLoadWarningMessage(messages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mViewInterface.get() != null) {
                            // Shows the platform's error description for a PlatformApiError and
                            // the plain exception message, possibly null, for any other failure.
                            mViewInterface.get().onHandleFailed(throwable instanceof PlatformApiError
                                    ? ((PlatformApiError) throwable).getErrorDescription()
                                    : throwable.getMessage());
                        }
                    }
                });
    }

    private WarningMessage pushMsg2WarningMsg(PushMsg pushMsg) {
        WarningMessage message = new WarningMessage(pushMsg);
        message.setId(pushMsg.getMsgId());
        message.setUtcTime(pushMsg.getCreateTime());
        message.setDeviceId(pushMsg.getDeviceId());
        message.setMsgTitle(WarningMessage.getWarnMsgDesc(pushMsg));
        // The icon resource id is picked from the push message by WarningMessage and resolved with
        // this presenter's context.
        message.setMsgIcon(mContext.getResources().getDrawable(WarningMessage.getWarnMsgIconId(pushMsg)));
        // Reads mCloudOpened at conversion time; a later change of the flag does not update rows
        // already built.
        message.setCloudOpened(mCloudOpened);
        return message;
    }
}
