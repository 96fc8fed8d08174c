/*
 * Draws one dashed vertical line down the horizontal centre of the view, its colour, stroke width,
 * dash length and gap read from layout attributes, otherwise black, 1dp, 3dp and 3dp. The
 * constructor builds the paint once; onLayout records the bounds onDraw needs.
 */
package com.velravik.video.aqi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.velravik.superapp.R;

/**
 * 显示垂直分割线view
 */

public class VerticalDashView extends View {

    private Rect mRect;
    private Paint mDashPaint;

    public VerticalDashView(Context context) {
        this(context,null);
    }

    public VerticalDashView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerticalDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole view is rendered in software, so the dashed paint below draws through the
        // software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float defaultStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        float defaultGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        float defaultDash = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalDashView);
        float strokeWidth = array.getDimension(3, defaultStrokeWidth);
        float gap = array.getDimension(1, defaultGap);
        float dash = array.getDimension(2, defaultDash);
        int color = array.getColor(0, Color.parseColor("#000000"));
        array.recycle();
        mDashPaint = new Paint();
        mDashPaint.setColor(color);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(strokeWidth);
        mDashPaint.setAntiAlias(true);
        // Alternates a dash-length stroke with a gap-length space, starting with a stroke at phase
        // 0.
        DashPathEffect effect = new DashPathEffect(new float[]{dash, gap}, 0);
        mDashPaint.setPathEffect(effect);
        mRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These bounds are in parent coordinates, but onDraw uses only their differences, so they
        // act as width and height.
        mRect.left = left;
        mRect.top = top;
        mRect.right = right;
        mRect.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the width in the view's own coordinates, so the line is centred whatever the view's
        // position.
        float startX = (mRect.right - mRect.left) / 2.0f;
        float stopX = startX;
        float startY = 0;
        // From the top to the full height of the view.
        float stopY = startY + mRect.bottom - mRect.top;
        canvas.drawLine(startX, startY, stopX, stopY, mDashPaint);
    }
}
