/*
 * Drives the add-device tips screen under Robolectric for a signed-in user on a mobile connection.
 * The test taps each link and reads the intent that tap started from the application's
 * started-activity queue. Each read pops one intent, so every assertion sees what the tap just
 * before it started. The last tap leaves the tips for the QR scanner.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.qrcodescan.QrScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.AddDeviceFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTipsActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    // The tips open the app's permission, Wi-Fi and location settings; Next scans a QR code in wired mode
    @Test
    public void linksAndNext() {
        AddDeviceFixtures.signedIn(standIn);
        AddDeviceFixtures.onMobile();
        // setup() takes the screen through create, start and resume, so its click handlers are
        // bound before the first tap.
        AddDeviceTipsActivity tips = Robolectric.buildActivity(AddDeviceTipsActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        tips.findViewById(R.id.go_to_setting_permission).performClick();
        Intent permission = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
        // The details page is aimed at this app by a package: URI built from the app's own package
        // name.
        assertEquals("package:" + app.getPackageName(), permission.getDataString());
        // Drains the work the previous tap queued on the main looper before the next tap.
        ShadowLooper.idleMainLooper();
        tips.findViewById(R.id.go_to_setting_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper();
        tips.findViewById(R.id.go_to_setting_gps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());

        ShadowLooper.idleMainLooper();
        tips.findViewById(R.id.btn_next).performClick();
        // Next leads to the scanner as an add-device scan and carries the wired mode on to it.
        QrScanActivity scan = AddDeviceFixtures.next(tips, QrScanActivity.class);
        assertEquals(QrScanActivity.ScanType.ADD_DEVICE, scan.getIntent().getSerializableExtra("scan_type"));
        assertEquals(ConnectionMode.WIRE, scan.getIntent().getSerializableExtra("connection_mode"));
    }
}
