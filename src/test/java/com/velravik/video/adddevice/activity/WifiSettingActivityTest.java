/*
 * Covers the Wi-Fi entry screen when a scanned device was offline. settingUp builds the screen for
 * a wired-mode add of one device id, types the password and taps Next, which starts the air link.
 * The screen then checks on a timer whether the device is online and moves to the add page once it
 * is. That timer runs on the TestScheduler that setUp installs as RxJava's computation scheduler,
 * so each check fires only when a test advances the clock. The last test uses plain Wi-Fi mode to
 * check the form's rules.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.AddDeviceFixtures;
import app.StandInRule;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stub.platform.PlatformServer;

/** The Wi-Fi entry for one device that was offline when it was scanned. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /** The online checks (every 2 s) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        AddDeviceFixtures.signedIn(standIn);
        AddDeviceFixtures.onWifi("HomeNet", "12:34:56:78:9a:bc");
        // All RxJava computation work, including the 2 s check interval, is driven by this clock
        // until tearDown resets the hooks.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * The looper is idled before typing, so anything the screen queues at start is done before the
     * form is filled. The controller is returned so a test can drive the later lifecycle.
     */
    private ActivityController<WifiSettingActivity> settingUp(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSettingActivity.class)
                .putExtra("connection_mode", ConnectionMode.WIRE).putExtra("intent_type", IntentType.ADD_DEVICE)
                .putExtra("device_id", deviceId);
        ActivityController<WifiSettingActivity> controller = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ((EditText) controller.get().findViewById(R.id.edt_wifi_password)).setText("secret12");
        controller.get().findViewById(R.id.btn_wifi_next).performClick();
        return controller;
    }

    // Offline branch: the air link brings the scanned device online, then it is named and added
    @Test
    public void offlineDeviceComesOnlineAndIsAdded() throws Exception {
        // The camera is unowned and offline; putting it in range lets the air link bring it
        // online.
        AddDeviceFixtures.camera(standIn.state(), "cam600", null, false);
        DeviceLink.get().putInRange("cam600", "192.168.1.60");
        WifiSettingActivity wifi = settingUp("cam600").get();
        // The join shows as the device record turning ONLINE, read under the state's lock.
        AddDeviceFixtures.waitFor("the device to join", () -> {
            synchronized (standIn.state()) {
                return "ONLINE".equals(standIn.state().devices.get("cam600").get("online_type").getAsString());
            }
        });
        // A 1 s tick is enough for the first online check; finding the device online, the screen
        // finishes and starts the add page.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AddDeviceFixtures.waitFor("the add page", wifi::isFinishing);
        assertEquals("cam600", AddDeviceFixtures.next(wifi, AddDeviceActivity.class).getIntent().getStringExtra("device_id"));
    }

    // a check that fails once does not end the wait: the next check finds the device online
    @Test
    public void aFailedCheckIsFollowedByTheNext() throws Exception {
        AddDeviceFixtures.camera(standIn.state(), "cam602", null, false);
        DeviceLink.get().putInRange("cam602", "192.168.1.62");
        boolean[] failed = {false};
        // Replaces the platform's handler for the online query. The first call fails with code
        // 1005; later calls answer with the device's current online type from the state.
        standIn.server.on("GetDeviceAddedOnlineInfo", call -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new PlatformServer.Failure(1005, "Busy");
            }
            JsonObject body = new JsonObject();
            body.addProperty("device_id", "cam602");
            body.addProperty("online_type", call.state.devices.get("cam602").get("online_type").getAsString());
            return body;
        });
        WifiSettingActivity wifi = settingUp("cam602").get();
        AddDeviceFixtures.waitFor("the device to join", () -> {
            synchronized (standIn.state()) {
                return "ONLINE".equals(standIn.state().devices.get("cam602").get("online_type").getAsString());
            }
        });
        // The first tick brings the check that fails.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AddDeviceFixtures.waitFor("the failed check", () -> failed[0]);
        // Gives the failed call's handling a moment to finish before the clock moves on.
        Thread.sleep(200);
        // A further 2 s, one check interval, brings the next check, which answers ONLINE and leads
        // to the add page.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        AddDeviceFixtures.waitFor("the add page", wifi::isFinishing);
    }

    // a device that never comes online: the screen keeps waiting through the checks and adds nothing
    @Test
    public void deviceThatNeverComesOnline() throws Exception {
        AddDeviceFixtures.camera(standIn.state(), "cam601", null, false);
        // With no putInRange, the camera never joins and stays offline.
        ActivityController<WifiSettingActivity> controller = settingUp("cam601");
        WifiSettingActivity wifi = controller.get();
        // The progress text showing means the wait has begun.
        AddDeviceFixtures.waitFor("the wait", () -> wifi.findViewById(R.id.tv_wifi_progress).getVisibility() == View.VISIBLE);
        // Five ticks of 2 s make 10 s of checks. After each tick, the short sleep lets the answer
        // come back and idling the looper hands it to the screen.
        for (int check = 0; check < 5; check++) {
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // No activity was started, so nothing was added.
        assertNull(Shadows.shadowOf(wifi).getNextStartedActivity());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.tv_wifi_progress).getVisibility());
        // Taking the screen through pause, stop and destroy ends its timer before tearDown resets
        // the scheduler.
        controller.pause().stop().destroy();
    }

    // the Wi-Fi entry refuses an empty name; the password typed for a Wi-Fi is filled in the next time
    @Test
    public void wifiEntryRules() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSettingActivity.class)
                .putExtra("connection_mode", ConnectionMode.WIFI);
        WifiSettingActivity wifi = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText ssid = wifi.findViewById(R.id.edt_wifi_ssid);
        // With the name cleared, Next sets the error on the field itself instead of going on.
        ssid.setText("");
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        assertEquals(wifi.getString(R.string.ssid_not_null), ssid.getError().toString());

        ssid.setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.edt_wifi_password)).setText("secret12");
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        // A second screen built with the same intent fills in the password that was typed for
        // HomeNet.
        WifiSettingActivity again = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("secret12", ((EditText) again.findViewById(R.id.edt_wifi_password)).getText().toString());
    }
}
