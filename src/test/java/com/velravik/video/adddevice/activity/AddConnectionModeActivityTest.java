/*
 * Checks the connection-mode chooser: the wired button opens the QR scan and the Wi-Fi button
 * opens the Wi-Fi setup, each carrying its ConnectionMode in the connection_mode extra.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;

import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.qrcodescan.QrScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.AddDeviceFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class AddConnectionModeActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    // Nothing opens this screen in the app: wired goes to the QR scan in wired mode, Wi-Fi to the Wi-Fi entry
    @Test
    public void wiredOrWifi() {
        AddDeviceFixtures.signedIn(standIn);
        // A signed-in user and a current Wi-Fi network are set up before the chooser opens.
        AddDeviceFixtures.onWifi("HomeNet", "12:34:56:78:9a:bc");
        AddConnectionModeActivity mode = Robolectric.buildActivity(AddConnectionModeActivity.class).setup().get();
        mode.findViewById(R.id.imgbtn_wire).performClick();
        QrScanActivity scan = AddDeviceFixtures.next(mode, QrScanActivity.class);
        assertEquals(ConnectionMode.WIRE, scan.getIntent().getSerializableExtra("connection_mode"));
        // Pending main-looper work from the first tap is run before the second tap.
        ShadowLooper.idleMainLooper();
        mode.findViewById(R.id.imgbtn_wifi).performClick();
        WifiSettingActivity wifi = AddDeviceFixtures.next(mode, WifiSettingActivity.class);
        assertEquals(ConnectionMode.WIFI, wifi.getIntent().getSerializableExtra("connection_mode"));
    }
}
