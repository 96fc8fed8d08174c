/*
 * Turns push broadcasts into notifications. Each of the four actions carries a serialized message
 * under extra_msg, which is read as an alarm message or a system message and passed to the
 * matching NotificationManager method. After a handled or unmatched action, a broadcast with the
 * new-message action is sent. A missing or unreadable message returns early and skips that
 * broadcast.
 */
package com.velravik.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.video.notifycation.NotificationManager;

/**
 * 消息推送的广播处理
 * 
 */
public class PushMsgBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent does nothing, not even the new-message broadcast.
        if (intent != null) {
            Log.d("dog", "action=" + intent.getAction());
            if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
                PushMsg pushMsg = null;
                // A missing extra makes toString throw, and a wrong type makes the cast throw.
                // Either way pushMsg stays null and the early return below skips the notification.
                try {
                    pushMsg = (PushMsg) intent.getSerializableExtra(EXTRA_MSG);
                    Log.d("dog", "PushMsg=" + pushMsg.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pushMsg == null) {
                    return;
                }
                NotificationManager.getInstance().notifyAlarmMsg(pushMsg);
            } else if (INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
                SdkBaseSysMsg sysMsg = null; 
                try {
                    sysMsg = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG);
                    Log.d("dog",sysMsg.toString());
                } catch (Exception e) {
                }
                if (sysMsg == null) {
                    return;
                }
                NotificationManager.getInstance().notifySysMsg(sysMsg);
            } else if (INTENT_INTO_ALARM_MSG.equals(intent.getAction())) {
                PushMsg pushMsg = null;
                try {
                    pushMsg = (PushMsg) intent.getSerializableExtra(EXTRA_MSG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pushMsg == null) {
                    return;
                }
                NotificationManager.getInstance().notifyIntoAppAlarm(pushMsg);
            } else if (INTENT_INTO_SYS_MSG.equals(intent.getAction())) {
                SdkBaseSysMsg sysMsg = null;
                try {
                    sysMsg = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG);
                } catch (Exception e) {
                }
                if (sysMsg == null) {
                    return;
                }
                NotificationManager.getInstance().notifyIntoAppSys(sysMsg);
            }
            // This is reached for every non-null intent whose message was read, and also for
            // actions that match none of the four constants.
            notifyNewMsg(context);
            
            
            
        }

    }

    /**
     * 发广播通知
     */
    private void notifyNewMsg(Context context) {
        // The broadcast carries only the action and no extras, and it is sent through the context
        // that delivered the original intent.
        Intent i = new Intent();
        i.setAction(INTENT_NEW_MSG);
        context.sendBroadcast(i);
    }

    /**
     * This is the action of the follow-up broadcast; unlike the four incoming actions, it has no
     * package prefix.
     */
    public static final String INTENT_NEW_MSG = "INTENT_NEW_MSG";

    public static final String INTENT_INTO_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_INTO_ALARM_MSG_2";
    public static final String INTENT_INTO_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_INTO_SYS_MSG_2";
    public static final String INTENT_ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2";
    public static final String INTENT_ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG_2";
    /**
     * All four incoming actions use this same extra key for their serialized message.
     */
    public static final String EXTRA_MSG = "extra_msg";

}
