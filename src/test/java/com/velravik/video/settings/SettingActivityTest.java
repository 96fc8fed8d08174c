/*
 * Drives SettingActivity for many device kinds. Each test registers devices with device (an id, an
 * owner, type strings and ability names). It may preset device-side settings with
 * setDeviceSetting, loads the device list, and opens the screen with openSettings. Assertions wait
 * for labels the screen fills in after loading, follow rows into the next screen with clickTo, and
 * verify writes by reading back device settings or standIn's state (iotStates, shares, devices,
 * firmware). Shared devices need a second account from addUser plus share.
 */
package com.velravik.video.settings;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.settings.aqinight.AqiNightActivity;
import com.velravik.video.settings.hubsecurity.HubSecuritySettingActivity;
import com.velravik.video.settings.security.SettingSecurityActivity;
import com.velravik.video.settings.sensorbellmsg.SensorBellMsgActivity;
import com.velravik.video.settings.unit.UnitSettingActivity;
import com.velravik.video.lock.SetLockPwdActivity;
import com.velravik.video.temperature.model.Unit;
import com.zrk.toggle.SmoothToggleButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.StandInRule;

/** The device settings screen, opened as the device pages open it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        // The owner id becomes the owner argument of every device call below.
        owner = signInOwner(standIn);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        // Strings come from the application, so they can be compared without a specific activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void showsWhatTheDeviceAndThePlatformReport() {
        JsonObject cam = device(standIn, "camera1", owner, "IPC", "IPC", "MOTION_DETECTION", "VOICE_CONTROL");
        JsonArray voices = new JsonArray();
        voices.add("alexa");
        voices.add("gassist");
        cam.add("voice_abilities", voices);
        cam.addProperty("rom_version", "2.4.1");
        // aqi1 carries the serial SN-778 that its settings must show.
        device(standIn, "aqi1", owner, "SYLPH", null).addProperty("sn", "SN-778");
        BellFixtures.loadDevices();

        SettingActivity screen = openSettings("camera1");
        // The firmware label is filled after the version is read, hence the wait.
        waitForText((TextView) screen.findViewById(R.id.velravik_setting_iot_firmware_tv),
                screen.getString(R.string.cur_rom_ver, "2.4.1"));
        assertEquals(string(R.string.on), text(screen, R.id.velravik_setting_security));
        // The two voice abilities are shown as display names in array order, joined by a comma
        // without a space.
        assertEquals("Amazon Alexa,Google Assistant", text(screen, R.id.velravik_setting_voice_guide_tv));

        SettingActivity aqi = openSettings("aqi1");
        waitForText((TextView) aqi.findViewById(R.id.velravik_setting_aqi_sn), "SN-778");
        // With no night mode set, the label reads off.
        assertEquals(string(R.string.off), text(aqi, R.id.velravik_setting_aqi_night_mode));
    }

    // The security state is off only when every detection the device has is closed
    @Test
    public void securityIsOffWhenEveryDetectionOfTheDeviceIsClosed() {
        device(standIn, "cam1", owner, "IPC", "IPC", "MOTION_DETECTION", "PIR");
        device(standIn, "bell1", owner, "DOORBELL", "RING", "MOTION_DETECTION", "PIR");
        BellFixtures.loadDevices();
        // cam1 closes motion but keeps pir at Low, so it reads on. bell1 has motion High and pir
        // Close, and it reads off.
        setDeviceSetting("cam1", "SetAlarm", "{\"motion_detection\":\"Close\",\"pir_detection\":\"Low\"}");
        setDeviceSetting("bell1", "SetAlarm", "{\"motion_detection\":\"High\",\"pir_detection\":\"Close\"}");

        waitForText((TextView) openSettings("cam1").findViewById(R.id.velravik_setting_security), string(R.string.on));
        // a doorbell follows its PIR alone
        waitForText((TextView) openSettings("bell1").findViewById(R.id.velravik_setting_security), string(R.string.off));
        // With pir_detection now Close as well as the earlier motion_detection, every detection
        // cam1 has is closed, so it reads off.
        setDeviceSetting("cam1", "SetAlarm", "{\"pir_detection\":\"Close\"}");
        waitForText((TextView) openSettings("cam1").findViewById(R.id.velravik_setting_security), string(R.string.off));
    }

    @Test
    public void sharesTheDevice() {
        device(standIn, "cam2", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam2");

        SharedFriendListActivity shares = clickTo(screen, R.id.velravik_setting_share_rl, SharedFriendListActivity.class);
        // The device id is passed to the share list under EXTRA_SHARED_DEV_ID.
        assertEquals("cam2", shares.getIntent().getStringExtra(SharedFriendListActivity.EXTRA_SHARED_DEV_ID));
    }

    @Test
    public void opensTheVoiceGuideWithTheDevicesAbilities() {
        JsonArray voices = new JsonArray();
        voices.add("alexa");
        voices.add("tmall");
        device(standIn, "cam3", owner, "IPC", "IPC", "VOICE_CONTROL").add("voice_abilities", voices);
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam3");

        VoiceControlGuideActivity guide = clickTo(screen, R.id.velravik_setting_voice_guide_rl, VoiceControlGuideActivity.class);
        String url = shadowOf((android.webkit.WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
        // tmall is only offered in mainland China
        assertTrue(url, url.contains("voice_type=alexa&device_type=ipc"));
    }

    @Test
    public void armsAChannelAndOpensItsPlan() {
        // An NVR with four channels, so the channel popup lists four rows.
        device(standIn, "cam4", owner, "NVR", "NVR", "SECURITY_PLAN", "MOTION_DETECTION").addProperty("channel_num", 4);
        BellFixtures.loadDevices();
        final SettingActivity screen = openSettings("cam4");
        // An empty plan value means the guard detail has not loaded yet.
        waitUntil("the guard detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(screen, R.id.tv_safe_plan_value).isEmpty();
            }
        });
        // The plan row stays hidden while the guard is off.
        assertFalse(shown(screen.findViewById(R.id.velravik_setting_safeguard_plan_rl)));

        screen.findViewById(R.id.velravik_setting_safeguard_stb).performClick();
        // The switch's effect is checked on the device, where status must become 1.
        waitUntil("the guard switched on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deviceSetting("cam4", "GetSafeGuard").get("status").getAsInt() == 1;
            }
        });
        // Lets the screen update its rows before the plan row's visibility is checked.
        idle();
        assertTrue(shown(screen.findViewById(R.id.velravik_setting_safeguard_plan_rl)));

        screen.findViewById(R.id.velravik_setting_safeguard_channel_rl).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The channel list is the second child of the popup's content view.
        ListView channels = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals(4, channels.getAdapter().getCount());
        // Position 2 is zero-based, so it picks channel 3.
        channels.performItemClick(null, 2, 2);
        assertEquals("3", text(screen, R.id.tv_safe_channel_num));

        SafeGuardPlanActivity plan = clickTo(screen, R.id.velravik_setting_safeguard_plan_rl, SafeGuardPlanActivity.class);
        // The key is spelled channle, and the plan screen must receive channel 3.
        assertEquals(3, plan.getIntent().getIntExtra("channle", 0));
    }

    /** With channel 2 picked, the switch arms channel 2 with its own plan and levels. */
    @Test
    public void theSwitchArmsThePickedChannelWithItsOwnLevels() throws Exception {
        device(standIn, "cam5", owner, "NVR", "NVR", "SECURITY_PLAN", "MOTION_DETECTION").addProperty("channel_num", 2);
        BellFixtures.loadDevices();
        // The guard is armed with no plans and motion High on the device as a whole. Channel 2
        // later reads one plan and Medium, so these presets must not be copied to it.
        setDeviceSetting("cam5", "SetSafeGuard", "{\"status\":1,\"plans\":[]}");
        setDeviceSetting("cam5", "SetAlarm", "{\"motion_detection\":\"High\"}");
        final SettingActivity screen = openSettings("cam5");
        waitUntil("the guard detail", () -> shown(screen.findViewById(R.id.velravik_setting_safeguard_channel_rl)));

        MainPageSupport.tap(screen.findViewById(R.id.velravik_setting_safeguard_channel_rl));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of the popup list is channel 2.
        MainPageSupport.tap(((ListView) ((ViewGroup) popup.getContentView()).getChildAt(1)).getChildAt(1));
        MainPageSupport.idleFor(200);
        assertEquals("2", text(screen, R.id.tv_safe_channel_num));
        BellFixtures.pass(500); // the user reads channel 2's plan
        MainPageSupport.tap(screen.findViewById(R.id.velravik_setting_safeguard_stb));
        // The wait ends as soon as channel 2 reports status 1 or an empty plan list. The asserts
        // below then require one plan, Medium and status 1 together.
        waitUntil("channel 2 written", () -> channel2("GetSafeGuard").get("status").getAsInt() == 1
                || channel2("GetSafeGuard").getAsJsonArray("plans").size() == 0);
        assertEquals("channel 2's plans", 1, channel2("GetSafeGuard").getAsJsonArray("plans").size());
        assertEquals("channel 2's motion level", "Medium", channel2("GetAlarm").get("motion_detection").getAsString());
        assertEquals("channel 2 armed", 1, channel2("GetSafeGuard").get("status").getAsInt());
    }

    private static JsonObject channel2(String getCommand) {
        // Sends getCommand for cam5 with the body {"ch_no":2} and returns the "body" object of the
        // JSON reply. The other arguments are passed as they stand.
        return JsonParser.parseString(DeviceLink.get().request("cam5", 1, "admin", "admin", getCommand, "{\"ch_no\":2}"))
                .getAsJsonObject().getAsJsonObject("body");
    }

    @Test
    public void switchesMotionTracking() {
        device(standIn, "cam6", owner, "IPC", "IPC", "MOTION_TRACK");
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam6");
        SmoothToggleButton toggle = screen.findViewById(R.id.velravik_setting_motion_track_stb);
        // Motion tracking starts off on a new device.
        assertFalse(checked(toggle));

        toggle.performClick();
        waitUntil("motion tracking on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "OPEN".equals(deviceSetting("cam6", "GetMotionTrackStatus").get("status").getAsString());
            }
        });
        // A second settings screen shows that the switch state is read back from the device, not
        // kept from the first screen.
        final SmoothToggleButton again = openSettings("cam6").findViewById(R.id.velravik_setting_motion_track_stb);
        waitUntil("the switch read back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked(again);
            }
        });
    }

    @Test
    public void opensTheFloodLightTime() {
        device(standIn, "cam7", owner, "IPC", "IPC", "FLOOD_LIGHT");
        BellFixtures.loadDevices();
        // A duration of 180 seconds divided by 60 gives the "3min" shown on the lamp screen.
        setDeviceSetting("cam7", "SetFloodLightConfigure", "{\"duration\":180}");
        SettingActivity screen = openSettings("cam7");

        LampLSettingActivity lamp = clickTo(screen, R.id.velravik_setting_flowlight_plan_rl, LampLSettingActivity.class);
        waitForText((TextView) lamp.findViewById(R.id.light_on_time), "3min");
    }

    @Test
    public void opensProductInfoAndConfiguration() {
        device(standIn, "cam8", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam8");

        // Both rows pass the device id, each under its own screen's KEY_DEVICE_ID.
        assertEquals("cam8", clickTo(screen, R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class)
                .getIntent().getStringExtra(SettingProductActivity.KEY_DEVICE_ID));
        assertEquals("cam8", clickTo(screen, R.id.velravik_setting_iot_configure_rl, ConfigureActivity.class)
                .getIntent().getStringExtra(ConfigureActivity.KEY_DEVICE_ID));
    }

    @Test
    public void opensTheNetworkSecurityAndHubDefenceScreens() {
        device(standIn, "plug1", owner, "SMART_SOCKET", null);
        device(standIn, "camera2", owner, "IPC", "IPC", "MOTION_DETECTION");
        String friend = standIn.addUser("friend@example.com", PASSWORD);
        device(standIn, "hub1", friend, "HUB", null);
        device(standIn, "ipchub1", friend, "IPC", "IPC_HUB").addProperty("hub_device_id", "hub1");
        share(standIn, "hub1", friend, owner, true);
        share(standIn, "ipchub1", friend, owner, true);
        BellFixtures.loadDevices();

        // A smart socket's network row opens Wi-Fi setup in CONFIG_NET mode.
        WifiSettingActivity wifi = clickTo(openSettings("plug1"), R.id.velravik_setting_iot_network_rl, WifiSettingActivity.class);
        assertEquals(IntentType.CONFIG_NET, wifi.getIntent().getSerializableExtra("intent_type"));
        SettingSecurityActivity security = clickTo(openSettings("camera2"), R.id.velravik_setting_iot_security_rl, SettingSecurityActivity.class);
        // camera2 has no preset motion level, and the security screen shows medium.
        waitForText((TextView) security.findViewById(R.id.security_motion_tv), string(R.string.alarm_level_medium));
        HubSecuritySettingActivity defence = clickTo(openSettings("ipchub1"), R.id.velravik_setting_hub_security_rl,
                HubSecuritySettingActivity.class);
        defence.findViewById(R.id.hub_security_in_guard_rl).performClick();
        waitForToast(string(R.string.set_security_success));
        // The in-guard row sets guard_model to 1 on the hub, not on the camera whose settings were
        // opened.
        assertEquals(1, standIn.state().iotStates.get("hub1").get("guard_model").getAsInt());
    }

    @Test
    public void switchesTheTemperatureUnit() {
        JsonObject extend = new JsonObject();
        extend.addProperty("unit", "CENTIGRADE");
        JsonArray units = new JsonArray();
        units.add("CENTIGRADE");
        units.add("FAHRENHEIT");
        extend.add("unit_list", units);
        // The extend data gives the current unit CENTIGRADE and both choices, so the label starts
        // at C.
        device(standIn, "cam9", owner, "TEMPERATURE_CONTROL", null).add("extend_data", extend);
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam9");
        assertEquals(Unit.C.toString(), text(screen, R.id.velravik_setting_iot_device_unit));

        // Clears earlier started activities so the next one read is the unit screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(R.id.velravik_setting_iot_unit_rl).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingActivity.UNIT_REQUEST_CODE, asked.requestCode);
        // Robolectric does not launch the requested screen, so it is built by hand from the
        // captured intent.
        UnitSettingActivity units2 = org.robolectric.Robolectric.buildActivity(UnitSettingActivity.class, asked.intent).setup().get();
        units2.findViewById(R.id.velravik_unit_f_rl).performClick();
        waitUntil("the unit screen to close", () -> units2.isFinishing());
        // Choosing F stores unit 1 in the device's IoT state before the screen closes.
        assertEquals(1, standIn.state().iotStates.get("cam9").get("unit").getAsInt());
        // The result is handed back by hand with receiveResult, which is what updates the label to
        // F.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(units2).getResultCode(), shadowOf(units2).getResultIntent());
        assertEquals(Unit.F.toString(), text(screen, R.id.velravik_setting_iot_device_unit));
    }

    @Test
    public void opensTheFirmwareUpgradeOnlyWhenANewerOneIsOut() {
        device(standIn, "cam10", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        SettingActivity latest = openSettings("cam10");
        // The default firmware 1.0.0 has nothing newer, so clicking the row shows the is-latest
        // dialog instead of opening a screen.
        waitForText((TextView) latest.findViewById(R.id.velravik_setting_iot_firmware_tv), latest.getString(R.string.cur_rom_ver, "1.0.0"));
        latest.findViewById(R.id.velravik_setting_iot_firmware_rl).performClick();
        assertEquals(string(R.string.rom_ver_is_lastest),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Adding new_version 1.1.0 to the first ROM entry makes a newly opened screen show "New",
        // and the row then opens FirmwareActivity.
        standIn.state().firmware.get("cam10").getAsJsonArray("roms").get(0).getAsJsonObject().addProperty("new_version", "1.1.0");
        SettingActivity newer = openSettings("cam10");
        waitForText((TextView) newer.findViewById(R.id.velravik_setting_iot_firmware_tv), "New");
        assertEquals("cam10", clickTo(newer, R.id.velravik_setting_iot_firmware_rl, FirmwareActivity.class)
                .getIntent().getStringExtra("device_id"));
    }

    // For a camera shared with settings permission: its firmware is checked as an own camera's;
    // the "New" offer stays with the owner
    @Test
    public void aSharedCameraWithSettingsShowsItsFirmware() {
        String friend = standIn.addUser("friend@example.com", PASSWORD);
        device(standIn, "shared1", friend, "IPC", "IPC");
        share(standIn, "shared1", friend, owner, true);
        DeviceFixtures.firmware(standIn.state(), "shared1", 1, false);
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("shared1");
        // The shared camera's current version, 1.0, appears just as an own camera's would.
        waitForText((TextView) screen.findViewById(R.id.velravik_setting_iot_firmware_tv), screen.getString(R.string.cur_rom_ver, "1.0"));
    }

    @Test
    public void deletesAnOwnDeviceAfterConfirming() {
        device(standIn, "cam11", owner, "IPC", "IPC");
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam11");

        InfoDialog dialog = confirmDelete(screen);
        assertEquals(string(R.string.sure_delete_device), dialog.getInfoMessage().getText().toString());
        dialog.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        // Deleting returns to MainActivity with delete set to true. The device loses its owner_id
        // and is removed from DeviceCache.
        waitUntil("the main page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("delete", false));
        assertFalse(standIn.state().devices.get("cam11").has("owner_id"));
        assertNull(DeviceCache.getInstance().getDevice("cam11"));
    }

    private InfoDialog confirmDelete(SettingActivity screen) {
        // Earlier screens are cleared so that a later started activity can only come from the
        // delete.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idle();
        screen.findViewById(R.id.velravik_setting_iot_delete_btn).performClick();
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    // A device with a cloud plan warns; a shared device loses its share, a hub's device leaves the hub
    @Test
    public void deletingWarnsOfACloudPlanAndTakesSharedAndHubDevicesAway() {
        device(standIn, "cloud1", owner, "IPC", "IPC");
        String friend = standIn.addUser("friend@example.com", PASSWORD);
        device(standIn, "shared2", friend, "IPC", "IPC");
        share(standIn, "shared2", friend, owner, false);
        device(standIn, "hub2", owner, "HUB", null);
        device(standIn, "bell2", owner, "SENSOR_BELL", null).addProperty("hub_device_id", "hub2");
        JsonObject plan = new JsonObject();
        plan.addProperty("id", 1);
        plan.addProperty("device_id", "cloud1");
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", 1);
        plan.addProperty("service_record_type", 2);
        plan.addProperty("use_type", 1);
        plan.addProperty("expire_time", -2);
        plan.addProperty("create_time", System.currentTimeMillis());
        plan.addProperty("order_id", "o1");
        plan.addProperty("cycle_days", 7);
        plan.addProperty("cycle_state", 1);
        standIn.state().cloudPlans.add(plan);
        BellFixtures.loadDevices();
        // Fetches the cloud information from the server and blocks until it arrives, so settings
        // can see cloud1's plan before the warning is checked.
        CloudHelper.getCloudInfoByDevice(DeviceCache.getInstance().getDevice("cloud1"), AchieveType.SERVER_ONLY).toBlocking().first();

        InfoDialog warning = confirmDelete(openSettings("cloud1"));
        assertEquals(string(R.string.sure_delete_subscribe_device), warning.getInfoMessage().getText().toString());
        // Cancelling the warning leaves cloud1 owned.
        warning.findViewById(R.id.velravik_info_dialog_cancel_btn).performClick();
        assertTrue(standIn.state().devices.get("cloud1").has("owner_id"));

        confirmDelete(openSettings("shared2")).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        // Deleting a shared device removes its share instead of the device itself.
        waitUntil("the share gone", () -> standIn.state().shares.isEmpty());
        confirmDelete(openSettings("bell2")).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        // The wait accepts either bell2 gone from the devices or bell2 without hub_device_id.
        waitUntil("the bell off the hub", () -> !standIn.state().devices.containsKey("bell2")
                || !standIn.state().devices.get("bell2").has("hub_device_id"));
    }

    @Test
    public void calibratesACurtainThatIsOnline() {
        device(standIn, "cam12", owner, "SMART_CURTAIN", null);
        // offline1 has online_type OFFLINE, so its calibration must be refused.
        device(standIn, "offline1", owner, "SMART_CURTAIN", null).addProperty("online_type", "OFFLINE");
        BellFixtures.loadDevices();

        openSettings("cam12").findViewById(R.id.tv_curtain_check).performClick();
        waitForToast(string(R.string.check_success));
        // A successful calibration leaves track_value at 0.
        assertEquals(0, standIn.state().iotStates.get("cam12").get("track_value").getAsInt());
        openSettings("offline1").findViewById(R.id.tv_curtain_check).performClick();
        // The offline warning is checked at once, without waiting.
        assertEquals(string(R.string.warn_message_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAqiNightModeAndSensorBellMessages() {
        device(standIn, "aqi2", owner, "SYLPH", null);
        device(standIn, "hub3", owner, "HUB", null);
        device(standIn, "bell3", owner, "SENSOR_BELL", null).addProperty("hub_device_id", "hub3");
        BellFixtures.loadDevices();

        clickTo(openSettings("aqi2"), R.id.velravik_setting_aqi_night_mode_rl, AqiNightActivity.class);
        clickTo(openSettings("bell3"), R.id.velravik_sensor_bell_msg_rl, SensorBellMsgActivity.class);
    }

    @Test
    public void switchesTheHubGuardMode() {
        String friend = standIn.addUser("friend@example.com", PASSWORD);
        device(standIn, "hub4", friend, "HUB", null);
        device(standIn, "cam13", friend, "IPC", "IPC_HUB").addProperty("hub_device_id", "hub4");
        share(standIn, "hub4", friend, owner, true);
        share(standIn, "cam13", friend, owner, true);
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam13");
        // The mode control row is shown for a camera on a hub shared with the owner.
        assertTrue(shown(screen.findViewById(R.id.hub_security_mode_control_rl)));

        screen.findViewById(R.id.hub_security_mode_stb).performClick();
        waitForToast(string(R.string.set_security_success));
        assertEquals(1, standIn.state().iotStates.get("hub4").get("guard_model").getAsInt());
    }

    @Test
    public void asksTheLockPasswordBeforeChangingIt() {
        // The lock's stored password is 123456, so only that input passes the check.
        device(standIn, "cam14", owner, "SMART_LOCK", null).addProperty("lock_password", "123456");
        BellFixtures.loadDevices();
        SettingActivity screen = openSettings("cam14");
        screen.findViewById(R.id.velravik_setting_lock_pwd_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.check_lock_pwd_et);

        password.setText("654321");
        dialog.findViewById(R.id.check_lock_pwd_ok).performClick();
        // After the wrong-password toast, the same dialog is used for the second attempt.
        waitForToast(string(R.string.warn_message_wrong_password));
        password.setText("123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.findViewById(R.id.check_lock_pwd_ok).performClick();
        waitUntil("the password change", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SetLockPwdActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheAlarmPushInterval() {
        device(standIn, "cam15", owner, "IPC", "IPC", "SECURITY_PLAN");
        BellFixtures.loadDevices();
        setDeviceSetting("cam15", "SetPushDuration", "{\"duration\":600}");

        // A push interval of 600 seconds divided by 60 is shown as 10 followed by the minute
        // string.
        waitForText((TextView) openSettings("cam15").findViewById(R.id.tv_push_duration_value), "10" + string(R.string.minute));
    }
}
