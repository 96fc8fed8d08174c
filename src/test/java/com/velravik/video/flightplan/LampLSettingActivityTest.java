/*
 * Checks the flood light's on-time screen and the light-plan screens against device settings held
 * in the test rule's shared state. Each on-time test registers a flood-light device and seeds its
 * duration in seconds. It then walks from the settings page to the lamp screen and picks a
 * duration from the dialog. Finally it polls the stored setting and the shown label until both
 * agree. The plan test drives the plan and week screens directly and reads the string the plan
 * screen returns.
 */
package com.velravik.video.flightplan;

import static app.MainPageSupport.click;
import static app.MainPageSupport.shown;
import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.device;
import static app.SettingFixtures.deviceSetting;
import static app.BellFixtures.loadDevices;
import static app.SettingFixtures.openSettings;
import static app.SettingFixtures.returnResult;
import static app.SettingFixtures.setDeviceSetting;
import static app.SettingFixtures.signInOwner;
import static app.SettingFixtures.waitForText;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.video.R;
import com.velravik.video.settings.SettingActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SettingFixtures;
import app.StandInRule;

/** The flood light's settings: its on time after a trigger, and the light plan screens. */
@RunWith(RobolectricTestRunner.class)
public class LampLSettingActivityTest {
    /**
     * Holds the shared device and user state that the fixtures read and write; a fresh rule runs
     * for each test.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        // Every device the tests register belongs to this signed-in owner, so the settings pages
        // can find it.
        owner = signInOwner(standIn);
    }

    /**
     * Registers the device as a flood light and loads it. It then seeds the configuration and
     * clicks through to the lamp screen, so the screen starts from a known on time; for example,
     * 60 seconds shows as "1min".
     */
    private LampLSettingActivity openLampSetting(String deviceId, int seconds) {
        device(standIn, deviceId, owner, "IPC", "IPC", "FLOOD_LIGHT");
        loadDevices();
        // The duration must be stored before the settings page opens, because the lamp screen
        // reads it on opening.
        setDeviceSetting(deviceId, "SetFloodLightConfigure", "{\"duration\":" + seconds + "}");
        SettingActivity settings = openSettings(deviceId);
        return clickTo(settings, R.id.velravik_setting_flowlight_plan_rl, LampLSettingActivity.class);
    }

    /** Picks the n-th of the dialog's five durations and saves. */
    private static void pickOnTime(LampLSettingActivity lamp, int choice) {
        // The dialog's wheel is a TimePicker whose minute is used as the index into the five
        // durations: 0 picks "30sec" and 4 picks "15min".
        click(lamp.findViewById(R.id.setting_4));
        LightOnTimeDialog dialog = shown(LightOnTimeDialog.class);
        ((TimePicker) dialog.findViewById(R.id.light_timing_timer_picker)).setMinute(choice);
        click(dialog.findViewById(R.id.light_timing_save_and_close));
        // A closed dialog shows that the save button took the pick.
        assertFalse(dialog.isShowing());
    }

    /** The texts of the dialog's wheel of durations. */
    private static String[] durations(View view) {
        // Searches depth-first and returns the first NumberPicker that has text labels, or null
        // when the tree holds none.
        if (view instanceof NumberPicker && ((NumberPicker) view).getDisplayedValues() != null) {
            return ((NumberPicker) view).getDisplayedValues();
        }
        // A view that is not a ViewGroup ends the loop at once, so leaves fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String[] found = durations(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int duration(String deviceId) {
        // Reads back what the camera holds, in seconds, so the checks compare numbers rather than
        // labels.
        return deviceSetting(deviceId, "GetFloodLightConfigure").get("duration").getAsInt();
    }

    /** The light's on time is read from the camera and set from the bottom dialog's durations. */
    @Test
    public void setsTheOnTimeFromTheDialog() {
        LampLSettingActivity lamp = openLampSetting("f1", 60);
        TextView onTime = lamp.findViewById(R.id.light_on_time);
        // 60 seconds seeded must read as "1min".
        waitForText(onTime, "1min");
        click(lamp.findViewById(R.id.setting_4));
        // The wheel's labels, in order, are the five choices pickOnTime indexes.
        assertEquals(Arrays.asList("30sec", "1min", "3min", "5min", "15min"), Arrays.asList(durations(shown(LightOnTimeDialog.class).getWindow().getDecorView())));
        // Closes this dialog so that pickOnTime opens and finds a fresh one.
        shown(LightOnTimeDialog.class).dismiss();

        // Index 4 is "15min", which must reach the camera as 15 × 60 = 900 seconds.
        pickOnTime(lamp, 4);
        // The save is polled until done, so a direct check could run too early.
        waitUntil("15 minutes on the camera", () -> duration("f1") == 900);
        waitForText(onTime, "15min");
    }

    /** Thirty seconds is sent as seconds, not as minutes, and reads back as "30sec". */
    @Test
    public void thirtySecondsStayThirtySeconds() {
        LampLSettingActivity lamp = openLampSetting("f2", 180);
        // 180 seconds reads as "3min", which confirms the start state.
        waitForText((TextView) lamp.findViewById(R.id.light_on_time), "3min");

        // Index 0 is "30sec", which must be stored as 30 and not as half a minute.
        pickOnTime(lamp, 0);
        waitUntil("30 seconds on the camera", () -> duration("f2") == 30);
        // A new screen, built from the settings page again, shows the value read back from the
        // camera rather than one the old screen kept.
        LampLSettingActivity again = clickTo(openSettings("f2"), R.id.velravik_setting_flowlight_plan_rl, LampLSettingActivity.class);
        waitForText((TextView) again.findViewById(R.id.light_on_time), "30sec");
    }

    /** The plan takes a start, an end and repeat days, and is returned as one string; unset fields are refused. */
    @Test
    public void thePlanIsReturnedAsAString() {
        // The plan screen needs no device and is built alone.
        LightPlanActivity plan = Robolectric.buildActivity(LightPlanActivity.class).setup().get();
        click(plan.findViewById(R.id.img_titlebar_right));
        // Saving with nothing set gives this toast and leaves the screen open.
        assertEquals("请设置起止时间和重复日期", ShadowToast.getTextOfLatestToast());
        assertFalse(plan.isFinishing());

        click(plan.findViewById(R.id.light_plan_setting_start_time));
        LightPlanDialog start = shown(LightPlanDialog.class);
        TimePicker picker = start.findViewById(R.id.light_timing_timer_picker);
        // The start time becomes "18:30" in the result.
        picker.setHour(18);
        picker.setMinute(30);
        click(start.findViewById(R.id.light_timing_save_and_close));
        click(plan.findViewById(R.id.light_plan_setting_end_time));
        LightPlanDialog end = shown(LightPlanDialog.class);
        ((TimePicker) end.findViewById(R.id.light_timing_timer_picker)).setHour(23);
        ((TimePicker) end.findViewById(R.id.light_timing_timer_picker)).setMinute(5);
        click(end.findViewById(R.id.light_timing_save_and_close));

        // Opens the week screen from the plan screen, so its result can later be handed back.
        LampLSetWeekActivity week = clickTo(plan, R.id.light_plan_setting_week, LampLSetWeekActivity.class);
        // Monday is ticked and then unticked, Friday is ticked before Wednesday, and the result
        // lists "Fri,Wed" in that order without Monday.
        click(week.findViewById(R.id.monday));
        click(week.findViewById(R.id.friday));
        click(week.findViewById(R.id.monday));
        click(week.findViewById(R.id.wednesday));
        assertTrue(((CheckBox) week.findViewById(R.id.wednesday)).isChecked());
        click(week.findViewById(R.id.img_titlebar_left));
        // Hands the week screen's result to the plan screen, as its return does.
        returnResult(plan, week);

        click(plan.findViewById(R.id.img_titlebar_right));
        assertTrue(plan.isFinishing());
        // The plan screen finishes with result code 100.
        assertEquals(100, shadowOf(plan).getResultCode());
        Intent result = shadowOf(plan).getResultIntent();
        // The string is start-end, then "&", then the days joined by commas: 18:30, 23:05 and
        // Friday then Wednesday give "18:30-23:05&Fri,Wed".
        assertEquals("18:30-23:05&Fri,Wed", result.getStringExtra("open_night_detect"));
    }

    /** The light menu's lamp setting opens the on-time screen of the same device. */
    @Test
    public void theLightMenuOpensTheLampSetting() {
        // The device is registered and loaded before the menu opens, so the menu's id refers to a
        // known device.
        device(standIn, "f3", owner, "IPC", "IPC", "FLOOD_LIGHT");
        loadDevices();
        LightMainSettingActivity menu = SettingFixtures.startScreen(LightMainSettingActivity.class,
                page -> LightMainSettingActivity.startLightMainSetActivity(page, "f3"));
        LampLSettingActivity lamp = clickTo(menu, R.id.light_lamp_setting, LampLSettingActivity.class);
        // The lamp screen receives the same id under "device_id".
        assertEquals("f3", lamp.getIntent().getStringExtra("device_id"));
    }
}
