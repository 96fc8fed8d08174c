/*
 * Drives the camera security settings screen end to end. Each test registers a device in standIn
 * with a list of capability names, loads devices, opens the settings page and clicks through to
 * SettingSecurityActivity. The open and choose helpers are shared by both tests; choose taps a row
 * and then picks an item from the list dialog that the tap opens. Results are checked both on
 * screen and in the GetAlarm setting stored for the device.
 */
package com.velravik.video.settings.security;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velravik.video.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.BellFixtures;
import app.StandInRule;

/** A camera's detection sensitivities, from the settings' security row. */
@RunWith(RobolectricTestRunner.class)
public class SettingSecurityActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        // The owner id returned here is passed to every device registration in the tests.
        owner = signInOwner(standIn);
    }

    private SettingSecurityActivity open(String deviceId) {
        return clickTo(openSettings(deviceId), R.id.velravik_setting_iot_security_rl, SettingSecurityActivity.class);
    }

    private static void choose(SettingSecurityActivity screen, int row, int level) {
        screen.findViewById(row).performClick();
        // The latest dialog is taken to be the one the row click just opened. The level is passed
        // as both position and id: level 3 is expected to read High and level 1 Low, as the
        // assertions below show.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, level, level);
    }

    @Test
    public void setsEachDetectionOnItsOwn() {
        device(standIn, "cam1", owner, "IPC", "IPC", "MOTION_DETECTION", "VOICE_DETECTION", "PIR");
        BellFixtures.loadDevices();
        SettingSecurityActivity screen = open("cam1");
        // Medium is the motion level before anything is chosen, and the last assertion checks it
        // is still Medium after the other two detections are set.
        waitForText((TextView) screen.findViewById(R.id.security_motion_tv), screen.getString(R.string.alarm_level_medium));

        choose(screen, R.id.security_sound_rl, 3);
        waitForText((TextView) screen.findViewById(R.id.security_sound_tv), screen.getString(R.string.alarm_level_high));
        choose(screen, R.id.security_pir_rl, 1);
        // PIR is set last, so sound and motion are checked only after it is stored; this shows
        // that setting one detection does not reset the others.
        waitUntil("both set", () -> "Low".equals(deviceSetting("cam1", "GetAlarm").get("pir_detection").getAsString()));
        assertEquals("High", deviceSetting("cam1", "GetAlarm").get("opensound_detection").getAsString());
        assertEquals("Medium", deviceSetting("cam1", "GetAlarm").get("motion_detection").getAsString());
    }

    // Only the detections the camera has are offered
    @Test
    public void offersOnlyTheDetectionsOfTheCamera() {
        // Only MOTION_DETECTION is listed, so both the sound row and the PIR row are expected to
        // be hidden.
        device(standIn, "cam2", owner, "IPC", "IPC", "MOTION_DETECTION");
        BellFixtures.loadDevices();
        SettingSecurityActivity screen = open("cam2");
        assertFalse(shown(screen.findViewById(R.id.security_sound_rl)));
        assertFalse(shown(screen.findViewById(R.id.security_pir_rl)));
    }
}
