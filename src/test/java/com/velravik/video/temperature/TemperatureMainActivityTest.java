/*
 * Drives the thermostat page the way a user reaches it, by tapping its row on the main page's
 * device list under Robolectric. Each test adds a thermostat to standIn's state with
 * DeviceFixtures and opens it with openFromList, except one that builds the page directly. It then
 * either edits the device's iot state and waits for the page's next poll to show the change, or
 * taps controls and waits for the state to change. Every access to the shared state holds
 * standIn.state()'s monitor. Pages opened from the list go into pages, so closePages can take each
 * of them through pause, stop and destroy after the test.
 */
package com.velravik.video.temperature;

import static app.MainPageSupport.idle;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.extend.TemperatureExtendData;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.timetask.TemperatureTimeTaskListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.StandInRule;
import stub.platform.PlatformServer;

/** The thermostat's page, as the main page's list opens it. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureMainActivityTest {
    /**
     * Gives each test the shared state (iotStates and the device records) and a server whose
     * handlers a test can replace, as leavingBeforeTheThermostatAnswers does.
     */
    @Rule public StandInRule standIn = new StandInRule();
    /** The device pages built, closed after each test so that their polls end with it. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> pages = new java.util.ArrayList<>();
    /**
     * The id returned by signInOwner, passed as the owner of every device a test adds.
     */
    private String owner;
    /**
     * The last page built; scheduleSettingsAndStateKeptOnLeaving takes it out of pages and pauses
     * it itself.
     */
    private ActivityController<TemperatureMainActivity> controller;

    /**
     * Runs after each test; a page removed from pages, or never added to it as in
     * leavingBeforeTheThermostatAnswers, is not closed here.
     */
    @org.junit.After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Installs the app and then signs in, so every test starts with a signed-in owner.
     */
    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.signInOwner();
    }

    /**
     * Gives null for a device with no iot state; tests add properties to the object it returns and
     * expect the page's next poll to show them.
     */
    private JsonObject iotState(String id) {
        // Java monitors are reentrant, so stateOf can call this while it already holds the same
        // lock.
        synchronized (standIn.state()) {
            return standIn.state().iotStates.get(id);
        }
    }

    /**
     * NaN for a device with no iot state, and NaN is unequal to every value, so "== x" checks keep
     * waiting while "!= x" checks pass; a missing key makes Gson's get return null, and
     * getAsDouble then throws.
     */
    private double stateOf(String id, String key) {
        synchronized (standIn.state()) {
            return iotState(id) == null ? Double.NaN : iotState(id).get(key).getAsDouble();
        }
    }

    /** Taps the thermostat's row on the main page and builds the page it starts, once it shows the indoor temperature. */
    private TemperatureMainActivity openFromList(String id) {
        // Starts the main page with an empty intent.
        MainActivity main = startMain(new Intent()).get();
        // Rows are found by alias text, so addDevice is expected to name the device
        // "temperature_control " plus its id, for example "temperature_control tc1".
        String alias = "temperature_control " + id;
        // Waits until the list exists and this device's row has been bound, because the row is
        // null before then.
        waitFor(() -> list(main) != null && row(main, R.id.tv_temperature_alias, alias) != null);
        ListView lv = list(main);
        View row = row(main, R.id.tv_temperature_alias, alias);
        // Clicks the row at its own list position with id 0, which makes the main page record an
        // intent to start the thermostat page.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // getNextStartedActivity takes the intent the click recorded, and setup runs create, start
        // and resume with it, so the page gets whatever extras the main page put in.
        controller = Robolectric.buildActivity(TemperatureMainActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        // Added before the wait below, so the page is closed after the test even when that wait
        // fails.
        pages.add(controller);
        // The popups need mModeList and mUnitList, read here by reflection, so the page is ready
        // only once both are set and the indoor temperature and mode are shown.
        TemperatureMainActivity page = controller.get();
        // the modes and units the thermostat takes come apart from its state
        waitFor(() -> text(page, R.id.tv_indoor_temp).length() > 0 && page.findViewById(R.id.tv_mode).isShown()
                && ReflectionHelpers.getField(page, "mModeList") != null
                && ReflectionHelpers.getField(page, "mUnitList") != null, 8000);
        return page;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(TemperatureMainActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens a choice popup by its button; returns its list of options. */
    private static ListView options(TemperatureMainActivity page, int button) {
        // The popup is taken from the page's tempOptsWindow field after the click, and the test
        // fails unless it is showing.
        BellFixtures.click(page, button);
        TempOptsWindow window = ReflectionHelpers.getField(page, "tempOptsWindow");
        assertTrue(window.isShowing());
        ListView options = window.getContentView().findViewById(R.id.temp_opts_list);
        // A ListView creates its child rows only when it is laid out, so the list is measured at
        // 600 px wide and at most 2000 px tall and laid out by hand; without this, pick would get
        // null from getChildAt.
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 600, options.getMeasuredHeight());
        return options;
    }

    private static void pick(ListView options, int position) {
        // The position doubles as the item id, and idle then runs the main-looper work the choice
        // has posted before the caller checks the result.
        options.performItemClick(options.getChildAt(position), position, position);
        idle();
    }

    /** The page reads what the thermostat takes and shows its state, polled every 3 s. */
    @Test
    public void thePageShowsAndPollsTheState() {
        DeviceFixtures.addDevice(standIn.state(), owner, "tc1", ProductType.TEMPERATURE_CONTROL, true);
        TemperatureMainActivity page = openFromList("tc1");
        // A freshly added thermostat must show HEAT and an AUTO fan before anything is changed.
        assertEquals(page.getString(Mode.HEAT.getResId()), text(page, R.id.tv_mode));
        assertEquals(page.getString(Fan.AUTO.getResId()), text(page, R.id.tv_fan));
        // Both values are written under one lock, like every other access in this class.
        synchronized (standIn.state()) {
            iotState("tc1").addProperty("indoor_temperature", 25.5);
            iotState("tc1").addProperty("wind_speed", 1);
        }
        // wind_speed 1 must show as Fan.LOW, and indoor_temperature 25.5 must appear in the indoor
        // reading.
        waitFor(() -> text(page, R.id.tv_indoor_temp).contains("25.5")
                && page.getString(Fan.LOW.getResId()).equals(text(page, R.id.tv_fan)), 8000);
    }

    /** Power off, a mode and a fan speed from their popups, and the dial dragged to a new set point. */
    @Test
    public void powerModeFanAndSetPointAreSent() {
        DeviceFixtures.addDevice(standIn.state(), owner, "tc2", ProductType.TEMPERATURE_CONTROL, true);
        TemperatureMainActivity page = openFromList("tc2");
        // The first tap must write switch 0, so a fresh device starts switched on; the second tap
        // turns it back to 1.
        MainPageSupport.tap(page.findViewById(R.id.iv_switch));
        waitFor(() -> stateOf("tc2", "switch") == 0);
        MainPageSupport.tap(page.findViewById(R.id.iv_switch));
        waitFor(() -> stateOf("tc2", "switch") == 1);

        // Option 1 of the mode popup is COOL: the label changes at once (no wait), and the
        // device's mode then becomes 2.
        pick(options(page, R.id.tv_mode), 1);
        assertEquals(page.getString(Mode.COOL.getResId()), text(page, R.id.tv_mode));
        waitFor(() -> stateOf("tc2", "mode") == 2);
        // Option 3 of the fan popup writes wind_speed 3, which a later poll shows as Fan.HIGH.
        pick(options(page, R.id.tv_fan), 3);
        waitFor(() -> stateOf("tc2", "wind_speed") == 3);
        waitFor(() -> text(page, R.id.tv_fan).equals(page.getString(Fan.HIGH.getResId())), 8000);

        // Option 0 writes mode 1, back to heating, which tapDialTop waits for before it touches
        // the dial.
        pick(options(page, R.id.tv_mode), 0);
        waitFor(() -> stateOf("tc2", "mode") == 1);
        // The set point starts at 24.0, so any other value means the tap sent a new one; it must
        // stay strictly between 5 and 30.
        tapDialTop(page);
        waitFor(() -> stateOf("tc2", "temperature") != 24.0);
        assertTrue(stateOf("tc2", "temperature") > 5 && stateOf("tc2", "temperature") < 30);
    }

    /** Once a poll has drawn the heating set point on the dial, taps the dial's top. */
    private static void tapDialTop(TemperatureMainActivity page) {
        // The dial is the group's last child, the one drawn on top.
        TemperatureViewGroup group = page.findViewById(R.id.temperature);
        View dial = group.getChildAt(group.getChildCount() - 1);
        // Both fields are read by reflection; a non-null angleDegrees means the dial has a set
        // point to start from.
        waitFor(() -> ReflectionHelpers.getField(group, "mMode") == Mode.HEAT
                && ReflectionHelpers.getField(dial, "angleDegrees") != null, 8000);
        // The down and up events share the down time t, and the up event comes 100 ms later.
        long t = SystemClock.uptimeMillis();
        float x = dial.getWidth() / 2f;
        // The tap lands at the dial's horizontal centre, 5 px below its top edge, with no modifier
        // keys.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** A thermostat the device list gives in Fahrenheit shows its set point in ℉, and the dial's value is taken. */
    @Test
    public void aFahrenheitThermostatTakesTheDialsValue() {
        JsonObject extend = new JsonObject();
        // The unit goes into the device record's extend_data, which is what the device list
        // returns, not into the iot state.
        extend.addProperty("unit", "FAHRENHEIT");
        DeviceFixtures.addDevice(standIn.state(), owner, "tc5", ProductType.TEMPERATURE_CONTROL, true).add("extend_data", extend);
        TemperatureMainActivity page = openFromList("tc5");
        TextView dialValue = page.findViewById(R.id.temperature).findViewById(R.id.tv_middle);
        // 24 ℃ at first
        waitFor(() -> "75.2℉".contentEquals(dialValue.getText()), 8000);
        tapDialTop(page);
        waitFor(() -> stateOf("tc5", "temperature") != 24.0);
        // The shown value without its ℉ sign; a label that is not a plain number would throw
        // NumberFormatException here.
        double shown = Double.parseDouble(dialValue.getText().toString().replace("℉", ""));
        // The device stores Celsius: a shown 77.0 must give (77 − 32) × 5 / 9 = 25.0, within 0.05.
        assertEquals((shown - 32) * 5 / 9, stateOf("tc5", "temperature"), 0.05);
    }

    /** Leaving the page before the thermostat has told its units and ranges closes it without a crash. */
    @Test
    public void leavingBeforeTheThermostatAnswers() {
        DeviceFixtures.addDevice(standIn.state(), owner, "tc6", ProductType.TEMPERATURE_CONTROL, true);
        // Every GetDeviceCmdArgs call now fails with code 1005 and "Busy", so the page never gets
        // what that call returns.
        standIn.server.on("GetDeviceCmdArgs", call -> {
            throw new PlatformServer.Failure(1005, "Busy");
        });
        // The devices are loaded directly and the page is built from an intent holding only
        // Device_Id, without the main page.
        BellFixtures.loadDevices();
        controller = Robolectric.buildActivity(TemperatureMainActivity.class, new Intent().putExtra("Device_Id", "tc6")).setup();
        // The page is closed at once and was never added to pages; the test passes if nothing
        // throws.
        controller.pause().stop().destroy();
    }

    /** A thermostat that heats and cools only offers just those modes. */
    @Test
    public void onlyTheModesTheThermostatTakesAreOffered() {
        JsonObject device = DeviceFixtures.addDevice(standIn.state(), owner, "tc3", ProductType.TEMPERATURE_CONTROL, true);
        // cmd_enums limits CONTROL_MODE_SELECTION to the values 1 and 2, which the other tests
        // show are the first option (heat) and COOL.
        JsonObject enums = new JsonObject();
        JsonArray modes = new JsonArray();
        modes.add(1);
        modes.add(2);
        enums.add("CONTROL_MODE_SELECTION", modes);
        device.add("cmd_enums", enums);
        TemperatureMainActivity page = openFromList("tc3");
        assertEquals(2, options(page, R.id.tv_mode).getAdapter().getCount());
    }

    /** Schedule and settings buttons, no schedule while ventilating; leaving keeps the state in the device. */
    @Test
    public void scheduleSettingsAndStateKeptOnLeaving() {
        DeviceFixtures.addDevice(standIn.state(), owner, "tc4", ProductType.TEMPERATURE_CONTROL, true);
        TemperatureMainActivity page = openFromList("tc4");
        // The schedule button shows only after the page has read the state, so the click waits for
        // it.
        waitFor(() -> page.findViewById(R.id.tv_schedule).isShown());
        BellFixtures.click(page, R.id.tv_schedule);
        // nextScreen gives the class name of the activity the click asked to start.
        assertEquals(TemperatureTimeTaskListActivity.class.getName(), nextScreen(page));
        BellFixtures.click(page, R.id.temperature_title_setting);
        assertEquals(SettingActivity.class.getName(), nextScreen(page));

        synchronized (standIn.state()) {
            // Mode 4 shows as AERATION, and in that mode the schedule button gives a toast instead
            // of opening the schedule list.
            iotState("tc4").addProperty("mode", 4);
        }
        waitFor(() -> page.getString(Mode.AERATION.getResId()).equals(text(page, R.id.tv_mode)), 8000);
        BellFixtures.click(page, R.id.tv_schedule);
        assertEquals(page.getString(R.string.not_support_time_tip), ShadowToast.getTextOfLatestToast());

        // Taken out of pages so closePages does not pause it a second time.
        pages.remove(controller);
        controller.pause();
        TemperatureExtendData kept = (TemperatureExtendData) DeviceCache.getInstance().getDevice("tc4").getExtendData();
        // After pause, the device's cached extend data must hold the SDK's own Mode.BLAST, written
        // with its full name because the page's Mode is imported.
        assertEquals(com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode.BLAST, ReflectionHelpers.getField(kept, "mode"));
    }
}
