/*
 * Robolectric tests of SharedPermissionModifyActivity, the screen reached by tapping a device in a
 * friend's SharedDeviceListActivity. The first test seeds an accepted cam1 share with a two-entry
 * permission JSON, waits for seven switch rows, flips two, saves through tv_right and reads the
 * stored JSON back with DevSharePermission.parseJsonStr. The second test starts the screen
 * directly. For a share still waiting, saving shows the failure toast and keeps the screen open;
 * for bell1, which has no share, the screen finishes on its own.
 */
package com.velravik.video.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class SharedPermissionModifyActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** A tap on a friend's shared device opens its permissions; switching and saving changes the share. */
    @Test
    public void switchesAndSavesTheSharesPermissions() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        // Two permission entries are stored, with permission_value 1 and 2; the saved result is
        // later checked against this list.
        f.share("cam1", true, "[{\"permission_value\":1,\"type\":2,\"status\":1,\"update_time\":1},"
                + "{\"permission_value\":2,\"type\":1,\"status\":1,\"update_time\":5}]");
        BellFixtures.loadDevices();
        SharedDeviceListActivity devices = ShareFixtures.launch(
                host -> SharedDeviceListActivity.startActivity(host, f.friendInfo("cam1")), SharedDeviceListActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerview_share_device);
        // The row is tapped only once the next arrow is shown as well as the row itself.
        MainPageSupport.waitFor(() -> list.getChildCount() == 1
                && ShareFixtures.shown(devices, R.id.iv_next_arrow));
        list.getChildAt(0).findViewById(R.id.rl_device_item).performClick();

        SharedPermissionModifyActivity activity = ShareFixtures.next(devices, SharedPermissionModifyActivity.class);
        LinearLayout rows = activity.findViewById(R.id.ll_permissions);
        MainPageSupport.waitFor(() -> rows.getChildCount() == 7);
        assertEquals(ShareFixtures.FRIEND, ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // Only rows 0, 1 and 3 are read; the other four of the seven rows are not checked.
        Switch live = (Switch) rows.getChildAt(0);
        Switch talk = (Switch) rows.getChildAt(1);
        Switch alarm = (Switch) rows.getChildAt(3);
        // The live switch starts checked and disabled, so the test leaves it alone and flips talk
        // and alarm instead.
        assertTrue(live.isChecked() && !live.isEnabled());
        assertTrue(talk.isChecked());
        assertFalse(alarm.isChecked());

        talk.performClick();
        alarm.performClick();
        activity.findViewById(R.id.tv_right).performClick();

        // Saving ends with the screen finishing, after which the latest toast must be the saved
        // message.
        MainPageSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.permission_modify_saved), ShadowToast.getTextOfLatestToast());
        List<DevSharePermission> saved = DevSharePermission.parseJsonStr(f.shareOf("cam1").get("permission").getAsString());
        assertEquals(2, saved.size());
        assertEquals(1, saved.get(0).getPermissionValue());
        // Traced: talk goes from checked to unchecked and alarm from unchecked to checked. The
        // stored list keeps two entries, the first still 1 and the second moving from 2 to 4.
        assertEquals(4, saved.get(1).getPermissionValue());
    }
    /** A share still waiting for the friend's answer can't be changed; a share gone meanwhile can't be opened. */
    @Test
    public void waitingShareIsNotSavedAndAGoneShareNotOpened() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        f.share("cam1", false, "");
        BellFixtures.loadDevices();
        SharedPermissionModifyActivity waiting = ShareFixtures.launch(
                host -> SharedPermissionModifyActivity.startActivity(host, f.friendId, "cam1"), SharedPermissionModifyActivity.class);
        LinearLayout rows = waiting.findViewById(R.id.ll_permissions);
        MainPageSupport.waitFor(() -> rows.getChildCount() == 7);
        // Row 1 is flipped so that there is a change to save.
        rows.getChildAt(1).performClick();
        waiting.findViewById(R.id.tv_right).performClick();
        MainPageSupport.waitFor(() -> waiting.getString(R.string.permission_modify_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting.isFinishing());
        // The failed save leaves the screen open and the stored permission string still empty.
        assertEquals("", f.shareOf("cam1").get("permission").getAsString());

        SharedPermissionModifyActivity gone = ShareFixtures.launch(
                host -> SharedPermissionModifyActivity.startActivity(host, f.friendId, "bell1"), SharedPermissionModifyActivity.class);
        // bell1 is a device but has no share, so the screen closes without any user action.
        MainPageSupport.waitFor(gone::isFinishing);
    }
}
