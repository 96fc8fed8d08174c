/*
 * Draws a curtain scene as three stacked bitmaps (rod, window and curtain), picked from one of two
 * drawable sets by the curtainStyle attribute. The constructor runs init, which reads the style,
 * fills mDrawableRes, decodes the bitmaps and works out offsets that centre the window and curtain
 * on the rod and start them half the rod's height down. intResource must run before decodeBms
 * because decodeBms reads mDrawableRes. updateCurtainProgress rebuilds the curtain narrower or
 * wider in proportion to progress/mMax, and onDraw then paints whatever mDynamicCurtainBm holds.
 */
package com.velravik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmartCurtain extends View {

    /**
     * The style is chosen once, in init; PAGE loads the blind_* drawables and CARD loads the
     * card_blind_* ones.
     */
    public enum CurtainStyle {
        /** 网页样式 */
        PAGE,

        /** 即时贴 */
        CARD
    }

    /** 窗帘前景图 */
    private Bitmap mCurtainBm;

    /** 窗帘前景图解析的选项 */
    private BitmapFactory.Options mCurtainBmOptions;

    /** 绘制用的画笔 */
    private Paint mPaint;

    /** 动态坐标轴 */
    private int mCurtainPaddingLeft;

    /** 动态坐标轴 */
    private int mCurtainPaddingTop;

    /** 初始坐标轴 */
    private int mInitCurtainPaddingLeft;

    /** 窗户区域 */
    private Bitmap mWindowBm;

    /** 窗户区域图解析选项 */
    private BitmapFactory.Options mWindowBmOptions;

    /** 窗户区域左边距 */
    private int mWindowPaddingLeft;

    /** 窗户区域上边距 */
    private int mWindowPaddingTop;

    /** 轨道底片 */
    private Bitmap mRodBm;

    /** 轨道底片图片解析的选项 */
    private BitmapFactory.Options mRodBmOptions;

    /** 资源id */
    private int[]                 mDrawableRes;

    private SmartCurtain.CurtainStyle mCurtainStyle = CurtainStyle.PAGE;

    /**
     * Progress that maps to the curtain's full decoded width; updateCurtainProgress divides by it
     * to get the scale factor.
     */
    private int                       mMax          = 100;

    /**
     * Used in place of a progress of 0, so the scale factor stays above zero and the scaled bitmap
     * keeps some width.
     */
    private int                       minLimit      = 1;

    /** 动态的帘布bitmap */
    public Bitmap mDynamicCurtainBm;

    public SmartCurtain.CurtainStyle getCurtainStyle() {
        return mCurtainStyle;
    }

    public SmartCurtain(Context context) {
        this(context, null, 0);
    }

    public SmartCurtain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartCurtain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //		 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartCurtain);
        // When the attribute is absent the default 0 applies, giving PAGE; any non-zero value
        // gives CARD.
        mCurtainStyle = ta.getInt(R.styleable.SmartCurtain_curtainStyle, 0) == 0 ? CurtainStyle.PAGE : CurtainStyle.CARD;
        ta.recycle();
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        intResource();
        decodeBms();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
    }

    private void decodeBms() {
        mRodBmOptions = new BitmapFactory.Options();
        mWindowBmOptions = new BitmapFactory.Options();
        mCurtainBmOptions = new BitmapFactory.Options();
        mRodBm = BitmapFactory.decodeResource(getResources(), mDrawableRes[0], mRodBmOptions);
        mWindowBm = BitmapFactory.decodeResource(getResources(), mDrawableRes[1], mWindowBmOptions);
        mCurtainBm = BitmapFactory.decodeResource(getResources(), mDrawableRes[2], mCurtainBmOptions);
        // Starts as the same object as mCurtainBm, so the unscaled curtain is drawn until the
        // first progress update.
        mDynamicCurtainBm = mCurtainBm;

        // Halving both widths centres the curtain on the rod; for example, a rod 400 wide and a
        // curtain 300 wide give 200 - 150 = 50. The start value is saved so later progress updates
        // can be measured from it.
        mCurtainPaddingLeft = (mRodBmOptions.outWidth >> 1) - (mCurtainBmOptions.outWidth >> 1);
        mInitCurtainPaddingLeft = mCurtainPaddingLeft;
        mWindowPaddingLeft = (mRodBmOptions.outWidth >> 1) - (mWindowBmOptions.outWidth >> 1);
        // The curtain and the window share this top offset of half the rod's height, so both begin
        // halfway down the rod.
        mCurtainPaddingTop = mRodBmOptions.outHeight >> 1;

        mWindowPaddingTop = mRodBmOptions.outHeight >> 1;
    }

    public void intResource() {
        if (mCurtainStyle == CurtainStyle.PAGE) {// 网页
            // The index order matters: decodeBms reads index 0 as the rod, 1 as the window and 2
            // as the curtain.
            mDrawableRes = new int[] { R.drawable.blind_rod, R.drawable.blind_window, R.drawable.blind_curtain };
        } else {
            // 即时贴窗帘
            mDrawableRes = new int[] { R.drawable.card_blind_rod, R.drawable.card_blind_window, R.drawable.card_blind_curtain };
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /** 绘制轨道 */
        canvas.drawBitmap(mRodBm, getPaddingLeft(), getPaddingTop(), mPaint);
        /** 绘制窗户区域 */
        canvas.drawBitmap(mWindowBm, getPaddingLeft() + mWindowPaddingLeft, getPaddingTop() + mWindowPaddingTop, mPaint);
        /** 绘制动态的帘布 */
        canvas.drawBitmap(mDynamicCurtainBm, getPaddingLeft() + mCurtainPaddingLeft, getPaddingTop() + mCurtainPaddingTop, mPaint);
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public int getMax() {
        return mMax;
    }

    /**
     *
     * @param curProgress 当前进度
     */
    public void updateCurtainProgress(int curProgress) {
        int outWidth = mCurtainBmOptions.outWidth;
        int outHeight = mCurtainBmOptions.outHeight;
        if (curProgress == 0) {
            curProgress = minLimit;
        }
        if (outWidth > 0 && outHeight > 0) {
            /** 按进度横向缩放帘布 */
            float curtainScale = (float) curProgress / mMax;
            // Moves the left edge so the right edge stays at its start position. With width 200, a
            // start left of 50 and progress 25/100, the scale is 0.25 and left = 200 - 50 + 50 =
            // 200; the 50-wide bitmap ends at 250 = 50 + 200.
            mCurtainPaddingLeft = (int) (outWidth - outWidth * curtainScale + mInitCurtainPaddingLeft);
            Matrix matrix = new Matrix();
            matrix.postScale(curtainScale, 1);
            // Scales the original mCurtainBm rather than the previous result, so repeated updates
            // don't compound; each call allocates a new bitmap.
            mDynamicCurtainBm = Bitmap.createBitmap(mCurtainBm, 0, 0, outWidth, outHeight, matrix, true);
            invalidate();
        }
    }

}
