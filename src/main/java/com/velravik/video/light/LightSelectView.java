package com.velravik.video.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 取色。
 */
public class LightSelectView extends ImageView {
    /**
     * Optional; every pick checks it for null, so with none set a touch only logs the sampled
     * color.
     */
    private OnColorGetCallback onColorGetCallback;

    public OnColorGetCallback getOnColorGetCallback() {
        return onColorGetCallback;
    }

    public void setOnColorGetCallback(OnColorGetCallback onColorGetCallback) {
        this.onColorGetCallback = onColorGetCallback;
    }

    public LightSelectView(Context context) {
        super(context);
    }

    public LightSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightSelectView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Down and move are consumed so the view keeps receiving the gesture; up still reaches the
     * ImageView handling after its own pick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pickPixelColorDown(x, y);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                pickPixelColorMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                pickPixelColorUp(x, y);
                // falls through to the default handling
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 手指移动拾取法。
     *
     * @param x x
     * @param y y
     */
    private void pickPixelColorMove(float x, float y) {

        // Only the move pick is limited to the view's own bounds, edges excluded; down and up are
        // checked against the bitmap size alone.
        if (!checkBound(x, y))
            return;
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            // Touch coordinates are compared with, and used as, bitmap coordinates, so a pick
            // matches what is drawn only while the image is shown at bitmap size from the
            // top-left.
            if (b != null && !(x > b.getWidth()) && !(y > b.getHeight())) {
                int pixel = getPixel(b, x, y);
                Log.i("onTouching ", "" + Color.red(pixel) + " ; " + Color.green(pixel) + " ; " + Color.blue(pixel));
                if (onColorGetCallback != null) onColorGetCallback.onTouching(this, x, y, pixel);
            }
        }
    }

    /**
     * 取触点方向上、距中心 0.8 倍半径处的像素颜色。
     */
    private int getPixel(Bitmap b, float x, float y) {

        // The touch distance is discarded: any touch along the same ray from the center reads the
        // same pixel. Example: a 400×300 bitmap gives center (200,150) and r = 300/2 = 150; a
        // touch at (300,150) or (210,150) samples (320,150).
        int bmpw = b.getWidth();
        int bmph = b.getHeight();
        float cx = bmpw / 2;
        float cy = bmph / 2;
        // r is half the shorter side, so 0.8·r stays inside the bitmap in every direction.
        int r = Math.min(bmpw, bmph) / 2;
        float dx = x - cx;
        float dy = y - cy;
        // A touch exactly on the center has no direction, so the center pixel is read.
        float dis = (float) Math.sqrt(dx * dx + dy * dy);
        if (dis == 0) return b.getPixel((int) cx, (int) cy);
        float qx = (r * dx / dis) * 0.8f + cx;
        float qy = (r * dy / dis) * 0.8f + cy;
        return b.getPixel((int) qx, (int) qy);
    }

    /**
     * 检查坐标是否越界。
     *
     * @param x x
     * @param y y
     * @return check result。
     */
    private boolean checkBound(float x, float y) {
        // Strict comparisons reject coordinates on any edge, including 0.
        return !(x >= getWidth() || y >= getHeight() || x <= 0 || y <= 0);
    }

    /**
     * 按下拾取法。
     *
     * @param x x
     * @param y y
     */
    private void pickPixelColorDown(float x, float y) {

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && !(x > b.getWidth()) && !(y > b.getHeight())) {
                int pixel = getPixel(b, x, y);
                Log.i("onTouchDown ", "" + Color.red(pixel) + " ; " + Color.green(pixel) + " ; " + Color.blue(pixel));
                if (onColorGetCallback != null) onColorGetCallback.onTouchDown(this, x, y, pixel);
            }
        }
    }

    /**
     * 手指离开拾取法。
     *
     * @param x x
     * @param y y
     */
    private void pickPixelColorUp(float x, float y) {

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && !(x > b.getWidth()) && !(y > b.getHeight())) {
                int pixel = getPixel(b, x, y);
                Log.i("onTouchUp ", "" + Color.red(pixel) + " ; " + Color.green(pixel) + " ; " + Color.blue(pixel));
                if (onColorGetCallback != null) onColorGetCallback.onTouchUp(this, x, y, pixel);
            }
        }
    }


    public interface OnColorGetCallback {
        public void onTouchDown(LightSelectView view, float x, float y, int color);

        public void onTouching(LightSelectView view, float x, float y, int color);

        public void onTouchUp(LightSelectView view, float x, float y, int color);
    }
}
