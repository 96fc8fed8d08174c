/*
 * Shows and controls one temperature-controller device from the device cache, wiring a dial view,
 * option buttons and a shared popup to a presenter. onCreate binds the views, and init creates the
 * presenter with this activity as both its update view and its capability view and installs the
 * device. It then asks for the supported commands, whose onSupported callbacks store the allowed
 * lists and ranges and reveal buttons. While resumed, the presenter polls and pushes state through
 * the onUpdate methods. User actions update the screen first and then send a from/to command, and
 * onPause cancels polling and writes the screen state back into the cached device.
 */
package com.velravik.video.temperature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.TemperatureExtendData;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.temperature.model.Fan;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Scene;
import com.velravik.video.temperature.model.Switch;
import com.velravik.video.temperature.model.Temp;
import com.velravik.video.temperature.model.TempOpt;
import com.velravik.video.temperature.model.Unit;
import com.velravik.video.temperature.presenter.TempPresenterImpl;
import com.velravik.video.temperature.timetask.TemperatureTimeTaskListActivity;
import com.velravik.video.temperature.view.TempViewSupportInterface;
import com.velravik.video.temperature.view.TempViewUpdateInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemperatureMainActivity extends BaseActivity implements TempViewUpdateInterface, TempViewSupportInterface {

    /**
     * Fixed dead band passed to every dial redraw and saved as the dead temperature in onPause; it
     * is not converted when the unit changes.
     */
    private static final float DEAD_TEMP = 2.0f;

    /**
     * Created in init; every command, the capability request and the polling go through it.
     */
    private TempPresenterImpl mPresenter;
    /**
     * One popup serves mode, fan and scene; each show method replaces its rows with resetData.
     */
    private TempOptsWindow tempOptsWindow;

    public static final String TEMP_UNIT_KEY = "TEMP_UNIT";
    public static final int TEMP_UNIT_REQUEST_CODE = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_fan)
    TextView tvFan;
    @BindView(R.id.tv_scene)
    TextView tvScene;
    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.activity_temperature_main)
    RelativeLayout activityTemperatureMain;
    @BindView(R.id.temperature)
    com.velravik.video.temperature.TemperatureViewGroup temperature;
    @BindView(R.id.tv_indoor_temp)
    TextView tvIndoorTemp;
    @BindView(R.id.temperature_title_setting)
    ImageView imgSet;
    @BindView(R.id.temperature_title_share)
    ImageView imgShare;

    /**
     * Looked up in init by the intent's id; onCreate dereferences it at once, so the id must name
     * a device already in DeviceCache.
     */
    private Device mDevice;


    /**
     * These current-state fields stay null until a capability callback, a presenter update or a
     * user choice sets them.
     */
    private Switch mSwitch;
    private Mode mMode;
    private Fan mFan;
    private Scene mScene;
    private Unit mUnit;

    /**
     * Set only by onSupportedTemp; the dial updates overwrite their current values in place.
     */
    private Temp mHeatTemp;
    private Temp mCoolTemp;
    //以制热指标展示
    private Temp mAerationTemp;

    /**
     * Kept only when a capability callback delivers a non-empty list; the popups list entries in
     * this order.
     */
    private List<Switch> mSwitchList;
    private List<Mode> mModeList;
    private List<Fan> mFanList;
    private List<Scene> mSceneList;
    private List<Unit> mUnitList;


    /**
     * The "Device_Id" extra written here is the key init reads back, so both must match.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, TemperatureMainActivity.class);
        intent.putExtra("Device_Id", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_main);
        ButterKnife.bind(this);
        // init must run first because it creates mPresenter and resolves mDevice.
        init();
        mPresenter.requestSupportedCmd(mDevice.getDeviceId());
        tvMiddle.setText(mDevice.getAlias());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts on every resume and is cancelled in onPause, so it runs only while the
        // screen is in front.
        mPresenter.requestPer3Seconds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.cancelRequest();
        // Copies the screen's current state into the cached device's extend data, creating it if
        // absent. Nothing is copied until the supported-capability callbacks have set mUnitList,
        // mHeatTemp and mCoolTemp.
        if (mUnitList == null || mHeatTemp == null || mCoolTemp == null) {
            return;
        }
        // The cast requires that any existing extend data is a TemperatureExtendData; a different
        // type throws ClassCastException.
        TemperatureExtendData temperatureExtendData = (TemperatureExtendData) mDevice
                .getExtendData();
        if (temperatureExtendData == null) {
            temperatureExtendData = new TemperatureExtendData();
            mDevice.setExtendData(temperatureExtendData);
        }
        List<TemperatureUnit> unitList = new ArrayList<>();
        // A null mUnit (several units supported and none reported yet) is not F, so CENTIGRADE is
        // saved.
        temperatureExtendData
                .setUnit(mUnit == Unit.F ? TemperatureUnit.FAHRENHEIT
                        : TemperatureUnit.CENTIGRADE);
        // Every supported unit other than F is stored as CENTIGRADE, in the same order as
        // mUnitList.
        for (Unit unit : mUnitList) {
            unitList.add(unit == Unit.F ? TemperatureUnit.FAHRENHEIT
                    : TemperatureUnit.CENTIGRADE);
        }
        temperatureExtendData.setUnitList(unitList);
        temperatureExtendData.setCurTemperatureHeat(mHeatTemp.current);
        temperatureExtendData.setMaxTemperatureHeat(mHeatTemp.max);
        temperatureExtendData.setMinTemperatureHeat(mHeatTemp.min);
        temperatureExtendData.setCurTemperatureCold(mCoolTemp.current);
        temperatureExtendData.setMaxTemperatureCold(mCoolTemp.max);
        temperatureExtendData.setMinTemperatureCold(mCoolTemp.min);
        temperatureExtendData.setMode(TemperatureTransform.appMode2SdkMode(mMode));
        temperatureExtendData.setSpeed(TemperatureTransform.appWind2SdkWind(mFan));
        temperatureExtendData.setPowerStatus(TemperatureTransform.appSwitch2SdkSwitch(mSwitch));
        temperatureExtendData.setSceneMode(TemperatureTransform.appScene2SdkScene(mScene));
        temperatureExtendData.setDeadTemperature(DEAD_TEMP);
        // The step length comes from the heat range alone.
        temperatureExtendData.setStepLength(mHeatTemp.step);

    }

    private void init() {
        // The activity is passed twice, once as the view that receives updates and once as the
        // view that receives capabilities.
        mPresenter = new TempPresenterImpl(this, this);
        mDevice = DeviceCache.getInstance().getDevice(getIntent().getStringExtra("Device_Id"));
        tvMiddle.setText(mDevice.getAlias());
        mPresenter.installDevice(mDevice);

        // The dial's switch tap updates the screen before the command is sent, so the option
        // buttons react at once; the numeric code is passed through unchanged.
        temperature.setOnClickSwitchListener(new com.velravik.video.temperature.TemperatureViewGroup.OnClickSwitchListener() {
            @Override
            public void onClickSwitch(Switch from, Switch to) {
                onUpdateSwitch(to);
                mPresenter.controlSwitch(9101, from, to);
            }
        });

        // The old value sent is the stored current, which is not changed here; for example, in
        // HEAT with mHeatTemp.current 22 and the dial moved to 24, controlHeatOrCool receives 22
        // and 24. AERATION sends nothing. This needs onSupportedTemp to have set both ranges.
        temperature.setOnTempChangeListener(new com.velravik.video.temperature.TemperatureViewGroup.OnTempChangeListener() {
            @Override
            public void onTempChange(Mode mCurrentMode, float newTemp, float newCoolTemp) {
                if (mCurrentMode == Mode.HEAT) {
                    mPresenter.controlHeatOrCool(
                            9106,
                            mHeatTemp.current,
                            newTemp);
                } else if (mCurrentMode == Mode.COOL) {
                    mPresenter.controlHeatOrCool(
                            9107,
                            mCoolTemp.current,
                            newTemp
                    );
                } else if (mCurrentMode == Mode.HEAT_COOL) {
                    mPresenter.controlHeatAndCool(
                            9108,
                            mHeatTemp.current,
                            newTemp,
                            mCoolTemp.current,
                            newCoolTemp);
                }
            }
        });
        tempOptsWindow = new TempOptsWindow(this);
        // Dismissing the popup restores full window alpha after the show methods dimmed it to 0.5.
        tempOptsWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
            }
        });
        tempOptsWindow.setOnSelectFunctionListener(new TempOptsWindow.OnSelectFunctionListener() {
            @Override
            public void onSelectFunction(String functionName) {
                // The popup returns the enum name of the chosen row, and these lists route it to
                // the right enum. A name outside all three lists is ignored.
                List<String> modes = Arrays.asList(
                        Mode.HEAT.name(),
                        Mode.COOL.name(),
                        Mode.HEAT_COOL.name(),
                        Mode.AERATION.name()
                );
                List<String> fans = Arrays.asList(
                        Fan.AUTO.name(),
                        Fan.HIGH.name(),
                        Fan.MIDDLE.name(),
                        Fan.LOW.name(),
                        Fan.OPEN.name()
                );
                List<String> scenes = Arrays.asList(
                        Scene.ECT.name(),
                        Scene.AWAY.name(),
                        Scene.EXIT_SCENE.name()
                );

                if (modes.contains(functionName)) {
                    Mode from = mMode;
                    // valueOf cannot fail here because contains has already matched the name.
                    Mode to = Mode.valueOf(functionName);
                    onUpdateMode(to);
                    mPresenter.controlMode(9102, from, to);
                } else if (fans.contains(functionName)) {
                    Fan from = mFan;
                    Fan to = Fan.valueOf(functionName);
                    onUpdateFan(to);
                    mPresenter.controlFan(9103, from, to);
                } else if (scenes.contains(functionName)) {
                    Scene from = mScene;
                    Scene to = Scene.valueOf(functionName);
                    onUpdateScene(to);
                    mPresenter.controlScene(9104, from, to);

                }
            }
        });
        // The share icon is shown only when DeviceHelper.isMyDevice reports the device as the
        // user's own.
        if (DeviceHelper.isMyDevice(mDevice)) {
                 imgShare.setVisibility(View.VISIBLE);
            }else {
                imgShare.setVisibility(View.GONE);
            }


    }

    /**
     * Mode, fan and scene buttons are usable only while the switch is ON, which onUpdateSwitch
     * enforces.
     */
    private void setOptsEnable(boolean enable) {
        tvMode.setEnabled(enable);
        tvFan.setEnabled(enable);
        tvScene.setEnabled(enable);
    }

    /**
     * Changes the alpha of the activity's whole window; 0.5f dims it behind the popup and 1f
     * restores it.
     */
    private void dim(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * One handler serves every bound view and dispatches on the id of the clicked view.
     */
    @OnClick({R.id.iv_left, R.id.tv_mode, R.id.tv_fan, R.id.tv_scene, R.id.tv_schedule, R.id.temperature_title_share, R.id.temperature_title_setting})
    public void onClick(View v) {
        if (v.getId() == ivLeft.getId()) {
            finish();
        } else if (v.getId() == tvMode.getId()) {
            showModePopup(mMode);
        } else if (v.getId() == tvFan.getId()) {
            showFanPopup(mFan);
        } else if (v.getId() == tvScene.getId()) {
            showScenePopup(mScene);
        } else if (v.getId() == tvSchedule.getId()) {
            // Schedules are refused in AERATION mode with a toast, and the list screen is not
            // opened.
            if (mMode == Mode.AERATION) {
                Toast.makeText(getApplicationContext(), R.string.not_support_time_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            // The request number is passed through unchanged.
            TemperatureTimeTaskListActivity.startActivity(this, 18999, mDevice.getDeviceId());
        } else if (v.getId() == imgSet.getId()) {
               SettingActivity.toSettingActivity(TemperatureMainActivity.this,mDevice.getDeviceId());
        } else if (v.getId() == imgShare.getId()) {
            ShareUtil.judgeShareDevJumpActivity(this, mDevice.getDeviceId());
        }
    }

    /**
     * Shows the popup, then fills it with rows. Only the entry equal to current is marked
     * selected; for example, mModeList [HEAT, COOL] with current COOL gives two rows, the second
     * one selected.
     */
    private void showModePopup(Mode current) {
        dim(0.5f);
        tempOptsWindow.showAtLocation(activityTemperatureMain, Gravity.BOTTOM, 0, 0);
        List<TempOpt> tempModes = new ArrayList<>();
        for (Mode mode : mModeList) {
            if (mode == current) {
                tempModes.add(new TempOpt(getResources().getString(mode.getResId()), true, mode.name()));
            } else {
                tempModes.add(new TempOpt(getResources().getString(mode.getResId()), false, mode.name()));
            }
        }
        tempOptsWindow.resetData(getResources().getString(R.string.temp_mode0), tempModes);

    }

    /**
     * Same pattern as the mode popup, built from mFanList under the fan title.
     */
    private void showFanPopup(Fan current) {
        dim(0.5f);
        tempOptsWindow.showAtLocation(activityTemperatureMain, Gravity.BOTTOM, 0, 0);
        List<TempOpt> tempFans = new ArrayList<>();
        for (Fan temp : mFanList) {
            if (temp == current) {
                tempFans.add(new TempOpt(getResources().getString(temp.getResId()), true, temp.name()));
            } else {
                tempFans.add(new TempOpt(getResources().getString(temp.getResId()), false, temp.name()));
            }
        }
        tempOptsWindow.resetData(getResources().getString(R.string.temp_fan0), tempFans);
    }

    /**
     * Same pattern again, built from mSceneList under the scene title.
     */
    private void showScenePopup(Scene current) {
        dim(0.5f);
        tempOptsWindow.showAtLocation(activityTemperatureMain, Gravity.BOTTOM, 0, 0);
        List<TempOpt> tempScenes = new ArrayList<>();
        for (Scene scene : mSceneList) {
            if (scene == current) {
                tempScenes.add(new TempOpt(getResources().getString(scene.getResId()), true, scene.name()));
            } else {
                tempScenes.add(new TempOpt(getResources().getString(scene.getResId()), false, scene.name()));
            }
        }
        tempOptsWindow.resetData(getResources().getString(R.string.temp_scene0), tempScenes);
    }

    /**
     * Called by presenter polling and by the dial's own switch tap; any value other than ON
     * disables the option buttons.
     */
    @Override
    public void onUpdateSwitch(Switch tempSwitch) {
        this.mSwitch = tempSwitch;
        temperature.setSwitch(mSwitch);
        setOptsEnable(mSwitch == Switch.ON);
    }

    /**
     * The mode must be non-null because its resource id is read at once; both polling and popup
     * choices arrive here.
     */
    @Override
    public void onUpdateMode(Mode mode) {
        this.mMode = mode;
        tvMode.setText(getResources().getString(mode.getResId()));
    }

    @Override
    public void onUpdateFan(Fan fan) {
        this.mFan = fan;
        tvFan.setText(getResources().getString(fan.getResId()));
    }

    @Override
    public void onUpdateScene(Scene scene) {
        this.mScene = scene;
        tvScene.setText(getResources().getString(scene.getResId()));
        // Only the three known scenes change the top icon; any other value keeps the previous
        // drawable.
        if (mScene == Scene.ECT) {
            tvScene.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(com.velravik.superapp.R.drawable.ect), null, null);
        } else if (mScene == Scene.AWAY) {
            tvScene.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(com.velravik.superapp.R.drawable.away), null, null);
        } else if (mScene == Scene.EXIT_SCENE) {
            tvScene.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(com.velravik.superapp.R.drawable.sce), null, null);
        }
    }

    /**
     * Only stored; the dial and the indoor label pick it up on their next update.
     */
    @Override
    public void onUpdateUnit(Unit unit) {
        this.mUnit = unit;
    }

    /**
     * Skipped until both the unit and the heat range are known. The new value is written into the
     * shared heat range, and the dial is redrawn with no cool range.
     */
    private void onUpdateHeat(float currentTemp) {
        if (mUnit == null || mHeatTemp == null) {
            return;
        }
        mHeatTemp.current = currentTemp;
        temperature.setTemp(Mode.HEAT, mHeatTemp, null, DEAD_TEMP, mUnit);
    }

    /**
     * A single setpoint is routed by the current mode; HEAT_COOL is left to onUpdateHeatAndCool.
     */
    @Override
    public void onUpdateHeatOrCool(float currentTemp) {
        if (mMode == Mode.HEAT) {
            onUpdateHeat(currentTemp);
        } else if (mMode == Mode.COOL) {
            onUpdateCool(currentTemp);
        } else if (mMode == Mode.AERATION) {
            onUpdateAeration(currentTemp);
        }
    }

    /**
     * 通风模式下显示制热的指标
     *
     * @param currentTemp
     */
    private void onUpdateAeration(float currentTemp) {
        // The guard checks mHeatTemp because onSupportedTemp made mAerationTemp the same object,
        // so this write also changes the heat current.
        if (mUnit == null || mHeatTemp == null) {
            return;
        }
        mAerationTemp.current = currentTemp;
        temperature.setTemp(Mode.AERATION, mAerationTemp, null, DEAD_TEMP, mUnit);
    }


    private void onUpdateCool(float currentTemp) {
        if (mUnit == null || mCoolTemp == null) {
            return;
        }
        mCoolTemp.current = currentTemp;
        temperature.setTemp(Mode.COOL, mCoolTemp, null, DEAD_TEMP, mUnit);
    }

    /**
     * Both values are applied only in HEAT_COOL mode; in any other mode they are dropped.
     */
    @Override
    public void onUpdateHeatAndCool(float heatCurrent, float coolCurrent) {
        if (mUnit == null || mHeatTemp == null || mCoolTemp == null) {
            return;
        }
        if (mMode == Mode.HEAT_COOL) {
            mHeatTemp.current = heatCurrent;
            mCoolTemp.current = coolCurrent;
            temperature.setTemp(Mode.HEAT_COOL, mHeatTemp, mCoolTemp, DEAD_TEMP, mUnit);
        }

    }

    /**
     * Skipped until a unit is known. The label's first text (when it is still empty) plays the
     * fade-in, and later readings only replace the text.
     */
    @Override
    public void onUpdateIndoorTemp(float temp) {
        if (mUnit == null) {
            return;
        }
        if (TextUtils.isEmpty(tvIndoorTemp.getText())) {
            tvIndoorTemp.setText(getResources().getString(R.string.temp_indoor, MathUtil.formatTemp(mUnit, temp)));
            anim(tvIndoorTemp);
        } else {
            tvIndoorTemp.setText(getResources().getString(R.string.temp_indoor, MathUtil.formatTemp(mUnit, temp)));
        }
    }

    /**
     * 控件上移淡入动画
     *
     * @param tempMode
     */
    private void anim(View tempMode) {

        // Moves the view from half its own height below up to its place while fading in from 0 to
        // 1 over 500 ms. fillAfter keeps the end state once it finishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        tempMode.setAnimation(animationSet);
    }

    /**
     * An empty or null list hides the switch; a single supported value becomes the current switch.
     */
    @Override
    public void onSupportedSwitch(List<Switch> supportedSwitch) {
        if (supportedSwitch == null || supportedSwitch.size() <= 0) {
            temperature.showSwitch(false);
        } else {
            this.mSwitchList = supportedSwitch;
            temperature.showSwitch(true);
            if (supportedSwitch.size() == 1) {
                mSwitch = supportedSwitch.get(0);
            }
        }
    }

    /**
     * With no modes, the mode falls back to COOL and its button is hidden; otherwise message 0
     * reveals the button at once. A single mode becomes current.
     */
    @Override
    public void onSupportedMode(List<Mode> supportedMode) {
        if (supportedMode == null || supportedMode.size() <= 0) {
            mMode = Mode.COOL;
            tvMode.setVisibility(View.GONE);
        } else {
            this.mModeList = supportedMode;
            handler.sendEmptyMessageDelayed(0, 0);
            if (supportedMode.size() == 1) {
                mMode = supportedMode.get(0);
            }
        }
    }

    /**
     * Message 1 is delayed 100 ms so the fan button appears after the mode button.
     */
    @Override
    public void onSupportedFan(List<Fan> supportedFan) {
        if (supportedFan == null || supportedFan.size() <= 0) {
            tvFan.setVisibility(View.GONE);
        } else {
            this.mFanList = supportedFan;
            handler.sendEmptyMessageDelayed(1, 100);
            if (supportedFan.size() == 1) {
                mFan = supportedFan.get(0);
            }
        }
    }

    /**
     * Message 2 is delayed 200 ms, continuing the stagger.
     */
    @Override
    public void onSupportedScene(List<Scene> supportedScene) {
        if (supportedScene == null || supportedScene.size() <= 0) {
            tvScene.setVisibility(View.GONE);
        } else {
            this.mSceneList = supportedScene;
            handler.sendEmptyMessageDelayed(2, 200);

            if (supportedScene.size() == 1) {
                mScene = supportedScene.get(0);
            }
        }
    }

    /**
     * An empty list leaves mUnitList null, which keeps onPause from writing anything back.
     */
    @Override
    public void onSupportedUnit(List<Unit> unitList) {
        if (unitList != null && unitList.size() > 0) {
            this.mUnitList = unitList;
            if (unitList.size() == 1) {
                mUnit = unitList.get(0);
            }
        }
    }

    @Override
    public void onSupportedIndoorTemp(boolean supportIndoorTemp) {
        tvIndoorTemp.setVisibility(supportIndoorTemp ? View.VISIBLE : View.GONE);
    }

    /**
     * mAerationTemp aliases mHeatTemp, so aeration mode shows and edits the heat range.
     */
    @Override
    public void onSupportedTemp(Temp heat, Temp cool) {
        this.mHeatTemp = heat;
        this.mCoolTemp = cool;
        this.mAerationTemp = mHeatTemp;
    }

    /**
     * Message 3 is delayed 300 ms, so the schedule button appears last.
     */
    @Override
    public void onSupportedTiming(boolean supportTiming) {
        if (supportTiming) {
            handler.sendEmptyMessageDelayed(3, 300);
        } else {
            tvSchedule.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message code reveals and animates one button: 0 mode, 1 fan, 2 scene, 3
            // schedule.
            if (msg.what == 0) {
                tvMode.setVisibility(View.VISIBLE);
                anim(tvMode);
            } else if (msg.what == 1) {
                tvFan.setVisibility(View.VISIBLE);
                anim(tvFan);
            } else if (msg.what == 2) {
                tvScene.setVisibility(View.VISIBLE);
                anim(tvScene);
            } else if (msg.what == 3) {
                tvSchedule.setVisibility(View.VISIBLE);
                anim(tvSchedule);
            }
        }
    };

}
