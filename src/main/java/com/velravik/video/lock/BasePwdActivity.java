/*
 * Provides a six-digit numeric keypad for lock password screens. Each digit press stores its digit
 * in psw at the position given by indicatorCount, advances the count and fills the matching
 * indicator image. Filling the sixth indicator makes synIndicator call the subclass's validate,
 * which reads psw. Subclasses clear indicators by moving indicatorCount back down and calling
 * synIndicator with isChecked false, so the count and the filled indicators stay in step.
 */
package com.velravik.video.lock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;

public abstract class BasePwdActivity extends BaseActivity {


    @BindView(R.id.keyboard_indicator_1)
    protected ImageView indicator1;
    @BindView(R.id.keyboard_indicator_2)
    protected ImageView indicator2;
    @BindView(R.id.keyboard_indicator_3)
    protected ImageView indicator3;
    @BindView(R.id.keyboard_indicator_4)
    protected ImageView indicator4;
    @BindView(R.id.keyboard_indicator_5)
    protected ImageView indicator5;
    @BindView(R.id.keyboard_indicator_6)
    protected ImageView indicator6;

    @BindView(R.id.keyboard_0)
    protected Button number0;
    @BindView(R.id.keyboard_1)
    protected Button number1;
    @BindView(R.id.keyboard_2)
    protected Button number2;
    @BindView(R.id.keyboard_3)
    protected Button number3;
    @BindView(R.id.keyboard_4)
    protected Button number4;
    @BindView(R.id.keyboard_5)
    protected Button number5;
    @BindView(R.id.keyboard_6)
    protected Button number6;
    @BindView(R.id.keyboard_7)
    protected Button number7;
    @BindView(R.id.keyboard_8)
    protected Button number8;
    @BindView(R.id.keyboard_9)
    protected Button number9;

    /**
     * Number of digits entered so far, 0 to 6. It is both the next write index into psw and the
     * number of filled indicators.
     */
    protected int indicatorCount = 0;
    /**
     * Digits by entry position. Digits beyond indicatorCount are not cleared here; they are
     * overwritten when entered again.
     */
    protected int[] psw = new int[6];

    @OnClick({R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9})
    protected void onClick(View view) {
        // Once six digits are in, further presses are ignored until a digit is removed, which also
        // keeps the psw index within 0..5.
        if (indicatorCount >= 6) {
            return;
        }
        switch (view.getId()) {
            case R.id.keyboard_0:
                psw[indicatorCount] = 0;
                break;
            case R.id.keyboard_1:
                psw[indicatorCount] = 1;
                break;
            case R.id.keyboard_2:
                psw[indicatorCount] = 2;
                break;
            case R.id.keyboard_3:
                psw[indicatorCount] = 3;
                break;
            case R.id.keyboard_4:
                psw[indicatorCount] = 4;
                break;
            case R.id.keyboard_5:
                psw[indicatorCount] = 5;
                break;
            case R.id.keyboard_6:
                psw[indicatorCount] = 6;
                break;
            case R.id.keyboard_7:
                psw[indicatorCount] = 7;
                break;
            case R.id.keyboard_8:
                psw[indicatorCount] = 8;
                break;
            case R.id.keyboard_9:
                psw[indicatorCount] = 9;
                break;
        }
        // Pre-increment passes the new count: the third digit is stored at psw[2] and lights
        // indicator3, while the sixth lights indicator6 and triggers validate.
        synIndicator(++indicatorCount, true);
    }

    /**
     * Maps a 1-based position to its indicator, and values outside 1..6 do nothing. Only filling
     * the sixth position calls validate, so clearing it does not.
     */
    protected void synIndicator(int i, boolean isChecked) {
        switch (i) {
            case 1:
                setIndicator(isChecked, indicator1);
                break;
            case 2:
                setIndicator(isChecked, indicator2);
                break;
            case 3:
                setIndicator(isChecked, indicator3);
                break;
            case 4:
                setIndicator(isChecked, indicator4);
                break;
            case 5:
                setIndicator(isChecked, indicator5);
                break;
            case 6:
                setIndicator(isChecked, indicator6);
                if(isChecked){
                    validate();
                }
                break;
        }
    }

    protected abstract void validate();

    private void setIndicator(boolean isChecked, ImageView indicator) {
        if (isChecked) {
            indicator.setBackgroundResource(R.drawable.keyboard_indicator_selected);
        } else {
            indicator.setBackgroundResource(R.drawable.keyboard_indicator_normal);
        }
    }

}
