/*
 * Tests the list of devices shared with one friend, reached either from SharedFriendListActivity
 * or by starting it with the friend's info. In the first test, a long press and confirmation
 * delete one share from standIn's state. The commit button then opens ShareDeviceDetailActivity
 * with the ids of the devices not shared with that friend. In the second test, a photo URL missing
 * from DeviceCache is fetched when the list opens. alias reads a row's device alias.
 */
package com.velravik.video.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class SharedDeviceListActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** A friend's shared devices; a long press cancels one; "share other device" offers the rest. */
    @Test
    public void friendsDevicesCancelOneAndAddOthers() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        f.device("light1", "SMART_LIGHT");
        f.share("cam1", true, "");
        f.share("bell1", true, "");
        BellFixtures.loadDevices();
        SharedFriendListActivity friends = Robolectric.buildActivity(SharedFriendListActivity.class).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.recyclerview_share_friend);
        // One friend row is expected, because both shares go to the same friend.
        MainPageSupport.waitFor(() -> friendList.getChildCount() == 1);
        friendList.getChildAt(0).findViewById(R.id.rl_user_item).performClick();

        SharedDeviceListActivity activity = ShareFixtures.next(friends, SharedDeviceListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview_share_device);
        MainPageSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("My bell1", alias(list, 0));
        assertEquals("My cam1", alias(list, 1));

        // Row 1 is cam1, as the alias checks show; confirming the dialog deletes that share and
        // leaves bell1's share in place.
        list.getChildAt(1).findViewById(R.id.rl_device_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        MainPageSupport.waitFor(() -> list.getChildCount() == 1);
        assertNull(f.shareOf("cam1"));
        assertNotNull(f.shareOf("bell1"));

        ShareFixtures.click(activity.findViewById(R.id.tv_commit));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The ids passed on are the devices not shared with the friend, in this order: light1,
        // never shared, then cam1, whose share was just cancelled; bell1 is left out.
        assertEquals(Arrays.asList("light1", "cam1"), detail.getStringArrayListExtra(ShareDeviceDetailActivity.EXTRA_SHARE_DEVICE_IDS));
    }

    /** Device icons of the share list: a logo the device cache lacks is fetched and the list redrawn. */
    @Test
    public void fetchesMissingDeviceLogos() {
        ShareFixtures f = new ShareFixtures(standIn);
        JsonObject cam = f.device("cam1", "IPC");
        f.share("cam1", true, "");
        BellFixtures.loadDevices();
        // The cache holds no photo URL for cam1 after the load, and the URL is added to the stored
        // device only afterwards, so it can reach the cache only through a fetch by the list
        // screen.
        assertNull(DeviceCache.getInstance().getDevice("cam1").getPhotoUrl());
        // The write holds the state object's monitor, so it does not interleave with code that
        // locks the same object.
        synchronized (standIn.state()) {
            cam.addProperty("photo_url", "http://127.0.0.1:1/cam1.png");
        }

        SharedDeviceListActivity activity = ShareFixtures.launch(
                host -> SharedDeviceListActivity.startActivity(host, f.friendInfo("cam1")), SharedDeviceListActivity.class);
        MainPageSupport.waitFor(() -> DeviceCache.getInstance().getDevice("cam1").getPhotoUrl() != null);
        assertEquals("http://127.0.0.1:1/cam1.png", DeviceCache.getInstance().getDevice("cam1").getPhotoUrl());
        RecyclerView list = activity.findViewById(R.id.recyclerview_share_device);
        // After the fetch the list is expected to show its single row.
        MainPageSupport.waitFor(() -> list.getChildCount() == 1);
    }

    /**
     * getChildAt indexes the laid-out children of the RecyclerView, not adapter positions.
     */
    private static String alias(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_device_alias)).getText().toString();
    }
}
