/*
 * Runs two independent checks for unread messages and reports each result to the view on the main
 * thread. checkHasNewSysMsg turns the system abstract's unread count into one flag, and
 * checkHasNewWarnMsg builds a map per device. The view is held weakly, so results arriving after
 * it is gone are dropped.
 */
package com.velravik.video.message.reddot;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgAbstractResultV5;
import com.velravik.sdk.platform.service.v5.MessageService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks the platform whether there are unread system or alarm messages, for the red dots. A failed
 * request leaves the dots as they are.
 */
public class CheckHasNewMessagePresenter {

    private WeakReference<HasNewMessageViewInterface> mView;

    public CheckHasNewMessagePresenter(HasNewMessageViewInterface view) {
        mView = new WeakReference<>(view);
    }

    public void checkHasNewSysMsg() {
        SystemMessageService.getService().getSysMsgAbstractV5(52)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSysMsgAbstractResultV5>() {
                    @Override
                    public void call(GetSysMsgAbstractResultV5 result) {
                        if (mView.get() != null) {
                            // Any unread count above zero gives true; zero gives false.
                            mView.get().hasNewSysMsg(result.unreadCount() > 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Every asked id is in the answer: true when the device has unread alarm messages, false
     * otherwise (also for devices the platform left out).
     */
    public void checkHasNewWarnMsg(final List<String> deviceIds) {
        // Null or empty input sends no request and never calls the view, so it keeps its last map.
        if (deviceIds == null || deviceIds.isEmpty()) {
            return;
        }
        MessageService.getService().getDevMsgAbstract(53, deviceIds, PushMsgType.ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevMsgAbstractResult>() {
                    @Override
                    public void call(GetDevMsgAbstractResult result) {
                        Map<String, Boolean> hasNew = new HashMap<>();
                        // Every asked id starts as false, so a device missing from the reply still
                        // appears in the map.
                        for (String deviceId : deviceIds) {
                            hasNew.put(deviceId, false);
                        }
                        List<String> replyIds = result.getDeviceIdList();
                        List<Integer> unreadCounts = result.getUnreadCountList();
                        // Pairs ids and counts by index and stops at the shorter list. Example:
                        // asked A, B, C; reply ids A, C with counts 0, 2 give A false, B false, C
                        // true. An id in the reply that was not asked is added as well.
                        for (int i = 0; i < replyIds.size() && i < unreadCounts.size(); i++) {
                            hasNew.put(replyIds.get(i), unreadCounts.get(i) > 0);
                        }
                        if (mView.get() != null) {
                            mView.get().hasNewWarnMsg(hasNew);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
