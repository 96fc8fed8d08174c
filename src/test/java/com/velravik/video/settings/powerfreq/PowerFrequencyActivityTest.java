package com.velravik.video.settings.powerfreq;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.velravik.video.R;
import com.velravik.video.settings.configure.ConfigureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** The anti-flicker frequency, opened from the configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class PowerFrequencyActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private PowerFrequencyActivity open(String deviceId) {
        ConfigureActivity configure = clickTo(openSettings(deviceId), R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
        return clickTo(configure, R.id.velravik_setting_power_rl, PowerFrequencyActivity.class);
    }

    private static boolean marked(ListView list, int row) {
        // Builds a detached row from the adapter, so the mark follows the adapter's data rather
        // than what is drawn on screen.
        return shown(list.getAdapter().getView(row, null, list).findViewById(R.id.time_zone_list_iv));
    }

    @Test
    public void choosesSixtyHertz() {
        device(standIn, "cam1", signInOwner(standIn), "IPC", "IPC");
        BellFixtures.loadDevices();
        PowerFrequencyActivity screen = open("cam1");
        ListView list = screen.findViewById(R.id.velravik_setting_device_power_freq_lv);
        assertEquals(true, marked(list, 0));

        // getChildAt counts laid-out child views, which match list positions only while the list
        // is not scrolled; picking the row closes the screen without any confirm button.
        list.getChildAt(1).findViewById(R.id.time_zone_list_tv).performClick();
        waitUntil("the screen closed", () -> screen.isFinishing());
        assertEquals("_60HZ", deviceSetting("cam1", "GetPowerFreq").get("freq").getAsString());
        // A new screen is opened so the marks come from a fresh read; the wait allows that read to
        // arrive after the rows are first drawn.
        ListView again = open("cam1").findViewById(R.id.velravik_setting_device_power_freq_lv);
        waitUntil("60 Hz read back", () -> marked(again, 1) && !marked(again, 0));
    }
}
