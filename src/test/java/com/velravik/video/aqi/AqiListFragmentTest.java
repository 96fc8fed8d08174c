package com.velravik.video.aqi;

import static app.MainPageSupport.click;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.DeviceFixtures;
import app.StandInRule;

import static app.MainPageSupport.pullToRefresh;

/** The air-quality list of the main page (JOBS.md §2). */
@RunWith(RobolectricTestRunner.class)
public class AqiListFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.addUser("owner@example.com", "secret1");
        standIn.state().users.get(userId).addProperty("agreement_ver", standIn.state().agreementVersion);
        standIn.signIn("owner@example.com", "secret1");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open() {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        return main;
    }

    private JsonObject iotState(String deviceId) {
        synchronized (standIn.state()) {
            return standIn.state().iotStates.get(deviceId);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** J-MAIN-21: a meter's card shows the readings it reports, redrawn when the meter answers. */
    @Test
    public void aMetersCardShowsItsReadings() {
        DeviceFixtures.addDevice(standIn.state(), userId, "air1", ProductType.SYLPH, true);
        MainActivity main = open();
        waitFor(() -> text(row(main, R.id.aqi_card_device_alias, "sylph air1"), R.id.aqi_card_temp).contains("24.5"));

        synchronized (standIn.state()) {
            iotState("air1").addProperty("temperature", 19.5);
        }
        pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> text(row(main, R.id.aqi_card_device_alias, "sylph air1"), R.id.aqi_card_temp).contains("19.5"));
    }
}
