/*
 * Binds three rows to their level text views, hides each row whose detection DeviceFeatureHelper
 * reports as unsupported, and asks the presenter to load channel 1's levels. The presenter answers
 * through the SettingSecurityView callbacks, which write the localized level name into the
 * matching row. Tapping a row opens a dialog of the four LEVELS, and the choice goes to the
 * presenter. For PIR the row text is also updated at once.
 */
package com.velravik.video.settings.security;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.security.model.SettingSecurityModelImpl;
import com.velravik.video.settings.security.presenter.SettingSecurityPresenter;
import com.velravik.video.settings.security.presenter.SettingSecurityPresenterImpl;
import com.velravik.video.tip.ErrorDialog;

/**
 * The detection sensitivities of a camera (channel 1): motion, sound and body heat (PIR), each
 * shown when the device has it; a row opens a choice of the four levels.
 */
public class SettingSecurityActivity extends BaseActivity implements SettingSecurityView {
    /**
     * Extra key prefixed with the class name, so it is unlikely to clash with other extras.
     */
    private static final String KEY_DEVICE_ID = SettingSecurityActivity.class.getName() + ".KEY_DEVICE_ID";
    /**
     * The order defines the dialog: the tapped index maps straight to LEVELS[which], so reordering
     * changes both what is shown and what is sent.
     */
    private static final AlarmLevel[] LEVELS = {AlarmLevel.Close, AlarmLevel.Low, AlarmLevel.Medium, AlarmLevel.High};

    private String deviceId;
    private SettingSecurityPresenter presenter;
    private TextView motionTv;
    private TextView soundTv;
    private TextView pirTv;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, SettingSecurityActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_security);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        // Used only for the three feature checks below.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        motionTv = (TextView) findViewById(R.id.security_motion_tv);
        soundTv = (TextView) findViewById(R.id.security_sound_tv);
        pirTv = (TextView) findViewById(R.id.security_pir_tv);
        findViewById(R.id.security_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rows are set up before the presenter exists, but their listeners use presenter only on a
        // click, which comes after onCreate has assigned it.
        setUpRow(R.id.security_motion_rl, DeviceFeatureHelper.isSupportDetectionMotion(device), 0);
        setUpRow(R.id.security_sound_rl, DeviceFeatureHelper.isSupportDetectionVoice(device), 1);
        setUpRow(R.id.security_pir_rl, DeviceFeatureHelper.isSupportPIR(device), 2);
        presenter = new SettingSecurityPresenterImpl(new SettingSecurityModelImpl(), this);
        // Channel 1 is used for loading and for every set call in chooseLevel.
        presenter.loadData(deviceId, 1);
    }

    /**
     * kind: 0 motion, 1 sound, 2 PIR.
     */
    private void setUpRow(int rowId, boolean supported, final int kind) {
        View row = findViewById(rowId);
        // Hidden rows still get a listener, but a GONE view cannot be clicked.
        row.setVisibility(supported ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLevel(kind);
            }
        });
    }

    /**
     * kind selects which presenter call receives the level. Any value other than 0 or 1 is treated
     * as PIR.
     */
    private void chooseLevel(final int kind) {
        String[] names = new String[LEVELS.length];
        for (int i = 0; i < LEVELS.length; i++) {
            names[i] = levelName(this, LEVELS[i]);
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmLevel level = LEVELS[which];
                        if (kind == 0) {
                            presenter.setMotionDetectionLevel(deviceId, level, 1);
                        } else if (kind == 1) {
                            presenter.setSoundDetectionLevel(deviceId, level, 1);
                        } else {
                            // The presenter reports no PIR change back, so the row shows it now.
                            onGetPirState(level);
                            presenter.setPirLevel(deviceId, level, 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Any level other than High, Medium or Low, including Close and null, shows the close label.
     */
    private static String levelName(Context context, AlarmLevel level) {
        if (level == AlarmLevel.High) {
            return context.getString(R.string.alarm_level_high);
        } else if (level == AlarmLevel.Medium) {
            return context.getString(R.string.alarm_level_medium);
        } else if (level == AlarmLevel.Low) {
            return context.getString(R.string.alarm_level_low);
        }
        return context.getString(R.string.alarm_level_close);
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    @Override
    public void showError(String errMsg) {
        // An error that arrives while the activity is paused is dropped rather than shown as a
        // dialog.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, errMsg).show();
        }
    }

    @Override
    public void onGetMotionDetection(AlarmLevel level) {
        // The callbacks only update text, not row visibility, so a level reported for an
        // unsupported detection stays in a hidden row.
        motionTv.setText(levelName(this, level));
    }

    @Override
    public void onGetSoundDetection(AlarmLevel level) {
        soundTv.setText(levelName(this, level));
    }

    @Override
    public void onGetPirState(AlarmLevel level) {
        pirTv.setText(levelName(this, level));
    }
}
