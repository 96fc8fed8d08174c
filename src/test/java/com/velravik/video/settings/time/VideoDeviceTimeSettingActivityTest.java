/*
 * Tests setting a device's time zone in VideoDeviceTimeSettingActivity, once for a camera reached
 * through ConfigureActivity and once for a non-camera device started directly. tapZone waits until
 * the zone list has an item at the given position, then taps it. For the camera, the choice is
 * read back from the stored device record's timezone_id and dst_state. For the other device, it is
 * read from the time_zone number in its iotStates entry.
 */
package com.velravik.video.settings.time;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.settings.configure.ConfigureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.BellFixtures;
import app.MainPageSupport;
import app.StandInRule;

/** A device's time zone, opened from the configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoDeviceTimeSettingActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    private static void tapZone(VideoDeviceTimeSettingActivity screen, int position) {
        RecyclerView zones = screen.findViewById(R.id.time_setting_zone_rv);
        // The wait needs more items than the position, because findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        waitUntil("the zones", () -> zones.getAdapter().getItemCount() > position);
        MainPageSupport.tap(zones.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.time_zone_list_view));
    }

    // Nothing calls its presenter in the app; its screen is the configuration's time row
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setsTheZoneAndDaylightSavingOfACamera() {
        device(standIn, "cam1", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        ConfigureActivity configure = clickTo(openSettings("cam1"), R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
        VideoDeviceTimeSettingActivity screen = clickTo(configure, R.id.velravik_setting_time_rl, VideoDeviceTimeSettingActivity.class);
        TextView zone = screen.findViewById(R.id.time_setting_zone_tv);
        // Before any tap the zone text ends in (GMT +00:00), and after the tap the stored
        // timezone_id is expected to differ from UTC.
        waitUntil("the zone", () -> zone.getText().toString().endsWith("(GMT +00:00)"));

        tapZone(screen, 0);
        JsonObject record = standIn.state().devices.get("cam1");
        // Zone 0 is expected to be a non-UTC zone with a negative offset, which the next wait
        // reads on screen.
        waitUntil("the zone set", () -> record.has("timezone_id") && !"UTC".equals(record.get("timezone_id").getAsString()));
        waitUntil("the zone read back", () -> zone.getText().toString().contains("GMT -"));
        RecyclerView zones = screen.findViewById(R.id.time_setting_zone_rv);
        assertTrue(shown(zones.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_green)));
        // The label beside the zone text, the first child of its parent, must fit on a single
        // line.
        assertEquals(1, ((TextView) ((ViewGroup) zone.getParent()).getChildAt(0)).getLineCount());
        screen.findViewById(R.id.time_setting_dst_stb).performClick();
        // dst_state becoming 1 shows that the switch stored daylight saving as on.
        waitUntil("daylight saving on", () -> record.get("dst_state").getAsInt() == 1);
    }

    // A device that is no camera keeps its own zone number and clock
    @Test
    public void setsTheZoneOfAnIotDevice() {
        // SYLPH is registered with no capability list, and its time row is not reachable from the
        // settings screen.
        device(standIn, "aqi1", owner, "SYLPH", null);
        BellFixtures.loadDevices();
        // its row on the settings screen is never shown, so it is started as that row would
        VideoDeviceTimeSettingActivity screen = startScreen(VideoDeviceTimeSettingActivity.class,
                page -> VideoDeviceTimeSettingActivity.startActivity(page, "aqi1"));
        // The daylight-saving row is hidden for this device.
        assertFalse(shown(screen.findViewById(R.id.time_setting_dst_rl)));

        // Tapping position 3 is expected to store time_zone 3, so for this device the list
        // position is the stored zone number.
        tapZone(screen, 3);
        waitForToast(screen.getString(R.string.set_success));
        waitUntil("the zone number", () -> standIn.state().iotStates.get("aqi1").get("time_zone").getAsInt() == 3);
    }
}
