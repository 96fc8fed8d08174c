package com.velravik.video.mainpage.devicelist.card.socket;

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

import static app.MainPageSupport.nextScreen;

import com.velravik.video.adddevice.activity.WifiHelpActivity;

/** The socket and switch list of the main page (JOBS.md §2). */
@RunWith(RobolectricTestRunner.class)
public class SocketSwitchListFragmentTest {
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

    /** J-MAIN-18: the row's power button switches the socket and the switch; an offline row offers network help. */
    @Test
    public void theRowSwitchesSocketsAndSwitches() {
        DeviceFixtures.addDevice(standIn.state(), userId, "plug1", ProductType.SMART_SOCKET, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "wall1", ProductType.SMART_SWITCH, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "plug2", ProductType.SMART_SOCKET, false);
        MainActivity main = open();
        for (String id : new String[]{"plug1", "wall1"}) {
            String alias = (id.startsWith("plug") ? "smart_socket " : "smart_switch ") + id;
            waitFor(() -> "Off".equals(text(row(main, R.id.velravik_main_socket_list_tv_2, alias), R.id.velravik_main_socket_list_tv_1)) && iotState(id) != null);
            click(row(main, R.id.velravik_main_socket_list_tv_2, alias).findViewById(R.id.velravik_main_socket_list_iv_2));
            waitFor(() -> "ON".equals(iotState(id).getAsJsonArray("items").get(0).getAsString())
                    && "On".equals(text(row(main, R.id.velravik_main_socket_list_tv_2, alias), R.id.velravik_main_socket_list_tv_1)));
        }
        click(row(main, R.id.velravik_main_socket_list_tv_2, "smart_socket plug2").findViewById(R.id.velravik_main_socket_list_tv_offline_3));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
    }
}
