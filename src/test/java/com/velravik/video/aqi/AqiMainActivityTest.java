/*
 * Opens the air-quality meter's page the way the main list does: by tapping the meter's row and
 * building the activity from the intent that tap started. Every page built goes into pages, and
 * closePages takes each through pause, stop and destroy after the test, so no page keeps polling
 * the rule's state. Readings live in the device's IoT state. The tests change that state under its
 * lock and check that the page and the history follow. The last test also drives the list's
 * offline and failed-upgrade rows.
 */
package com.velravik.video.aqi;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.SettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.BellFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The air-quality meter's page and its history, as the main page's list opens them. */
@RunWith(RobolectricTestRunner.class)
public class AqiMainActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /** The device pages built, closed after each test so that their polls end with it. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> pages = new java.util.ArrayList<>();
    /**
     * The signed-in owner's id, under which each test adds its meters.
     */
    private String owner;
    /**
     * The main page from the last openMain, which openFromList and the row checks read.
     */
    private MainActivity main;

    @org.junit.After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<?> page : pages) {
            // A page a test already closed is removed from the list first, so it is not destroyed
            // twice here.
            page.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.signInOwner();
    }

    /**
     * The lock is held only for the lookup; callers that change the returned object take the lock
     * again.
     */
    private JsonObject iotState(String id) {
        synchronized (standIn.state()) {
            return standIn.state().iotStates.get(id);
        }
    }

    private MainActivity openMain(String alias) {
        main = startMain(new Intent()).get();
        // Waits until the list exists and holds a row with this alias, since the row may not be
        // there when the page first starts.
        waitFor(() -> list(main) != null && row(main, R.id.aqi_card_device_alias, alias) != null);
        return main;
    }

    /** Taps the meter's row and builds the page it starts. */
    private AqiMainActivity openFromList(String id) {
        openMain("sylph " + id);
        ListView lv = list(main);
        View row = row(main, R.id.aqi_card_device_alias, "sylph " + id);
        // performItemClick fires the list's item listener with the row's position, as a real tap
        // would.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // The page is built from the intent the tap started and recorded so closePages ends it.
        pages.add(Robolectric.buildActivity(AqiMainActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup());
        return (AqiMainActivity) pages.get(pages.size() - 1).get();
    }

    private static String text(AqiMainActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page shows the meter's readings and polls them while it is in front, and only then. */
    @Test
    public void thePageShowsAndPollsTheReadings() throws Exception {
        DeviceFixtures.addDevice(standIn.state(), owner, "air1", ProductType.SYLPH, true);
        AqiMainActivity page = openFromList("air1");
        // The meter's first readings show 35 for PM2.5 and 24.5 for temperature; the PM2.5 text
        // goes on with an opening bracket after the number.
        waitFor(() -> text(page, R.id.tv_pm25_value).startsWith("35(") && text(page, R.id.tv_temp_value).startsWith("24.5"));
        assertTrue(text(page, R.id.tv_hcho_value).startsWith("0.03"));
        synchronized (standIn.state()) {
            iotState("air1").addProperty("pm25", 80.0);
            iotState("air1").addProperty("temperature", 27.0);
        }
        // The longer wait of 8000 leaves time for a poll to fetch the new values, so the page
        // shows 80 and 27.0 without being reopened.
        waitFor(() -> text(page, R.id.tv_pm25_value).startsWith("80(") && text(page, R.id.tv_temp_value).startsWith("27.0"), 8000);

        // in the background the meter is asked no more
        pages.remove(0).pause().stop().destroy();
        // The first 500 lets any request already under way finish before the count is taken.
        BellFixtures.pass(500);
        int asked = readings("air1");
        BellFixtures.pass(3500);
        // Over the next 3500 the count does not grow, so the closed page asked no more.
        assertEquals(asked, readings("air1"));
    }

    /**
     * The size of the meter's readings array, which the test reads as how many times the meter has
     * been asked.
     */
    private int readings(String id) {
        synchronized (standIn.state()) {
            return iotState(id).getAsJsonArray("readings").size();
        }
    }

    /** The readings panel opens the history, where the hour's readings stand as their mean. */
    @Test
    public void theHistoryShowsTheHourlyMeans() {
        DeviceFixtures.addDevice(standIn.state(), owner, "air2", ProductType.SYLPH, true);
        AqiMainActivity page = openFromList("air2");
        waitFor(() -> text(page, R.id.tv_pm25_value).startsWith("35("));
        synchronized (standIn.state()) {
            iotState("air2").addProperty("pm25", 45.0);
        }
        waitFor(() -> text(page, R.id.tv_pm25_value).startsWith("45("), 8000);
        // The air-quality panel starts the history page, built here from that intent.
        BellFixtures.click(page, R.id.rl_air_quality);
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        AqiHistoryActivity history = Robolectric.buildActivity(AqiHistoryActivity.class, intent).setup().get();
        // The charts' values are indexed by hour of day, so the current hour's slot holds this
        // hour's mean.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        waitFor(() -> {
            float[] pm25 = ReflectionHelpers.getField(history.findViewById(R.id.aqi_history_pm25_chart), "values");
            float[] humidity = ReflectionHelpers.getField(history.findViewById(R.id.aqi_history_humidity_chart), "values");
            // PM2.5 read 35 and then 45 within the hour, so the mean lies strictly between them,
            // for example 40 for one reading of each. Humidity was not changed, so its mean stays
            // at 45.
            return pm25[hour] > 35 && pm25[hour] < 45 && Math.abs(humidity[hour] - 45) < 0.01;
        });
    }

    /** Share and settings buttons; an offline row offers network help, a failed upgrade a retry. */
    @Test
    public void buttonsAndListRows() {
        DeviceFixtures.addDevice(standIn.state(), owner, "air3", ProductType.SYLPH, true);
        DeviceFixtures.addDevice(standIn.state(), owner, "air4", ProductType.SYLPH, false);
        DeviceFixtures.addDevice(standIn.state(), owner, "air5", ProductType.SYLPH, true);
        // Gives air5 a firmware record with status 4, while air4 is offline; these drive the two
        // special rows.
        DeviceFixtures.firmware(standIn.state(), "air5", 4, false);
        AqiMainActivity page = openFromList("air3");
        BellFixtures.click(page, R.id.iv_set);
        // The settings icon starts the settings screen; the share icon leads, after a wait, to the
        // QR scanner.
        assertEquals(SettingActivity.class.getName(), nextScreen(page));
        BellFixtures.click(page, R.id.iv_share);
        waitFor(() -> com.velravik.video.qrcodescan.QrScanActivity.class.getName().equals(nextScreen(page)));

        // The offline meter's network text opens Wi-Fi help from the main list.
        click(row(main, R.id.aqi_card_device_alias, "sylph air4").findViewById(R.id.tv_card_network));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
        // the list reads the upgrade status the app keeps, which the platform's answer fills in the background
        waitFor(() -> com.velravik.firmupgrade.dao.FirmUpgradeDao.getDevUpgradeStatus(main, "air5") == 4);
        // With the status stored, a refresh redraws the row so its failed-upgrade panel shows.
        app.MainPageSupport.pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> row(main, R.id.aqi_card_device_alias, "sylph air5").findViewById(R.id.fail_firmware_rl).isShown());
        // The retry asks the platform again; the record's upgrade_status becoming 2 shows the
        // request arrived.
        click(row(main, R.id.aqi_card_device_alias, "sylph air5").findViewById(R.id.bt_firmware_retry));
        waitFor(() -> {
            synchronized (standIn.state()) {
                return standIn.state().firmware.get("air5").get("upgrade_status").getAsInt() == 2;
            }
        });
    }
}
