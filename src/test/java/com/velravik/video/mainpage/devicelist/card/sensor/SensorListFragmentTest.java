package com.velravik.video.mainpage.devicelist.card.sensor;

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

/** The sensor list of the main page (JOBS.md §2). */
@RunWith(RobolectricTestRunner.class)
public class SensorListFragmentTest {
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

    /** J-MAIN-19: a door magnet's row tells whether the door is open, as the magnet reports it. */
    @Test
    public void aDoorMagnetRowShowsTheDoorState() {
        DeviceFixtures.addDevice(standIn.state(), userId, "door1", ProductType.DOOR_MAGNET, true);
        MainActivity main = open();
        waitFor(() -> "Door closed".equals(text(row(main, R.id.tv_sensor_alias, "door_magnet door1"), R.id.tv_magnet_state)));

        synchronized (standIn.state()) {
            iotState("door1").addProperty("magnet_status", 1);
        }
        pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> "Door opened".equals(text(row(main, R.id.tv_sensor_alias, "door_magnet door1"), R.id.tv_magnet_state)));
    }
}
