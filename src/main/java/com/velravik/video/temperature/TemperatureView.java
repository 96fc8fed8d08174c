package com.velravik.video.temperature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cursor(s) of the thermostat dial: one dot for a single set point, or a heating dot and a
 * cooling dot for the heat-and-cool mode, dragged round the dial. A cursor only stops on the
 * angles it was given (canvas degrees, clockwise from three o'clock). With two cursors the heating
 * one stays at or below its top angle and the cooling one at or above its bottom angle, and they
 * keep the dead zone between them.
 */
public class TemperatureView extends View {
    private static final int HEAT_COLOR = Color.parseColor("#f7715b");
    private static final int COOL_COLOR = Color.parseColor("#768bf7");

    public interface OnAngleDegreeChangeListener {
        /**
         * @param isFinish      the drag ended
         * @param valid         the angles are ones the cursor was given
         * @param currentDegree the (heating) cursor's angle
         * @param subDegree     the cooling cursor's angle (the same as currentDegree with one cursor)
         */
        void onAngleDegreeChange(boolean isFinish, boolean valid, float currentDegree, float subDegree);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAngleDegreeChangeListener listener;
    private boolean slideEnabled = true;
    private float[] angleDegrees;
    private boolean doubleCursor;
    private float degree1;
    private float degree2;
    private float heatMaxDegree;
    private float coolMinDegree;
    private float deadzoneDegree;
    /**
     * 1 while the first cursor is dragged, 2 for the second, 0 otherwise.
     */
    private int dragging;

    public TemperatureView(Context context) {
        super(context);
    }

    public void setOnAngleDegreeChangeListener(OnAngleDegreeChangeListener listener) {
        this.listener = listener;
    }

    public void enableSlide(boolean enable) {
        slideEnabled = enable;
        if (!enable) {
            dragging = 0;
        }
    }

    public void resetSingleCursor(float[] angleDegrees, float degree) {
        this.angleDegrees = angleDegrees;
        doubleCursor = false;
        degree1 = degree;
        degree2 = degree;
        invalidate();
    }

    public void resetDoubleCursors(float[] angleDegrees, float heatMaxDegree, float heatDegree,
                                   float coolMinDegree, float coolDegree, float deadzoneDegree) {
        this.angleDegrees = angleDegrees;
        doubleCursor = true;
        this.heatMaxDegree = heatMaxDegree;
        this.coolMinDegree = coolMinDegree;
        this.deadzoneDegree = deadzoneDegree;
        degree1 = heatDegree;
        degree2 = coolDegree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (angleDegrees == null) {
            return;
        }
        drawDot(canvas, degree1, doubleCursor ? HEAT_COLOR : Color.WHITE);
        if (doubleCursor) {
            drawDot(canvas, degree2, COOL_COLOR);
        }
    }

    private void drawDot(Canvas canvas, float degree, int color) {
        float dotRadius = dp(10);
        float radius = Math.min(getWidth(), getHeight()) / 2f - dotRadius;
        double rad = Math.toRadians(degree);
        float x = getWidth() / 2f + (float) (radius * Math.cos(rad));
        float y = getHeight() / 2f + (float) (radius * Math.sin(rad));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, dotRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawCircle(x, y, dotRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled || angleDegrees == null || angleDegrees.length == 0) {
            return false;
        }
        float angle = snap(touchAngle(event.getX(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = doubleCursor && Math.abs(angle - degree2) < Math.abs(angle - degree1) ? 2 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                move(angle, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(angle, false);
                return true;
            case MotionEvent.ACTION_UP:
                move(angle, true);
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                notifyChange(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float angle, boolean finish) {
        if (dragging == 2) {
            degree2 = snap(Math.max(angle, Math.max(coolMinDegree, degree1 + deadzoneDegree)));
        } else if (dragging == 1) {
            degree1 = doubleCursor ? snap(Math.min(angle, Math.min(heatMaxDegree, degree2 - deadzoneDegree))) : angle;
            if (!doubleCursor) {
                degree2 = degree1;
            }
        }
        invalidate();
        notifyChange(finish);
    }

    private void notifyChange(boolean finish) {
        if (listener != null) {
            listener.onAngleDegreeChange(finish, true, degree1, degree2);
        }
    }

    /**
     * The touch's canvas angle, turned into the dial's range: angles below the first one (the gap
     * at the bottom and the right half) count one turn on.
     */
    private float touchAngle(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        if (angle < 0) {
            angle += 360;
        }
        float first = angleDegrees[0];
        float last = angleDegrees[angleDegrees.length - 1];
        if (angle < first && angle + 360 <= last + (360 - (last - first)) / 2) {
            angle += 360;
        }
        return angle;
    }

    /**
     * The given angle nearest to angle.
     */
    private float snap(float angle) {
        float best = angleDegrees[0];
        for (float candidate : angleDegrees) {
            if (Math.abs(candidate - angle) < Math.abs(best - angle)) {
                best = candidate;
            }
        }
        return best;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
