package com.velravik.video.settings.doorbell;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertTrue;

import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** A doorbell's body-heat sensitivity: its settings row is never shown, so it is started as the row would. */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    // The motion detection screen
    @Test
    public void setsThePirLevel() {
        device(standIn, "cam1", signInOwner(standIn), "DOORBELL", "RING", "PIR");
        BellFixtures.loadDevices();
        MotionDetectActivity screen = startScreen(MotionDetectActivity.class, page -> MotionDetectActivity.startActivity(page, "cam1"));
        // Waiting for the close tick means the current level has been read from the device before
        // any choice is made.
        waitUntil("the level read", () -> shown(screen.findViewById(R.id.alarm_level_close_cb)));

        screen.findViewById(R.id.alarm_level_high_rl).performClick();
        // The tick moves as soon as the row is clicked; the write to the device is polled for
        // afterwards.
        assertTrue(shown(screen.findViewById(R.id.alarm_level_high_cb)));
        waitUntil("the level set", () -> "High".equals(deviceSetting("cam1", "GetAlarm").get("pir_detection").getAsString()));
    }
}
