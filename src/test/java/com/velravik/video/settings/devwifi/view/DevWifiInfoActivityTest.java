package com.velravik.video.settings.devwifi.view;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.R;
import com.velravik.video.settings.configure.ConfigureActivity;
import com.velravik.video.settings.network.SettingNetworkActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.BellFixtures;
import app.StandInRule;

/** The camera's Wi-Fi, opened from the network menu. */
@RunWith(RobolectricTestRunner.class)
public class DevWifiInfoActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        // signInOwner's result is the account that device(...) is later given as each camera's
        // owner.
        owner = signInOwner(standIn);
    }

    private DevWifiInfoActivity open(String deviceId) {
        // clickTo taps the given row and returns the screen it opens as the class passed, so each
        // step carries on from the screen before.
        ConfigureActivity configure = clickTo(openSettings(deviceId), R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
        SettingNetworkActivity network = clickTo(configure, R.id.velravik_setting_net_rl, SettingNetworkActivity.class);
        return clickTo(network, R.id.velravik_setting_wifi_rl, DevWifiInfoActivity.class);
    }

    @Test
    public void movesTheCameraToAnotherNetwork() {
        device(standIn, "cam1", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        DevWifiInfoActivity screen = open("cam1");
        final ListView list = screen.findViewById(R.id.lv_devwifi);
        // The adapter fills only once the device answers, so the count is polled instead of
        // asserted at once; the test expects five rows.
        waitUntil("the networks", () -> list.getAdapter().getCount() == 5);
        // the current network first, then the networks strongest first
        assertEquals("Home-WiFi", name(list, 0));
        assertEquals("Home-WiFi-5G", name(list, 2));
        assertEquals("Neighbour", name(list, 4));

        // Row 2 is Home-WiFi-5G, as checked just above; a null view and id 2 are passed to the
        // list's item listener, which shows the password dialog read below.
        list.performItemClick(null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_password_edit)).setText("pass5678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the screen closed", () -> screen.isFinishing());
        // The switch is counted only once the device reports the new essid in its GetWifi setting,
        // not merely when the screen closes.
        assertEquals("Home-WiFi-5G", deviceSetting("cam1", "GetWifi").get("essid").getAsString());
    }

    private static String name(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to reuse, so rows that are not laid out
        // on screen can be read as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.wifi_name)).getText().toString();
    }

    // A list that can't be read offers a retry
    @Test
    public void aFailedListCanBeRetried() {
        device(standIn, "cam2", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        // Marking the device offline before the screen opens makes its first read of the networks
        // fail.
        DeviceLink.get().setOnline("cam2", false);
        DevWifiInfoActivity screen = open("cam2");
        waitUntil("the failure", () -> shown(screen.findViewById(R.id.fail_rl)));

        // The device is back online before the retry, so the second read succeeds and fills five
        // rows.
        DeviceLink.get().setOnline("cam2", true);
        screen.findViewById(R.id.bt_firmware_retry).performClick();
        waitUntil("the networks", () -> shown(screen.findViewById(R.id.lv_devwifi))
                && ((ListView) screen.findViewById(R.id.lv_devwifi)).getAdapter().getCount() == 5);
        // The failure panel is hidden again once the list is shown.
        assertTrue(!shown(screen.findViewById(R.id.fail_rl)));
    }
}
