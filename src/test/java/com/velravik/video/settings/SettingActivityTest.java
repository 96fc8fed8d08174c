package com.velravik.video.settings;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.flightplan.LampLSettingActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.configure.ConfigureActivity;
import com.velravik.video.settings.product.SettingProductActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.settings.safeguard.SafeGuardPlanActivity;
import com.velravik.video.sharedevice.SharedFriendListActivity;
import com.velravik.video.tip.InfoDialog;
import com.zrk.toggle.SmoothToggleButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.StandInRule;

/** The device settings screen (JOBS §9.1), opened as the device pages open it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        owner = signInOwner(standIn);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // J-SET-01
    @Test
    public void showsWhatTheDeviceAndThePlatformReport() {
        JsonObject cam = device(standIn, "s01cam", owner, "IPC", "IPC", "MOTION_DETECTION", "VOICE_CONTROL");
        JsonArray voices = new JsonArray();
        voices.add("alexa");
        voices.add("gassist");
        cam.add("voice_abilities", voices);
        cam.addProperty("rom_version", "2.4.1");
        device(standIn, "s01aqi", owner, "SYLPH", null).addProperty("sn", "SN-778");
        loadDevices();

        SettingActivity screen = openSettings("s01cam");
        waitForText((TextView) screen.findViewById(R.id.velravik_setting_iot_firmware_tv),
                screen.getString(R.string.cur_rom_ver, "2.4.1"));
        assertEquals(string(R.string.on), text(screen, R.id.velravik_setting_security));
        assertEquals("Amazon Alexa,Google Assistant", text(screen, R.id.velravik_setting_voice_guide_tv));

        SettingActivity aqi = openSettings("s01aqi");
        waitForText((TextView) aqi.findViewById(R.id.velravik_setting_aqi_sn), "SN-778");
        assertEquals(string(R.string.off), text(aqi, R.id.velravik_setting_aqi_night_mode));
    }

    // rule of J-SET-01: the security state is off only when every detection the device has is closed
    @Test
    public void securityIsOffWhenEveryDetectionOfTheDeviceIsClosed() {
        device(standIn, "s01b", owner, "IPC", "IPC", "MOTION_DETECTION", "PIR");
        device(standIn, "s01bell", owner, "DOORBELL", "RING", "MOTION_DETECTION", "PIR");
        loadDevices();
        setDeviceSetting("s01b", "SetAlarm", "{\"motion_detection\":\"Close\",\"pir_detection\":\"Low\"}");
        setDeviceSetting("s01bell", "SetAlarm", "{\"motion_detection\":\"High\",\"pir_detection\":\"Close\"}");

        waitForText((TextView) openSettings("s01b").findViewById(R.id.velravik_setting_security), string(R.string.on));
        // a doorbell follows its PIR alone
        waitForText((TextView) openSettings("s01bell").findViewById(R.id.velravik_setting_security), string(R.string.off));
        setDeviceSetting("s01b", "SetAlarm", "{\"pir_detection\":\"Close\"}");
        waitForText((TextView) openSettings("s01b").findViewById(R.id.velravik_setting_security), string(R.string.off));
    }

    // J-SET-02
    @Test
    public void sharesTheDevice() {
        device(standIn, "s02", owner, "IPC", "IPC");
        loadDevices();
        SettingActivity screen = openSettings("s02");

        SharedFriendListActivity shares = clickTo(screen, R.id.velravik_setting_share_rl, SharedFriendListActivity.class);
        assertEquals("s02", shares.getIntent().getStringExtra(SharedFriendListActivity.EXTRA_SHARED_DEV_ID));
    }

    // J-SET-03, J-SET-31
    @Test
    public void opensTheVoiceGuideWithTheDevicesAbilities() {
        JsonArray voices = new JsonArray();
        voices.add("alexa");
        voices.add("tmall");
        device(standIn, "s03", owner, "IPC", "IPC", "VOICE_CONTROL").add("voice_abilities", voices);
        loadDevices();
        SettingActivity screen = openSettings("s03");

        VoiceControlGuideActivity guide = clickTo(screen, R.id.velravik_setting_voice_guide_rl, VoiceControlGuideActivity.class);
        String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
        // tmall is only offered in mainland China
        assertTrue(url, url.contains("voice_type=alexa&device_type=ipc"));
    }

    // J-SET-04
    @Test
    public void armsAChannelAndOpensItsPlan() {
        device(standIn, "s04", owner, "NVR", "NVR", "SECURITY_PLAN", "MOTION_DETECTION").addProperty("channel_num", 4);
        loadDevices();
        final SettingActivity screen = openSettings("s04");
        waitUntil("the guard detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(screen, R.id.tv_safe_plan_value).isEmpty();
            }
        });
        assertFalse(shown(screen.findViewById(R.id.velravik_setting_safeguard_plan_rl)));

        screen.findViewById(R.id.velravik_setting_safeguard_stb).performClick();
        waitUntil("the guard switched on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deviceSetting("s04", "GetSafeGuard").get("status").getAsInt() == 1;
            }
        });
        idle();
        assertTrue(shown(screen.findViewById(R.id.velravik_setting_safeguard_plan_rl)));

        screen.findViewById(R.id.velravik_setting_safeguard_channel_rl).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView channels = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals(4, channels.getAdapter().getCount());
        channels.performItemClick(null, 2, 2);
        assertEquals("3", text(screen, R.id.tv_safe_channel_num));

        SafeGuardPlanActivity plan = clickTo(screen, R.id.velravik_setting_safeguard_plan_rl, SafeGuardPlanActivity.class);
        assertEquals(3, plan.getIntent().getIntExtra("channle", 0));
    }

    // J-SET-05
    @Test
    public void switchesMotionTracking() {
        device(standIn, "s05", owner, "IPC", "IPC", "MOTION_TRACK");
        loadDevices();
        SettingActivity screen = openSettings("s05");
        SmoothToggleButton toggle = screen.findViewById(R.id.velravik_setting_motion_track_stb);
        assertFalse(checked(toggle));

        toggle.performClick();
        waitUntil("motion tracking on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "OPEN".equals(deviceSetting("s05", "GetMotionTrackStatus").get("status").getAsString());
            }
        });
        final SmoothToggleButton again = openSettings("s05").findViewById(R.id.velravik_setting_motion_track_stb);
        waitUntil("the switch read back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked(again);
            }
        });
    }

    // J-SET-06
    @Test
    public void opensTheFloodLightTime() {
        device(standIn, "s06", owner, "IPC", "IPC", "FLOOD_LIGHT");
        loadDevices();
        setDeviceSetting("s06", "SetFloodLightConfigure", "{\"duration\":180}");
        SettingActivity screen = openSettings("s06");

        LampLSettingActivity lamp = clickTo(screen, R.id.velravik_setting_flowlight_plan_rl, LampLSettingActivity.class);
        waitForText((TextView) lamp.findViewById(R.id.light_on_time), "3min");
    }

    // J-SET-07
    @Test
    public void opensProductInfoAndConfiguration() {
        device(standIn, "s07", owner, "IPC", "IPC");
        loadDevices();
        SettingActivity screen = openSettings("s07");

        assertEquals("s07", clickTo(screen, R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class)
                .getIntent().getStringExtra(SettingProductActivity.KEY_DEVICE_ID));
        assertEquals("s07", clickTo(screen, R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class)
                .getIntent().getStringExtra(ConfigureActivity.KEY_DEVICE_ID));
    }
}
