/*
 * Checks the network menu's rows for three kinds of device, then the LAN form for an online
 * camera. The Wi-Fi row depends on the device. It leads to the Wi-Fi info screen for an online
 * camera and to Wi-Fi setup for one whose online_type is OFFLINE; a recorder has no row at all.
 * The LAN part turns the automatic address off and types a fixed address. It then reads the saved
 * address back from the device's GetNetInfo setting.
 */
package com.velravik.video.settings.network;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.settings.configure.ConfigureActivity;
import com.velravik.video.settings.devwifi.view.DevWifiInfoActivity;
import com.velravik.video.settings.lan.LanSettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** The network menu, opened from the configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingNetworkActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    private SettingNetworkActivity open(String deviceId) {
        ConfigureActivity configure = clickTo(openSettings(deviceId), R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
        return clickTo(configure, R.id.velravik_setting_net_rl, SettingNetworkActivity.class);
    }

    @Test
    public void wifiAndLanOfACamera() {
        device(standIn, "cam1", owner, "IPC", "IPC");
        // device(...) returns the device's JSON record, so extra fields such as online_type can be
        // set on it before BellFixtures.loadDevices() loads the devices.
        device(standIn, "offline", owner, "IPC", "IPC").addProperty("online_type", "OFFLINE");
        device(standIn, "nvr", owner, "NVR", "NVR");
        BellFixtures.loadDevices();
        SettingNetworkActivity screen = open("cam1");

        clickTo(screen, R.id.velravik_setting_wifi_rl, DevWifiInfoActivity.class);
        // an offline camera is set up again, a recorder has no Wi-Fi row
        clickTo(open("offline"), R.id.velravik_setting_wifi_rl, WifiSettingActivity.class);
        assertFalse(shown(open("nvr").findViewById(R.id.velravik_setting_wifi_rl)));

        // screen is still the first network menu, for cam1, and stays usable after the other
        // devices' menus were opened.
        LanSettingActivity lan = clickTo(screen, R.id.velravik_setting_setlocalnet_rl, LanSettingActivity.class);
        EditText ip = lan.findViewById(R.id.lan_ip_et);
        // Waiting for the current address means the form holds the device's values before anything
        // is changed.
        waitForText(ip, "192.168.1.64");
        assertFalse(ip.isEnabled());
        // The automatic switch is turned off before typing, as a user must do, because the field
        // is disabled while the address is automatic.
        lan.findViewById(R.id.lan_ip_auto_stb).performClick();
        ip.setText("192.168.1.80");
        lan.findViewById(R.id.lan_save).performClick();
        waitForToast(lan.getString(R.string.set_success));
        assertEquals("192.168.1.80", deviceSetting("cam1", "GetNetInfo").get("ipaddr").getAsString());
        // Once a fixed address is saved, ip_type is expected to read 0.
        assertEquals(0, deviceSetting("cam1", "GetNetInfo").get("ip_type").getAsInt());
    }
}
