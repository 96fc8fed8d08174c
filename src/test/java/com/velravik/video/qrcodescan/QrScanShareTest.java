/*
 * Covers the QR scan screen in its share mode. setUp creates cam1 and bell1 through ShareFixtures,
 * shares cam1, and loads the device list. Each scan result is handed straight to handleResult as a
 * zxing Result, so no camera is involved. Account codes are built by code in the JSON form the
 * personal center writes. The tests check the detail screen's extras when a friend's code is
 * accepted, the toasts for refused codes while the scan stays open, and that adding a user from
 * the friend list offers all of one's own devices.
 */
package com.velravik.video.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velravik.video.R;
import com.velravik.video.sharedevice.ShareDeviceDetailActivity;
import com.velravik.video.sharedevice.ShareSingleDevActivity;
import com.velravik.video.sharedevice.SharedFriendListActivity;
import com.velravik.video.sharedevice.model.FriendInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class QrScanShareTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ShareFixtures f;

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        // cam1 is shared and bell1 is not. The friend is accepted for bell1, while a friend
        // refusal is expected for cam1.
        f.share("cam1", true, "");
        BellFixtures.loadDevices();
    }

    /** "share to other" of a device, then the friend's account code: the share screen for that device opens. */
    @Test
    public void scanningAFriendsCodeOpensTheShareScreenOfTheDevice() {
        // Starting from bell1's share screen means the scan it opens carries bell1 as the device
        // to share.
        ShareSingleDevActivity single = ShareFixtures.launch(
                host -> ShareSingleDevActivity.startActivity(host, "bell1"), ShareSingleDevActivity.class);
        ShareFixtures.click(single.findViewById(R.id.btn_share_to_other));
        QrScanActivity scan = ShareFixtures.next(single, QrScanActivity.class);

        scan.handleResult(code(ShareFixtures.FRIEND));

        MainPageSupport.waitFor(scan::isFinishing);
        // getNextStartedActivity removes the recorded intent as it returns it, so only one read
        // per started screen is possible.
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShareDeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("bell1", detail.getStringExtra(ShareDeviceDetailActivity.EXTRA_SHARE_DEVICE_ID));
        FriendInfo friend = (FriendInfo) detail.getSerializableExtra(ShareDeviceDetailActivity.EXTRA_FRIEND_INFO);
        assertEquals(ShareFixtures.FRIEND, friend.getAccount());
        assertEquals("Friend", friend.getAlias());
    }

    /** The scan refuses one's own code, an unknown account, a friend who has the device, and codes of no account. */
    @Test
    public void refusedCodesKeepScanning() {
        // The scan is opened directly for cam1 with an empty friend list in SHARE_DEVICE mode.
        QrScanActivity scan = ShareFixtures.launch(host -> QrScanActivity.startActivity(host, "cam1",
                new java.util.ArrayList<FriendInfo>(), QrScanActivity.ScanType.SHARE_DEVICE), QrScanActivity.class);

        scanExpectingToast(scan, code(ShareFixtures.OWNER), R.string.not_share_for_yourself);
        scanExpectingToast(scan, code("nobody@example.com"), R.string.user_not_exist);
        scanExpectingToast(scan, code(ShareFixtures.FRIEND), R.string.device_has_shared_to_user);
        // A code that is plain text rather than the JSON form yields scan_user_id_tips.
        scanExpectingToast(scan, new Result("CAM-0001", null, null, BarcodeFormat.QR_CODE), R.string.scan_user_id_tips);
        // No refusal closes the scan, so it remains open for the next code.
        assertFalse(scan.isFinishing());
    }

    /** "Add user" on the friend list has no device: a typed account is offered all of one's own devices. */
    @Test
    public void typedAccountWithoutDeviceOffersAllOwnDevices() {
        SharedFriendListActivity friends = Robolectric.buildActivity(SharedFriendListActivity.class).setup().get();
        ShareFixtures.click(friends.findViewById(R.id.tv_add_user));
        QrScanActivity scan = ShareFixtures.next(friends, QrScanActivity.class);

        ShareFixtures.click(scan.findViewById(R.id.imgbtn_manaul_input));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dev_id)).setText(ShareFixtures.FRIEND);
        input.findViewById(R.id.tv_next).performClick();

        MainPageSupport.waitFor(scan::isFinishing);
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShareDeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ShareFixtures.FRIEND, detail.getStringExtra(ShareDeviceDetailActivity.EXTRA_FRIEND_ACCOUNT));
        // The offered ids follow the order in which setUp added the devices: cam1, then bell1.
        assertEquals(Arrays.asList("cam1", "bell1"), detail.getStringArrayListExtra(ShareDeviceDetailActivity.EXTRA_SHARE_DEVICE_IDS));
    }

    /** The code of an account as the personal center's QR dialog writes it. */
    private static Result code(String account) {
        return new Result("{\"qr_type\":1,\"qr_content\":\"" + account + "\"}", null, null, BarcodeFormat.QR_CODE);
    }

    private static void scanExpectingToast(QrScanActivity scan, Result result, int text) {
        // Clearing the toasts first means a toast left over from the previous code cannot satisfy
        // the wait below.
        ShadowToast.reset();
        scan.handleResult(result);
        MainPageSupport.waitFor(() -> scan.getString(text).equals(ShadowToast.getTextOfLatestToast()));
        ShareFixtures.idleFor(100);   // the decode task ends before the next code is taken
    }
}
