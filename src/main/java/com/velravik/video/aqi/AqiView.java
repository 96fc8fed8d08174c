/*
 * Draws a ring gauge. The setters store the fill end, colours and texts and call invalidate, and
 * onDraw reads all of them on each pass. onDraw fits the largest square into the padded area and
 * draws the grey 300° track first. It then draws the fill from the ring's start to the set angle,
 * and finally the value and description near the centre. angles starts at 0, so nothing is filled
 * until setAngles is called.
 */
package com.velravik.video.aqi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round gauge with a value and a description in its middle. The ring runs clockwise from 30°
 * to 330°, measured from the bottom of the view; the filled part ends at the angle set with
 * {@link #setAngles(float)} (30 or less draws none). The fill is a single colour or a gradient
 * along the ring.
 */
public class AqiView extends View {
    /**
     * The six grade colours of AqiUtil from best to worst, in the order a gradient along the ring
     * would show them.
     */
    public static final int[] COLORS = {AqiUtil.COLOR_EXCELLENT, AqiUtil.COLOR_GOOD, AqiUtil.COLOR_LIGHT,
            AqiUtil.COLOR_MODERATE, AqiUtil.COLOR_HEAVY, AqiUtil.COLOR_SEVERE};
    public static final int BG_LINE_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Ends of the ring in degrees clockwise from the bottom, leaving a 60° gap centred at the
     * bottom.
     */
    private static final float START = 30;
    private static final float END = 330;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * null or empty means the fill uses singleColor; a single entry is drawn as a plain colour.
     */
    private int[] gradientColors;
    /**
     * Starts as the track colour, so a fill drawn before any colour is set looks the same as the
     * track.
     */
    private int singleColor = BG_LINE_COLOR;
    private float angles;
    private String value = "";
    private String desc = "";

    public AqiView(Context context) {
        this(context, null);
    }

    public AqiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Track and fill share one stroke width and round caps so the fill lies exactly over the
        // track.
        float stroke = dp(8);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(BG_LINE_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(stroke);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.parseColor("#222222"));
        valuePaint.setTextSize(sp(28));
        descPaint.setTextAlign(Paint.Align.CENTER);
        descPaint.setColor(Color.parseColor("#777777"));
        descPaint.setTextSize(sp(13));
    }

    /**
     * Fills the ring with these colours, spread along its whole length.
     */
    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        invalidate();
    }

    public void setSingleColor(int color) {
        // Clearing the gradient is needed because onDraw uses gradientColors ahead of singleColor.
        gradientColors = null;
        singleColor = color;
        invalidate();
    }

    /**
     * Where the fill ends, in degrees clockwise from the bottom; kept within 30..330.
     */
    public void setAngles(float angles) {
        // For example, 400 becomes 330 (full fill) and 10 becomes 30 (no fill).
        this.angles = Math.max(START, Math.min(END, angles));
        invalidate();
    }

    public void setValue(String value) {
        // null is stored as empty text so drawText is not handed null.
        this.value = value == null ? "" : value;
        invalidate();
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // Side of the largest square inside the padding; left and top centre it, e.g. a 200×100
        // content area with no padding gives size 100 and left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the whole stroke inside the square.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // Canvas angles start at 3 o'clock; the bottom is 90°.
        canvas.drawArc(oval, 90 + START, END - START, false, bgPaint);
        // Zero when angles is 30, and negative while angles is still its initial 0, so no fill is
        // drawn in either case.
        float sweep = angles - START;
        if (sweep > 0) {
            if (gradientColors != null && gradientColors.length > 1) {
                // The colours spread over the ring's 300°, not the full circle.
                float[] positions = new float[gradientColors.length];
                for (int i = 0; i < positions.length; i++) {
                    // Positions are fractions of the full circle: with six colours they are i/6,
                    // i.e. 0, 1/6 … 5/6, so the last colour lands 300° after the start.
                    positions[i] = (END - START) / 360f * i / (positions.length - 1);
                }
                SweepGradient shader = new SweepGradient(oval.centerX(), oval.centerY(), gradientColors, positions);
                Matrix rotate = new Matrix();
                // The shader's 0 lies at 3 o'clock; rotating it by 120° puts the first colour at
                // the ring's start.
                rotate.setRotate(90 + START, oval.centerX(), oval.centerY());
                shader.setLocalMatrix(rotate);
                arcPaint.setShader(shader);
            } else {
                arcPaint.setShader(null);
                // A one-colour array has nothing to spread, so its colour is used directly;
                // otherwise singleColor.
                arcPaint.setColor(gradientColors != null && gradientColors.length == 1 ? gradientColors[0] : singleColor);
            }
            canvas.drawArc(oval, 90 + START, sweep, false, arcPaint);
        }
        float cx = oval.centerX();
        float cy = oval.centerY();
        // The value's baseline sits on the centre, so the number shows just above it; the
        // description's baseline is 1.6 of its text size lower.
        canvas.drawText(value, cx, cy, valuePaint);
        canvas.drawText(desc, cx, cy + descPaint.getTextSize() * 1.6f, descPaint);
    }

    private float dp(float value) {
        // Converts density-independent pixels to pixels using the screen's density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        // Like dp, but scale-independent pixels also follow the user's font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
