/*
 * Lets the user pick one of four sound alarm levels for a device and hands the choice back to the
 * caller as an activity result. startActivity puts the device id and channel number into the
 * intent, and onCreate reads them back, looks up the device's cached detail and shows its current
 * level. Each row click goes through updateLevel, which stores the level in soundLevel and shows
 * only the matching check image. The overridden finish returns soundLevel under KEY_SOUND_LEVEL on
 * every exit, while back first asks for confirmation when the level differs from the cache.
 */
package com.velravik.video.settings.safeguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.tip.InfoDialog;

/**
 * 功能说明：声音告警等级更改界面
 */
public class SoundLevelActivity extends BaseActivity {
    /**
     * The key is built from the class name, and the caller reads the chosen level back under it.
     */
    public static final String KEY_SOUND_LEVEL = SoundLevelActivity.class.getName() + ".KEY_SOUND_LEVEL";
    public static final int REQUEST_SOUND = 0x5E;

    /**
     * Falls back to 1 when the intent carries no channel extra.
     */
    private int channelNum = 1;
    private String deviceId;
    /**
     * The level selected on screen: finish returns it, and checkModified compares it with the
     * cached level.
     */
    private AlarmLevel soundLevel;

    @BindView(R.id.alarm_level_close_cb)
    ImageView imgCloseSelect;
    @BindView(R.id.alarm_level_low_cb)
    ImageView imgLowSelect;
    @BindView(R.id.alarm_level_medium_cb)
    ImageView imgMediumSelect;
    @BindView(R.id.alarm_level_high_cb)
    ImageView imgHighSelect;

    @OnClick(R.id.title_back)
    void onClickBack() {
        // If the level was not changed, back closes at once. Otherwise a dialog asks whether to
        // drop the change, and cancelling keeps the screen open.
        if (checkModified()) {
            new InfoDialog(this).hasTitleView(false)
                                .setInfoMessage(R.string.abandon_all_changes)
                                .onDialogClick(new InfoDialog.OnDialogClickListener() {
                                    @Override
                                    public void onDialogClick(InfoDialog dialog, View contentView, InfoDialog.BUTTON button) {
                                        dialog.dismiss();
                                        if (button == InfoDialog.BUTTON.OK) {
                                            // Resetting to the cached level before finishing means
                                            // the overridden finish returns the unchanged value
                                            // rather than the dropped choice.
                                            soundLevel = SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId).getSoundLevel();
                                            SoundLevelActivity.this.finish();
                                        }
                                    }
                                }).show();
        } else {
            finish();
        }
    }

    /**
     * Enum constants are singletons, so != is an identity check between the selected level and the
     * cached one. This expects the cache to already hold a detail for deviceId.
     */
    private boolean checkModified() {
        return soundLevel != SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId).getSoundLevel();
    }

    @OnClick(R.id.alarm_level_close_rl)
    void onClickClose() {
        updateLevel(AlarmLevel.Close);
    }

    @OnClick(R.id.alarm_level_low_rl)
    void onClickLow() {
        updateLevel(AlarmLevel.Low);
    }

    @OnClick(R.id.alarm_level_medium_rl)
    void onClickMedium() {
        updateLevel(AlarmLevel.Medium);
    }

    @OnClick(R.id.alarm_level_high_rl)
    void onClickHigh() {
        updateLevel(AlarmLevel.High);
    }

    @OnClick(R.id.title_ensure)
    void onClickEsure() {
        finish();
    }

    /**
     * The extras use the keys "channle" and "index"; loadIntent reads the same literal keys, so
     * the two must change together.
     */
    public static void startActivity(Activity fromActivity, String deviceId, int channelNum, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("channle", channelNum);
        intent.putExtra("index", deviceId);
        intent.setClass(fromActivity, SoundLevelActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_level);
        ButterKnife.bind(this);
        // This has to run before the cache lookup, because deviceId stays null until the intent is
        // read.
        loadIntent();
        SafeGuardDetail detail = SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId);
        // Going through updateLevel sets soundLevel as well as the images, so checkModified starts
        // out false.
        updateLevel(detail.getSoundLevel());
    }

    private void loadIntent() {
        channelNum = getIntent().getIntExtra("channle", 1);
        deviceId = getIntent().getStringExtra("index");
    }

    /**
     * Each of the four known levels leaves exactly one image visible. Any other value, such as
     * null, still sets soundLevel but leaves the images as they were.
     */
    private void updateLevel(AlarmLevel level) {
        soundLevel = level;
        if (level == AlarmLevel.Close) {
            imgCloseSelect.setVisibility(View.VISIBLE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.Low) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.VISIBLE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.Medium) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.VISIBLE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.High) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // AlarmLevel is an enum and so Serializable, which lets it travel as an intent extra.
        intent.putExtra(KEY_SOUND_LEVEL, soundLevel);
        // RESULT_OK is set on every exit, so only the returned level, not the result code, shows
        // whether anything changed.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
