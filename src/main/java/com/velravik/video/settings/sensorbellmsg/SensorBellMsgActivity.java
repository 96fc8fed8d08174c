/*
 * A screen with one toggle for a sensor bell's ring status. It is started with a device id extra,
 * and looks the device up in DeviceCache. onCreate asks the presenter for the current status; each
 * switch of the toggle then sends OPEN or CLOSE. The presenter answers through onGetRingState,
 * which sets the toggle, and through onControlRingState, which shows a toast.
 */
package com.velravik.video.settings.sensorbellmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.iotdevice.func.sensorbell.constant.RingStatus;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ClickImageView;
import com.zrk.toggle.SmoothToggleButton;

public class SensorBellMsgActivity extends AppCompatActivity implements SensorBellMsgView {

    @BindView(R.id.velravik_sensor_bell_msg_title_back)
    ClickImageView imgBack;
    @BindView(R.id.velravik_camera_ring_stb)
    SmoothToggleButton cameraRingStb;

    /**
     * Created in onCreate after loadIntent, so mDevice is already resolved when the first request
     * goes out.
     */
    private SensorBellMsePresenterImpl sensorBellMsePresenter;
    private Device mDevice;
    private String mDeivceId;

    /**
     * Puts the id under SettingActivity.KEY_DEVICE_ID, the same key loadIntent reads back.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, SensorBellMsgActivity.class);
        intent.putExtra(SettingActivity.KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_bell_msg);
        // Binding must follow setContentView and come before cameraRingStb is used below.
        ButterKnife.bind(this);
        loadIntent();
        sensorBellMsePresenter = new SensorBellMsePresenterImpl(this);
        sensorBellMsePresenter.obtainRingState(mDevice);
        // Each switch sends a new control request. The outcome arrives asynchronously in
        // onControlRingState.
        cameraRingStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean on) {
                if (on) {
                    sensorBellMsePresenter.controlRingState(mDevice, RingStatus.OPEN);
                } else {
                    sensorBellMsePresenter.controlRingState(mDevice, RingStatus.CLOSE);
                }
            }
        });
    }

    /**
     * Reads the device id from the launching intent and resolves the Device from DeviceCache. An
     * absent intent or an empty id makes it call finish.
     */
    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String deviceId = intent.getStringExtra(SettingActivity.KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        mDeivceId = deviceId;
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
    }

    @OnClick(R.id.velravik_sensor_bell_msg_title_back)
    void onClickBack() {
        finish();
    }

    @Override
    public void onGetRingState(RingStatus ringStatus) {
        // Any status other than OPEN, including null, shows the toggle as off.
        if (ringStatus == RingStatus.OPEN) {
            cameraRingStb.setChecked(true);
        } else {
            cameraRingStb.setChecked(false);
        }
    }

    @Override
    public void onControlRingState(String result) {
        // The presenter's "success" token becomes the localized success string. Any other text is
        // an error message and is shown as it is.
        if ("success".equals(result)) {
            ToastUtil.showToast(getApplicationContext(), R.string.success);
        } else {
            ToastUtil.showToast(getApplicationContext(), result);
        }
    }
}
