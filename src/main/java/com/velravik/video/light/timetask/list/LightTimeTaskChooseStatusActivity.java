/*
 * Lets the user set what a timed light task does: OFF, or ON with a brightness and a color. The
 * starting action, brightness and color come from the extras written by the static starter. Taps
 * on the on/off rows switch the action and animate the ON detail panel open or closed. The seek
 * bar sets brightness, and the preset or picked colors change the held LightColor in place.
 * Pressing back returns all three values as the result.
 */
package com.velravik.video.light.timetask.list;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;

/**
 * 设置开灯状态
 */

public class LightTimeTaskChooseStatusActivity extends BaseActivity {

    /**
     * The current choices; onBackPressed returns them under "taskAction", "brightness" and
     * "color".
     */
    private PowerStatus mTaskAciton;
    private long mBrightness;
    private LightColor mLightColor;

    @BindView(R.id.light_choose_status_off_select_iv)
    View mOffSelectIv;
    @BindView(R.id.light_choose_status_on_select_iv)
    View mOnSelectIv;

    @BindView(R.id.light_activity_brightness)
    SeekBar mBrightnessBar;

    @BindView(R.id.light_time_task_choose_on_ll)
    ViewGroup mOnDetailVg;

    @BindView(R.id.velravik_light_title_text)
    TextView mTitleText;

    @BindView(R.id.velravik_light_title_share)
    View mShareView;

    @BindView(R.id.velravik_light_title_setting)
    View mSettingView;

    @OnClick(R.id.light_time_task_choose_on_rl)
    void onClickOn() {
        // Both the on and off rows store the action and update the panel and check marks at once.
        mTaskAciton = PowerStatus.ON;
        onGetTaskAction(mTaskAciton);
    }

    @OnClick(R.id.light_time_task_choose_off_rl)
    void onClickOff() {
        mTaskAciton = PowerStatus.OFF;
        onGetTaskAction(mTaskAciton);
    }

    @OnClick(R.id.velravik_light_title_back)
    void onClickBack() {
        onBackPressed();
    }

    /**
     * These extra keys must match loadIntent; the result keys are read by the caller's
     * onActivityResult.
     */
    public static void startActivity(Activity activity, int requestCode, PowerStatus taskAction, long brightness,
                                     LightColor color) {
        Intent intent = new Intent(activity, LightTimeTaskChooseStatusActivity.class);
        intent.putExtra("taskAction", taskAction);
        intent.putExtra("brightness", brightness);
        intent.putExtra("lightColor", color);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time_task_choose_status);
        ButterKnife.bind(this);
        // loadIntent runs after ButterKnife.bind because onGetTaskAction touches the bound views.
        loadIntent();
        initView();
    }

    private void initView() {
        mTitleText.setText(R.string.status);
        mShareView.setVisibility(View.GONE);
        mSettingView.setVisibility(View.GONE);
        // Only user drags change mBrightness, so the setProgress below does not write back.
        mBrightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightness = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // SeekBar progress is an int, so the stored long is narrowed.
        mBrightnessBar.setProgress((int) mBrightness);
        // Runs again after the seek bar is set up; loadIntent has already run it once.
        onGetTaskAction(mTaskAciton);
    }

    /**
     * ON shows the detail panel and the ON check mark. Any other value, null included, hides the
     * panel and marks OFF.
     */
    private void onGetTaskAction(PowerStatus taksAction) {
        if (taksAction == PowerStatus.ON) {
            showLayout(true);
            mOnSelectIv.setVisibility(View.VISIBLE);
            mOffSelectIv.setVisibility(View.GONE);
        } else {
            showLayout(false);
            mOnSelectIv.setVisibility(View.GONE);
            mOffSelectIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the detail panel's height over 200 ms between 0 and its measured height. When
     * measuring yields 0, the height last saved in the tag is used. E.g. with height 300, isShow
     * true animates 0 to 300. Nothing runs when the panel's current height already equals the end
     * value.
     */
    private void showLayout(boolean isShow) {
        measureLayout();
        int height = mOnDetailVg.getMeasuredHeight();
        if (height == 0) {
            height = (int) mOnDetailVg.getTag();
        }
        // Created with placeholder values; setIntValues sets the real range just before start.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
        valueAnimator.setDuration(200);
        int end;
        int start;
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        if (!isShow) {
            start = height;
            end = 0;
        } else {
            start = 0;
            end = height;
        }
        if (end == mOnDetailVg.getHeight()) {
            return;
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the value into the layout height, so the panel grows or
                // shrinks.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mOnDetailVg.getLayoutParams();
                params.height = value;
                mOnDetailVg.setLayoutParams(params);
                mOnDetailVg.postInvalidate();
            }
        });
        valueAnimator.setIntValues(start, end);
        valueAnimator.start();
    }


    /**
     * Re-measures the panel with its last measured sizes and states. Any non-zero height is saved
     * in the tag, so a later expand can still find the full height.
     */
    private void measureLayout() {
        int widthMeasure = mOnDetailVg.getMeasuredWidthAndState();
        int heightMeasure = mOnDetailVg.getMeasuredHeightAndState();
        mOnDetailVg.measure(widthMeasure, heightMeasure);
        int height = mOnDetailVg.getMeasuredHeight();
        if (height != 0) {
            mOnDetailVg.setTag(height);
        }
    }

    @OnClick(R.id.light_time_task_color_home_rg)
    void onClickColorLight() {
        // The preset color buttons change the held LightColor in place; nothing is returned until
        // back is pressed.
        mLightColor.setColor(getResources().getColor(R.color.light_color_light));
    }

    @OnClick(R.id.light_time_task_color_warm_rg)
    void onClickColorWarm() {
        mLightColor.setColor(getResources().getColor(R.color.light_color_warm));
    }

    @OnClick(R.id.light_time_task_color_fresh_rg)
    void onClickColorFresh() {
        mLightColor.setColor(getResources().getColor(R.color.light_color_fresh));
    }

    @OnClick(R.id.light_time_task_color_romantic_rg)
    void onClickColorRomantic() {
        mLightColor.setColor(getResources().getColor(R.color.light_color_romantic));
    }

    @OnClick(R.id.light_time_task_color_chooser_fl)
    void onClickColorSelector() {
        // Opens the free color picker with the current color; its result arrives in
        // onActivityResult.
        LightColorSelectActivity.startActivity(this, REQUEST_CODE_CHOOSE_COLOR, mLightColor.getColor());
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mTaskAciton = (PowerStatus) intent.getSerializableExtra("taskAction");
        // A missing brightness reads as 0; the action and color are taken as given.
        mBrightness = intent.getLongExtra("brightness", 0L);
        mLightColor = (LightColor) intent.getSerializableExtra("lightColor");
        onGetTaskAction(mTaskAciton);
    }

    private static final int REQUEST_CODE_CHOOSE_COLOR = 6666;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("taskAction", mTaskAciton);
        intent.putExtra("brightness", mBrightness);
        intent.putExtra("color", mLightColor);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COLOR:
                    // The picked int color replaces the color inside mLightColor; a missing color
                    // reads as 0.
                    int color = data.getIntExtra("color", 0);
                    mLightColor.setColor(color);
                    break;
            }
        }
    }

}
