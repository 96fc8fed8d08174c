/*
 * Checks where a device's share entry leads, by calling ShareUtil.judgeShareDevJumpActivity on a
 * plain host activity. setUp registers cam1 and bell1 in standIn. When a share exists, the call is
 * expected to open ShareSingleDevActivity listing the friend; without one, it goes straight to
 * QrScanActivity with the device id. Each test waits until the host has a started activity before
 * reading it.
 */
package com.velravik.video.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.video.R;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class ShareSingleDevActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ShareFixtures f;

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
    }

    /** A device's share button, with friends already: who has it; "share to other" scans a friend's code. */
    @Test
    public void listsSharersOfTheDeviceAndScansForAnother() {
        f.share("cam1", true, "");
        BellFixtures.loadDevices();
        // A bare Activity is enough as the host, because only the intent it starts is inspected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil.judgeShareDevJumpActivity(host, "bell1");
        MainPageSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ShareSingleDevActivity activity = ShareFixtures.next(host, ShareSingleDevActivity.class);

        RecyclerView friends = activity.findViewById(R.id.rv_shared_friends);
        // One row is expected, for the single friend registered by the share above.
        MainPageSupport.waitFor(() -> friends.getChildCount() == 1);
        assertEquals("Friend", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_user_alias)).getText().toString());
        // With a friend present, the next button is shown and the already-shared label is hidden.
        assertTrue(ShareFixtures.shown(activity, R.id.btn_next));
        assertFalse(ShareFixtures.shown(activity, R.id.tv_has_shared));

        ShareFixtures.click(activity.findViewById(R.id.btn_share_to_other));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("bell1", scan.getStringExtra("device_id"));
        // The scan intent carries the device id and the SHARE_DEVICE scan type as extras.
        assertEquals(QrScanActivity.ScanType.SHARE_DEVICE, scan.getSerializableExtra("scan_type"));
    }

    /** Without any friend yet the share button goes straight to the scanner. */
    @Test
    public void withoutSharersTheButtonOpensTheScanner() {
        BellFixtures.loadDevices();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil.judgeShareDevJumpActivity(host, "bell1");
        MainPageSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // With no share registered, the host itself starts the scanner, with no list page in
        // between.
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("bell1", scan.getStringExtra("device_id"));
    }
}
