package com.velravik.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.push.PushDog;
import com.velravik.push.PushPlatform;

import java.io.Serializable;

/**
 * Where pushes arrive in the app: registered with LocalBroadcastManager for the actions
 * com.velravik.video.sdk.intent.ACTION_ALARM_MSG and ACTION_SYS_MSG (extra "extra_msg": a PushMsg
 * or an SdkBaseSysMsg). A push that names no platform came through the app's own channel. Each is
 * handed to the registered PushDog; without one it is dropped.
 */
public class DanaPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushDog dog = PushDog.current();
        if (dog == null || intent == null) {
            return;
        }
        Serializable platform = intent.getSerializableExtra(PushDog.EXTRA_PUSH_PLATFORM);
        dog.deliver(context, intent, platform instanceof PushPlatform ? (PushPlatform) platform : PushPlatform.Velravik);
    }
}
