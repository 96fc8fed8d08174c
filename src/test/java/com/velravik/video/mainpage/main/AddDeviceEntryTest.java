/*
 * Checks where the main page's add button leads, with the phone's network set up through
 * AddDeviceFixtures before the tap. On Wi-Fi it leads to the Wi-Fi setting page, whose SSID field
 * holds the network's name; on mobile data it leads to the add-device tips page. clickAdd starts a
 * fresh main page for each test, and each test passes it to AddDeviceFixtures.next with the page
 * class it expects.
 */
package com.velravik.video.mainpage.main;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.velravik.video.R;
import com.velravik.video.adddevice.activity.AddDeviceTipsActivity;
import com.velravik.video.adddevice.activity.WifiSettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.AddDeviceFixtures;
import app.StandInRule;

/** The main page's "+" (add device) branches on the phone's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceEntryTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() {
        AddDeviceFixtures.signedIn(standIn);
    }

    private MainActivity clickAdd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Pages started while the main page came up are dropped, so the next started page can only
        // be the one the add button opens.
        org.robolectric.Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.velravik_main_titlebar_add).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    // On Wi-Fi, "+" opens the Wi-Fi entry with the phone's SSID filled in
    @Test
    public void onWifiOpensWifiSetting() {
        AddDeviceFixtures.onWifi("HomeNet", "12:34:56:78:9a:bc");
        WifiSettingActivity wifi = AddDeviceFixtures.next(clickAdd(), WifiSettingActivity.class);
        // Lets the Wi-Fi page's queued work run before its SSID field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.edt_wifi_ssid)).getText().toString());
    }

    // No Wi-Fi: the tips page comes first
    @Test
    public void offWifiOpensTips() {
        AddDeviceFixtures.onMobile();
        AddDeviceFixtures.next(clickAdd(), AddDeviceTipsActivity.class);
    }
}
