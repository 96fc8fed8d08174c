/*
 * Checks the app's own broadcast path for alarm pushes. A DanaPushReceiver listens on
 * LocalBroadcastManager for INTENT_ACTION_ALARM_MSG, and a dog built through PushUtils for FCM and
 * Velravik is registered. A second receiver collects what is passed on under a second action. The
 * same PushMsg is sent twice, once untagged and once tagged FCM, and only one copy may come
 * through with its id and type intact.
 */
package com.velravik.push.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.push.PushDog;
import com.velravik.push.PushPlatform;
import com.velravik.push.receiver.DanaPushReceiver;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushUtilsTest {

    @After
    public void tearDown() {
        PushDog.release();
    }

    /** The app's own broadcast path: a push reaches the screens once, however often it arrives. */
    @Test
    public void anAlarmPushIsPassedOnOnceAsTheAppsOwnBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the shared SDK builder with a client id before any push is handled.
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        // Registered with LocalBroadcastManager, so only local sends reach it.
        broadcasts.registerReceiver(new DanaPushReceiver(), new IntentFilter(PushUtils.INTENT_ACTION_ALARM_MSG));
        final List<PushMsg> shown = new ArrayList<>();
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add((PushMsg) intent.getSerializableExtra(PushUtils.EXTRA_MSG));
            }
        }, new IntentFilter("com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2"));
        PushUtils.buildPushDog(PushUtils.getPushDogBuilder(context,
                new int[]{PushPlatform.FCM.value(), PushPlatform.Velravik.value()})).register();

        PushMsg msg = new PushMsg();
        msg.setMsgId("alarm-1");
        msg.setDeviceId("dev1");
        msg.setMsgType(PushMsgType.MOTION);
        broadcasts.sendBroadcast(new Intent(PushUtils.INTENT_ACTION_ALARM_MSG).putExtra(PushUtils.EXTRA_MSG, msg));
        // Local broadcasts are delivered on the main looper, so it is idled after each send,
        // before the next one.
        shadowOf(Looper.getMainLooper()).idle();
        // the same message again, now through FCM
        broadcasts.sendBroadcast(new Intent(PushUtils.INTENT_ACTION_ALARM_MSG).putExtra(PushUtils.EXTRA_MSG, msg)
                .putExtra(PushDog.EXTRA_PUSH_PLATFORM, PushPlatform.FCM));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one message reached the screens, still carrying its id and type after travelling
        // as a serialized extra.
        assertEquals(1, shown.size());
        assertEquals("alarm-1", shown.get(0).getMsgId());
        assertEquals(PushMsgType.MOTION, shown.get(0).getMsgType());
    }
}
