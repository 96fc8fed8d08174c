package com.velravik.video.mainpage.devicelist.card.doorbell;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idle;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.doorbell.DoorBellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.DeviceFixtures;
import app.StandInRule;

/** The doorbell list of the main page (JOBS.md §2). */
@RunWith(RobolectricTestRunner.class)
public class BellDoorListFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        String userId = standIn.addUser("owner@example.com", "secret1");
        standIn.state().users.get(userId).addProperty("agreement_ver", standIn.state().agreementVersion);
        standIn.signIn("owner@example.com", "secret1");
        DeviceFixtures.addDevice(standIn.state(), userId, "bell1", ProductType.DOORBELL, true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** J-MAIN-04 and J-MAIN-06 for doorbells: the card opens the doorbell page, its message button the doorbell's messages. */
    @Test
    public void aDoorbellCardOpensItsPageAndMessages() {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        View bell = row(main, R.id.video_name, "doorbell bell1");
        click(bell.findViewById(R.id.video_message));
        assertEquals(WarningMessageActivity.class.getName(), nextScreen(main));
        ListView list = list(main);
        list.performItemClick(bell, 0, 0);
        idle();
        assertEquals(DoorBellActivity.class.getName(), nextScreen(main));
    }
}
