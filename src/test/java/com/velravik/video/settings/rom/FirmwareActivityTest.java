package com.velravik.video.settings.rom;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.SettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.BellFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The firmware upgrade, opened from the settings screen when a newer firmware is out. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    /** A camera whose firmware 1.2.0 is out; the platform's record of it. */
    private JsonObject cameraWithNewerFirmware(String deviceId) {
        device(standIn, deviceId, owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        // the record is there before a screen asks, so no earlier screen's answer can come after the change
        DeviceFixtures.firmware(standIn.state(), deviceId, 1, false);
        synchronized (standIn.state()) {
            JsonObject record = standIn.state().firmware.get(deviceId);
            // The first rom entry gets the current version, the new version and the change log
            // that the screen shows.
            JsonObject rom = record.getAsJsonArray("roms").get(0).getAsJsonObject();
            rom.addProperty("cur_version", "1.0.0");
            rom.addProperty("new_version", "1.2.0");
            rom.addProperty("change_log", "Sharper night view");
            return record;
        }
    }

    private FirmwareActivity open(String deviceId) {
        SettingActivity settings = openSettings(deviceId);
        // Waiting for New makes sure the firmware answer has reached the settings screen before
        // its row is tapped.
        waitForText((TextView) settings.findViewById(R.id.velravik_setting_iot_firmware_tv), "New");
        return clickTo(settings, R.id.velravik_setting_iot_firmware_rl, FirmwareActivity.class);
    }

    private static String text(FirmwareActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stand-in's upgrade takes a while; this one is done now. */
    private void finishUpgrade(JsonObject record) {
        waitUntil("the upgrade to start", () -> record.get("upgrade_status").getAsInt() == 2);
        synchronized (standIn.state()) {
            record.addProperty("upgrade_done_at", 0);
        }
    }

    @Test
    public void updatesTheFirmwareAndGoesBackToTheMainPage() {
        JsonObject record = cameraWithNewerFirmware("cam1");
        FirmwareActivity screen = open("cam1");
        waitForText((TextView) screen.findViewById(R.id.tv_update), screen.getString(R.string.firmware_update_now));
        // The version line joins two strings with the versions set on the record: current first,
        // then new.
        assertEquals(screen.getString(R.string.firmware_device) + "1.0.0 " + screen.getString(R.string.firmware_can_update_to)
                + " 1.2.0", text(screen, R.id.tv_device_firmware));
        assertEquals("Sharper night view", text(screen, R.id.tv_content));

        screen.findViewById(R.id.tv_update).performClick();
        finishUpgrade(record);
        waitForText((TextView) screen.findViewById(R.id.tv_updating), screen.getString(R.string.firmware_update_success));
        // The record's current version now reads 1.2.0, the version that was set as new.
        assertEquals("1.2.0", record.getAsJsonArray("roms").get(0).getAsJsonObject().get("cur_version").getAsString());

        // Earlier started activities are cleared, so the next one read is the one this click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idle();
        // After success the same button leads to the main page instead of starting another
        // upgrade.
        screen.findViewById(R.id.tv_update).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // A failed upgrade offers a retry, which resets the failure and starts again
    @Test
    public void aFailedUpgradeIsRetried() {
        JsonObject record = cameraWithNewerFirmware("cam2");
        synchronized (standIn.state()) {
            // Setting upgrade_status to 4 before the screen opens makes it open on the failure,
            // with the button offering a retry.
            record.addProperty("upgrade_status", 4);
        }
        FirmwareActivity screen = open("cam2");
        waitForText((TextView) screen.findViewById(R.id.tv_update), screen.getString(R.string.firmware_retry));
        assertEquals(screen.getString(R.string.firmware_update_failed), text(screen, R.id.tv_updating));

        // The retry goes through the same finishUpgrade wait, so the status must reach 2 again
        // after the failure.
        screen.findViewById(R.id.tv_update).performClick();
        finishUpgrade(record);
        waitForText((TextView) screen.findViewById(R.id.tv_updating), screen.getString(R.string.firmware_update_success));
    }
}
