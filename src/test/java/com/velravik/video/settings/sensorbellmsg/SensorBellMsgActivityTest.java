/*
 * Checks that a sensor bell paired to a hub can have its ring switched off from its settings. The
 * bell is registered with a hub_device_id that names a hub device, and the settings page leads to
 * SensorBellMsgActivity. The switch is first expected on. After a click, the stored ring_status is
 * expected to be 0, and a newly opened screen shows the switch off.
 */
package com.velravik.video.settings.sensorbellmsg;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** A hub's sensor bell rings or only sends a message, from its settings. */
@RunWith(RobolectricTestRunner.class)
public class SensorBellMsgActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void switchesTheBellsRingOff() {
        String owner = signInOwner(standIn);
        device(standIn, "hub", owner, "HUB", null);
        // hub_device_id links the bell to the hub device registered on the line above.
        device(standIn, "cam1", owner, "SENSOR_BELL", null).addProperty("hub_device_id", "hub");
        BellFixtures.loadDevices();
        SensorBellMsgActivity screen = clickTo(openSettings("cam1"), R.id.velravik_sensor_bell_msg_rl, SensorBellMsgActivity.class);
        waitUntil("the ring read", () -> checked(screen.findViewById(R.id.velravik_camera_ring_stb)));
        // the page says what it is and what its switch does, on screen
        for (int words : new int[]{R.string.doorbell_messages, R.string.sensor_bell_ring}) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(words), android.view.View.FIND_VIEWS_WITH_TEXT);
            assertTrue(found.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
        }

        screen.findViewById(R.id.velravik_camera_ring_stb).performClick();
        waitForToast(screen.getString(R.string.success));
        assertEquals(0, standIn.state().iotStates.get("cam1").get("ring_status").getAsInt());
        // A second screen is opened instead of reusing the first, so the switch state comes from a
        // new read rather than from the click.
        SensorBellMsgActivity again = clickTo(openSettings("cam1"), R.id.velravik_sensor_bell_msg_rl, SensorBellMsgActivity.class);
        idle();
        waitUntil("the ring read back", () -> !checked(again.findViewById(R.id.velravik_camera_ring_stb)));
    }
}
