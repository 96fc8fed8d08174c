package com.velravik.video.settings.configure;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.R;
import com.velravik.video.sdinfo_needchange.NewDeviceSdInfoActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.init.InitDeviceActivity;
import com.velravik.video.settings.network.SettingNetworkActivity;
import com.velravik.video.settings.powerfreq.PowerFrequencyActivity;
import com.velravik.video.settings.sd_manage.SdManageActivity;
import com.velravik.video.settings.time.VideoDeviceTimeSettingActivity;
import com.velravik.video.tip.InfoDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.BellFixtures;
import app.StandInRule;

/** The configuration screen, opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Owner id from signInOwner, passed to each device() call so every device belongs to the
     * signed-in user.
     */
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    /**
     * Goes through the settings screen as a user would and returns the ConfigureActivity that the
     * configure row starts.
     */
    private ConfigureActivity open(String deviceId) {
        SettingActivity settings = openSettings(deviceId);
        return clickTo(settings, R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
    }

    @Test
    public void aCameraHasItsRowsAndEachOpensItsScreen() {
        device(standIn, "cam1", owner, "IPC", "IPC", "SD");
        BellFixtures.loadDevices();
        ConfigureActivity screen = open("cam1");
        // The camera has the SD tag but no disks, so the disk row stays hidden; the NVR case below
        // expects the opposite.
        assertFalse(shown(screen.findViewById(R.id.velravik_setting_disk_rl)));

        // Each clickTo checks that its row, clicked from the same screen, opens the named
        // activity.
        clickTo(screen, R.id.velravik_setting_power_rl, PowerFrequencyActivity.class);
        clickTo(screen, R.id.velravik_setting_time_rl, VideoDeviceTimeSettingActivity.class);
        clickTo(screen, R.id.velravik_setting_net_rl, SettingNetworkActivity.class);
        clickTo(screen, R.id.velravik_setting_init_rl, InitDeviceActivity.class);
        SdManageActivity sd = clickTo(screen, R.id.velravik_setting_sd_rl, SdManageActivity.class);
        // The card screen finishes itself and starts NewDeviceSdInfoActivity, which follow() picks
        // up; a totalSize above 0 shows that a card capacity was passed on.
        waitUntil("the card screen", () -> sd.isFinishing());
        NewDeviceSdInfoActivity card = follow(sd, NewDeviceSdInfoActivity.class);
        assertTrue(card.getIntent().getLongExtra("totalSize", 0) > 0);
    }

    // The rows follow the kind of device and what the user may see
    @Test
    public void theRowsFollowTheKindOfDevice() {
        device(standIn, "nvr", owner, "NVR", "NVR", "SD");
        // bell1 has the SD tag yet the test expects no SD row for it, so the kind matters and not
        // only the tag; plug1 has no tags.
        device(standIn, "bell1", owner, "DOORBELL", "RING", "SD", "SUSPEND");
        device(standIn, "plug1", owner, "SMART_SOCKET", null);
        BellFixtures.loadDevices();

        ConfigureActivity nvr = open("nvr");
        assertTrue(shown(nvr.findViewById(R.id.velravik_setting_disk_rl)));
        assertFalse(shown(nvr.findViewById(R.id.velravik_setting_sd_rl)));
        ConfigureActivity bell = open("bell1");
        assertTrue(shown(bell.findViewById(R.id.velravik_setting_time_rl)));
        assertFalse(shown(bell.findViewById(R.id.velravik_setting_sd_rl)));
        // Starts the plug screen through the static launcher with bell as the context, then
        // follows the started activity, skipping the settings screen.
        ConfigureActivity.toConfigureActivity(bell, "plug1");
        ConfigureActivity plug = follow(bell, ConfigureActivity.class);
        assertTrue(shown(plug.findViewById(R.id.velravik_setting_net_rl)));
        // A socket shows the network row but neither the power-frequency nor the time row.
        assertFalse(shown(plug.findViewById(R.id.velravik_setting_power_rl)));
        assertFalse(shown(plug.findViewById(R.id.velravik_setting_time_rl)));
    }

    @Test
    public void switchesTheLedAndTheWarningTone() {
        device(standIn, "cam2", owner, "IPC", "IPC", "LED_SWITCH", "WARNING_TONE");
        BellFixtures.loadDevices();
        final ConfigureActivity screen = open("cam2");
        // The new device reports both features on, so the test waits for both switches to show
        // checked before flipping them.
        waitUntil("the switches read", () -> checked(screen.findViewById(R.id.velravik_setting_led_stb))
                && checked(screen.findViewById(R.id.velravik_setting_sound_stb)));

        screen.findViewById(R.id.velravik_setting_led_stb).performClick();
        screen.findViewById(R.id.velravik_setting_sound_stb).performClick();
        // The clicks reach the device asynchronously, so the test polls the device-side Get values
        // until both read 0.
        waitUntil("both off on the device", () -> deviceSetting("cam2", "GetLedStatus").get("status").getAsInt() == 0
                && deviceSetting("cam2", "GetVoiceWarnStatus").get("status").getAsInt() == 0);
        // A second screen carries no widget state from the first, so unchecked switches here show
        // that it read the off values from the device.
        final ConfigureActivity again = open("cam2");
        waitUntil("the settings read back", () -> !checked(again.findViewById(R.id.velravik_setting_led_stb))
                && !checked(again.findViewById(R.id.velravik_setting_sound_stb)));
    }

    // A switch the device refuses goes back; a reset brings the factory settings back
    @Test
    public void aRefusedSwitchGoesBackAndAResetRestoresTheDevice() {
        device(standIn, "cam3", owner, "IPC", "IPC", "LED_SWITCH");
        BellFixtures.loadDevices();
        // Setting the LED off before opening makes the screen start with it unchecked, so the
        // click below tries to turn it on.
        setDeviceSetting("cam3", "SetLedStatus", "{\"status\":0}");
        ConfigureActivity screen = open("cam3");
        waitUntil("the LED read", () -> deviceSetting("cam3", "GetLedStatus").get("status").getAsInt() == 0);

        // With the device offline the click fails: a set_fail toast shows and the switch returns
        // to unchecked.
        DeviceLink.get().setOnline("cam3", false);
        screen.findViewById(R.id.velravik_setting_led_stb).performClick();
        waitForToast(screen.getString(R.string.set_fail));
        assertFalse(checked(screen.findViewById(R.id.velravik_setting_led_stb)));

        // Back online so the reset below can reach the device.
        DeviceLink.get().setOnline("cam3", true);
        InitDeviceActivity init = clickTo(screen, R.id.velravik_setting_init_rl, InitDeviceActivity.class);
        // The reset button opens an InfoDialog, and only its OK button sends the reset.
        init.findViewById(R.id.init_device_btn).performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitForToast(init.getString(R.string.init_device_done));
        // After the reset the LED reads 1 again, undoing the status 0 set before the screen
        // opened.
        assertEquals(1, deviceSetting("cam3", "GetLedStatus").get("status").getAsInt());
    }
}
