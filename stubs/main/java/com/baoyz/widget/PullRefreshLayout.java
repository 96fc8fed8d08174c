/*
 * Lays out its first child under the padding, moved down by offset. A downward drag of more than
 * the touch slop, while the child cannot scroll up, sets offset to half the distance past the
 * slop, up to 120 dp. Letting go at 64 dp or more starts refreshing and calls the listener; a
 * shorter pull animates back to 0. While offset is above zero, dispatchDraw draws an arc: it fills
 * as the pull grows, and spins while refreshing, changing colour every 800 ms.
 */
package com.baoyz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for PullRefreshLayout (com.baoyz.widget, not served): holds one content view. Pulling
 * the content down while it is scrolled to its top moves it down; letting go past the trigger
 * distance starts refreshing (a spinning arc in the scheme colours above the content) and tells
 * the listener. setRefreshing from code shows or hides the spinner without telling it.
 */
public class PullRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 300;
    private static final long COLOR_CYCLE_MS = 800;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private final int triggerDistance;
    private final int maxDragDistance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] colors = {0xFF33B5E5};
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private int offset;
    private ValueAnimator offsetAnimator;
    private long refreshStart;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * density);
        maxDragDistance = (int) (120 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidate();
        }
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            refreshStart = System.currentTimeMillis();
            animateOffsetTo(triggerDistance);
            if (notify && listener != null) {
                listener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop() + offset;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!isEnabled() || refreshing || content == null || content.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = (ev.getY() - initialY - touchSlop) * DRAG_RATE;
                setOffset((int) Math.max(0, Math.min(maxDragDistance, pulled)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (offset >= triggerDistance) {
                    setRefreshing(true, true);
                } else {
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateOffsetTo(int target) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofInt(offset, target);
        offsetAnimator.setDuration(ANIMATION_MS);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0) {
            return;
        }
        float radius = Math.min(offset, triggerDistance) * 0.3f;
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + offset / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep;
        float start;
        if (refreshing) {
            long elapsed = System.currentTimeMillis() - refreshStart;
            paint.setColor(colors[(int) (elapsed / COLOR_CYCLE_MS % colors.length)]);
            start = (elapsed % COLOR_CYCLE_MS) * 360f / COLOR_CYCLE_MS;
            sweep = 270f;
            postInvalidateOnAnimation();
        } else {
            paint.setColor(colors[0]);
            start = -90f;
            sweep = 360f * Math.min(1f, offset / (float) triggerDistance);
        }
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
