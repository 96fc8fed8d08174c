/*
 * Settings screen for a device's night mode, covering the on/off switch, the start and end times
 * in minutes, and the report frequency. onCreate reads the device id, hands the cached device to
 * the presenter and wires the toggle and the shared time-picker popup. onResume asks the presenter
 * for all three values, which return through the onLoad callbacks; user changes go out through the
 * presenter's control methods and come back as onSet toasts. starttime and endtime hold the
 * current window in minutes, and mFocusTime records which of the two the open popup is editing.
 */
package com.velravik.video.settings.aqinight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.aqi.AqiUtil;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.DateTimeUtil;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ClickImageView;
import com.zrk.toggle.SmoothToggleButton;

import java.util.Calendar;

/**
 * 夜间模式设置界面
 */

public class AqiNightActivity extends BaseActivity implements AqiNightView {

    /**
     * These are the values of mFocusTime, telling the shared popup callback which end of the
     * window is being edited.
     */
    public static final int START_TIME = 1;
    public static final int END_TIME = 2;
    private String deviceId;
    private AqiNightPresenterImpl aqiNightPresenter;

    @BindView(R.id.activity_aqi_night)
    View mParent;

    @BindView(R.id.aqi_night_title_back)
    ClickImageView titleBack;

    @BindView(R.id.aqi_night_night_mode_stb)
    SmoothToggleButton stbNightMode;

    @BindView(R.id.aqi_start_time_rl)
    RelativeLayout startTimeRl;

    @BindView(R.id.tv_aqi_statr_time)
    TextView tvStartTime;

    @BindView(R.id.tv_aqi_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_aqi_frequency)
    TextView tvFrequency;

    @BindView(R.id.aqi_end_time_rl)
    RelativeLayout endTimeRl;

    @BindView(R.id.aqi_nightmode_frequency_rl)
    RelativeLayout frequencyRl;

    private ChooseTimePopupWindow mPop;

    /**
     * Start of the window in minutes, as set by onLoadNightTime or an accepted pick, and used to
     * validate the other end.
     */
    private int starttime;
    // 结束时间
    private int endtime;
    // 开始时间小时
    private int starthour;
    // 开始时间分钟
    private int startminute;
    // 结束时间小时
    private int endhour;
    // 结束时间分钟
    private int endminute;

    /**
     * Set just before the popup opens, so a single callback can serve both the start row and the
     * end row.
     */
    private int mFocusTime;

    @OnClick(R.id.aqi_nightmode_frequency_rl)
    void onClickFrequency() {
        // Passes the frequency text currently shown, so the next screen can present the existing
        // choice.
        ReportFrequencyActivity.startActivity(this, deviceId, tvFrequency.getText().toString());
    }

    @OnClick(R.id.aqi_end_time_rl)
    void onClickEndTime() {
        mFocusTime = END_TIME;
        // The popup is seeded with the current end time, shown at the bottom of the root view, and
        // the window is dimmed until the dismiss listener restores it.
        mPop.setData(getResources().getString(R.string.air_night_mode_end), endtime);
        mPop.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        changeMainWindowAlpha(0.5f);
    }

    @OnClick(R.id.aqi_start_time_rl)
    void onClickStartTime() {
        mFocusTime = START_TIME;
        mPop.setData(getResources().getString(R.string.air_night_mode_start), starttime);
        mPop.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        changeMainWindowAlpha(0.5f);
    }

    @OnClick(R.id.aqi_night_title_back)
    void onClickBack() {
        finish();
    }

    public static final void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, AqiNightActivity.class);
        // The device id travels under the key "index", the same key loadIntent reads.
        intent.putExtra("index", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_night);
        ButterKnife.bind(this);
        // loadIntent must run before the presenter is set up, because the device lookup uses
        // deviceId.
        loadIntent();
        aqiNightPresenter = new AqiNightPresenterImpl(this);
        aqiNightPresenter.installDevice(DeviceCache.getInstance().getDevice(deviceId));
        // The rows are shown or hidden at once, before the device replies; the outcome of the
        // request arrives later through onSetNightMode.
        stbNightMode.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean toBeOn) {
                setNightModeLayout(toBeOn);
                if (toBeOn){
                    aqiNightPresenter.controlNightModeState(NightModeSwitch.OPEN);
                } else {
                    aqiNightPresenter.controlNightModeState(NightModeSwitch.CLOSE);
                }
            }
        });

        mPop = new ChooseTimePopupWindow(this);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeMainWindowAlpha(1.0f);
            }
        });
        // A pick is sent only if start stays strictly before end, and both times are always sent
        // together. Example: with endtime 360 (06:00), a start of 360 shows air_night_mode_toast,
        // 400 shows air_night_mode_toast1, and 300 is accepted and sends (300, 360).
        mPop.setChooseTimeCallback(new ChooseTimeCallback() {
            @Override
            public void onChooseTime(int time) {
                if (mFocusTime == START_TIME) {
                    if (time == AqiNightActivity.this.endtime) {
                        ToastUtil.showToast(getApplicationContext(), R.string.air_night_mode_toast);
                        return;
                    }
                    if (time > AqiNightActivity.this.endtime) {
                        ToastUtil.showToast(getApplicationContext(), R.string.air_night_mode_toast1);
                        return;
                    }
                    tvStartTime.setText(AqiUtil.minutes2Time(time));
                    AqiNightActivity.this.starttime = time;
                    aqiNightPresenter.controlNightModeTime(starttime, endtime);
                } else if (mFocusTime == END_TIME) {
                    if (AqiNightActivity.this.starttime == time) {
                        ToastUtil.showToast(getApplicationContext(), R.string.air_night_mode_toast);
                        return;
                    }
                    // A window that would cross midnight, such as start 1320 and end 60, is
                    // rejected here, as is any end time earlier than the start.
                    if (AqiNightActivity.this.starttime > time) {
                        ToastUtil.showToast(getApplicationContext(), R.string.air_night_mode_toast2);
                        return;
                    }
                    tvEndTime.setText(AqiUtil.minutes2Time(time));
                    AqiNightActivity.this.endtime = time;

                    aqiNightPresenter.controlNightModeTime(starttime, endtime);
                }
            }
        });
    }

    /**
     * Alpha 0.5 dims the screen while the popup is open, and alpha 1.0 from onDismiss restores it.
     */
    private void changeMainWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The time and frequency rows are visible only while night mode is on.
     */
    private void setNightModeLayout(boolean status) {
        if (status) {
            startTimeRl.setVisibility(View.VISIBLE);
            endTimeRl.setVisibility(View.VISIBLE);
            frequencyRl.setVisibility(View.VISIBLE);
        } else {
            startTimeRl.setVisibility(View.GONE);
            endTimeRl.setVisibility(View.GONE);
            frequencyRl.setVisibility(View.GONE);
        }
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("index");
        } else {
            // Without an intent there is no device id, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the values refresh when the user returns from
        // ReportFrequencyActivity.
        aqiNightPresenter.obtainNightMode();
        aqiNightPresenter.obtainNightModeTime();
        aqiNightPresenter.obtainNightModeFrequency();
    }

    /**
     * Formats an hour and minute as "HH:mm" on today's date, for example (7, 5) gives "07:05".
     */
    public String onGetTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return DateTimeUtil.getTimeString(calendar.getTimeInMillis(), "HH:mm");
    }

    @Override
    public void onLoadNightMode(NightModeSwitch nightmodeOnOff) {
        // Any value other than CLOSE is treated as on.
        if (nightmodeOnOff == NightModeSwitch.CLOSE) {
            stbNightMode.setChecked(false);
            setNightModeLayout(false);
        } else {
            stbNightMode.setChecked(true);
            setNightModeLayout(true);
        }
    }

    @Override
    public void onLoadNightTime(int startMins,int endMins) {
        starttime = startMins;
        endtime = endMins;
        tvStartTime.setText(AqiUtil.minutes2Time(startMins));
        tvEndTime.setText(AqiUtil.minutes2Time(endMins));
    }

    @Override
    public void onLoadFrequency(int second) {
        // Values above 1800 seconds are shown in whole hours and the rest in minutes, using
        // integer division: 1800 gives "30" minutes, 3600 gives "1" hour and 5400 also gives "1"
        // hour.
        if (second>1800){
            tvFrequency.setText(second/3600 + getString(R.string.local_file_hour));
        }else {
            tvFrequency.setText(second/60 + getString(R.string.minute));
        }
    }

    @Override
    public void onSetNightMode(String data) {
        // "success" is the literal the presenter sends on success; any other text is error text
        // and is shown as is.
        if (data.equals("success")) ToastUtil.showToast(getApplicationContext(), R.string.success);
        else ToastUtil.showToast(getApplicationContext(), data);
    }

    @Override
    public void onSetStartTime(String data) {
        if (data.equals("success")) ToastUtil.showToast(getApplicationContext(), R.string.success);
        else ToastUtil.showToast(getApplicationContext(), data);
    }

    @Override
    public void onSetEndTime(String data) {
        if (data.equals("success")) ToastUtil.showToast(getApplicationContext(), R.string.success);
        else ToastUtil.showToast(getApplicationContext(), data);
    }
}
