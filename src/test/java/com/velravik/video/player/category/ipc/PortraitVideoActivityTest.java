/*
 * Opens a portrait IPC the way its list does, then checks that it plays in a tall player with no
 * alarm list, and that the first item of its title menu starts the device share page for an owner
 * who has already shared it. All setup happens inside the one test: install, two accounts, and the
 * PORTRAIT camera owned by the first account and shared to the second. The owner then signs in and
 * loads the device list.
 */
package com.velravik.video.player.category.ipc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velravik.video.R;
import com.velravik.video.sharedevice.ShareSingleDevActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.BellFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A portrait camera (a doorbell-style IPC) opened from the camera list: the call page in PortraitVideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class PortraitVideoActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    // Portrait layout and its menu's share item
    @Test
    public void portraitCameraPlaysFullScreenAndSharesFromItsMenu() throws Exception {
        BellFixtures.installApp();
        String owner = standIn.addUser("owner@example.com", "secret1");
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "PORTRAIT");
        String friend = standIn.addUser("friend@example.com", "secret2");
        BellFixtures.share(standIn, "cam1", owner, friend);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();

        PortraitVideoActivity page = BellFixtures.open(PortraitVideoActivity.class,
                host -> PortraitVideoActivity.startPlayingActivity(host, "cam1", false));
        View thumbnail = page.findViewById(R.id.video_thumbnail);
        // Playback counts as started when the thumbnail is gone and the video bit is set for
        // device type 1.
        BellFixtures.waitFor(() -> thumbnail.getVisibility() == View.GONE
                && (BellFixtures.avStatus("cam1", 1) & BellFixtures.AV_VIDEO) != 0);
        assertFalse(page.findViewById(R.id.door_bell_message_fragment).isShown());
        View player = page.findViewById(R.id.video_player_layout);
        assertTrue(player.getLayoutParams().height > player.getLayoutParams().width);

        // The title's right button shows a popup menu, and its first child is clicked as the share
        // item.
        BellFixtures.click(page, R.id.image_right_first);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        // the owner has shared before: the share page of the device opens
        BellFixtures.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        // The start is first awaited with peek, which leaves it in place, then taken with
        // getNextStartedActivity for the check.
        Intent share = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ShareSingleDevActivity.class.getName(), share.getComponent().getClassName());
    }
}
