/*
 * Shows a thermostat dial: a TemperatureView cursor is laid over an inflated layout that holds
 * three label slots and a power button. The host must call setSwitch with ON first, because
 * setTemp does nothing otherwise. setTemp then picks a one-cursor or two-cursor display for the
 * Mode and, on its first accepted call only, animates the cursor into place instead of jumping.
 * Both cursor setters store degree/temperature maps in shared fields, which the drag listener
 * reads to turn cursor angles back into label text and, when a drag ends, into an
 * OnTempChangeListener callback. Switch taps only report the requested new state; the host decides
 * whether to apply it.
 */
package com.velravik.video.temperature;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.message.util.SizeUtil;
import com.velravik.video.temperature.model.Mode;
import com.velravik.video.temperature.model.Switch;
import com.velravik.video.temperature.model.Temp;
import com.velravik.video.temperature.model.Unit;

import java.util.Map;

public class TemperatureViewGroup extends RelativeLayout {

    // view
    ImageView ivSlider;
    ImageView ivCircle;
    ImageView ivSwitch;

    TextView tvOff;
    TextView tvLeft;
    TextView tvMiddle;
    TextView tvRight;

    TemperatureView cursor;


    //  data
    private Temp mTotalTemp;
    /**
     * Angle-to-temperature map from the most recent setSingleCursor or setDoubleCursor call; the
     * drag listener cannot convert angles until one of them has run.
     */
    private Map<Float, Float> mDegree2Temp;
    /**
     * Reverse map, keyed by boxed Float, so lookups match only exact values; the cursor setters
     * fall back to a binary search when a temperature is not an exact key.
     */
    private Map<Float, Float> mTemp2degree;
    private Switch mSwitch;
    private Mode mMode;
    private Unit mUnit;
    /**
     * True until the first setTemp call that passes the switch check, so only that call animates
     * and later calls move the cursor straight to its value.
     */
    private boolean mIsFirst = true;

    // listener
    private OnClickSwitchListener mOnClickSwitchListener;
    private OnTempChangeListener mOnTempChangeListener;


    /**
     * Receives the current state and its opposite; the view's own state stays unchanged until the
     * host calls setSwitch.
     */
    public interface OnClickSwitchListener {
        void onClickSwitch(Switch oldSwitchStatus, Switch newSwitchStatus);
    }

    /**
     * tempValue2 is only distinct in HEAT_COOL, where it carries the second cursor's temperature.
     */
    public interface OnTempChangeListener {
        void onTempChange(Mode mode, float tempValue1, float tempValue2);
    }


    public TemperatureViewGroup(Context context) {
        super(context);
        init();
    }

    public TemperatureViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemperatureViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.temperature_view, this);
        ivSlider = (ImageView) findViewById(R.id.iv_slider);
        ivCircle = (ImageView) findViewById(R.id.iv_circle);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        tvOff = (TextView) findViewById(R.id.tv_off);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvMiddle = (TextView) findViewById(R.id.tv_middle);
        tvRight = (TextView) findViewById(R.id.tv_right);
        // The cursor is a fixed 297dp square centred horizontally, and it is added after the
        // inflated children, so it draws above them.
        LayoutParams params = new LayoutParams(SizeUtil.dp2px(getContext(), 297.0f),
                SizeUtil.dp2px(getContext(), 297.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cursor = new TemperatureView(getContext());
        cursor.setLayoutParams(params);
        addView(cursor);
        ivSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSwitch keeps its value here; with no listener set, a tap has no effect at all.
                if (mOnClickSwitchListener != null) {
                    Switch old = mSwitch;
                    // Any state other than ON, including an unset null, is treated as OFF, so the
                    // request is ON.
                    Switch newStatus = old == Switch.ON ? Switch.OFF : Switch.ON;
                    mOnClickSwitchListener.onClickSwitch(old, newStatus);
                }
            }
        });


        cursor.setOnAngleDegreeChangeListener(new TemperatureView.OnAngleDegreeChangeListener() {
            @Override
            public void onAngleDegreeChange(boolean isFinish, boolean valid, float currentDegree, float subDegree) {
                // AERATION has no case because slide is disabled in that mode, so the labels
                // should not change from dragging there.
                if (mMode == Mode.HEAT) {
                    updateHeatValue(MathUtil.formatTemp(mUnit, mDegree2Temp.get(currentDegree)));
                } else if (mMode == Mode.COOL) {
                    updateCoolValue(MathUtil.formatTemp(mUnit, mDegree2Temp.get(currentDegree)));
                } else if (mMode == Mode.HEAT_COOL) {
                    updateHeatCoolValue(MathUtil.formatTemp(mUnit, mDegree2Temp.get(currentDegree)),
                            MathUtil.formatTemp(mUnit, mDegree2Temp.get(subDegree)));
                }

                // Labels follow the drag on every callback, but the host is told only once, when
                // the gesture finishes.
                if (isFinish) {
                    if (mOnTempChangeListener != null) {
                        mOnTempChangeListener.onTempChange(mMode, mDegree2Temp.get(currentDegree),
                                mDegree2Temp.get(subDegree));
                    }
                }

            }
        });
    }


    public void setSwitch(Switch aSwitch) {
        // Repeating the same state skips the redraw. Because mSwitch starts as null, a first call
        // with null also does nothing.
        if (mSwitch == aSwitch) {
            return;
        }
        this.mSwitch = aSwitch;
        displaySwitch();

    }

    private void displaySwitch() {
        if (mSwitch == Switch.ON) {
            cursor.enableSlide(true);
            ivSlider.setBackgroundResource(com.velravik.superapp.R.drawable.temperature_slider);
            ivSlider.setImageResource(com.velravik.superapp.R.drawable.temperature_calibration);
            ivSwitch.setImageResource(com.velravik.superapp.R.drawable.temperature_off_bj);
            tvOff.setVisibility(GONE);
            // If no mode has been set yet, no branch matches and the three value labels keep their
            // previous visibility.
            if (mMode == Mode.COOL) {
                showCool();
            } else if (mMode == Mode.HEAT) {
                showHeat();
            } else if (mMode == Mode.AERATION) {
                showAeration();
            } else if (mMode == Mode.HEAT_COOL) {
                showHeatCool();
            }
        } else {
            // Off state hides every value label and blocks dragging, whatever mMode holds.
            cursor.enableSlide(false);
            ivSlider.setBackgroundResource(com.velravik.superapp.R.drawable.temperature_slider_gray);
            ivSlider.setImageResource(com.velravik.superapp.R.drawable.temperature_calibration_gray);
            ivSwitch.setImageResource(com.velravik.superapp.R.drawable.temperature_off_greenbj);
            tvOff.setVisibility(VISIBLE);
            tvLeft.setVisibility(GONE);
            tvMiddle.setVisibility(GONE);
            tvRight.setVisibility(GONE);
        }

    }


    /**
     * Linear rescale of originValue from one range to another. Example: compute(0, 100, 50, 10,
     * 30) = (20 / 100) * 50 + 10 = 20. Equal originMin and originMax would divide by zero.
     */
    private float compute(float originMin, float originMax, float originValue,
                          float targetMin, float targetMax) {
        return (targetMax - targetMin) / (originMax - originMin) * (originValue - originMin) + targetMin;
    }

    /**
     * Despite the local names, these hold temperatures, not angles. Note that the passed Temp's
     * current field is overwritten on every frame.
     */
    private void startAnim(final Mode mode, final Temp temp, final Unit unit) {
        final float angleDegreeMin = temp.min;
        final float angleDegreeCurrent = temp.current;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Integer from ofInt; it is cast to int and then
                // widened to float for compute.
                float mappedPercent = (int) animation.getAnimatedValue();
                // Sweeps current from temp.min up to the value it had when the animation began, so
                // the cursor rises from the bottom of the scale.
                temp.current = compute(0, 100, mappedPercent, angleDegreeMin, angleDegreeCurrent);
                setSingleCursor(temp);
                if (mode == Mode.HEAT) {
                    // Labels show the value binarySearch picks from tempValues, so intermediate
                    // frames display values that lie on the scale.
                    updateHeatValue(MathUtil.formatTemp(unit, MathUtil.binarySearch(
                            temp.tempValues, temp.current)));
                } else if (mode == Mode.COOL) {
                    updateCoolValue(MathUtil.formatTemp(unit, MathUtil.binarySearch(
                            temp.tempValues, temp.current)));
                } else if (mode == Mode.AERATION) {
                    updateAerationValue(MathUtil.formatTemp(unit, MathUtil.binarySearch(
                            temp.tempValues, temp.current)));
                }
            }
        });
        valueAnimator.start();


    }

    /**
     * Two 400ms phases: first one shared cursor position travels from heat.min to heat's target,
     * then, after that animation ends, cool's cursor travels from there to its own target.
     */
    private void startAnim(final Temp heat, final Temp cool, final float deadzone, final Unit unit) {
        final float angleDegreeMin1 = heat.min;
        final float angleDegreeCurrent1 = heat.current;
        final float angleDegreeMin2 = cool.min;
        final float angleDegreeCurrent2 = cool.current;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mappedPercent = (int) animation.getAnimatedValue();
                // A fresh Temp spanning heat.min to cool.max is built each frame, and both cursors
                // are set to it with zero deadzone, so they move together and both labels show the
                // same value. heat.current itself is not written in this phase.
                Temp temp = new Temp(0, heat.min, cool.max, heat.step);
                temp.current = compute(0, 100, mappedPercent, angleDegreeMin1, angleDegreeCurrent1);
                setDoubleCursor(temp, temp, 0f);
                updateHeatCoolValue(MathUtil.formatTemp(unit, MathUtil.binarySearch(temp.tempValues, temp.current)),
                        MathUtil.formatTemp(unit, MathUtil.binarySearch(temp.tempValues, temp.current)));

            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
                valueAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
                valueAnimator.setDuration(400);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float mappedPercent = (int) animation.getAnimatedValue();
                        // the cool cursor moves out from where the heat cursor stopped
                        cool.current = compute(0, 100, mappedPercent, angleDegreeCurrent1, angleDegreeCurrent2);
                        // heat.current was left at its target by the first phase, so only the cool
                        // cursor moves here.
                        setDoubleCursor(heat, cool, deadzone);
                        updateHeatCoolValue(MathUtil.formatTemp(unit, MathUtil.binarySearch(
                                heat.tempValues, heat.current)), MathUtil.formatTemp(unit, MathUtil.binarySearch(
                                cool.tempValues, cool.current)));
                    }
                });
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setTemp(Mode mode, Temp heat, Temp cool, float deadzone, Unit unit) {
        // Calls made before setSwitch(ON) are dropped entirely, including the unit, and they do
        // not consume the first-call animation.
        if (mSwitch != Switch.ON) {
            return;
        }
        mUnit = unit;


        if (mode == Mode.HEAT) {
            // Labels and slide state are reset only on a mode change, so repeated calls in the
            // same mode just move the cursor.
            if (mMode != mode) {
                mMode = mode;
                showHeat();
                cursor.enableSlide(true);
            }

            if (mIsFirst) {
                startAnim(mode, heat, unit);
                mIsFirst = false;
                return;
            }
            setSingleCursor(heat);
            // After the first call, the label shows heat.current formatted directly, not snapped
            // through binarySearch as in the animation.
            updateHeatValue(MathUtil.formatTemp(unit, heat.current));
        } else if (mode == Mode.COOL) {
            if (mMode != mode) {
                mMode = mode;
                showCool();
                cursor.enableSlide(true);
            }
            if (mIsFirst) {
                // COOL and AERATION also use the heat argument as their single Temp, so callers
                // must pass the active range there.
                startAnim(mode, heat, unit);
                mIsFirst = false;
                return;
            }

            setSingleCursor(heat);
            updateCoolValue(MathUtil.formatTemp(unit, heat.current));
        } else if (mode == Mode.AERATION) {
            if (mMode != mode) {
                mMode = mode;
                showAeration();
                // AERATION shows a value but blocks dragging.
                cursor.enableSlide(false);
            }
            if (mIsFirst) {
                startAnim(mode, heat, unit);
                mIsFirst = false;
                return;
            }
            setSingleCursor(heat);
            updateAerationValue(MathUtil.formatTemp(unit, heat.current));
        } else if (mode == Mode.HEAT_COOL) {
            if (mMode != mode) {
                mMode = mode;
                showHeatCool();
                cursor.enableSlide(true);
            }
            if (mIsFirst) {
                // Only this mode uses cool and deadzone; the other modes ignore them.
                startAnim(heat, cool, deadzone, unit);
                mIsFirst = false;
                return;
            }
            setDoubleCursor(heat, cool, deadzone);
            updateHeatCoolValue(MathUtil.formatTemp(unit, heat.current), MathUtil.formatTemp(unit, cool.current));
        }
    }


    private void setSingleCursor(Temp temp) {
        //按度数找到映射的温度值的范围, 重新计算角度
        mDegree2Temp = temp.angleDegree2TempValue;
        mTemp2degree = temp.tempValue2AngleDegree;

        // If current is not an exact key, it is snapped with binarySearch over tempValues and
        // looked up again. The result can still be null if the snapped value is missing from the
        // map.
        Float degree = mTemp2degree.get(temp.current);
        if (degree == null) {
            float fitTemp = MathUtil.binarySearch(temp.tempValues, temp.current);
            degree = mTemp2degree.get(fitTemp);
        }

        cursor.resetSingleCursor(temp.angleDegrees, degree);
    }


    private void setDoubleCursor(Temp heat, Temp cool, float deadzone) {
        //按度数找到映射的温度值的范围, 重新计算角度
        if (mTotalTemp == null) {
            // The shared heat.min to cool.max scale is cached and rebuilt only when heat.min,
            // cool.max or heat.step changes, so both cursors share one angle scale across calls.
            mTotalTemp = new Temp(0, heat.min, cool.max, heat.step);
        } else if (mTotalTemp.min != heat.min || mTotalTemp.max != cool.max
                || mTotalTemp.step != heat.step) {
            mTotalTemp = new Temp(0, heat.min, cool.max, heat.step);
        }

        // Deadzone converted to an angle, one step less than its width in steps. Example: deadzone
        // 2 with step 0.5 gives (4 - 1) * degreeStep = 3 * degreeStep. A deadzone equal to one
        // step gives 0.
        final float deadzoneDegree = (deadzone / heat.step - 1) * heat.degreeStep;

        mDegree2Temp = mTotalTemp.angleDegree2TempValue;
        mTemp2degree = mTotalTemp.tempValue2AngleDegree;

        // Each current is looked up in the combined map, but snapped with its own Temp's
        // tempValues when not an exact key.
        Float degree1 = mTemp2degree.get(heat.current);
        if (degree1 == null) {
            float fitTemp = MathUtil.binarySearch(heat.tempValues, heat.current);
            degree1 = mTemp2degree.get(fitTemp);
        }
        Float degree2 = mTemp2degree.get(cool.current);
        if (degree2 == null) {
            float fitTemp = MathUtil.binarySearch(cool.tempValues, cool.current);
            degree2 = mTemp2degree.get(fitTemp);
        }

        // 重新设定制热和制冷两个游标的角度
        cursor.resetDoubleCursors(mTotalTemp.angleDegrees, mTemp2degree.get(heat.max),
                degree1, mTemp2degree.get(cool.min), degree2, deadzoneDegree);
    }

    private void showHeat() {
        tvLeft.setVisibility(GONE);
        tvMiddle.setVisibility(VISIBLE);
        // Single-value modes share tvMiddle and differ only in its text colour and top icon; the
        // colour here is reused for the heat label in showHeatCool.
        tvMiddle.setTextColor(Color.parseColor("#f7715b"));
        tvRight.setVisibility(GONE);
        tvMiddle.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(com.velravik.superapp.R.drawable.heat), null, null);
    }

    /**
     * The three update methods for single modes all write tvMiddle, so only the preceding show
     * call decides how the value looks.
     */
    private void updateHeatValue(String temp) {
        tvMiddle.setText(temp);
    }

    private void showCool() {
        tvLeft.setVisibility(GONE);
        tvMiddle.setVisibility(VISIBLE);
        tvMiddle.setTextColor(Color.parseColor("#768bf7"));
        tvRight.setVisibility(GONE);
        tvMiddle.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(com.velravik.superapp.R.drawable.cool), null, null);
    }

    private void updateCoolValue(String temp) {
        tvMiddle.setText(temp);
    }

    private void showAeration() {
        tvLeft.setVisibility(GONE);
        tvMiddle.setVisibility(VISIBLE);
        tvMiddle.setTextColor(Color.parseColor("#62d59b"));
        tvRight.setVisibility(GONE);
        tvMiddle.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(com.velravik.superapp.R.drawable.fan), null, null);
    }

    private void updateAerationValue(String temp) {
        tvMiddle.setText(temp);
    }

    private void showHeatCool() {
        // The two-cursor mode replaces tvMiddle with a heat label on the left and a cool label on
        // the right, using the same colours as showHeat and showCool.
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setTextColor(Color.parseColor("#f7715b"));
        tvMiddle.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setTextColor(Color.parseColor("#768bf7"));
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(com.velravik.superapp.R.drawable.heat), null, null);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(com.velravik.superapp.R.drawable.cool), null, null);

    }

    /**
     * Only visible after showHeatCool; in other modes these labels are GONE, so the text is set
     * but not seen.
     */
    private void updateHeatCoolValue(String heatTemp, String coolTemp) {
        tvLeft.setText(heatTemp);
        tvRight.setText(coolTemp);
    }

    public void showSwitch(boolean show) {
        // Only hides or shows the button; the switch state and its listener are unaffected.
        ivSwitch.setVisibility(show ? VISIBLE : GONE);
    }


    public void setOnClickSwitchListener(OnClickSwitchListener onClickSwitchListener) {
        this.mOnClickSwitchListener = onClickSwitchListener;
    }

    public void setOnTempChangeListener(OnTempChangeListener onTempChangeListener) {
        this.mOnTempChangeListener = onTempChangeListener;
    }
}
