/*
 * Checks the sensor detail page and the smoke alarm lock screen. Devices, IoT states and device
 * messages are written into standIn's state before a page opens. The page is reached either from
 * the main list's row or directly through SensorActivity.startActivity after the device list is
 * loaded. The state image is compared by the drawable resource id Robolectric records. The lock
 * screen's ring is followed through its mPlayRingUtil field, with ShadowMediaPlayer given media
 * info so playback can start. tearDown takes the main page down only in the test that opened it.
 */
package com.velravik.video.sensor.view;

import static app.MainPageSupport.click;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.openRow;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.settings.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.BellFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The sensor page and the smoke alarm over the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class SensorActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    /**
     * Set only by the test that opens the main page; otherwise it stays null and tearDown skips
     * it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.signInOwner();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The main page is paused, stopped and destroyed in lifecycle order so it does not
            // outlive its test.
            controller.pause().stop().destroy();
        }
    }

    private static int stateImage(SensorActivity page) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so it can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) page.findViewById(R.id.img_sensor_state)).getDrawable()).getCreatedFromResId();
    }

    private void addAlarm(String deviceId, int alarmType) {
        JsonObject msg = new JsonObject();
        // The current message count makes each id distinct. The first alarm added for door1 gets
        // the id m-door1-0.
        msg.addProperty("msg_id", "m-" + deviceId + "-" + standIn.state().devMessages.size());
        msg.addProperty("device_id", deviceId);
        msg.addProperty("chan_no", 1);
        msg.addProperty("alarm_type", alarmType);
        // The alarm is dated one minute before now.
        msg.addProperty("create_time", System.currentTimeMillis() - 60000);
        // Both this write and the iotStates write lock the state object before changing it.
        synchronized (standIn.state()) {
            standIn.state().devMessages.add(msg);
        }
    }

    /** An open door magnet's page shows the open door and its alarms; share and settings open their screens. */
    @Test
    public void aDoorMagnetPageShowsTheDoorAndItsAlarms() {
        DeviceFixtures.addDevice(standIn.state(), userId, "door1", ProductType.DOOR_MAGNET, true);
        JsonObject magnet = new JsonObject();
        magnet.addProperty("magnet_status", 1);
        synchronized (standIn.state()) {
            standIn.state().iotStates.put("door1", magnet);
        }
        addAlarm("door1", 23);
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        // The row is found by its alias text, door_magnet door1, only after the list exists.
        waitFor(() -> list(main) != null && row(main, R.id.tv_sensor_alias, "door_magnet door1") != null);
        SensorActivity page = openRow(main, row(main, R.id.tv_sensor_alias, "door_magnet door1"), SensorActivity.class);

        assertEquals("door_magnet door1", ((TextView) page.findViewById(R.id.sensor_title_text)).getText().toString());
        // The state image changes after the page reads the sensor's state, so the test waits for
        // it instead of asserting at once.
        waitFor(() -> stateImage(page) == com.velravik.superapp.R.drawable.door);
        RecyclerView alarms = page.findViewById(R.id.recyclerview_warning_msg);
        waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2); // the alarm and the list's footer

        click(page.findViewById(R.id.sensor_title_share));
        // The share button leads to the QR scan screen, and the settings button to
        // SettingActivity.
        waitFor(() -> QrScanActivity.class.getName().equals(nextScreen(page)));
        click(page.findViewById(R.id.sensor_title_setting));
        assertEquals(SettingActivity.class.getName(), nextScreen(page));
    }

    /** The state image follows the product type and whether the sensor is online; a closed door shows closed. */
    @Test
    public void theStateImageFollowsTypeAndOnlineState() {
        // The last argument is false only for smoke1. The expected smoke_offline image comes from
        // that flag.
        DeviceFixtures.addDevice(standIn.state(), userId, "smoke1", ProductType.SMOKE_DETECTOR, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "body1", ProductType.BODY_SENSING, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "door2", ProductType.DOOR_MAGNET, true);
        BellFixtures.loadDevices();
        SensorActivity smoke = BellFixtures.open(SensorActivity.class, host -> SensorActivity.startActivity(host, "smoke1"));
        assertEquals(com.velravik.superapp.R.drawable.smoke_offline, stateImage(smoke));
        SensorActivity body = BellFixtures.open(SensorActivity.class, host -> SensorActivity.startActivity(host, "body1"));
        assertEquals(com.velravik.superapp.R.drawable.sensors, stateImage(body));
        SensorActivity door = BellFixtures.open(SensorActivity.class, host -> SensorActivity.startActivity(host, "door2"));
        // The check waits until door2's IoT state is stored, and then until the image it leads to
        // appears.
        waitFor(() -> standIn.state().iotStates.containsKey("door2"));
        waitFor(() -> stateImage(door) == com.velravik.superapp.R.drawable.door_offline);
    }

    /** The smoke alarm sounds over the lock screen until stopped; its confirm button opens the alarm list. */
    @Test
    public void theSmokeAlarmSoundsAndLeadsToTheAlarms() {
        // MediaInfo(30000, 0) gives any source a 30-second duration and no preparation delay, so
        // the ring can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        DeviceFixtures.addDevice(standIn.state(), userId, "smoke2", ProductType.SMOKE_DETECTOR, true);
        BellFixtures.loadDevices();
        Intent alarm = new Intent().putExtra("device_id", "smoke2");
        ActivityController<SmokeSensorLockScreenActivity> screen = Robolectric.buildActivity(SmokeSensorLockScreenActivity.class, alarm).setup();
        SmokeSensorLockScreenActivity page = screen.get();
        assertEquals("smoke_detector smoke2", ((TextView) page.findViewById(R.id.alarm_device)).getText().toString());
        // The ring is already playing after setup, before any click.
        assertTrue(page.mPlayRingUtil.isPlaying());

        click(page.findViewById(R.id.alarm_confirm));
        assertEquals(WarningMessageActivity.class.getName(), nextScreen(page));
        assertTrue(page.isFinishing());
        // Pausing after confirm stops the ring.
        screen.pause();
        assertFalse(page.mPlayRingUtil.isPlaying());
    }

    /** A second alarm names its own sensor; confirming a sensor no longer in the list opens its alarms. */
    @Test
    public void aLaterAlarmShowsItsOwnSensor() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        DeviceFixtures.addDevice(standIn.state(), userId, "smoke2", ProductType.SMOKE_DETECTOR, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "smoke4", ProductType.SMOKE_DETECTOR, true);
        BellFixtures.loadDevices();
        ActivityController<SmokeSensorLockScreenActivity> screen = Robolectric.buildActivity(SmokeSensorLockScreenActivity.class,
                new Intent().putExtra("device_id", "smoke2")).setup();
        SmokeSensorLockScreenActivity page = screen.get();
        // newIntent delivers a second alarm to the same activity, and the title switches to
        // smoke4.
        screen.newIntent(new Intent().putExtra("device_id", "smoke4"));
        assertEquals("smoke_detector smoke4", ((TextView) page.findViewById(R.id.alarm_device)).getText().toString());

        // removed1 is not among the loaded devices. Confirming its alarm still opens the alarm
        // list.
        screen.newIntent(new Intent().putExtra("device_id", "removed1"));
        click(page.findViewById(R.id.alarm_confirm));
        assertEquals(WarningMessageActivity.class.getName(), nextScreen(page));
        screen.pause();
    }

    /** A sensor of a hub that films opens the hub's live video. */
    @Test
    public void theSmokeAlarmOfACameraHubOpensItsVideo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        JsonObject hub = DeviceFixtures.addDevice(standIn.state(), userId, "hub1", ProductType.IPC, true);
        // Adding HUB to the IPC's product types, together with smoke3's hub_device_id, ties the
        // sensor to a hub that films. Confirming then opens IpcHubActivity.
        hub.getAsJsonArray("product_types").add("HUB");
        DeviceFixtures.addDevice(standIn.state(), userId, "smoke3", ProductType.SMOKE_DETECTOR, true)
                .addProperty("hub_device_id", "hub1");
        BellFixtures.loadDevices();
        SmokeSensorLockScreenActivity page = Robolectric.buildActivity(SmokeSensorLockScreenActivity.class,
                new Intent().putExtra("device_id", "smoke3")).setup().get();
        click(page.findViewById(R.id.alarm_confirm));
        assertEquals(IpcHubActivity.class.getName(), nextScreen(page));
    }
}
