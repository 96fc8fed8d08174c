/*
 * Shows the four motion alarm levels with a check mark on the chosen one, starting from the level
 * in SafeGuardCache for the device id. Tapping a row only changes the level held here. Ensure
 * finishes at once, while back first compares with the cached level and asks before discarding a
 * change. The overridden finish attaches the held level to the result.
 */
package com.velravik.video.settings.safeguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.tip.InfoDialog;

/**
 * Picks the motion alarm level of a guard detail. Like SoundLevelActivity, every exit returns
 * RESULT_OK with the level shown (the cached one after a discard).
 */
public class MotionLevelActivity extends BaseActivity {
    public static final String KEY_MOTION_LEVEL = MotionLevelActivity.class.getName() + ".KEY_MOTION_LEVEL";

    private String deviceId;
    /**
     * The level on screen; it becomes the result when finish runs.
     */
    private AlarmLevel motionLevel;
    private View imgCloseSelect;
    private View imgLowSelect;
    private View imgMediumSelect;
    private View imgHighSelect;

    public static void startActivity(Activity fromActivity, String deviceId, int channelNum, int requestCode) {
        Intent intent = new Intent(fromActivity, MotionLevelActivity.class);
        // The channel number is passed under "channle" but is not read in this class.
        intent.putExtra("channle", channelNum);
        intent.putExtra("index", deviceId);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_level);
        // The device id is the key for every cache lookup below.
        deviceId = getIntent().getStringExtra("index");
        imgCloseSelect = findViewById(R.id.alarm_level_close_cb);
        imgLowSelect = findViewById(R.id.alarm_level_low_cb);
        imgMediumSelect = findViewById(R.id.alarm_level_medium_cb);
        imgHighSelect = findViewById(R.id.alarm_level_high_cb);
        setLevelClick(R.id.alarm_level_close_rl, AlarmLevel.Close);
        setLevelClick(R.id.alarm_level_low_rl, AlarmLevel.Low);
        setLevelClick(R.id.alarm_level_medium_rl, AlarmLevel.Medium);
        setLevelClick(R.id.alarm_level_high_rl, AlarmLevel.High);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        findViewById(R.id.title_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts from the cached level, so an untouched screen returns what the cache holds.
        updateLevel(cachedLevel());
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same discard check as the title back button.
        onClickBack();
    }

    private void setLevelClick(int rowId, final AlarmLevel level) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLevel(level);
            }
        });
    }

    private AlarmLevel cachedLevel() {
        // Read afresh on each call rather than kept, so comparisons use whatever the cache holds
        // at that moment.
        return SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId).getMotionLevel();
    }

    private void onClickBack() {
        // Enum constants compare by identity; with no change there is nothing to discard.
        if (motionLevel == cachedLevel()) {
            finish();
            return;
        }
        new InfoDialog(this).hasTitleView(false)
                .setInfoMessage(R.string.abandon_all_changes)
                .onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View contentView, InfoDialog.BUTTON button) {
                        // The dialog closes on either button; only OK resets the level and leaves,
                        // while other buttons keep the screen open with the change.
                        dialog.dismiss();
                        if (button == InfoDialog.BUTTON.OK) {
                            motionLevel = cachedLevel();
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Exactly one mark stays visible for the four known levels; any other value, such as null,
     * hides all four.
     */
    private void updateLevel(AlarmLevel level) {
        motionLevel = level;
        imgCloseSelect.setVisibility(level == AlarmLevel.Close ? View.VISIBLE : View.GONE);
        imgLowSelect.setVisibility(level == AlarmLevel.Low ? View.VISIBLE : View.GONE);
        imgMediumSelect.setVisibility(level == AlarmLevel.Medium ? View.VISIBLE : View.GONE);
        imgHighSelect.setVisibility(level == AlarmLevel.High ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Ensure, back and discard all close through here, so the caller always gets RESULT_OK;
        // this class itself writes nothing to the cache.
        Intent intent = new Intent();
        intent.putExtra(KEY_MOTION_LEVEL, motionLevel);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
