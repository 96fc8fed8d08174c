/*
 * Exercises the QR scan screen in its add-device mode with a wired connection mode. Devices are
 * first registered in standIn's state with an owner (or null) and a flag. An id then reaches the
 * scan either typed into the manual-input dialog or decoded from a synthetic camera frame. Each
 * test waits for the scan activity to finish and checks which screen it started: naming a new
 * online device, a share request for a device that already has an owner, or Wi-Fi setup for an
 * offline one. The camera test also checks that the preview stops on pause and comes back on
 * resume.
 */
package com.velravik.video.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.activity.AddDeviceActivity;
import com.velravik.video.adddevice.activity.ApplyShareDevActivity;
import com.velravik.video.adddevice.activity.WifiSettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.AddDeviceFixtures;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {
    /**
     * JUnit creates a fresh test object and rule for each method, so the accounts and devices
     * never carry over between tests.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;

    @Before
    public void setUp() {
        // The signed-in account's id becomes the owner of mine1 in addedIdLeadsToShareRequest.
        // Every test runs on the network HomeNet with the given BSSID.
        userId = AddDeviceFixtures.signedIn(standIn);
        AddDeviceFixtures.onWifi("HomeNet", "12:34:56:78:9a:bc");
    }

    private QrScanActivity startScan() {
        // setup() drives the activity through create, start and resume, so the scan screen is
        // fully shown on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class)
                .putExtra("scan_type", QrScanActivity.ScanType.ADD_DEVICE)
                .putExtra("connection_mode", ConnectionMode.WIRE);
        return Robolectric.buildActivity(QrScanActivity.class, intent).setup().get();
    }

    /** Types the id into the manual-input dialog and presses Next. */
    private void typeId(QrScanActivity scan, String deviceId) {
        scan.findViewById(R.id.imgbtn_manaul_input).performClick();
        // The dialog is taken as the latest one shown. No other dialog may open between the click
        // and this lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dev_id)).setText(deviceId);
        dialog.findViewById(R.id.tv_next).performClick();
    }

    // A typed id of a new, online device leads to naming it
    @Test
    public void typedNewDeviceCanBeAdded() throws Exception {
        // A null owner and true register cam100 as an unowned, online device.
        AddDeviceFixtures.camera(standIn.state(), "cam100", null, true);
        final QrScanActivity scan = startScan();
        typeId(scan, "cam100");
        // Finishing is the sign that the lookup is done. next then reads the screen the scan
        // started.
        AddDeviceFixtures.waitFor("the scan to finish", scan::isFinishing);
        AddDeviceActivity add = AddDeviceFixtures.next(scan, AddDeviceActivity.class);
        assertEquals("cam100", add.getIntent().getStringExtra("device_id"));
    }

    // An id already added, by this account or by another one, leads to the share request page
    @Test
    public void addedIdLeadsToShareRequest() throws Exception {
        // theirs1 belongs to a second account, so the share message must name that account's
        // email.
        String otherId = standIn.addUser("other@example.com", "secret2");
        AddDeviceFixtures.camera(standIn.state(), "mine1", userId, true);
        AddDeviceFixtures.camera(standIn.state(), "theirs1", otherId, true);

        QrScanActivity scan = startScan();
        typeId(scan, "mine1");
        AddDeviceFixtures.waitFor("the scan to finish", scan::isFinishing);
        ApplyShareDevActivity self = AddDeviceFixtures.next(scan, ApplyShareDevActivity.class);
        assertEquals(self.getString(R.string.apply_share_self), text(self, R.id.tv_apply_share_message));

        // The first scan activity has finished, so a new one is started for the second id.
        scan = startScan();
        typeId(scan, "theirs1");
        AddDeviceFixtures.waitFor("the scan to finish", scan::isFinishing);
        ApplyShareDevActivity other = AddDeviceFixtures.next(scan, ApplyShareDevActivity.class);
        assertEquals("theirs1", text(other, R.id.tv_apply_share_device));
        assertEquals(other.getString(R.string.apply_share_other, "other@example.com"), text(other, R.id.tv_apply_share_message));
    }

    // A new device that is offline goes to the Wi-Fi setup for that device
    @Test
    public void offlineIdLeadsToWifiSetup() throws Exception {
        // The false flag makes cam200 offline, which leads to Wi-Fi setup instead of naming.
        AddDeviceFixtures.camera(standIn.state(), "cam200", null, false);
        QrScanActivity scan = startScan();
        typeId(scan, "cam200");
        AddDeviceFixtures.waitFor("the scan to finish", scan::isFinishing);
        WifiSettingActivity wifi = AddDeviceFixtures.next(scan, WifiSettingActivity.class);
        assertEquals("cam200", wifi.getIntent().getStringExtra("device_id"));
    }

    // With the camera allowed, the scanner decodes a frame; after an unknown id's message, and after a
    // pause, it scans again
    @Test
    public void cameraScansAgainAfterErrorAndPause() throws Exception {
        AddDeviceFixtures.camera(standIn.state(), "cam300", null, true);
        // Robolectric has no camera until one is registered. One back-facing camera at index 0,
        // plus the CAMERA permission, lets the scanner open it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class)
                .putExtra("scan_type", QrScanActivity.ScanType.ADD_DEVICE)
                .putExtra("connection_mode", ConnectionMode.WIRE);
        ActivityController<QrScanActivity> controller = Robolectric.buildActivity(QrScanActivity.class, intent).setup();
        QrScanActivity scan = controller.get();
        // The scanner view is the first child that the activity places in content_frame.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) scan.findViewById(R.id.content_frame)).getChildAt(0);
        Camera camera = previewShown(scanner);

        // nosuch is not registered, so the scan shows the device_not_exist alert instead of moving
        // on.
        showCode(scanner, camera, "nosuch");
        AddDeviceFixtures.waitFor("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.device_not_exist), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // 600 ms of main-looper time lets the scanner resume its preview after the alert closes,
        // before previewing is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(Shadows.shadowOf(camera).isPreviewing());

        controller.pause();
        // Pausing the activity must stop the preview on the same camera object.
        assertFalse(Shadows.shadowOf(camera).isPreviewing());
        controller.resume();
        // the pause released the camera; the resume opens it again
        camera = previewShown(scanner);
        // The looper runs 600 ms again so the scanner is ready to take a frame before cam300 is
        // shown.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        showCode(scanner, camera, "cam300");
        AddDeviceFixtures.waitFor("the scan to finish", scan::isFinishing);
        assertEquals("cam300", AddDeviceFixtures.next(scan, AddDeviceActivity.class).getIntent().getStringExtra("device_id"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the scanner's camera and starts its preview, as the preview surface's coming up does on a phone
     * (Robolectric's surface has none); returns the camera.
     */
    private static Camera previewShown(ZXingScannerView scanner) throws Exception {
        // mCameraWrapper is private in BarcodeScannerView and stays null until a camera is opened,
        // so the wait ends once the scanner holds one.
        Field field = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        field.setAccessible(true);
        AddDeviceFixtures.waitFor("the camera", () -> field.get(scanner) != null);
        // Every CameraPreview child gets showCameraPreview, which starts the preview the test
        // later reads through the camera shadow.
        for (int i = 0; i < scanner.getChildCount(); i++) {
            if (scanner.getChildAt(i) instanceof CameraPreview) {
                ((CameraPreview) scanner.getChildAt(i)).showCameraPreview();
            }
        }
        return ((CameraWrapper) field.get(scanner)).mCamera;
    }

    /** The camera delivers a preview frame (NV21) that shows the QR code of text in the viewfinder. */
    private static void showCode(ZXingScannerView scanner, Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect finder = scanner.getFramingRectInPreview(size.width, size.height);
        // The code takes four fifths of the finder's shorter side. For example, a 400 by 300
        // finder gives a 240-pixel code with a margin inside the frame.
        int side = Math.min(finder.width(), finder.height()) * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width times height luma bytes followed by half as many interleaved chroma
        // bytes. For 640 by 480 that is 307200 + 153600 = 460800 bytes. Filling with 128 leaves
        // the chroma neutral.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        // left and top place the code's top-left corner so that the code is centred on the
        // finder's centre.
        int left = finder.centerX() - code.getWidth() / 2;
        int top = finder.centerY() - code.getHeight() / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left;
                int cy = y - top;
                // A pixel is dark only inside the code's bounds and where its module bit is set.
                // Everything else is drawn white.
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Only the luma plane, indexed y times width plus x, is written; the chroma stays
                // at 128.
                data[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes to the scanner's preview callback as if the camera had produced it.
        Shadows.shadowOf(camera).invokePreviewCallback(data);
    }
}
