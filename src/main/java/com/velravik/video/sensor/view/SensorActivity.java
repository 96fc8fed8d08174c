/*
 * Shows one sensor device's screen: its title, a share button for the user's own devices, a state
 * image chosen by product type and online status, and a warning-message list fragment. onCreate
 * binds the views, creates the presenter, then reads the device id from the launching intent and
 * loads the device from DeviceCache. Each onResume refreshes the title and asks the presenter for
 * the magnet state, which comes back through showMagnetState and replaces the state image set
 * during initData.
 */
package com.velravik.video.sensor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.iotdevice.func.magnet.constatnt.MagnetStatus;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.WarningMessageFragment;
import com.velravik.video.sensor.presenter.ISensorPresenter;
import com.velravik.video.sensor.presenter.SensorPresenterImpl;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

public class SensorActivity extends BaseActivity implements ISensorView {

    @BindView(R.id.sensor_title_back)
    ImageView imgTitleBack;

    @BindView(R.id.sensor_title_text)
    TextView tvTitle;

    @BindView(R.id.sensor_title_setting)
    ImageView imgTitleSet;

    @BindView(R.id.sensor_title_share)
    ImageView imgTitleShare;

    @BindView(R.id.img_sensor_state)
    ImageView imgSensorState;

    @BindView(R.id.lowbattery_layout)
    RelativeLayout lowBattery;

    @BindView(R.id.tv_lowbattery)
    TextView tvLowBattery;

    @BindView(R.id.img_lowbattery)
    ImageView imgLowBattery;

    @BindView(R.id.fl_warning_message)
    FrameLayout frameLayout;

    private String mDeviceId;

    private ISensorPresenter sensorPre;

    private WarningMessageFragment fragment;

    private Device mDevice;

    /**
     * Puts the device id under the "sensordeviceId" extra, the same key initData reads back; a
     * missing or empty id makes the screen finish at once.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClassName(context, SensorActivity.class.getName());
        intent.putExtra("sensordeviceId", deviceId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);
        // Views must be bound before initData runs, because it writes to tvTitle, imgTitleShare
        // and imgSensorState.
        ButterKnife.bind(this);
        sensorPre = new SensorPresenterImpl(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mDeviceId = intent.getStringExtra("sensordeviceId");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
            return;
        }
        // The result of getDevice is used directly below, so the id is expected to be in the cache
        // by the time this screen opens.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        tvTitle.setText(mDevice.getAlias());
        //显示分享按钮
        if (DeviceHelper.isMyDevice(mDevice)) {
            imgTitleShare.setVisibility(View.VISIBLE);
        } else {
            imgTitleShare.setVisibility(View.GONE);
        }

        showSensorOnlineType(mDevice.getOnlineType());

        // 显示消息列表
        fragment = WarningMessageFragment.newInstance(mDeviceId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace puts the fragment into the fl_warning_message container and swaps out any
        // fragment already held there.
        fragmentTransaction.replace(R.id.fl_warning_message, fragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.sensor_title_back) void onClickTitleBack() {
        finishAfterTransition();
    }

    @OnClick(R.id.sensor_title_share) void onClickShare() {
        ShareUtil.judgeShareDevJumpActivity(this, mDeviceId);
    }

    @OnClick(R.id.sensor_title_setting) void onClickSet() {
        SettingActivity.toSettingActivity(this, mDeviceId);
    }

    /**
     * Picks the state image from the first product type only. ONLINE selects the normal drawable
     * and every other online type selects the offline one, except the bell, which uses bell_single
     * in both branches. A product type outside these four leaves the image as it was. For example,
     * a smoke detector that is not ONLINE shows smoke_offline.
     */
    public void showSensorOnlineType(OnlineType onlineType) {
        if (onlineType == OnlineType.ONLINE) {
            if (mDevice.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.door);
            } else if (mDevice.getProductTypes().get(0) == ProductType.BODY_SENSING
                    || mDevice.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.sensors);
            } else if (mDevice.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.smoke);
            } else if (mDevice.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.bell_single);
            }
        } else {
            if (mDevice.getProductTypes().get(0) == ProductType.DOOR_MAGNET) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.door_offline);
            } else if (mDevice.getProductTypes().get(0) == ProductType.BODY_SENSING
                    || mDevice.getProductTypes().get(0) == ProductType.HUMAN_BODY_SENSER) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.sensors_offline);
            } else if (mDevice.getProductTypes().get(0) == ProductType.SMOKE_DETECTOR) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.smoke_offline);
            } else if (mDevice.getProductTypes().get(0) == ProductType.SENSOR_BELL) {
                imgSensorState.setImageResource(com.velravik.superapp.R.drawable.bell_single);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Reads the alias from the same Device object fetched in initData, so the title follows
        // any change made to that object while this screen was in the background.
        tvTitle.setText(mDevice.getAlias());
        // The magnet request runs on every resume, and when it succeeds its result replaces the
        // image chosen by showSensorOnlineType.
        sensorPre.obtainMagnetState(mDevice);
    }

    /**
     * CLOSE shows the door_offline drawable and any other status shows door; magnetStatus must not
     * be null, since equals is called on it.
     */
    @Override public void showMagnetState(MagnetStatus magnetStatus) {
        if (magnetStatus.equals(MagnetStatus.CLOSE)) {
            imgSensorState.setImageResource(com.velravik.superapp.R.drawable.door_offline);
        } else {
            imgSensorState.setImageResource(com.velravik.superapp.R.drawable.door);
        }
    }

}
