/*
 * Exercises the guard-plan screen for armed cameras, reached through the settings screen, and the
 * level and plan screens it opens. open registers a camera with the SECURITY_PLAN,
 * MOTION_DETECTION and VOICE_DETECTION traits and arms it through SetSafeGuard with status 1. It
 * clicks the plan row once that row shows. Tests that need set plans write them with
 * setDeviceSetting before calling open. A sub-screen's result is handed back with returnResult,
 * and the plans reach the device when the plan screen's ensure button is pressed. The tests that
 * drag or swipe rows run under Robolectric's native graphics.
 */
package com.velravik.video.settings.safeguard;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.widget.CustomSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.BellFixtures;
import app.MainPageSupport;
import app.StandInRule;

/** The guard plans, opened from the armed settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SafeGuardPlanActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;
    /**
     * Holds the settings screen from the latest open call, which the plan-row wait reads.
     */
    private SettingActivity settings;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    /** A camera with guard plans, armed, its settings open; then its plan screen. */
    private SafeGuardPlanActivity open(String deviceId) {
        device(standIn, deviceId, owner, "IPC", "IPC", "SECURITY_PLAN", "MOTION_DETECTION", "VOICE_DETECTION");
        BellFixtures.loadDevices();
        // Plans a test wrote before open are still listed on the plan screen afterwards, so this
        // status-only write and the second device(...) call leave them in place.
        setDeviceSetting(deviceId, "SetSafeGuard", "{\"status\":1}");
        settings = openSettings(deviceId);
        // The plan row is waited for because it appears only once the armed state has been read.
        waitUntil("the plan row", () -> shown(settings.findViewById(R.id.velravik_setting_safeguard_plan_rl)));
        return clickTo(settings, R.id.velravik_setting_safeguard_plan_rl, SafeGuardPlanActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void slide(CustomSeekBar bar, int step, int max) {
        // thumb is 8 dp in pixels, the room allowed at each end of the track, and x lies step/max
        // of the way between those ends: for a bar 300 px wide with no padding at density 1, left
        // is 8, right is 292, and step 10 of 15 gives x = 8 + 284 × 10 / 15 ≈ 197.3.
        float thumb = 8 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb;
        float right = bar.getWidth() - bar.getPaddingRight() - thumb;
        float x = left + (right - left) * step / max;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart with no move between, make a tap; y 5
        // only has to fall inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void setsCustomPlansLevelAndPushInterval() {
        SafeGuardPlanActivity screen = open("cam1");
        // The interval reads 5 minutes at first, which also shows the screen has its settings
        // before the custom row is chosen.
        waitForText((TextView) screen.findViewById(R.id.tv_duration), "5" + screen.getString(R.string.minute));
        // The custom row is picked before adding because this camera starts with no custom plan.
        screen.findViewById(R.id.safeguard_time_custom_rl).performClick();

        AlarmPlanActivity plan = clickTo(screen, R.id.add_safeguard_time_sustom, AlarmPlanActivity.class);
        // A new plan opens at 08:00, and saving it unchanged adds one row.
        assertEquals("08:00", text(plan, R.id.alarm_plan_start_tv));
        plan.findViewById(R.id.alarm_plan_save).performClick();
        // returnResult hands the finished plan screen's result back to the guard-plan screen,
        // which then lists the plan.
        returnResult(screen, plan);
        assertEquals(1, ((ListView) screen.findViewById(R.id.velravik_setting_sd_manage_list_lv)).getAdapter().getCount());

        MotionLevelActivity motion = clickTo(screen, R.id.safeguard_motion_rl, MotionLevelActivity.class);
        motion.findViewById(R.id.alarm_level_high_rl).performClick();
        motion.findViewById(R.id.title_ensure).performClick();
        returnResult(screen, motion);
        assertEquals(screen.getString(R.string.alarm_level_high), text(screen, R.id.safeguard_motion_tv));

        // Step 10 of 15 on the push-interval bar; the test expects a duration of 600 stored for
        // the device without pressing ensure.
        slide((CustomSeekBar) screen.findViewById(R.id.seekbar_duration), 10, 15);
        waitUntil("the push interval", () -> deviceSetting("cam1", "GetPushDuration").get("duration").getAsInt() == 600);

        screen.findViewById(R.id.title_ensure).performClick();
        waitUntil("the plan screen closed", () -> screen.isFinishing());
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        JsonArray plans = deviceSetting("cam1", "GetSafeGuard").getAsJsonArray("plans");
        // Two plans are stored: the all-day plan at index 0, switched off, and the new custom
        // plan.
        assertEquals(2, plans.size());
        assertFalse(plans.get(0).getAsJsonObject().get("status_open").getAsBoolean());
        JsonObject custom = plans.get(1).getAsJsonObject();
        // The custom plan keeps its 08:00 start, now with seconds, and five week days.
        assertEquals("08:00:00", custom.get("start_time").getAsString());
        assertEquals(5, custom.getAsJsonArray("week").size());
        assertEquals("High", deviceSetting("cam1", "GetAlarm").get("motion_detection").getAsString());
        // back on the settings screen
        SettingActivity again = openSettings("cam1");
        // The settings summary lists the plan kind, the motion level and the sound level, which
        // the test left at close.
        waitForText((TextView) again.findViewById(R.id.tv_safe_plan_value), again.getString(R.string.custom) + ","
                + again.getString(R.string.alarm_level_high) + "," + again.getString(R.string.alarm_level_close));
    }

    // Five custom plans at most, the last reached by dragging the rows, opened by a tap and deleted by its swipe button; one plan at least, a plan is switched or deleted, changes are not dropped unasked
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keepsBetweenOneAndFiveCustomPlansAndWarnsBeforeDroppingChanges() {
        device(standIn, "cam2", owner, "IPC", "IPC");
        // Plan 1 is the all-day plan, every day from 00:00 to 24:00 and switched off. The loop
        // adds plans 2 to 6, plan i on the single day i - 1 from 0i:00 to 09:00 and switched on.
        // For i = 6 that is day 5, 06:00 to 09:00, the row the drags look for.
        StringBuilder plans = new StringBuilder("{\"status\":1,\"plans\":[{\"plan_num\":1,\"week\":[1,2,3,4,5,6,7],"
                + "\"start_time\":\"00:00:00\",\"end_time\":\"24:00:00\",\"status_open\":false}");
        for (int i = 2; i <= 6; i++) {
            plans.append(",{\"plan_num\":").append(i).append(",\"week\":[").append(i - 1)
                    .append("],\"start_time\":\"0").append(i).append(":00:00\",\"end_time\":\"09:00:00\",\"status_open\":true}");
        }
        setDeviceSetting("cam2", "SetSafeGuard", plans.append("]}").toString());
        SafeGuardPlanActivity screen = open("cam2");
        ListView list = screen.findViewById(R.id.velravik_setting_sd_manage_list_lv);
        // Five rows show for six stored plans: the all-day plan is not listed, and five custom
        // plans are the most the add button allows.
        assertEquals(5, list.getAdapter().getCount());

        screen.findViewById(R.id.add_safeguard_time_sustom).performClick();
        assertEquals(screen.getString(R.string.add_most_plan_tip), ShadowToast.getTextOfLatestToast());
        // Each pass drags the list up by half its height from its first row until the 06:00 row is
        // laid out, giving up after ten passes; the assertion below then reports a list that never
        // scrolled that far.
        for (int i = 0; i < 10 && MainPageSupport.visibleRow(list, R.id.alarm_plan_time, "06:00 - 09:00") == null; i++) {
            MainPageSupport.drag(list, 0, -list.getHeight() / 2f);
        }
        View last = MainPageSupport.visibleRow(list, R.id.alarm_plan_time, "06:00 - 09:00");
        assertNotNull("the last plan after the drags", last);
        // The started-activity queue is cleared so that it holds only what this tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainPageSupport.tap(last);
        assertEquals("06:00", text(follow(screen, AlarmPlanActivity.class), R.id.alarm_plan_start_tv));
        // Dragging the row left by half its width uncovers its delete button, which is then tapped
        // where it is drawn.
        MainPageSupport.drag(last, -last.getWidth() / 2f, 0);
        MainPageSupport.tap(last.findViewById(R.id.alarm_plan_delete));
        assertEquals(4, list.getAdapter().getCount());
        idle();
        // After the looper has run, the deleted row is no longer laid out anywhere in the list.
        assertEquals(null, MainPageSupport.visibleRow(list, R.id.alarm_plan_time, "06:00 - 09:00"));
        // Row 0's switch is flipped first; then row 0 is deleted four times, since each delete
        // moves the next plan up to row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_plan_switch).performClick();
        for (int i = 0; i < 4; i++) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_plan_delete).performClick();
        }
        assertEquals(0, list.getAdapter().getCount());
        idle();
        screen.findViewById(R.id.title_ensure).performClick();
        // With no custom plan left, ensure is refused with the least-plan toast, and the device
        // keeps its plans.
        assertEquals(screen.getString(R.string.least_plan_tip), ShadowToast.getTextOfLatestToast());

        idle();
        screen.findViewById(R.id.title_back).performClick();
        // Backing out with unsaved changes shows an InfoDialog, and its OK drops them: the device
        // still holds all six plans it started with.
        InfoDialog warning = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.abandon_all_changes), warning.getInfoMessage().getText().toString());
        warning.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(6, deviceSetting("cam2", "GetSafeGuard").getAsJsonArray("plans").size());
    }

    /** After the first custom plan is deleted, a new plan gets a number of its own and the device keeps every plan. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPlanAfterADeleteGetsAFreeNumber() {
        device(standIn, "cam3", owner, "IPC", "IPC");
        // Plans 2 to 4 each run on day 1, starting at 02:00, 03:00 and 04:00 and ending at 07:00;
        // with plan 1 that makes four stored plans and three rows.
        StringBuilder plans = new StringBuilder("{\"status\":1,\"plans\":[{\"plan_num\":1,\"week\":[1,2,3,4,5,6,7],"
                + "\"start_time\":\"00:00:00\",\"end_time\":\"24:00:00\",\"status_open\":false}");
        for (int i = 2; i <= 4; i++) {
            plans.append(",{\"plan_num\":").append(i).append(",\"week\":[1],\"start_time\":\"0").append(i)
                    .append(":00:00\",\"end_time\":\"07:00:00\",\"status_open\":true}");
        }
        setDeviceSetting("cam3", "SetSafeGuard", plans.append("]}").toString());
        SafeGuardPlanActivity screen = open("cam3");
        ListView list = screen.findViewById(R.id.velravik_setting_sd_manage_list_lv);
        MainPageSupport.idleFor(20); // a frame lays the rows out
        View first = MainPageSupport.visibleRow(list, R.id.alarm_plan_time, "02:00 - 07:00");
        MainPageSupport.drag(first, -first.getWidth() / 2f, 0);
        // Deleting the 02:00 row, plan 2, leaves plan numbers 1, 3 and 4 in use and two rows.
        MainPageSupport.tap(first.findViewById(R.id.alarm_plan_delete));
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainPageSupport.tap(screen.findViewById(R.id.add_safeguard_time_sustom));
        AlarmPlanActivity plan = follow(screen, AlarmPlanActivity.class);
        // The new plan is saved with its defaults, which start at 08:00 as the first test shows.
        MainPageSupport.tap(plan.findViewById(R.id.alarm_plan_save));
        returnResult(screen, plan);
        MainPageSupport.tap(screen.findViewById(R.id.title_ensure));
        waitUntil("the plan screen closed", () -> screen.isFinishing());

        Set<Integer> numbers = new TreeSet<>();
        Set<String> starts = new TreeSet<>();
        for (JsonElement saved : deviceSetting("cam3", "GetSafeGuard").getAsJsonArray("plans")) {
            numbers.add(saved.getAsJsonObject().get("plan_num").getAsInt());
            starts.add(saved.getAsJsonObject().get("start_time").getAsString());
        }
        // Four distinct plan_num values mean the new plan did not reuse 3 or 4; reusing either
        // would leave only three numbers among four stored plans.
        assertEquals("the device's plan numbers", 4, numbers.size());
        // TreeSet sorts the start times as strings, which with zero-padded hours is also time
        // order: the all-day plan, the two kept plans, then the new 08:00 plan.
        assertEquals("[00:00:00, 03:00:00, 04:00:00, 08:00:00]", starts.toString());
    }

    @Test
    public void choosesTheSoundAlarmLevel() {
        // Only open registers cam4, with no plans set, and its sound level starts at close.
        SafeGuardPlanActivity screen = open("cam4");
        assertEquals(screen.getString(R.string.alarm_level_close), text(screen, R.id.safeguard_sound_tv));

        SoundLevelActivity sound = clickTo(screen, R.id.safeguard_sound_rl, SoundLevelActivity.class);
        // The close tick shows the level the sound screen starts from.
        assertTrue(shown(sound.findViewById(R.id.alarm_level_close_cb)));
        sound.findViewById(R.id.alarm_level_low_rl).performClick();
        // The tick moves at once on the tap; the level reaches the plan screen only through ensure
        // and returnResult.
        assertTrue(shown(sound.findViewById(R.id.alarm_level_low_cb)));
        idle();
        sound.findViewById(R.id.title_ensure).performClick();
        returnResult(screen, sound);
        assertEquals(screen.getString(R.string.alarm_level_low), text(screen, R.id.safeguard_sound_tv));
    }

    // A plan is edited in place; it needs a day and a span
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsAPlanAndRefusesOneWithoutDaysOrSpan() {
        device(standIn, "cam5", owner, "IPC", "IPC");
        // cam5 has the all-day plan and one custom plan, Monday only from 08:00 to 09:00, which is
        // the list's only row.
        setDeviceSetting("cam5", "SetSafeGuard", "{\"status\":1,\"plans\":[{\"plan_num\":1,\"week\":[1,2,3,4,5,6,7],"
                + "\"start_time\":\"00:00:00\",\"end_time\":\"24:00:00\",\"status_open\":false},{\"plan_num\":2,"
                + "\"week\":[1],\"start_time\":\"08:00:00\",\"end_time\":\"09:00:00\",\"status_open\":true}]}");
        SafeGuardPlanActivity screen = open("cam5");
        ListView list = screen.findViewById(R.id.velravik_setting_sd_manage_list_lv);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainPageSupport.idleFor(20); // a frame lays the rows out
        // A tap on the first laid-out row opens that plan for editing rather than a new plan.
        MainPageSupport.tap(list.getChildAt(0));
        AlarmPlanActivity plan = follow(screen, AlarmPlanActivity.class);

        plan.findViewById(R.id.alarm_plan_start_rl).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Moving the start to 09:00 makes it equal to the 09:00 end, which the save refuses.
        time.updateTime(9, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        plan.findViewById(R.id.alarm_plan_save).performClick();
        assertEquals(plan.getString(R.string.alarm_plan_same_time), ShadowToast.getTextOfLatestToast());
        // Toggling Monday, the plan's only day, leaves no day; with no day and equal times, the
        // latest toast asks for a day.
        days(plan, 0);
        plan.findViewById(R.id.alarm_plan_save).performClick();
        assertEquals(plan.getString(R.string.alarm_plan_need_day), ShadowToast.getTextOfLatestToast());

        // Row 5 is Saturday, counting Monday as 0; with the start moved to 22:00 the plan runs
        // overnight to 09:00, and the save is accepted.
        days(plan, 5);
        plan.findViewById(R.id.alarm_plan_start_rl).performClick();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(22, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        plan.findViewById(R.id.alarm_plan_save).performClick();
        returnResult(screen, plan);
        // Row 0 now shows the edited span and its single day.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("22:00 - 09:00", ((TextView) row.findViewById(R.id.alarm_plan_time)).getText().toString());
        assertEquals(screen.getString(R.string.calendar_saturday), ((TextView) row.findViewById(R.id.alarm_plan_days)).getText().toString());
    }

    /** Toggles one day (Monday first) in the plan's day dialog. */
    private static void days(AlarmPlanActivity plan, int day) {
        plan.findViewById(R.id.alarm_plan_days_rl).performClick();
        idle();
        // The day dialog is the latest dialog shown; the idle() before it lets the dialog appear.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list); // the rows as drawn, each marked as the plan has it
        }
        // Passing day as both position and id toggles that day's entry, and the positive button
        // applies the choice to the plan.
        list.performItemClick(null, day, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
