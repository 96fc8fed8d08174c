/*
 * Receives the result of one push receipt report for a single tag. On success it looks up the
 * stored tag with the same message id and received platform and adds one to its reported count;
 * errors are only logged.
 */
package com.velravik.push.utils;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest.PushMsgTAG;
import com.velravik.sdk.platform.result.push.ReportPushReceivedResult;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;

class ReportPushReceivedSubscriber extends Subscriber<ReportPushReceivedResult> {
    /**
     * The tag that was reported; only its msg id and received platform are used for the lookup,
     * not its own reported count.
     */
    final PushMsgTAG pushMsgTag;
    final DbUtils db;

    ReportPushReceivedSubscriber(PushMsgTAG pushMsgTag, DbUtils db) {
        this.pushMsgTag = pushMsgTag;
        this.db = db;
    }

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
        LogUtil.d("dog", e.getMessage());
    }

    @Override public void onNext(ReportPushReceivedResult result) {
        LogUtil.d("dog", pushMsgTag.getReceived_platform() + " reportPushReceived success");

        try {
            PushMsgTAG tag = (PushMsgTAG) db.findFirst(Selector.from(PushMsgTAG.class)
                    .where("msg_id", "=", pushMsgTag.getMsg_id())
                    .and("received_platform", "=", pushMsgTag.getReceived_platform())
            );
            // No stored tag, for example when saving it failed earlier, leaves nothing to update.
            if (tag != null) {
                tag.setReported(tag.getReported() + 1);
                db.update(tag);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
