/*
 * A device settings screen whose rows open sub-screens for network, time, power frequency, SD
 * card, cloud disk and initialisation, plus toggles for the LED and the voice warning. The static
 * launchers choose which rows appear by passing boolean extras per product type, and toThis picks
 * a launcher from the device's first product type. The LED and voice rows are shown according to
 * device features instead of extras. On create, the LED and voice presenters fetch the current
 * states, and the toggles send new ones. The presenter callbacks set the toggles' checked state,
 * and any error shows a generic failure toast.
 */
package com.velravik.video.settings.configure;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.configure.presenter.LedPresenter;
import com.velravik.video.settings.configure.presenter.LedPresenterImpl;
import com.velravik.video.settings.configure.presenter.VoiceWarnPresenter;
import com.velravik.video.settings.configure.presenter.VoiceWarnPresenterImpl;
import com.velravik.video.settings.configure.view.Ledview;
import com.velravik.video.settings.configure.view.VoiceWarnView;
import com.velravik.video.settings.init.InitDeviceActivity;
import com.velravik.video.settings.network.SettingNetworkActivity;
import com.velravik.video.settings.powerfreq.PowerFrequencyActivity;
import com.velravik.video.settings.sd_manage.SdManageActivity;
import com.velravik.video.settings.time.VideoDeviceTimeSettingActivity;
import com.velravik.video.util.ToastUtil;
import com.zrk.toggle.SmoothToggleButton;

import java.util.Iterator;
import java.util.Set;

public class ConfigureActivity extends BaseActivity implements ConfigureView, Ledview, VoiceWarnView {
    /**
     * The extra keys are prefixed with the class name so they cannot clash with other extras in
     * the same intent.
     */
    public static final String KEY_DEVICE_ID = ConfigureActivity.class.getName() + ".KEY_DEVICE_ID";

    @BindView(R.id.velravik_socket_title_text)
    TextView titleTv;


    /**
     * These keys carry the row-visibility flags, and loadIntent reads each one with a default of
     * true when it is absent.
     */
    public static final String KEY_hasPower = ConfigureActivity.class.getName() + ".KEY_hasPower";
    public static final String KEY_hasSDCard = ConfigureActivity.class.getName() + ".KEY_hasSDCard";
    public static final String KEY_hasTime = ConfigureActivity.class.getName() + ".KEY_hasTime";
    public static final String KEY_hasDisk = ConfigureActivity.class.getName() + ".KEY_hasDisk";
    public static final String KEY_hasNet = ConfigureActivity.class.getName() + ".KEY_hasNet";


    @BindView(R.id.velravik_setting_power_rl)
    RelativeLayout powerRl;

    @BindView(R.id.velravik_setting_sd_rl)
    RelativeLayout sdRl;

    @BindView(R.id.velravik_setting_time_rl)
    RelativeLayout timeRl;


    @BindView(R.id.velravik_setting_disk_rl)
    RelativeLayout diskRl;

    @BindView(R.id.velravik_setting_net_rl)
    RelativeLayout netRl;

    @BindView(R.id.velravik_setting_sound_rl)
    RelativeLayout voiceRl;

    @BindView(R.id.velravik_setting_init_rl)
    RelativeLayout initRl;

    @BindView(R.id.velravik_setting_led_rl)
    RelativeLayout ledRl;

    // 语音播报
    @BindView(R.id.velravik_setting_sound_stb)
    SmoothToggleButton voiceStb;

    @BindView(R.id.velravik_setting_led_stb)
    SmoothToggleButton ledbtn;


    private String mDeivceId;

    /**
     * These defaults are overwritten in loadIntent before initViews reads them.
     */
    boolean hasPower = true;
    boolean hasSDcard = true;
    boolean hasTime = true;
    boolean hasDisk = true;
    boolean hasNet = true;
    boolean hasLed = true;

    private LedPresenter ledPresenter;

    private VoiceWarnPresenter voiceWarnPresenter;

    Device mDevice;

    /**
     * 返回
     */
    @OnClick(R.id.velravik_socket_back_iv)
    void onClickBack() {
        finish();
    }

    /**
     * 配置网络
     */
    @OnClick(R.id.velravik_setting_net_rl)
    void onClickNet() {
        SettingNetworkActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }

    /**
     * 配置时区
     */
    @OnClick(R.id.velravik_setting_time_rl)
    void onClickTime() {
        VideoDeviceTimeSettingActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }

    /**
     * 配置工作频率
     */
    @OnClick(R.id.velravik_setting_power_rl)
    void onClickPower() {
        PowerFrequencyActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }

    /**
     * 管理SD卡
     */
    @OnClick(R.id.velravik_setting_sd_rl)
    void onClickSd() {
        SdManageActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }

    /**
     * 初始化设备
     */
    @OnClick(R.id.velravik_setting_init_rl)
    void onClickInit() {
        InitDeviceActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }

    /**
     * 云盘管理
     */
    @OnClick(R.id.velravik_setting_disk_rl)
    void onClickDisk() {
        // The cloud disk row opens the same SdManageActivity screen as the SD card row.
        SdManageActivity.startActivity(ConfigureActivity.this, mDeivceId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure);
        ButterKnife.bind(this);
        // loadIntent must come before initViews, since visibility depends on the flags and on
        // mDevice that it sets.
        loadIntent();
        initViews();
        ledPresenter = new LedPresenterImpl(this);
        voiceWarnPresenter = new VoiceWarnPresenterImpl(this);
        // The function list is requested for every device, unlike the LED and voice states, which
        // are fetched only when the feature is supported.
        ledPresenter.getFuncList(mDeivceId);
        // This is the same feature check that set hasLed, so the state is fetched only when the
        // LED row is visible.
        if (DeviceFeatureHelper.isSupportLedSwitchControl(DeviceCache.getInstance().getDevice(mDeivceId)))
            ledPresenter.getLedStatus(mDeivceId);
        if (DeviceFeatureHelper.isSupportDevWaringToneControl(mDevice)) {
            // The leading 1 is passed to the presenter unchanged, matching the setVoiceWarnStatus
            // calls below.
            voiceWarnPresenter.getVoiceWarntatus(1, mDeivceId);
        }
        voiceStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isOn) {
                // On is sent as 1 and off as 0. onSetVoiceWarnStatus then sets the toggle from the
                // status the presenter reports back.
                if (isOn){
                    voiceWarnPresenter.setVoiceWarnStatus(1,mDeivceId,1);
                }else {
                    voiceWarnPresenter.setVoiceWarnStatus(1,mDeivceId,0);
                }
            }
        });
        ledbtn.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isOn) {
                // As with the voice toggle, on maps to 1 and off to 0, and onSetLedStatus sets the
                // switch to the reported status.
                if (isOn)
                    ledPresenter.setLedStatus(mDeivceId, 1);
                else
                    ledPresenter.setLedStatus(mDeivceId, 0);
            }
        });
    }

    private void initViews() {
        powerRl.setVisibility(hasPower ? View.VISIBLE : View.GONE);
        sdRl.setVisibility(hasSDcard ? View.VISIBLE : View.GONE);
        timeRl.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        netRl.setVisibility(hasNet ? View.VISIBLE : View.GONE);
        diskRl.setVisibility(hasDisk ? View.VISIBLE : View.GONE);
        ledRl.setVisibility(hasLed ? View.VISIBLE : View.GONE);
        // The voice row ignores the extras and depends only on the device's warning-tone feature.
        voiceRl.setVisibility(DeviceFeatureHelper.isSupportDevWaringToneControl(mDevice) ? View.VISIBLE : View.GONE);
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
        }
        String deviceId = intent.getStringExtra(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            this.finish();
        }
        mDeivceId = deviceId;
        mDevice = DeviceCache.getInstance().getDevice(mDeivceId);
        hasPower = intent.getBooleanExtra(KEY_hasPower, true);
        hasSDcard = intent.getBooleanExtra(KEY_hasSDCard, true);
        hasTime = intent.getBooleanExtra(KEY_hasTime, true);
        hasDisk = intent.getBooleanExtra(KEY_hasDisk, true);
        hasNet = intent.getBooleanExtra(KEY_hasNet, true);
        // hasLed is never read from an extra; it comes only from the cached device's LED-switch
        // feature.
        hasLed = DeviceFeatureHelper.isSupportLedSwitchControl(DeviceCache.getInstance().getDevice(mDeivceId));
    }

    /**
     * This launcher, which toThis uses for IPC devices, always shows power and network and never
     * shows the cloud disk. Time is hidden while the device is suspended. SD shows only when the
     * device supports SD and is either owned, or shared with both settings and SD/cloud-watch
     * permission.
     */
    public static void startActivity(Context context, String deviceId, Bundle bundle) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        startActivity(context, deviceId, bundle,
                true,
                //权限未获取不显示SD模块
                DeviceFeatureHelper.isSupportSD(device) &&
                        (DeviceHelper.isMyDevice(device) || (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenSettingsPermission(device) && DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(device))),
                !DeviceFeatureHelper.isSuspend(device),
                false,
                true);
    }

    /**
     * This launcher is for NVR and DVR devices, and shows every row except SD.
     */
    public static void startActivityNVR(Context context, String deviceId, Bundle bundle) {
        startActivity(context, deviceId, bundle,
                true,
                false,
                true,
                true,
                true);
    }

    /**
     * This launcher is for doorbells and visual garage doors, and shows power, time and network.
     */
    public static void startActivityDoorOrGarage(Context context, String deviceId, Bundle bundle) {
        startActivity(context, deviceId, bundle,
                true,
                false,
                true,
                false,
                true);
    }

    /**
     * This launcher is for all other product types, and shows only the network row among the
     * extra-driven ones.
     */
    public static void startActivityIot(Context context, String deviceId, Bundle bundle) {
        startActivity(context, deviceId, bundle,
                false,
                false,
                false,
                false,
                true);
    }

    /**
     * The booleans are positional, in the order power, SD card, time, disk, network, so swapping
     * two arguments silently shows the wrong rows.
     */
    public static void startActivity(Context context, String deviceId, Bundle bundle, boolean hasPower, boolean hasSdCard, boolean hasTime, boolean hasDisk, boolean hasNet) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_hasPower, hasPower);
        contentValues.put(KEY_hasSDCard, hasSdCard);
        contentValues.put(KEY_hasTime, hasTime);
        contentValues.put(KEY_hasDisk, hasDisk);
        contentValues.put(KEY_hasNet, hasNet);
        startActivity(context, deviceId, contentValues, bundle);
    }

    /**
     * Each value in contentValues is cast to boolean, so every entry must hold a Boolean. A null
     * contentValues sends only the device id, and every flag then defaults to true on arrival.
     */
    public static void startActivity(Context context, String deviceId, ContentValues contentValues, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ConfigureActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        if (contentValues != null) {
            Set<String> keys = contentValues.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                boolean value = (boolean) contentValues.get(key);
                intent.putExtra(key, value);
            }

        }
        // The bundle holds activity options such as a scene transition and is passed to
        // startActivity as launch options, not as extras.
        if (bundle != null) {
            context.startActivity(intent, bundle);
        } else {
            context.startActivity(intent);
        }
    }

    public static void toConfigureActivity(Activity activity, String deviceId) {
        toThis(activity, deviceId, null);
    }

    private static void toThis(Activity activity, String deviceId, TextView titleTv) {
        // Only the first product type decides the launcher, so the device must be in the cache
        // with at least one type.
        ProductType type = DeviceCache.getInstance().getDevice(deviceId).getProductTypes().get(0);
        Bundle bundle = null;
        if (titleTv != null) {
            // The title view is shared under the name "configure_title" for the scene transition.
            // When titleTv is null, the launch uses no options.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, titleTv, "configure_title");
            bundle = optionsCompat.toBundle();
        }
        if (type == ProductType.IPC) {
            startActivity(activity, deviceId, bundle);
        } else if (type == ProductType.NVR || type == ProductType.DVR) {
            startActivityNVR(activity, deviceId, bundle);
        } else if (type == ProductType.DOORBELL || type == ProductType.VISUAL_GARAGE_DOOR) {
            startActivityDoorOrGarage(activity, deviceId, bundle);
        } else {
            startActivityIot(activity, deviceId, bundle);
        }

    }

    public static void toConfigureActivityByAnimation(Activity activity, String deviceId, TextView titleTv) {
        toThis(activity, deviceId, titleTv);
    }

    @Override
    public void onGetLedStatus(int status) {
        // A status of 1 means on, and any other value shows the switch as off.
        ledbtn.setChecked(status == 1);
    }

    @Override
    public void onSetLedStatus(int status) {
        ledbtn.setChecked(status == 1);
    }

    @Override
    public void onGetVoiceWarnStatus(int status) {
        voiceStb.setChecked(status == 1);
    }

    @Override
    public void onSetVoiceWarnStatus(int status) {
        voiceStb.setChecked(status == 1);
    }

    /**
     * The message is not shown; every failure shows the same set_fail text.
     */
    @Override
    public void onError(final String msg) {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.set_fail));
    }
}
