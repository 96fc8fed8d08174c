package com.velravik.video.settings.aqinight;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.velravik.video.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.BellFixtures;
import app.StandInRule;
import stub.platform.IotCommands;

/** The air-quality meter's night mode, opened from its settings. */
@RunWith(RobolectricTestRunner.class)
public class AqiNightActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private AqiNightActivity screen;

    @Before
    public void setUp() {
        device(standIn, "cam1", signInOwner(standIn), "SYLPH", null);
        BellFixtures.loadDevices();
        // the meter's night mode starts on, so that the test sees when the screen has loaded it
        IotCommands.stateOf(standIn.state(), "cam1").addProperty("night_mode_switch", 1);
        screen = clickTo(openSettings("cam1"), R.id.velravik_setting_aqi_night_mode_rl, AqiNightActivity.class);
        // 22:00 is the start stored as 22 × 60 = 1320 minutes, the value refusesAStartAfterTheEnd
        // later expects unchanged.
        waitForText((TextView) screen.findViewById(R.id.tv_aqi_statr_time), "22:00");
        waitUntil("night mode loaded", () -> checked(screen.findViewById(R.id.aqi_night_night_mode_stb)));
    }

    /**
     * Returns the live JsonObject for cam1, so each waitUntil poll sees the latest values the
     * screen has sent.
     */
    private JsonObject state() {
        return standIn.state().iotStates.get("cam1");
    }

    /** Opens the time popup of a row and saves the time. */
    private void pick(int row, int hour, int minute) {
        // Running pending work first lets earlier saves settle before the row is clicked; the
        // popup read next is the latest one shown, which must be the one this click opened.
        idle();
        screen.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TimePicker picker = popup.getContentView().findViewById(R.id.tp_choose_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        popup.getContentView().findViewById(R.id.tv_choose_time_save).performClick();
    }

    @Test
    public void switchesNightModeOnAndSetsItsTimes() {
        // The first click turns the switch off and hides the time rows at once, before the device
        // value changes; the second click turns it back on.
        screen.findViewById(R.id.aqi_night_night_mode_stb).performClick();
        assertFalse(shown(screen.findViewById(R.id.aqi_start_time_rl)));
        waitUntil("night mode off", () -> state().get("night_mode_switch").getAsInt() == 0);
        screen.findViewById(R.id.aqi_night_night_mode_stb).performClick();
        assertTrue(shown(screen.findViewById(R.id.aqi_start_time_rl)));
        waitUntil("night mode on", () -> state().get("night_mode_switch").getAsInt() == 1);

        // Times are stored as minutes since midnight: 1:30 gives 1 × 60 + 30 = 90, and 6:00 below
        // gives 6 × 60 = 360.
        pick(R.id.aqi_start_time_rl, 1, 30);
        waitUntil("the start", () -> state().get("start_mins").getAsInt() == 90);
        pick(R.id.aqi_end_time_rl, 6, 0);
        waitUntil("the end", () -> state().get("end_mins").getAsInt() == 360);
        assertEquals("06:00", ((TextView) screen.findViewById(R.id.tv_aqi_end_time)).getText().toString());
    }

    // The start stays before the end
    @Test
    public void refusesAStartAfterTheEnd() {
        // An end of 21:00 lies before the 22:00 start and is refused with toast2; a start of 8:00
        // is then refused with toast1, so start_mins keeps 1320.
        pick(R.id.aqi_end_time_rl, 21, 0);
        waitForToast(screen.getString(R.string.air_night_mode_toast2));
        pick(R.id.aqi_start_time_rl, 8, 0);
        waitForToast(screen.getString(R.string.air_night_mode_toast1));
        assertEquals(22 * 60, state().get("start_mins").getAsInt());
    }

    @Test
    public void choosesTheReportFrequency() {
        // The frequency starts at 10 minutes; list position 1 is the 30-minute choice, stored as
        // 30 × 60 = 1800 seconds.
        waitForText((TextView) screen.findViewById(R.id.tv_aqi_frequency), "10" + screen.getString(R.string.minute));
        ReportFrequencyActivity frequency = clickTo(screen, R.id.aqi_nightmode_frequency_rl, ReportFrequencyActivity.class);
        ListView list = frequency.findViewById(R.id.lv_frequency);

        list.performItemClick(null, 1, 1);
        waitUntil("the screen closed", () -> frequency.isFinishing());
        assertEquals(1800, state().get("frequency_secs").getAsInt());
        // back on night mode the new frequency shows, and the list marks it
        backTo(screen);
        waitForText((TextView) screen.findViewById(R.id.tv_aqi_frequency), frequency.getString(R.string.air_night_mode_frequency_30min));
        ReportFrequencyActivity again = clickTo(screen, R.id.aqi_nightmode_frequency_rl, ReportFrequencyActivity.class);
        ListView marks = again.findViewById(R.id.lv_frequency);
        // The reopened list is a new activity, so the mark on row 1 must come from the frequency
        // it reads back, not from the first list's click.
        assertTrue(shown(marks.getAdapter().getView(1, null, marks).findViewById(R.id.report_frequency_check)));
    }
}
