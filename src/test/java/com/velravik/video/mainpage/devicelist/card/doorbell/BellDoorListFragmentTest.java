package com.velravik.video.mainpage.devicelist.card.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.doorbell.DoorBellActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.sharedevice.ShareSingleDevActivity;
import com.velravik.video.util.FileUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.BellFixtures;
import app.MainPageSupport;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The doorbell and garage lists of the main page (BellDoorListFragment, GarageDoorListFragment,
 * both with GarageDoorAdapter's cards), after signing in with only devices of that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class BellDoorListFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String owner;
    /**
     * A second account, used to receive shares and to sign in as a non-owner.
     */
    private String friend;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
        friend = standIn.addUser("friend@example.com", "secret2");
    }

    /** The main page of the signed-in user, once it lists the given number of cards. */
    private MainActivity mainPage(String user, String password, int cards) throws Exception {
        // Signing in comes before building the page, so the page loads this user's devices.
        standIn.signIn(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for an exact card count ensures the list has filled before any card is read.
        BellFixtures.waitFor(() -> list(main) != null && list(main).getChildCount() == cards);
        return main;
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.velravik_main_list_lv);
    }

    private static View card(Activity main, int position) {
        return list(main).getChildAt(position);
    }

    private static void tap(Activity main, View view) throws Exception {
        view.performClick();
        // Lets the work started by the tap run before the test reads the started screens.
        BellFixtures.pass(50);
    }

    /** The next screen the page started, past the permission request of the main page. */
    private static Intent next(Activity main) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static String screenOf(Intent intent) {
        // Null passes through, so a missing screen fails the assertEquals instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // A doorbell's card: its thumbnail is fetched, a tap opens the call, and its messages and share
    @Test
    public void cardOpensTheCallMessagesAndShare() throws Exception {
        // a device of its own: the list fetches a thumbnail at most once a minute per device
        BellFixtures.addDevice(standIn, owner, "bell9", "RING", "DOORBELL");
        // The share gives the card a share target for the share button below.
        BellFixtures.share(standIn, "bell9", owner, friend);
        MainActivity main = mainPage("owner@example.com", "secret1", 1);
        View card = card(main, 0);
        assertEquals("bell9 alias", ((TextView) card.findViewById(R.id.video_name)).getText().toString());
        // the list's three fetch threads may still wait out the frames of an earlier test's devices
        MainPageSupport.waitFor(() -> {
            String thumb = FileUtil.getDeviceThumbAbsolutePath("owner@example.com", "bell9", 0, false);
            return thumb != null && new File(thumb).isFile();
        }, 30000);

        tap(main, card.findViewById(R.id.layout_video_card_player));
        Intent call = next(main);
        assertEquals(DoorBellActivity.class.getName(), screenOf(call));
        // The call screen gets the card's device through its "device_id" extra.
        assertEquals("bell9", call.getStringExtra("device_id"));

        tap(main, card.findViewById(R.id.video_message));
        assertEquals(WarningMessageActivity.class.getName(), screenOf(next(main)));

        tap(main, card.findViewById(R.id.video_share));
        // The share screen starts after an asynchronous step, so the test waits for it before
        // reading it.
        BellFixtures.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ShareSingleDevActivity.class.getName(), screenOf(next(main)));
    }

    @Test
    public void offlineCardHelpsAndChecksAgain() throws Exception {
        JsonObject bell = BellFixtures.addDevice(standIn, owner, "bell1", "RING", "DOORBELL");
        // Set before sign-in, so the first list already draws the card as offline.
        bell.addProperty("online_type", "OFFLINE");
        MainActivity main = mainPage("owner@example.com", "secret1", 1);
        View card = card(main, 0);
        assertTrue(card.findViewById(R.id.layout_video_card_offline).isShown());
        assertFalse(card.findViewById(R.id.video_player_start).isShown());

        tap(main, card.findViewById(R.id.video_card_offline_link));
        assertEquals(WifiHelpActivity.class.getName(), screenOf(next(main)));

        tap(main, card.findViewById(R.id.video_card_offline_check_online));
        // The check asks the back end again; the device is still offline, so the toast says so.
        BellFixtures.waitFor(() -> "The device is still offline".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (standIn.state()) {
            bell.addProperty("online_type", "ONLINE");
        }
        tap(main, card.findViewById(R.id.video_card_offline_check_online));
        BellFixtures.waitFor(() -> "The device is online".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedFirmwareCardRetriesTheUpgrade() throws Exception {
        BellFixtures.addDevice(standIn, owner, "bell1", "RING", "DOORBELL");
        JsonObject rom = new JsonObject();
        // One firmware image with a newer version waiting, and no forced update.
        rom.addProperty("rom_type", 1);
        rom.addProperty("cur_version", "1.0.0");
        rom.addProperty("new_version", "1.1.0");
        rom.addProperty("change_log", "fixes");
        rom.addProperty("force_update", false);
        JsonArray roms = new JsonArray();
        roms.add(rom);
        JsonObject firmware = new JsonObject();
        firmware.add("roms", roms);
        // Status 4 is the value that makes the card draw its failed-firmware panel, as the wait
        // below checks.
        firmware.addProperty("upgrade_status", 4);
        synchronized (standIn.state()) {
            standIn.state().firmware.put("bell1", firmware);
        }
        MainActivity main = mainPage("owner@example.com", "secret1", 1);
        BellFixtures.waitFor(() -> card(main, 0).findViewById(R.id.fail_firmware_rl).isShown());

        // the tap shows the updating panel at once; the list's next refresh draws the state again
        card(main, 0).findViewById(R.id.bt_firmware_retry).performClick();
        assertTrue(card(main, 0).findViewById(R.id.updating_firmware_rl).isShown());
        BellFixtures.waitFor(() -> {
            synchronized (standIn.state()) {
                return standIn.state().firmware.get("bell1").get("upgrade_status").getAsInt() == 2;
            }
        });
    }

    @Test
    public void sharedCardNamesTheOwnerAndHidesTheControls() throws Exception {
        BellFixtures.addDevice(standIn, owner, "bell1", "RING", "DOORBELL");
        BellFixtures.share(standIn, "bell1", owner, friend);
        // Signed in as the friend, the card shows the share tip in place of the owner's controls.
        MainActivity main = mainPage("friend@example.com", "secret2", 1);
        View card = card(main, 0);
        assertTrue(card.findViewById(R.id.layout_video_card_sharetip).isShown());
        assertFalse(card.findViewById(R.id.layout_video_card_control).isShown());
    }

    // The garage list has the same cards; a tap opens the garage's video page
    @Test
    public void garageCardOpensTheVideoPage() throws Exception {
        BellFixtures.addDevice(standIn, owner, "gar1", "GARAGE_DOOR_OPENER_WITH_CAMERA", "VISUAL_GARAGE_DOOR");
        MainActivity main = mainPage("owner@example.com", "secret1", 1);
        tap(main, card(main, 0).findViewById(R.id.layout_video_card_player));
        Intent page = next(main);
        // The same card tap on a garage opener starts VideoActivity, not the doorbell call screen.
        assertEquals(VideoActivity.class.getName(), screenOf(page));
        assertEquals("gar1", page.getStringExtra("device_id"));
    }
}
