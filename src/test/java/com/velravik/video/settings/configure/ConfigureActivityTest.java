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
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    private ConfigureActivity open(String deviceId) {
        SettingActivity settings = openSettings(deviceId);
        return clickTo(settings, R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class);
    }

    @Test
    public void aCameraHasItsRowsAndEachOpensItsScreen() {
        device(standIn, "c17", owner, "IPC", "IPC", "SD");
        BellFixtures.loadDevices();
        ConfigureActivity screen = open("c17");
        assertFalse(shown(screen.findViewById(R.id.velravik_setting_disk_rl)));

        clickTo(screen, R.id.velravik_setting_power_rl, PowerFrequencyActivity.class);
        clickTo(screen, R.id.velravik_setting_time_rl, VideoDeviceTimeSettingActivity.class);
        clickTo(screen, R.id.velravik_setting_net_rl, SettingNetworkActivity.class);
        clickTo(screen, R.id.velravik_setting_init_rl, InitDeviceActivity.class);
        SdManageActivity sd = clickTo(screen, R.id.velravik_setting_sd_rl, SdManageActivity.class);
        waitUntil("the card screen", () -> sd.isFinishing());
        NewDeviceSdInfoActivity card = follow(sd, NewDeviceSdInfoActivity.class);
        assertTrue(card.getIntent().getLongExtra("totalSize", 0) > 0);
    }

    // The rows follow the kind of device and what the user may see
    @Test
    public void theRowsFollowTheKindOfDevice() {
        device(standIn, "c17nvr", owner, "NVR", "NVR", "SD");
        device(standIn, "c17bell", owner, "DOORBELL", "RING", "SD", "SUSPEND");
        device(standIn, "c17plug", owner, "SMART_SOCKET", null);
        BellFixtures.loadDevices();

        ConfigureActivity nvr = open("c17nvr");
        assertTrue(shown(nvr.findViewById(R.id.velravik_setting_disk_rl)));
        assertFalse(shown(nvr.findViewById(R.id.velravik_setting_sd_rl)));
        ConfigureActivity bell = open("c17bell");
        assertTrue(shown(bell.findViewById(R.id.velravik_setting_time_rl)));
        assertFalse(shown(bell.findViewById(R.id.velravik_setting_sd_rl)));
        ConfigureActivity.toConfigureActivity(bell, "c17plug");
        ConfigureActivity plug = follow(bell, ConfigureActivity.class);
        assertTrue(shown(plug.findViewById(R.id.velravik_setting_net_rl)));
        assertFalse(shown(plug.findViewById(R.id.velravik_setting_power_rl)));
        assertFalse(shown(plug.findViewById(R.id.velravik_setting_time_rl)));
    }

    @Test
    public void switchesTheLedAndTheWarningTone() {
        device(standIn, "c18", owner, "IPC", "IPC", "LED_SWITCH", "WARNING_TONE");
        BellFixtures.loadDevices();
        final ConfigureActivity screen = open("c18");
        waitUntil("the switches read", () -> checked(screen.findViewById(R.id.velravik_setting_led_stb))
                && checked(screen.findViewById(R.id.velravik_setting_sound_stb)));

        screen.findViewById(R.id.velravik_setting_led_stb).performClick();
        screen.findViewById(R.id.velravik_setting_sound_stb).performClick();
        waitUntil("both off on the device", () -> deviceSetting("c18", "GetLedStatus").get("status").getAsInt() == 0
                && deviceSetting("c18", "GetVoiceWarnStatus").get("status").getAsInt() == 0);
        final ConfigureActivity again = open("c18");
        waitUntil("the settings read back", () -> !checked(again.findViewById(R.id.velravik_setting_led_stb))
                && !checked(again.findViewById(R.id.velravik_setting_sound_stb)));
    }

    // A switch the device refuses goes back; a reset brings the factory settings back
    @Test
    public void aRefusedSwitchGoesBackAndAResetRestoresTheDevice() {
        device(standIn, "c18b", owner, "IPC", "IPC", "LED_SWITCH");
        BellFixtures.loadDevices();
        setDeviceSetting("c18b", "SetLedStatus", "{\"status\":0}");
        ConfigureActivity screen = open("c18b");
        waitUntil("the LED read", () -> deviceSetting("c18b", "GetLedStatus").get("status").getAsInt() == 0);

        DeviceLink.get().setOnline("c18b", false);
        screen.findViewById(R.id.velravik_setting_led_stb).performClick();
        waitForToast(screen.getString(R.string.set_fail));
        assertFalse(checked(screen.findViewById(R.id.velravik_setting_led_stb)));

        DeviceLink.get().setOnline("c18b", true);
        InitDeviceActivity init = clickTo(screen, R.id.velravik_setting_init_rl, InitDeviceActivity.class);
        init.findViewById(R.id.init_device_btn).performClick();
        ((InfoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitForToast(init.getString(R.string.init_device_done));
        assertEquals(1, deviceSetting("c18b", "GetLedStatus").get("status").getAsInt());
    }
}
