/*
 * Covers ShareDeviceDetailActivity, where an owner picks devices and permissions to share with a
 * friend. One test reaches it from SharedDeviceListActivity's commit button; the other starts it
 * with an account and a list of device ids. ShareFixtures registers devices and shares in
 * standIn's state. After the share button is pressed, the tests read the stored share of a device,
 * its permission JSON, and the sysMessages list for an invitation. name reads a permission row's
 * label, and hasInvitation scans those messages.
 */
package com.velravik.video.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

/**
 * The h3000dp qualifier gives a very tall screen, so every expanded row of the list is laid out
 * and can be reached through getChildAt indexes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ShareDeviceDetailActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * "share other device" on a friend's list: pick a device, read a permission's help,
     * switch on cloud records (from the start), and share: the friend gets the invitation.
     */
    @Test
    public void picksADeviceSwitchesPermissionsAndShares() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("bell1", "DOORBELL");
        f.device("cam1", "IPC");
        // bell1 is already shared, so the commit button is expected to offer only cam1, the single
        // row checked below.
        f.share("bell1", true, "");
        BellFixtures.loadDevices();
        SharedDeviceListActivity devices = ShareFixtures.launch(
                host -> SharedDeviceListActivity.startActivity(host, f.friendInfo("bell1")), SharedDeviceListActivity.class);
        RecyclerView shared = devices.findViewById(R.id.recyclerview_share_device);
        MainPageSupport.waitFor(() -> shared.getChildCount() == 1);
        ShareFixtures.click(devices.findViewById(R.id.tv_commit));

        ShareDeviceDetailActivity activity = ShareFixtures.next(devices, ShareDeviceDetailActivity.class);
        assertEquals("Friend", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        ExpandableListView list = activity.findViewById(R.id.elv_dev_info);
        MainPageSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("My cam1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dev_alias)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rl_bg_view).performClick();
        // Clicking the device row selects and expands it; 8 children means the device row plus
        // seven permission rows.
        MainPageSupport.waitFor(() -> list.getChildCount() == 8);

        // Indexes count from the device row at 0, so index 3 is the fourth row of the expanded
        // list.
        View control = list.getChildAt(3);   // live control, with a help text
        assertEquals(activity.getString(R.string.permission_video_control), name(control));
        control.findViewById(R.id.btn_permission_detail).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_video_control_detail),
                ((TextView) help.findViewById(R.id.detail_tv)).getText().toString());
        help.findViewById(R.id.ok_btn).performClick();
        assertFalse(help.isShowing());

        View cloud = list.getChildAt(6);
        assertEquals(activity.getString(R.string.permission_cloud_watch), name(cloud));
        cloud.findViewById(R.id.btn_check).performClick();
        Dialog since = ShadowDialog.getLatestDialog();
        // The second option of the start dialog is chosen; the stored cloud permission is later
        // expected to carry update time 1.
        since.findViewById(R.id.rl_second_select).performClick();
        since.findViewById(R.id.ok_btn).performClick();

        ShareFixtures.click(activity.findViewById(R.id.btn_share));
        MainPageSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.share_send_invitation_ok), ShadowToast.getTextOfLatestToast());
        JsonObject share = f.shareOf("cam1");
        assertNotNull(share);
        // The invitation is sent but the share is expected to stay unaccepted.
        assertFalse(share.get("accepted").getAsBoolean());
        List<DevSharePermission> given = DevSharePermission.parseJsonStr(share.get("permission").getAsString());
        // Two permissions are expected in this order: value 1 first, then value 6 with update time
        // 1.
        assertEquals(2, given.size());
        assertEquals(1, given.get(0).getPermissionValue());
        assertEquals(6, given.get(1).getPermissionValue());
        assertEquals(1L, given.get(1).getUpdateTime());
        assertTrue(hasInvitation(f, "cam1"));
    }

    /** A typed account: the header comes from the sharer list; nothing picked is refused, and so is a second invitation. */
    @Test
    public void refusesNoDeviceAndAWaitingInvitation() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        // cam1 already has an unaccepted share with an empty permission, so sharing it again is
        // expected to end in the waiting toast.
        f.share("cam1", false, "");
        BellFixtures.loadDevices();
        ShareDeviceDetailActivity activity = ShareFixtures.launch(host -> ShareDeviceDetailActivity.startActivityWithAccount(
                host, ShareFixtures.FRIEND, new ArrayList<>(Arrays.asList("cam1", "bell1"))), ShareDeviceDetailActivity.class);
        TextView name = activity.findViewById(R.id.tv_user_name);
        ExpandableListView list = activity.findViewById(R.id.elv_dev_info);
        MainPageSupport.waitFor(() -> list.getChildCount() == 2 && "Friend".contentEquals(name.getText()));

        // Pressing share before any device is picked only shows the select-device toast.
        ShareFixtures.click(activity.findViewById(R.id.btn_share));
        assertEquals(activity.getString(R.string.select_share_device), ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.rl_bg_view).performClick();
        ShareFixtures.click(activity.findViewById(R.id.btn_share));
        MainPageSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.share_send_invitation_wait), ShadowToast.getTextOfLatestToast());
        // The waiting share keeps its empty permission, and no system message is added.
        assertEquals("", f.shareOf("cam1").get("permission").getAsString());
        assertEquals(0, f.standIn.state().sysMessages.size());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_permission_name)).getText().toString();
    }

    private static boolean hasInvitation(ShareFixtures f, String deviceId) {
        // Returns true at the first message whose user_id is the friend's id and whose msg_body
        // names the device; if none matches, it returns false.
        for (JsonObject msg : f.standIn.state().sysMessages) {
            if (f.friendId.equals(msg.get("user_id").getAsString())
                    && deviceId.equals(msg.getAsJsonObject("msg_body").get("device_id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
