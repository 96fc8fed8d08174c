/*
 * Drives the smart-light page as a user does, from its row on the main page or, for an offline
 * light, by direct start. It checks each action against the light's stored state in the test rule.
 * Touches are sent as raw down/up events at computed points on the colour wheel, the brightness
 * bar and the colour fields. The timed-task editor opens a chain of screens, and each screen's
 * result is handed back to the screen before it in reverse order, innermost first. Each step then
 * polls until the stored state and the page agree.
 */
package com.velravik.video.light;

import static app.MainPageSupport.click;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.openRow;
import static app.MainPageSupport.row;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.ui.LightController;
import com.velravik.ui.VerticalSeekBar;
import com.velravik.video.R;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.light.timetask.LightTimeTaskActivity;
import com.velravik.video.light.timetask.list.LightColorSelectActivity;
import com.velravik.video.light.timetask.list.LightTimeTaskChooseStatusActivity;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.SettingFixtures;
import app.StandInRule;

/** The smart-light page, its timed tasks and their editor. */
@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {
    /**
     * Holds the users, devices and per-device state maps that the page reads and writes.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    /**
     * Kept so that tearDown can close the main page after each test.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.signInOwner();
    }

    @After
    public void tearDown() {
        // The field is null when a test opened the page without the main list, as the offline test
        // does.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The light's page, opened from its row of the main page as a user opens it. */
    private LightActivity openFromList(String deviceId) {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        // The main list shows each light as "smart_light " plus its id, and the row is found by
        // that text.
        String alias = "smart_light " + deviceId;
        waitFor(() -> list(main) != null && row(main, R.id.velravik_main_light_list_tv_2, alias) != null);
        return openRow(main, row(main, R.id.velravik_main_light_list_tv_2, alias), LightActivity.class);
    }

    private JsonObject iotState(String deviceId) {
        // Reads the per-device map under the same lock that the seeding code takes.
        synchronized (standIn.state()) {
            return standIn.state().iotStates.get(deviceId);
        }
    }

    private static LightController lightController(Activity page) {
        // The controller view is the first child of its container.
        return (LightController) ((ViewGroup) page.findViewById(R.id.light_controller_container)).getChildAt(0);
    }

    /**
     * Sends a down and an up at the same point and time, in the view's own coordinates, so the
     * view sees one tap there.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page shows the light's state; its button switches it on and then opens the editor, whose wheel sets the colour and bar the brightness. */
    @Test
    public void thePageSwitchesTheLightAndSetsItsColourAndBrightness() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        LightActivity page = openFromList("lamp1");
        LightController light = lightController(page);
        // A new light starts off at brightness 100, and the map entry appears once the page has
        // talked to the light.
        waitFor(() -> iotState("lamp1") != null && light.getBrightness() == 100 && light.getMode() == LightController.MODE_OFF);
        assertEquals("smart_light lamp1", ((TextView) page.findViewById(R.id.light_title)).getText().toString());
        waitFor(() -> page.findViewById(R.id.light_timer_layout).getVisibility() == View.VISIBLE);

        // The first tap switches the light on, and the second tap, on a lit light, enters edit
        // mode instead of switching it off.
        MainPageSupport.tap(light.findViewById(R.id.btn_controller));
        waitFor(() -> "ON".equals(iotState("lamp1").get("power").getAsString()) && light.getMode() == LightController.MODE_ON);
        MainPageSupport.tap(light.findViewById(R.id.btn_controller));
        assertEquals(LightController.MODE_EDIT, light.getMode());

        View wheel = light.findViewById(R.id.colorPickerView);
        // The radius is half the wheel's shorter side, so centre x plus radius is the wheel's
        // right edge at centre height, which must set red (0xFF0000).
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        assertTrue(radius > 0);
        tap(wheel, wheel.getWidth() / 2f + radius, wheel.getHeight() / 2f);
        waitFor(() -> iotState("lamp1").get("color").getAsInt() == 0xFF0000);

        VerticalSeekBar bar = light.findViewById(R.id.seek_bar);
        // A tap at half the bar's height must bring progress below 100, and the stored brightness
        // must then match the bar exactly.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertTrue(bar.getProgress() < 100);
        waitFor(() -> iotState("lamp1").get("brightness").getAsLong() == bar.getProgress());
    }

    /** An offline light (as a hub's list opens it) shows the offline notice instead of the controller. */
    @Test
    public void anOfflineLightShowsItIsOffline() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp2", ProductType.SMART_LIGHT, false);
        BellFixtures.loadDevices();
        // Starts the page by id, as a hub's list does, since an offline light is opened this way.
        LightActivity page = BellFixtures.open(LightActivity.class, host -> LightActivity.startActivity(host, "lamp2"));
        waitFor(() -> page.findViewById(R.id.light_offline_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lightController(page).getVisibility());
    }

    /** A new timed task at the picked time; the colour picker opens on the warm preset chosen first, and a tap on its fields picks red. */
    @Test
    public void addsATimedTaskWithAPresetThenPickedColour() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp3", ProductType.SMART_LIGHT, true);
        LightActivity page = openFromList("lamp3");
        waitFor(() -> page.findViewById(R.id.light_timer_layout).getVisibility() == View.VISIBLE);

        LightTimeTaskActivity editor = SettingFixtures.clickTo(page, R.id.light_timer_add, LightTimeTaskActivity.class);
        TimePicker picker = editor.findViewById(R.id.time_task_picker);
        picker.setHour(7);
        picker.setMinute(30);
        LightTimeTaskChooseStatusActivity status = SettingFixtures.clickTo(editor, R.id.time_task_item_rl,
                LightTimeTaskChooseStatusActivity.class);
        click(status.findViewById(R.id.light_time_task_color_warm_rg));
        LightColorSelectActivity colours = SettingFixtures.clickTo(status, R.id.light_time_task_color_chooser_fl, LightColorSelectActivity.class);
        // The warm preset passes its colour into the picker; masking with 0xFFFFFF drops the alpha
        // so that only 0xFFC872 is compared.
        assertEquals(0xFFC872, colours.getIntent().getIntExtra("color", 0) & 0xFFFFFF);
        View fields = colours.findViewById(R.id.light_color_select_lsv);
        // A tap at the far right of the fields, at mid height, must later be stored as red.
        tap(fields, fields.getWidth() - 1, fields.getHeight() / 2f);
        // Each screen closes and then hands its result back, innermost first, so the status screen
        // has the colour before it returns to the editor.
        colours.onBackPressed();
        SettingFixtures.returnResult(status, colours);
        status.onBackPressed();
        SettingFixtures.returnResult(editor, status);

        click(editor.findViewById(R.id.time_task_submit));
        waitFor(editor::isFinishing);
        JsonObject task = iotState("lamp3").getAsJsonArray("time_tasks").get(0).getAsJsonObject();
        // 7:30 is stored as minutes since midnight: 7 × 60 + 30 = 450.
        assertEquals(7 * 60 + 30, task.get("minutes").getAsInt());
        assertEquals("ON", task.get("action").getAsString());
        assertEquals(0xFF0000, task.get("color").getAsInt());

        // Hands the editor's result to the page, after which its task list shows the new task.
        SettingFixtures.returnResult(page, editor);
        ListView tasks = page.findViewById(R.id.light_timer_lv);
        waitFor(() -> tasks.getAdapter().getCount() == 1);
    }

    /** The page lists the light's timed tasks; holding one and confirming removes it from the light. */
    @Test
    public void removesATimedTask() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp4", ProductType.SMART_LIGHT, true);
        // Two tasks are used: 420 minutes is 07:00 on, and 1380 minutes is 23:00 off.
        JsonArray tasks = JsonParser.parseString("[{enable:true,action:'ON',minutes:420,brightness:80,weekdays:[1,2]},"
                + "{enable:true,action:'OFF',minutes:1380,brightness:0,weekdays:[]}]").getAsJsonArray();
        synchronized (standIn.state()) {
            // The state is seeded before the page opens, so the first read already has both tasks.
            JsonObject lamp = new JsonObject();
            standIn.state().iotStates.put("lamp4", lamp);
            lamp.addProperty("power", "OFF");
            lamp.addProperty("brightness", 100L);
            lamp.addProperty("color", 0xFFFFFF);
            lamp.add("time_tasks", tasks);
        }
        LightActivity page = openFromList("lamp4");
        ListView list = page.findViewById(R.id.light_timer_lv);
        // The child count also makes sure that both rows are laid out before their views are read.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        // 1380 minutes is shown as "23:00  Off", with two spaces.
        assertEquals("23:00  Off", ((TextView) list.getChildAt(1).findViewById(R.id.time_task_item_time)).getText().toString());

        // what the list does on a long press of the first row
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Confirming the dialog removes the held task.
        click(shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn));
        waitFor(() -> iotState("lamp4").getAsJsonArray("time_tasks").size() == 1 && list.getAdapter().getCount() == 1);
        // Only the 1380-minute task is left, so the removed task is the 07:00 one that was held.
        assertEquals(1380, iotState("lamp4").getAsJsonArray("time_tasks").get(0).getAsJsonObject().get("minutes").getAsInt());
    }
}
