/*
 * Displays live readings for one air-quality device, chosen by the "device_id" extra. init looks
 * the device up in DeviceCache and hands this activity, as the AqiParamsUpdateInterface whose
 * onUpdate methods draw each reading, to AqiMainPresenter. The presenter's timed requests are
 * started in onResume and cancelled in onPause. Header taps open settings, open sharing or go
 * back, and both reading panels open the history page.
 */
package com.velravik.video.aqi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.aqi.presenter.AqiMainPresenter;
import com.velravik.video.aqi.view.AqiParamsUpdateInterface;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.util.Locale;

public class AqiMainActivity extends BaseActivity implements AqiParamsUpdateInterface {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_pm25_value)
    TextView tvPm25Value;
    @BindView(R.id.rl_air_quality)
    RelativeLayout rlAirQuality;
    @BindView(R.id.tv_hcho_value)
    TextView tvHchoValue;
    @BindView(R.id.tv_temp_value)
    TextView tvTempValue;
    @BindView(R.id.rl_comfort)
    RelativeLayout rlComfort;
    @BindView(R.id.aqi_card_view)
    AqiView aqiIndexView;
    @BindView(R.id.aqi_humidity_view)
    AqiView aqiHumidityView;

    private Device device;
    private AqiMainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_main);
        ButterKnife.bind(this);
        init();
    }

    public static void startActivity(Context context,String deviceId){
        // The id goes under the same "device_id" key that init reads and that the list adapter's
        // broadcast uses.
        Intent intent = new Intent(context,AqiMainActivity.class);
        intent.putExtra("device_id",deviceId);
        context.startActivity(intent);
    }

    private void init() {
        String deviceId = getIntent().getStringExtra("device_id");
        // The device object is fetched once here and reused by every handler below.
        device = DeviceCache.getInstance().getDevice(deviceId);
        aqiIndexView.setGradientColors(AqiView.COLORS);
        aqiHumidityView.setSingleColor(Color.BLUE);

        presenter = new AqiMainPresenter(this);
        presenter.installDevice(device);
        if(!DeviceHelper.isMyDevice(device)){
            // INVISIBLE keeps the share icon's space in the header for devices the user does not
            // own.
            ivShare.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests start on each resume and stop in onPause, and the title is set again from the
        // device on each resume.
        presenter.timingRequest();
        tvMiddle.setText(device.getAlias());
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.cancelRequest();
    }

    @Override
    public void onUpdatePM25(double value) {
        // The cast truncates, so 35.9 shows as "35(ug/m³)".
        tvPm25Value.setText(String.valueOf((int)value)+"(ug/m³)");
        int color= AqiUtil.getPM25Color(value);
        tvPm25Value.setTextColor(color);
    }

    @Override
    public void onUpdateHCHO(double value) {
        // Formaldehyde keeps two decimals, so 0.0834 becomes "0.08(mg/m³)".
        tvHchoValue.setText(String.format(Locale.getDefault(),"%.2f",value)+"(mg/m³)");
        int color = AqiUtil.getHCHOColor(value);
        tvHchoValue.setTextColor(color);
    }

    @Override
    public void onUpdateHumidity(double value) {
        int color = AqiUtil.getHumidityColor(value);
        aqiHumidityView.setSingleColor(color);

        aqiHumidityView.setValue(String.format(Locale.getDefault(),"%.1f",value*100)+"%");
        // Humidity arrives as a fraction. The angle is 30 plus 3 per percent, so 0.5 shows "50.0%"
        // at angle 180.
        aqiHumidityView.setAngles((float) (30+value*100*3));

        String desc = AqiUtil.getHumidityDesc(value);
        aqiHumidityView.setDesc(desc);
    }

    @Override
    public void onUpdateTemp(double value) {
        tvTempValue.setText(String.format(Locale.getDefault(),"%.1f",value)+"℃");
        int color = AqiUtil.getTempColor(value);
        tvTempValue.setTextColor(color);
    }

    @Override
    public void onUpdateIAQI(double value) {
        aqiIndexView.setValue(String.valueOf((int)value));
        // Uses the same angle mapping as the list cards, so IAQI 100 gives 90.
        aqiIndexView.setAngles((float) (30+(value*0.6)));
        aqiIndexView.setDesc(AqiUtil.getIAQIDesc(value));
    }

    @OnClick({R.id.rl_air_quality, R.id.rl_comfort})
    public void onClick(View view) {
        // Both panels lead to the same history page for this device.
        if(view.getId() == rlAirQuality.getId() || view.getId() == rlComfort.getId()){
            AqiHistoryActivity.startActivity(this,device.getDeviceId());
        }
    }

    @OnClick(R.id.iv_set)
    void onClickSet(){
        SettingActivity.toSettingActivity(this, device.getDeviceId());
    }

    @OnClick(R.id.iv_left)
    void onClickBack(){
        super.onBackPressed();
    }

    @OnClick(R.id.iv_share)
    void onClickShare(){
        ShareUtil.judgeShareDevJumpActivity(this, device.getDeviceId());
    }


}
