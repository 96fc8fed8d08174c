/*
 * Shows and changes a doorbell's PIR sensitivity through the security presenter, as its
 * SettingSecurityView. LEVELS, ROWS and CHECKS line up by index, so row i sends LEVELS[i] and
 * check mark i shows when LEVELS[i] is current. The level is loaded on create; a tap marks the
 * choice at once and sends it, and after a reported error the level is loaded again to undo a
 * choice that was not saved.
 */
package com.velravik.video.settings.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.security.SettingSecurityView;
import com.velravik.video.settings.security.model.SettingSecurityModelImpl;
import com.velravik.video.settings.security.presenter.SettingSecurityPresenter;
import com.velravik.video.settings.security.presenter.SettingSecurityPresenterImpl;
import com.velravik.video.tip.ErrorDialog;

/**
 * A doorbell's motion detection: the sensitivity of its body-heat (PIR) sensor, off or one of
 * three levels, one row each.
 */
public class MotionDetectActivity extends BaseActivity implements SettingSecurityView {
    /**
     * Prefixed with the class name so the extra's key cannot clash with another screen's.
     */
    private static final String KEY_DEVICE_ID = MotionDetectActivity.class.getName() + ".KEY_DEVICE_ID";
    /**
     * Order matters: index 0 is Close for ROWS[0] and CHECKS[0], up to High at index 3, and the
     * three arrays must stay the same length because each loop indexes the others by one array's
     * length.
     */
    private static final AlarmLevel[] LEVELS = {AlarmLevel.Close, AlarmLevel.Low, AlarmLevel.Medium, AlarmLevel.High};
    private static final int[] ROWS = {R.id.alarm_level_close_rl, R.id.alarm_level_low_rl,
            R.id.alarm_level_medium_rl, R.id.alarm_level_high_rl};
    private static final int[] CHECKS = {R.id.alarm_level_close_cb, R.id.alarm_level_low_cb,
            R.id.alarm_level_medium_cb, R.id.alarm_level_high_cb};

    private String deviceId;
    private SettingSecurityPresenter presenter;
    /**
     * A level was sent and its answer is awaited.
     */
    private boolean setting;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, MotionDetectActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detect);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            // Copied to a final local on each pass so every listener keeps its own level.
            final AlarmLevel level = LEVELS[i];
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter reports no PIR change back, so the choice shows now.
                    onGetPirState(level);
                    setting = true;
                    presenter.setPirLevel(deviceId, level, 1);
                }
            });
        }
        // Created after the listeners, yet before any tap can reach them, since clicks are handled
        // only after onCreate returns.
        presenter = new SettingSecurityPresenterImpl(new SettingSecurityModelImpl(), this);
        presenter.loadData(deviceId, 1);
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    /**
     * After a failed set the level shown was not saved, so it is read again.
     */
    @Override
    public void showError(String errMsg) {
        // A paused screen shows no dialog, but the reload below still runs.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, errMsg).show();
        }
        if (setting) {
            setting = false;
            presenter.loadData(deviceId, 1);
        }
    }

    /**
     * This screen shows only the PIR level, so the motion and sound levels the presenter reports
     * are ignored.
     */
    @Override
    public void onGetMotionDetection(AlarmLevel level) {
    }

    @Override
    public void onGetSoundDetection(AlarmLevel level) {
    }

    @Override
    public void onGetPirState(AlarmLevel level) {
        // Shows the one matching check and hides the rest; a level outside LEVELS, or null, leaves
        // every check hidden.
        for (int i = 0; i < LEVELS.length; i++) {
            findViewById(CHECKS[i]).setVisibility(LEVELS[i] == level ? View.VISIBLE : View.GONE);
        }
    }
}
