/*
 * Registers a PushDog that watches only PushPlatform.Velravik and feeds alarm intents to a
 * DanaPushReceiver, checking which of them reach the watcher. An intent that names no platform is
 * handed on tagged as Velravik, one tagged FCM is dropped, and after DanaPushService.stopService
 * nothing more arrives. PushDog.release in tearDown clears the registered dog so that later tests
 * start without one.
 */
package com.velravik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velravik.push.listener.PushWatcher;
import com.velravik.push.receiver.DanaPushReceiver;
import com.velravik.sdk.push.DanaPushService;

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
public class PushDogTest {
    /**
     * The alarm action is written out as a literal here.
     */
    private static final String ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";

    @After
    public void tearDown() {
        PushDog.release();
    }

    @Test
    public void arrivedPushesReachTheWatcherOnlyThroughWatchedPlatformsWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        new PushDog.Builder(context)
                .push(new Push.Builder().platform(PushPlatform.Velravik).build())
                .watcher(new PushWatcher() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        received.add(intent);
                    }
                })
                .build()
                .register();
        DanaPushReceiver receiver = new DanaPushReceiver();

        // a push naming no platform came through the app's own channel
        receiver.onReceive(context, new Intent(ACTION_ALARM_MSG));
        assertEquals(1, received.size());
        // The watcher sees the platform the push came through as the EXTRA_PUSH_PLATFORM extra.
        assertSame(PushPlatform.Velravik, received.get(0).getSerializableExtra(PushDog.EXTRA_PUSH_PLATFORM));

        Intent viaFcm = new Intent(ACTION_ALARM_MSG).putExtra(PushDog.EXTRA_PUSH_PLATFORM, PushPlatform.FCM);
        receiver.onReceive(context, viaFcm);
        // The count stays at 1 because FCM is not among the watched platforms.
        assertEquals(1, received.size());

        // Once the service is stopped, delivery ends even though the dog was never released.
        DanaPushService.stopService(context);
        receiver.onReceive(context, new Intent(ACTION_ALARM_MSG));
        assertEquals(1, received.size());
    }
}
