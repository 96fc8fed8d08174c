/*
 * Robolectric tests of SharedFriendListActivity in its two entries: from the main menu's share
 * item, where it lists friends, and for one device's sharers. Setup gives the rule's state two
 * devices, shares cam1 with true and bell1 with false, then loads devices. Each test waits for the
 * single friend row, long-presses it, confirms the info dialog and checks which shares are left.
 */
package com.velravik.video.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class SharedFriendListActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ShareFixtures f;

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        // cam1's share passes true and bell1's passes false, so the first test shows that one
        // deletion removes both, whichever that flag is.
        f.share("cam1", true, "");
        f.share("bell1", false, "");
        BellFixtures.loadDevices();
    }

    /** The main menu's "share": the friends I share with; a long press and OK stops sharing every device with the friend. */
    @Test
    public void listsFriendsAndDeletesOneByLongPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareFixtures.click(main.findViewById(R.id.main_menu_share));
        SharedFriendListActivity activity = ShareFixtures.next(main, SharedFriendListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview_share_friend);
        // Both shares go to the same friend, yet the list holds one row, because it lists friends
        // rather than devices.
        MainPageSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Friend", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_alias)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_user_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        // The hint view showing is the sign that the list has emptied; only then are both shares
        // checked as gone.
        MainPageSupport.waitFor(() -> ShareFixtures.shown(activity, R.id.rl_share_hint));
        assertNull(f.shareOf("cam1"));
        assertNull(f.shareOf("bell1"));
    }

    /** One device's sharers (device settings): a long press stops sharing that device only. */
    @Test
    public void singleDeviceModeCancelsOnlyThatDevice() {
        SharedFriendListActivity activity = ShareFixtures.launch(
                host -> SharedFriendListActivity.startActivity(host, "bell1"), SharedFriendListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview_share_friend);
        MainPageSupport.waitFor(() -> list.getChildCount() == 1);
        // In single-device mode the add-user view is not shown.
        assertTrue(!ShareFixtures.shown(activity, R.id.tv_add_user));

        list.getChildAt(0).findViewById(R.id.rl_user_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        MainPageSupport.waitFor(() -> f.shareOf("bell1") == null);
        // cam1 still has its share, which shows the cancel was limited to bell1.
        assertTrue(f.shareOf("cam1") != null);
    }
}
