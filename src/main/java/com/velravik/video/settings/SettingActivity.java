/*
 * Shows one device's settings screen, deciding which rows appear from the device's kind, its
 * features and the user's ownership or share permissions, and sends row clicks on to child
 * screens. The static toSettingActivity reads the device from DeviceCache, picks a set of boolean
 * flags by product type and permission, and passes them as Intent extras. In onCreate, loadIntent
 * reads the extras back and initView applies them to the rows before the presenters are built.
 * onResume asks each presenter for fresh data every time the screen comes to the front, and the
 * presenters answer through the view callbacks, which fill in text, badges and toggles. The
 * safeguard rows share mChannelSelected and safeGuardDetail between the toggle listener, the
 * channel popup and the presenter callbacks.
 */
package com.velravik.video.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.VelravikApplication;
import app.SuspendManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.cloud.pay.braintree.SubscribeType;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.UpgradeStatusHelper;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.iotdevice.func.hub.GuardModel;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.cache.DeviceCloudCache;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.flightplan.LampLSettingActivity;
import com.velravik.video.lock.view.CheckPwdDialog;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.mainpage.util.MainUtil;
import com.velravik.video.settings.aqinight.AqiNightActivity;
import com.velravik.video.settings.configure.ConfigureActivity;
import com.velravik.video.settings.doorbell.MotionDetectActivity;
import com.velravik.video.settings.hubsecurity.HubSecurityPresenterImpl;
import com.velravik.video.settings.hubsecurity.HubSecuritySettingActivity;
import com.velravik.video.settings.hubsecurity.HubSecurityView;
import com.velravik.video.settings.model.SettingModelImpl;
import com.velravik.video.settings.presenter.MotionTrackPresenterImpl;
import com.velravik.video.settings.presenter.SettingPresenterImpl;
import com.velravik.video.settings.product.SettingProductActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.settings.rom.FirmwarePresenter;
import com.velravik.video.settings.rom.FirmwareView;
import com.velravik.video.settings.safeguard.SafeGuardHelper;
import com.velravik.video.settings.safeguard.SafeGuardPlanActivity;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;
import com.velravik.video.settings.safeguard.presenter.PushDurationPresenter;
import com.velravik.video.settings.safeguard.presenter.PushDurationPresenterImpl;
import com.velravik.video.settings.safeguard.presenter.SafeGuardPreImpl;
import com.velravik.video.settings.safeguard.view.PushDurationView;
import com.velravik.video.settings.safeguard.view.SafeGuardView;
import com.velravik.video.settings.security.SettingSecurityActivity;
import com.velravik.video.settings.sensorbellmsg.SensorBellMsgActivity;
import com.velravik.video.settings.time.VideoDeviceTimeSettingActivity;
import com.velravik.video.settings.unit.UnitSettingActivity;
import com.velravik.video.settings.view.MotionTrackView;
import com.velravik.video.sharedevice.SharedFriendListActivity;
import com.velravik.video.temperature.model.Unit;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ClickTextView;
import com.velravik.video.widget.PopupWindowForListView;
import com.zrk.toggle.SmoothToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements one view interface for each of the six presenters it creates in onCreate, passing
 * itself to each, so every presenter reports back into this one screen.
 */
public class SettingActivity extends BaseActivity implements SettingView, FirmwareView, HubSecurityView, MotionTrackView, SafeGuardView, PushDurationView {

    /**
     * Request code for UnitSettingActivity; onActivityResult reads the chosen unit only when the
     * result carries this code together with RESULT_OK.
     */
    public static final int UNIT_REQUEST_CODE = 101;
    /**
     * Extra keys are prefixed with the class name so they stay distinct from other extras. The
     * launch helpers never write KEY_hasDeleteButton, so loadIntent falls back to true and the
     * delete button is shown for every launch made through this class.
     */
    public static final String KEY_DEVICE_ID = SettingActivity.class.getName() + ".KEY_DEVICE_ID";
    public static final String KEY_hasLocation = SettingActivity.class.getName() + ".KEY_hasLocation";
    public static final String KEY_hasSecuritySetting = SettingActivity.class.getName() + ".KEY_hasSecuritySetting";
    public static final String KEY_hasDeviceConfigure = SettingActivity.class.getName() + ".KEY_hasDeviceConfigure";
    public static final String KEY_hasFirmware = SettingActivity.class.getName() + ".KEY_hasFirmware";
    public static final String KEY_hasDeleteButton = SettingActivity.class.getName() + ".KEY_hasDeleteButton";
    public static final String KEY_hasMotiondetect = SettingActivity.class.getName() + ".KEY_hasMotiondetect";
    public static final String KEY_hasUnit = SettingActivity.class.getName() + ".KEY_hasUnit";
    public static final String KEY_hasNetwork = SettingActivity.class.getName() + ".KEY_hasNetwork";
    public static final String KEY_hasSN = SettingActivity.class.getName() + ".KEY_hasSN";
    public static final String KEY_hasNightMode = SettingActivity.class.getName() + "KEY_hasNightMode";
    public static final String KEY_hasAQIsetTime = SettingActivity.class.getName() + "KEY_hasAQIsetTime";
    public static final String KEY_hasSensorBellMsg = SettingActivity.class.getName() + "KEY_hasSensorBellMsg";
    public static final String KEY_has_HubGuard = SettingActivity.class.getName() + "KEY_has_HubGuard";
    public static final String KEY_has_SetPwd = SettingActivity.class.getName() + "KEY_HAS_Setpwd";
    private static final String TAG = "SettingActivity";
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier, including loadIntent.
     */
    @BindView(R.id.tv_push_duration_value)
    TextView tvPushDurationValue;
    @BindView(R.id.tv_safe_channel_num)
    TextView tvSafeChannel;
    @BindView(R.id.tv_safe_plan_value)
    TextView tvSafePlanValue;
    @BindView(R.id.velravik_setting_security)
    TextView tvSecurityState;
    @BindView(R.id.velravik_setting_iot_location_rl)
    RelativeLayout locationRl;
    @BindView(R.id.velravik_setting_iot_security_rl)
    RelativeLayout securityRl;
    @BindView(R.id.velravik_setting_iot_configure_rl)
    RelativeLayout configureRl;
    @BindView(R.id.velravik_setting_flowlight_plan_rl)
    RelativeLayout flowLightPlan;
    @BindView(R.id.velravik_setting_iot_network_rl)
    RelativeLayout networkRl;
    @BindView(R.id.velravik_setting_iot_motion_rl)
    RelativeLayout motionRl;
    @BindView(R.id.velravik_setting_motion_track_rl)
    RelativeLayout motionTrackRl;
    @BindView(R.id.velravik_setting_aqi_sn_rl)
    RelativeLayout aqiSnRl;
    @BindView(R.id.velravik_setting_aqi_night_mode_rl)
    RelativeLayout aqiNithtModeRl;
    @BindView(R.id.velravik_setting_aqi_set_time_rl)
    RelativeLayout aqiSettimeRl;
    @BindView(R.id.velravik_setting_iot_unit_rl)
    RelativeLayout uintRl;
    @BindView(R.id.velravik_sensor_bell_msg_rl)
    RelativeLayout sensorBellRl;
    @BindView(R.id.velravik_setting_iot_firmware_rl)
    RelativeLayout firmwareRl;
    @BindView(R.id.velravik_setting_share_rl)
    RelativeLayout shareRl;
    @BindView(R.id.velravik_setting_safeguard_rl)
    LinearLayout safeGuardRl;
    @BindView(R.id.velravik_setting_safeguard_channel_rl)
    RelativeLayout safeChannelRl;
    @BindView(R.id.velravik_setting_safeguard_plan_rl)
    RelativeLayout safePlanRl;
    @BindView(R.id.velravik_setting_iot_enterprise_iv)
    ImageView enterpriseIv;
    @BindView(R.id.velravik_setting_iot_device_location)
    TextView locationTv;
    @BindView(R.id.velravik_setting_iot_delete_btn)
    Button deleteBtn;
    @BindView(R.id.velravik_setting_voice_guide_rl)
    RelativeLayout voiceGuideRl;
    @BindView(R.id.tv_curtain_check)
    ClickTextView tvCurtainCheck;
    @BindView(R.id.velravik_setting_iot_firmware_tv)
    TextView firmwareTv;
    @BindView(R.id.velravik_setting_voice_guide_tv)
    TextView tvVoiceGuidValue;
    @BindView(R.id.velravik_setting_iot_device_unit)
    TextView tvUnit;
    @BindView(R.id.velravik_setting_aqi_sn)
    TextView tvAqiSn;
    @BindView(R.id.velravik_setting_aqi_night_mode)
    TextView tvAqiNithtMode;
    @BindView(R.id.velravik_setting_aqi_set_time)
    TextView tvAqiSetTime;
    @BindView(R.id.hub_security_mode_control_rl)
    RelativeLayout hubguardRl;
    @BindView(R.id.hub_security_mode_stb)
    SmoothToggleButton securityStb;
    @BindView(R.id.velravik_setting_hub_security_rl)
    RelativeLayout hubSecurityRl;
    @BindView(R.id.velravik_setting_lock_pwd_rl)
    RelativeLayout lockSetPwdRl;
    @BindView(R.id.velravik_setting_motion_track_stb)
    SmoothToggleButton motionTrackStb;
    @BindView(R.id.velravik_setting_safeguard_stb)
    SmoothToggleButton stbSafeGuard;
    /**
     * Set to the launching context in the static startActivity and cleared in onDestroy. The cast
     * there throws ClassCastException if toSettingActivity is given a context that is not an
     * Activity.
     */
    static Activity fromActivity;
    /**
     * Each row flag starts true and is overwritten in loadIntent, which also uses true whenever an
     * extra is missing. initView then turns each flag into VISIBLE or GONE.
     */
    boolean hasLocation = true;
    boolean hasSecuritySetting = true;
    boolean hasDeviceConfigure = true;
    boolean hasFirmware = true;
    boolean hasDeleteButton = true;
    boolean hasMotiondetect = true;
    boolean hasUnit = true;
    boolean hasNetwork = true;
    /**
     * Set true by every onActivityResult call and reset at the end of every onGetTemperatureUnit
     * call.
     */
    boolean fromResult = false;
    boolean hasSN = true;
    boolean hasNightMode = true;
    boolean hasAQIsetTime = true;
    boolean hasSensorBellMsg = true;
    boolean hasHubGuard = true;
    boolean hasSetPwd = true;
    /**
     * All presenters are created in onCreate after initView, so initView and anything it calls
     * must not use them.
     */
    SettingPresenterImpl mPresenter;
    FirmwarePresenter mFirmwarePresenter;
    /**
     * Last known temperature unit, from the device report or from UnitSettingActivity. It stays
     * null until one arrives or when the reported unit is neither Celsius nor Fahrenheit, and it
     * is passed to the unit screen as "oldUnit".
     */
    private Unit unit;
    private String mDeviceId;
    private Device mDevice;


    private LoadingDialog mLoadingDialog;
    /**
     * Built for the hub that this device reports through getHubDeviceId, not for the device
     * itself.
     */
    private HubSecurityPresenterImpl hubSecurityPresenter;
    MotionTrackPresenterImpl motionTrackPresenter;
    PushDurationPresenter pushDurationPresenter;
    SafeGuardPreImpl safeGuardPre;
    /**
     * Copy of the cached safeguard plan. The toggle listener ignores switches while this is null,
     * and choosing a new channel clears it until initSafeGuardPlan finds a cached detail again.
     */
    private SafeGuardDetail safeGuardDetail;

    /**
     * Channel numbers start at 1, the same as the popup list built in showChannnelPopWindow. Only
     * that popup changes the value.
     */
    private int mChannelSelected = 1;

    @OnClick(R.id.velravik_setting_share_rl)
    void onClickShare() {
        // Opens the share list for this device. The row is visible only for owned video devices,
        // as initView decides.
        SharedFriendListActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_voice_guide_rl)
    void onClickVoiceGuide() {
        VoiceControlGuideActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_safeguard_channel_rl)
    void onClickChannel() {
        // Opens the channel picker. A choice there changes which channel the plan and toggle act
        // on.
        showChannnelPopWindow();
    }

    @OnClick(R.id.velravik_setting_safeguard_plan_rl)
    void onClickPlan() {
        // Opens the plan editor for the channel currently picked, 1 unless the popup changed it.
        SafeGuardPlanActivity.startActivity(this, mDeviceId, mChannelSelected);
    }

    @OnClick(R.id.velravik_setting_flowlight_plan_rl)
    void onClickFlowLight(){
        // Row is shown only when the device supports flood light, as checkIsShowFloodLightSet
        // decides in onCreate.
        LampLSettingActivity.startSettingActivity(this,mDeviceId);
    }


    /**
     * Sends the device to a launch helper with its own row flags. The device must be in
     * DeviceCache, and only the first product type counts. Owned devices that are not sub-devices,
     * and shared devices with settings permission, are routed by product type; if no branch
     * matches, no screen opens. Other sub-devices go to the sensor bell, lock or hub-child
     * helpers. All remaining devices are shared without settings permission and get a launch with
     * every flag false. For example, an owned IPC whose device type is IPC_HUB goes to
     * startActivityIpcHub, which shows configure, firmware and hub guard.
     */
    public static void toSettingActivity(Context context, String mDeviceId) {
        Device dev = DeviceCache.getInstance().getDevice(mDeviceId);
        ProductType productType = dev.getProductTypes().get(0);
        DeviceType deviceType = dev.getDeviceType();
        // An owned sub-device fails both halves of this test and falls through to the isSubDevice
        // branch below. A shared sub-device with settings permission passes the second half and is
        // routed here.
        if ((DeviceHelper.isMyDevice(dev) && !DeviceHelper.isSubDevice(dev))
                || (!DeviceHelper.isMyDevice(dev) && DeviceSharePermissionHelper.isGivenSettingsPermission(dev))) {
            if (productType == ProductType.IPC) {
                if (deviceType == DeviceType.IPC_HUB) {
                    startActivityIpcHub(context, mDeviceId);
                } else {
                    startActivityIPC(context, mDeviceId);
                }
            } else if (productType == ProductType.NVR || productType == ProductType.DVR) {
                startActivityIPC(context, mDeviceId);
            } else if (productType == ProductType.DOORBELL) {
                startActivityDoorbell(context, mDeviceId);
            } else if (productType == ProductType.VISUAL_GARAGE_DOOR) {
                startActivityIPC(context, mDeviceId);
            } else if (productType == ProductType.TEMPERATURE_CONTROL) {
                startActivityTemperature(context, mDeviceId);
            } else if (productType == ProductType.SMOKE_DETECTOR || productType == ProductType.HUMAN_BODY_SENSER
                    || productType == ProductType.BODY_SENSING || productType == ProductType.DOOR_MAGNET) {
                startActivitySensor(context, mDeviceId);
            } else if (productType == ProductType.SMART_CURTAIN || productType == ProductType.SMART_LIGHT
                    || productType == ProductType.SMART_SOCKET || productType == ProductType.SMART_SWITCH
                    || productType == ProductType.SMART_PHOTO) {
                startActivityIot(context, mDeviceId);
            } else if (productType == ProductType.HUB) {
                startActivityHub(context, mDeviceId);
            } else if (productType == ProductType.SYLPH) {
                startActivityAirQuality(context, mDeviceId);
            } else if (productType == ProductType.DV) {
                startActivityIPC(context, mDeviceId);
            } else if (productType == ProductType.TEMPERATURE_CONTROL) {
                startActivityTemperature(context, mDeviceId);
            } else if (productType == ProductType.SMART_LOCK) {
                startActivitySmartLock(context, mDeviceId);
            }
        } else if (DeviceHelper.isSubDevice(dev)) {
            if (productType == ProductType.SENSOR_BELL) {
                startActivitySensorBell(context, mDeviceId);
            } else if (productType == ProductType.SMART_LOCK) {
                startActivitySmartLock(context, mDeviceId);
            } else {
                startActivityHubSub(context, mDeviceId);
            }
        } else {
            // Both helpers in this branch pass the same all-false flags, so the alarm-capable list
            // changes nothing about the rows shown.
            if (productType == ProductType.IPC || productType == ProductType.NVR || productType == ProductType.DVR || productType == ProductType.DOORBELL
                    || productType == ProductType.SMOKE_DETECTOR || productType == ProductType.HUMAN_BODY_SENSER
                    || productType == ProductType.AIR_QUALITY_DETECTOR || productType == ProductType.DOOR_MAGNET) {
                startActivityHasAlarmOtherDev(context, mDeviceId);
            } else {
                startActivityOtherDev(context, mDeviceId);
            }
        }
    }

    /**
     * Positional flags, in order: location, configure, security, motion detect, unit, firmware,
     * network, SN, night mode, AQI time, sensor bell, hub guard, set password. Swapping two of
     * them shows the wrong row without any error. The security row needs three things: no
     * security-plan control, support for motion, voice or PIR detection, and either ownership or a
     * share with both settings and alarm-push permission. Because && binds tighter than ||, a
     * shared device with settings permission but no alarm-push permission gets false.
     */
    private static void startActivityIPC(Context context, String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        startActivity(context, deviceId, false, true,
                !DeviceFeatureHelper.isSupportSecurityPlanControl(device) && (DeviceFeatureHelper.isSupportDetectionMotion(device)
                        || DeviceFeatureHelper.isSupportDetectionVoice(device)
                        || DeviceFeatureHelper.isSupportPIR(device))
                        && (DeviceHelper.isMyDevice(device)
                        || !DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenSettingsPermission(device)
                        && DeviceSharePermissionHelper.isGivenAlarmPushPermission(device)), false, false, true, false, false, false, false, false, false, false);
    }

    /**
     * Hub launches show only the firmware row among the flagged rows.
     */
    private static void startActivityHub(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, true, false, false, false, false, false, false, false);
    }

    /**
     * Smart curtain, light, socket, switch and photo devices show the firmware and network rows.
     */
    private static void startActivityIot(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, true, true, false, false, false, false, false, false);
    }

    /**
     * Sensors get the same flags as the IoT launch: firmware and network.
     */
    private static void startActivitySensor(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, true, true, false, false, false, false, false, false);
    }

    /**
     * Hub children pass every flag false, so only feature-driven rows and the delete button can
     * appear.
     */
    private static void startActivityHubSub(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    /**
     * Doorbells use the same flags and security-row rule as startActivityIPC.
     */
    private static void startActivityDoorbell(Context context, String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        startActivity(context, deviceId, false, true,
                !DeviceFeatureHelper.isSupportSecurityPlanControl(device) && (DeviceFeatureHelper.isSupportDetectionMotion(device)
                        || DeviceFeatureHelper.isSupportDetectionVoice(device)
                        || DeviceFeatureHelper.isSupportPIR(device))
                        && (DeviceHelper.isMyDevice(device)
                        || !DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenSettingsPermission(device)
                        && DeviceSharePermissionHelper.isGivenAlarmPushPermission(device)), false, false, true, false, false, false, false, false, false, false);
    }

    /**
     * Temperature controllers show the unit, firmware and network rows. The unit row is later
     * enabled or disabled in onGetTemperatureUnit.
     */
    private static void startActivityTemperature(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, true, true, true, false, false, false, false, false, false);
    }

    /**
     * Air quality devices show firmware, network, SN and night mode. The AQI set-time flag is
     * false here.
     */
    private static void startActivityAirQuality(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, true, true, true, true, false, false, false, false);
    }

    /**
     * Sensor bells show only the sensor bell message row among the flagged rows.
     */
    private static void startActivitySensorBell(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, false, false, false, false, false, true, false, false);
    }

    private static void startActivityIpcHub(Context context, String deviceId) {
        DeviceCache.getInstance().getDevice(deviceId);
        // Shows configure, firmware and the two hub guard rows, which share the same hasHubGuard
        // flag in initView.
        startActivity(context, deviceId, false, true, false, false, false, true, false, false, false, false, false, true, false);
    }

    private static void startActivitySmartLock(Context context, String deviceId) {
        // Smart locks show only the set-password row among the flagged rows.
        startActivity(context, deviceId, false, false, false, false, false, false, false, false, false, false, false, false, true);
    }

    private static void startActivityHasAlarmOtherDev(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    private static void startActivityOtherDev(Context context, String deviceId) {
        startActivity(context, deviceId, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    /**
     * Packs the thirteen flags into ContentValues under their extra keys so the generic overload
     * below can copy them into the Intent.
     */
    private static void startActivity(Context context, String deviceId, boolean hasLocation, boolean hasDeviceConfigure, boolean hasSecuritySetting,
                                      boolean hasMotiondetect, boolean hasUnit,
                                      boolean hasFirmware, boolean hasNetwork, boolean hasSN, boolean hasNightMode, boolean hasAQIsetTime,
                                      boolean hasSensorBellMsg, boolean hasHubGuard, boolean hasSetPwd) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_hasLocation, hasLocation);
        contentValues.put(KEY_hasDeviceConfigure, hasDeviceConfigure);
        contentValues.put(KEY_hasSecuritySetting, hasSecuritySetting);
        contentValues.put(KEY_hasUnit, hasUnit);
        contentValues.put(KEY_hasMotiondetect, hasMotiondetect);
        contentValues.put(KEY_hasFirmware, hasFirmware);
        contentValues.put(KEY_hasNetwork, hasNetwork);
        contentValues.put(KEY_hasSN, hasSN);
        contentValues.put(KEY_hasNightMode, hasNightMode);
        contentValues.put(KEY_hasAQIsetTime, hasAQIsetTime);
        contentValues.put(KEY_hasSensorBellMsg, hasSensorBellMsg);
        contentValues.put(KEY_has_HubGuard, hasHubGuard);
        contentValues.put(KEY_has_SetPwd, hasSetPwd);
        startActivity(context, deviceId, contentValues);
    }

    /**
     * Copies every ContentValues entry into the Intent as a Boolean extra. The cast holds because
     * the overload above stores only booleans. With null ContentValues only the device id is sent,
     * and loadIntent then treats every flag as true.
     */
    private static void startActivity(Context context, String deviceId, ContentValues contentValues) {
        fromActivity = (Activity) context;
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                intent.putExtra(key, (Boolean) contentValues.get(key));
            }
        }
        context.startActivity(intent);
    }

    /**
     * Order matters: views are bound before initView touches them, and loadIntent must set
     * mDeviceId and mDevice before initView and the presenters read them. Toggle listeners are
     * attached after initView, so the initial setChecked calls made from the cache in
     * initSafeGuardPlan happen before any listener exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        Log.d(TAG, SettingActivity.class.getName() + "+ ");
        loadIntent();
        initView();
        mPresenter = new SettingPresenterImpl(new SettingModelImpl(), this);
        mFirmwarePresenter = new FirmwarePresenter(this);
        // Looks up this device, reads its hub id, and looks up the hub in DeviceCache; the hub
        // presenter then works on that hub.
        hubSecurityPresenter = new HubSecurityPresenterImpl(this,
                DeviceCache.getInstance().getDevice(DeviceCache.getInstance().getDevice(mDeviceId).getHubDeviceId()));
        motionTrackPresenter = new MotionTrackPresenterImpl(this);
        safeGuardPre = new SafeGuardPreImpl(this);
        pushDurationPresenter = new PushDurationPresenterImpl(this);
        checkIsShowFloodLightSet(mDevice);
        stbSafeGuard.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View toggleableView, boolean isChecked) {
                // Switches made before a detail is cached are ignored. Otherwise the new status is
                // written into the shared detail, sent for the current channel, and the channel
                // and plan rows are shown or hidden to match.
                if (safeGuardDetail != null) {
                    safeGuardDetail.setSafeGuardStatus(isChecked ? SafeGuardStatus.OPEN : SafeGuardStatus.CLOSE);
                    safeGuardPre.setSafeGuardDetail(mChannelSelected, mDevice, safeGuardDetail);
                    showSafeGuradRl(isChecked ? true : false);
                }
            }
        });
        motionTrackStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View toggleableView, boolean isChecked) {
                // Sends OPEN or CLOSE for this device; the result arrives in
                // onSetMotionTrackStatus or onMotionError.
                if (isChecked) {
                    motionTrackPresenter.setMotionTrackStatus(mDeviceId, MotionTrackStatus.OPEN);
                } else {
                    motionTrackPresenter.setMotionTrackStatus(mDeviceId, MotionTrackStatus.CLOSE);
                }
            }
        });
        // Owners and shares with settings permission trigger a firmware check and can use the
        // location row; for other users the row stays visible when flagged but is disabled.
        if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(mDeviceId))
                || DeviceSharePermissionHelper.isGivenSettingsPermission(DeviceCache.getInstance().getDevice(mDeviceId))) {
            mFirmwarePresenter.checkFirmware(mDeviceId);
            locationRl.setEnabled(true);
        } else {
            locationRl.setEnabled(false);
        }
        // The curtain check button appears only when the first product type is SMART_CURTAIN.
        if (DeviceCache.getInstance().getDevice(mDeviceId).getProductTypes().get(0) == ProductType.SMART_CURTAIN) {
            tvCurtainCheck.setVisibility(View.VISIBLE);
        } else {
            tvCurtainCheck.setVisibility(View.GONE);
        }
        securityStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View toggleableView, boolean isChecked) {
                // Checked sends IN_GUARD and unchecked sends OUT_GUARD to the hub;
                // onControlGuardMode confirms with a toast.
                if (isChecked) {
                    hubSecurityPresenter.controlGuardMode(GuardModel.IN_GUARD);
                } else {
                    hubSecurityPresenter.controlGuardMode(GuardModel.OUT_GUARD);
                }
            }
        });
    }

    /**
     * Shows the flood light plan row only for devices whose features include flood light.
     */
    private void checkIsShowFloodLightSet(Device device) {
        if (DeviceFeatureHelper.isSupportFloodLight(device)) {
            flowLightPlan.setVisibility(View.VISIBLE);
        } else {
            flowLightPlan.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the launch flags to their rows, then decides the remaining rows from device features
     * and ownership alone. The safeguard rule is the security-row rule in startActivityIPC with
     * plan control required instead of excluded, so for IPC and doorbell launches at most one of
     * the two appears.
     */
    private void initView() {
        locationRl.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        securityRl.setVisibility(hasSecuritySetting ? View.VISIBLE : View.GONE);
        configureRl.setVisibility(hasDeviceConfigure ? View.VISIBLE : View.GONE);
        firmwareRl.setVisibility(hasFirmware ? View.VISIBLE : View.GONE);
        deleteBtn.setVisibility(hasDeleteButton ? View.VISIBLE : View.GONE);
        motionRl.setVisibility(hasMotiondetect ? View.VISIBLE : View.GONE);
        uintRl.setVisibility(hasUnit ? View.VISIBLE : View.GONE);
        networkRl.setVisibility(hasNetwork ? View.VISIBLE : View.GONE);
        aqiSnRl.setVisibility(hasSN ? View.VISIBLE : View.GONE);
        aqiNithtModeRl.setVisibility(hasNightMode ? View.VISIBLE : View.GONE);
        aqiSettimeRl.setVisibility(hasAQIsetTime ? View.VISIBLE : View.GONE);
        sensorBellRl.setVisibility(hasSensorBellMsg ? View.VISIBLE : View.GONE);
        hubguardRl.setVisibility(hasHubGuard ? View.VISIBLE : View.GONE);
        // A single flag controls both the hub guard toggle row and the hub security settings row.
        hubSecurityRl.setVisibility(hasHubGuard ? View.VISIBLE : View.GONE);
        lockSetPwdRl.setVisibility(hasSetPwd ? View.VISIBLE : View.GONE);
        motionTrackRl.setVisibility(DeviceFeatureHelper.isSupportMotionTrackControl(mDevice) ? View.VISIBLE : View.GONE);
        boolean hasSafeGuard = DeviceFeatureHelper.isSupportSecurityPlanControl(mDevice)
                && (DeviceHelper.isMyDevice(mDevice)
                || !DeviceHelper.isMyDevice(mDevice) && DeviceSharePermissionHelper.isGivenSettingsPermission(mDevice)
                && DeviceSharePermissionHelper.isGivenAlarmPushPermission(mDevice));
        safeGuardRl.setVisibility(hasSafeGuard ? View.VISIBLE : View.GONE);
        // Sharing is offered only for video devices that the user owns.
        boolean hasShareRl = DeviceHelper.isMyDevice(mDevice) && DeviceHelper.isVideoDevice(mDevice);
        shareRl.setVisibility(hasShareRl ? View.VISIBLE : View.GONE);
        voiceGuideRl.setVisibility(DeviceFeatureHelper.isSupportVoiceControl(mDevice) ? View.VISIBLE : View.GONE);
        initSafeGuardPlan();
    }

    /**
     * Fills the safeguard toggle and plan summary from SafeGuardCache, keyed by device id only.
     * With no cached detail, or without plan control, the rows keep their current state. Example:
     * an all-day plan with motion level Medium, on a device that supports motion but not voice
     * detection, gives the all-day text, a comma, then the medium text.
     */
    private void initSafeGuardPlan() {
        if (DeviceFeatureHelper.isSupportSecurityPlanControl(mDevice)) {
            if (SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(mDeviceId) != null) {
                safeGuardDetail = SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(mDeviceId);
                stbSafeGuard.setChecked(safeGuardDetail.getSafeGuardStatus() == SafeGuardStatus.OPEN);
                showSafeGuradRl(safeGuardDetail.getSafeGuardStatus() == SafeGuardStatus.OPEN);
                String value = SafeGuardHelper.isAllDay(safeGuardDetail) ? getString(R.string.allday) : getString(R.string.custom);
                value += (DeviceFeatureHelper.isSupportDetectionMotion(mDevice) ? "," + getAlarmString(safeGuardDetail.getMotionLevel()) : "")
                        + (DeviceFeatureHelper.isSupportDetectionVoice(mDevice) ? "," + getAlarmString(safeGuardDetail.getSoundLevel()) : "");
                tvSafePlanValue.setText(value);
            }
        }

    }

    /**
     * Maps High, Medium and Low to their labels; any other value, including null, gives the closed
     * label.
     */
    private String getAlarmString(AlarmLevel alarmLevel) {
        if (alarmLevel == AlarmLevel.High) {
            return getString(R.string.alarm_level_high);
        } else if (alarmLevel == AlarmLevel.Medium) {
            return getString(R.string.alarm_level_medium);
        } else if (alarmLevel == AlarmLevel.Low) {
            return getString(R.string.alarm_level_low);
        }
        return getString(R.string.alarm_level_close);
    }

    /**
     * Reads the device id and the row flags, defaulting each missing flag to true. With no Intent
     * the activity finishes.
     */
    private void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra(KEY_DEVICE_ID);
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
            hasDeleteButton = intent.getBooleanExtra(KEY_hasDeleteButton, true);
            hasDeviceConfigure = intent.getBooleanExtra(KEY_hasDeviceConfigure, true);
            hasFirmware = intent.getBooleanExtra(KEY_hasFirmware, true);
            hasLocation = intent.getBooleanExtra(KEY_hasLocation, true);
            hasSecuritySetting = intent.getBooleanExtra(KEY_hasSecuritySetting, true);
            hasMotiondetect = intent.getBooleanExtra(KEY_hasMotiondetect, true);
            hasUnit = intent.getBooleanExtra(KEY_hasUnit, true);
            hasNetwork = intent.getBooleanExtra(KEY_hasNetwork, true);
            hasSN = intent.getBooleanExtra(KEY_hasSN, true);
            hasNightMode = intent.getBooleanExtra(KEY_hasNightMode, true);
            hasAQIsetTime = intent.getBooleanExtra(KEY_hasAQIsetTime, true);
            hasSensorBellMsg = intent.getBooleanExtra(KEY_hasSensorBellMsg, true);
            hasHubGuard = intent.getBooleanExtra(KEY_has_HubGuard, true);
            hasSetPwd = intent.getBooleanExtra(KEY_has_SetPwd, true);
        } else {
            finish();
        }
    }

    /**
     * Runs on first show and again after each child screen returns, so every value shown here is
     * refetched then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadData(mDeviceId);
        mPresenter.obtainVoiceAbility(mDeviceId);
        Device dev = DeviceCache.getInstance().getDevice(mDeviceId);
        // Air quality devices are handed to installDevice first, and then the SN and night mode
        // are requested.
        if (dev.getProductTypes().get(0) == ProductType.SYLPH) {
            mPresenter.installDevice(dev);
            mPresenter.obtainSN();
            mPresenter.obtainNightMode();
        }
        // Security state is always requested for channel 1, whichever channel the popup has
        // picked.
        mPresenter.loadSecurityState(mDeviceId, 1);
        if (DeviceHelper.isMyDevice(dev) || DeviceSharePermissionHelper.isGivenSettingsPermission(dev)) {
            mFirmwarePresenter.checkFirmware(mDeviceId);
        }
        // Unlike the other checks, which use the first product type, this one matches HUB anywhere
        // in the list.
        if (dev.getProductTypes().contains(ProductType.HUB)) {
            hubSecurityPresenter.obtainGuardModel();
        }
        if (DeviceFeatureHelper.isSupportMotionTrackControl(dev)) {
            motionTrackPresenter.getMotionTrackStatus(mDeviceId);
        }
        if (DeviceFeatureHelper.isSupportSecurityPlanControl(dev)) {
            // Fetches the plan for the current channel. The answer arrives in
            // onGetSateGuardDetail, which reads the cache again.
            safeGuardPre.obtainSafeGuardDetail(mChannelSelected, dev);
        }
        // Push duration is requested for every device, and onGetPushDuration shows it.
        pushDurationPresenter.getPushDuration(mDeviceId);
    }

    @Override
    public void onGetNightMode(NightModeSwitch nightModeSwitch) {
        // Any value other than OPEN, including null, shows off.
        if (nightModeSwitch == NightModeSwitch.OPEN) {
            tvAqiNithtMode.setText(R.string.night_mode_open);
        } else {
            tvAqiNithtMode.setText(R.string.off);
        }
    }

    @Override
    public void onGetEnterpriseThumnail(String thumbnail) {
        // If the image fails to load, Glide shows the default product logo taken from another
        // module's resources.
        Glide.with(this).load(thumbnail).apply(new RequestOptions().error(com.velravik.superapp.R.drawable.default_product_logo)).into(enterpriseIv);
    }

    @Override
    public void onGetDeviceLocation(String location) {
        locationTv.setText(location);
    }

    @Override
    public void onLoading() {
        // One dialog is created on first use and reused for every later loading call.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createDefault(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void onLoadFinish() {
        // Dismisses only a dialog that exists and is showing, so a finish without a matching start
        // does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDeviceDeleted() {
        // The major type is read before removeDevice, because once the device is gone from
        // DeviceCache it can no longer be looked up. MainActivity is then opened with that type.
        ProductType productType = MainUtil.getDeviceMajorType(DeviceCache.getInstance().getDevice(mDeviceId));
        DeviceCache.getInstance().removeDevice(mDeviceId);
        MainActivity.startActivityByDeleteDev(this, productType);
    }

    @Override
    public void onDeviceDeletedFail() {
        ToastUtil.showToast(getApplicationContext(), R.string.delete_dev_fail);
    }

    @Override
    public void onGetTemperatureUnit(List<TemperatureUnit> supportUnit, TemperatureUnit currentUnit) {
        // onActivityResult runs before onResume, so a unit chosen in UnitSettingActivity is set
        // first, and the reply to loadData in onResume would otherwise overwrite it. After a child
        // screen returns a result, only the next unit reported by the device is ignored.
        if (!fromResult) {
            // Only CENTIGRADE and FAHRENHEIT map to a Unit. Any other value leaves unit null.
            if (currentUnit == TemperatureUnit.CENTIGRADE) {
                unit = Unit.C;
            } else if (currentUnit == TemperatureUnit.FAHRENHEIT) {
                unit = Unit.F;
            } else {
                unit = null;
            }
            if (unit == null) {
                // INVISIBLE keeps the label's space in the row while hiding a unit that is not
                // known.
                tvUnit.setVisibility(View.INVISIBLE);
            } else {
                tvUnit.setVisibility(View.VISIBLE);
                tvUnit.setText(unit.toString());
            }
        }
        fromResult = false;

        // The unit row is tappable only when there is a choice and the device is ONLINE. For
        // example, [CENTIGRADE, FAHRENHEIT] while online enables it, and [CENTIGRADE] alone
        // disables it.
        if (supportUnit == null || supportUnit.size() <= 1
                || DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() != OnlineType.ONLINE) {
            uintRl.setEnabled(false);
        } else {
            uintRl.setEnabled(true);
        }
    }

    @Override
    public void onCheckCurtain(String rtn) {
        // Only the exact string "success" counts as passing. rtn must not be null, because equals
        // is called on it.
        if (rtn.equals("success")) {
            ToastUtil.showToast(getApplicationContext(), R.string.check_success);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.check_fail);
        }
    }

    @Override
    public void onGetAqiSN(String sn) {
        tvAqiSn.setText(sn);
    }

    @Override
    public void onGetSecurityState(boolean open) {
        // Shows the on or off label for the channel-1 state requested in onResume.
        if (open) {
            tvSecurityState.setText(R.string.on);
        } else {
            tvSecurityState.setText(R.string.off);
        }
    }

    @Override
    public void onGetVoiceAbility(String entity) {
        tvVoiceGuidValue.setText(entity);
    }

    @OnClick(R.id.velravik_setting_iot_enterprise_iv)
    void onClickEnterprise() {
        // The enterprise logo opens the product page for this device.
        SettingProductActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_iot_configure_rl)
    void onClickConfiguration() {
        ConfigureActivity.toConfigureActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_iot_location_rl)
    void onClickLocation() {
    }

    @OnClick(R.id.velravik_setting_iot_motion_rl)
    void onClickMotiondetect() {
        MotionDetectActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_iot_network_rl)
    void onClickNetWork() {
        // Reopens Wi-Fi setup in network-configuration mode for this existing device.
        WifiSettingActivity.startActivity(this, ConnectionMode.WIFI, IntentType.CONFIG_NET, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_iot_unit_rl)
    void onClickUnit() {
        // Passes the device id under "index" and the current unit, which may be null, under
        // "oldUnit". The choice comes back through onActivityResult under UNIT_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setClass(this, UnitSettingActivity.class);
        intent.putExtra("index", mDeviceId);
        intent.putExtra("oldUnit", unit);
        startActivityForResult(intent, UNIT_REQUEST_CODE);
    }

    @OnClick(R.id.velravik_setting_iot_firmware_rl)
    void onClickFirmware() {
        // The row's meaning is read back from the label text that onFirmwaveInfo writes, so both
        // places must use the same literal. Only the update path checks that the device is
        // OFFLINE; otherwise a dialog says the ROM is already the latest.
        if (firmwareTv.getText().equals("New")) {
            if (DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.OFFLINE) {
                ToastUtil.showToast(getApplicationContext(), R.string.dev_is_offline);
                return;
            }
            FirmwareActivity.startActivity(this, mDeviceId);
        } else {
            showRomDialog();
        }
    }

    @OnClick(R.id.velravik_setting_iot_security_rl)
    void onClickSecurity() {
        SettingSecurityActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_iot_delete_btn)
    void onClickDelete() {
        // A subscription counts when the cached cloud info maps to ACTIVE or PENDING. An owned
        // video device with such a plan gets the subscription warning; every other case gets the
        // plain delete warning. The device is deleted only after OK, and the result arrives in
        // onDeviceDeleted or onDeviceDeletedFail.
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        DeviceCloudInfo deviceCloudInfo = DeviceCloudCache.getInstance().getCloudInfoByDeviceId(mDeviceId);
        boolean hasSubscribe = deviceCloudInfo != null &&
                deviceCloudInfo.getCloudInfo() != null &&
                Arrays.asList(new SubscribeType[]{SubscribeType.ACTIVE, SubscribeType.PENDING})
                        .contains(SubscribeType.type(deviceCloudInfo.getCloudInfo().getCycleState()));
        int msg = DeviceHelper.isMyDevice(device) &&
                DeviceHelper.isVideoDevice(device) &&
                hasSubscribe ? R.string.sure_delete_subscribe_device : R.string.sure_delete_device;
        new InfoDialog(this)
                .setInfoTitle(R.string.warnning)
                .setInfoMessage(msg)
                .onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                        dialog.dismiss();
                        if (button == InfoDialog.BUTTON.OK) {
                            mPresenter.deleteDevice(mDeviceId);
                        }
                    }
                })
                .show();
    }

    @OnClick(2131296916)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_curtain_check)
    void onClickCurtainCheck() {
        // An OFFLINE device only gets a warning; any other online state sends the check, and
        // onCheckCurtain reports the result.
        if (DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.OFFLINE) {
            ToastUtil.showToast(getApplicationContext(), R.string.warn_message_offline);
        } else {
            mPresenter.checkCurtain(mDeviceId);
        }
    }

    @OnClick(R.id.velravik_setting_aqi_night_mode_rl)
    void onClickAqiNightMode() {
        // Opens the night mode screen; onResume refreshes the label for air quality devices when
        // this screen returns.
        AqiNightActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_aqi_set_time_rl)
    void onClickAqiSetTime() {
        // Opens the time setting screen for this device.
        VideoDeviceTimeSettingActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_sensor_bell_msg_rl)
    void onClickSensorBellMsg() {
        // Opens message settings for a sensor bell.
        SensorBellMsgActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_hub_security_rl)
    void onClickHubDefence() {
        // Opens hub security settings; the row shows only when the hub guard flag is set.
        HubSecuritySettingActivity.startActivity(this, mDeviceId);
    }

    @OnClick(R.id.velravik_setting_lock_pwd_rl)
    void onClickSetPwd() {
        // Opens the password check dialog for this lock with its fixed code argument.
        new CheckPwdDialog(this, mDeviceId, 1003).show();
    }


    /**
     * Shown when the firmware label is not the update badge; OK only closes the dialog.
     */
    private void showRomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.rom_ver_is_lastest);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for every request and result code, including a cancelled result.
        fromResult = true;
        if (requestCode == UNIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply must carry a non-null Intent with "TEMP_UNIT", otherwise this line
            // or the next throws.
            unit = (Unit) data.getSerializableExtra("TEMP_UNIT");
            tvUnit.setText(unit.toString());
            Log.e("TEMPERATURE", "settingactivity on result UNIT" + unit.toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSetMotionTrackStatus() {
    }

    @Override
    public void onGetMotionTrackStatus(MotionTrackStatus status) {
        if (status == MotionTrackStatus.OPEN) {
            motionTrackStb.setChecked(true);
        } else {
            motionTrackStb.setChecked(false);
        }
    }

    @Override
    public void onMotionError(String errorMsg) {
        // Uses the application context for the failure toast. The toggle keeps the position the
        // user chose.
        ToastUtil.showToast(VelravikApplication.mContext, R.string.set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SuspendManager timer held for this device id and drops the static reference to
        // the launching activity.
        SuspendManager.getInstance(mDeviceId).stopTime();
        fromActivity = null;
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onGetSateGuardDetail(SafeGuardDetail safeGuardDetail) {
        // Ignores the argument and rebuilds from SafeGuardCache, so the rows show whatever the
        // cache holds for this device id.
        initSafeGuardPlan();
    }

    @Override
    public void onSetSateGuard(SafeGuardStatus status) {
        // Sets the toggle to the status the presenter reports, which can differ from the position
        // the user switched to.
        stbSafeGuard.setChecked(status == SafeGuardStatus.OPEN);
    }

    @Override
    public void onGetPushDuration(int duration) {
        // Integer division by 60 drops any remainder: 90 shows 1 and 30 shows 0, followed by the
        // minute label.
        String time = (duration / 60) + getString(R.string.minute);
        tvPushDurationValue.setText(time);
    }

    @Override
    public void onGetHasPush(Boolean hasPush) {

    }

    @Override
    public void onFirmwaveInfo(DevFirmwaveInfo firmwaveInfo, DevFirmwaveInfo newFirmwaveInfo) {
        // Any upgrade status other than 0 or 2 on an owned device shows the New badge that
        // onClickFirmware checks for. Shared devices always take the else branch, and there
        // firmwaveInfo must be non-null.
        if (UpgradeStatusHelper.getUpgradeStatus(this, mDeviceId) != 0
                && UpgradeStatusHelper.getUpgradeStatus(this, mDeviceId) != 2
                && DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(mDeviceId))) {
            firmwareTv.setBackgroundResource(R.drawable.new_rom_bg_shape);
            firmwareTv.setTextColor(Color.WHITE);
            firmwareTv.setText("New");
        } else {
            firmwareTv.setBackgroundDrawable(null);
            firmwareTv.setTextColor(getResources().getColor(R.color.color777777));
            firmwareTv.setText(getString(R.string.cur_rom_ver, firmwaveInfo.getCurrentFirmwaveInfo().getRomVersion()));
        }
    }

    @Override
    public void onObtainGuardModel(GuardModel guardModel) {
        // Only IN_GUARD checks the toggle; every other mode, including null, unchecks it.
        if (guardModel == GuardModel.IN_GUARD) {
            securityStb.setChecked(true);
        } else {
            securityStb.setChecked(false);
        }
    }

    @Override
    public void onControlGuardMode() {
        ToastUtil.showToast(getApplicationContext(), R.string.set_security_success);
    }

    @Override
    public void onSeTPushDuration(int duration) {

    }

    public void showChannnelPopWindow() {
        // The popup covers the full screen. It lists channels 1 through getChannelNum, so 4
        // channels give [1, 2, 3, 4] and 0 gives an empty list.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        View anchor = findViewById(R.id.setting_bottom_view);
        int channelNum = DeviceCache.getInstance().getDevice(mDeviceId).getChannelNum();
        final List<Integer> resource = new ArrayList<>();
        for (int index = 1; index <= channelNum; index++) {
            resource.add(index);

        }
        View contentView = View.inflate(this, R.layout.list_channel_num, null);
        final PopupWindowForListView mPopupWindow = new PopupWindowForListView(this, contentView, width, height, true, resource, mChannelSelected);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        mPopupWindow.showAsDropDown(anchor, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window gravity is saved here so that onDismiss can restore it after the popup has
        // dimmed the window and moved it to the bottom.
        final int oldGravity = lp.gravity;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sets alpha to 1 rather than to its earlier value, restores the saved gravity and
                // clears the dim flag, leaving the window as it was before the popup opened.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                lp.gravity = oldGravity;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        mPopupWindow.setOnChannelSelectedListener(new PopupWindowForListView.OnChannelSelectedListener() {
            @Override
            public void onSelected(Integer selectedChannel) {
                // The new channel is used by the next plan click and the next fetch in onResume.
                // The detail is reloaded for the new channel; toggles wait until it arrives.
                mChannelSelected = selectedChannel;
                safeGuardDetail = null;
                safeGuardPre.obtainSafeGuardDetail(mChannelSelected, mDevice);
                tvSafeChannel.setText(mChannelSelected + "");
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * IPC devices never show the channel row, so their channel stays at 1, because only that row
     * opens the popup. For other devices the channel and plan rows appear together only while the
     * safeguard is open.
     */
    private void showSafeGuradRl(boolean isOpen) {
        if (DeviceHelper.isIpc(mDevice)) {
            safeChannelRl.setVisibility(View.GONE);
        } else {

            safeChannelRl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
        safePlanRl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }
}
