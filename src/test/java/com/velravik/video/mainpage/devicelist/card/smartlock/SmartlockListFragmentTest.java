package com.velravik.video.mainpage.devicelist.card.smartlock;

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

/** The smart-lock list of the main page (JOBS.md §2). */
@RunWith(RobolectricTestRunner.class)
public class SmartlockListFragmentTest {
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

    /** J-MAIN-20: the lock list polls each lock, so a lock opened elsewhere shows as unlocked. */
    @Test
    public void theLockListFollowsTheLockState() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lock1", ProductType.SMART_LOCK, true);
        MainActivity main = open();
        waitFor(() -> iotState("lock1") != null && main.getString(R.string.lock).equals(text(row(main, R.id.tv_sensor_alias, "smart_lock lock1"), R.id.tv_lock_state)));

        synchronized (standIn.state()) {
            iotState("lock1").addProperty("lock_state", "OPEN");
        }
        waitFor(() -> main.getString(R.string.unlock).equals(text(row(main, R.id.tv_sensor_alias, "smart_lock lock1"), R.id.tv_lock_state)), 8000);
    }
}
