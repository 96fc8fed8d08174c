/*
 * A single left-sliding drag with one bottom view, unlike the library's SwipeLayout, which also
 * drags from other edges, holds a bottom view per edge, and has show modes.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served): a row whose last child (the
 * surface) slides left to uncover its first child (the bottom view, laid out at the right edge).
 * A release past half the bottom view's width, or a fling to the left, opens it; anything else
 * closes it. A double tap is reported with whether it hit the surface; a tap on a closed row that
 * no child takes is its list's item click.
 */
public class SwipeLayout extends FrameLayout {

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * This listener has only onOpen and onClose. The library's SwipeListener also declares
     * onStartOpen, onStartClose, onUpdate and onHandRelease, and this layout reports none of those
     * moments.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    /**
     * How far the surface is moved left, from 0 (closed) to the bottom view's width (open).
     */
    private int offset;
    private boolean open;
    /** The last touch event was the lift of a single tap. */
    private boolean tapped;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * Slides the surface back over the bottom view.
     */
    public void close() {
        // This close() always slides smoothly once laid out and always notifies. The library also
        // offers close(boolean smooth) and close(boolean smooth, boolean notify) to jump without
        // animation or stay silent.
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            offset = 0;
            requestLayout();
            updateOpenState();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(getPaddingLeft() - offset - surface.getLeft());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapped = gestureDetector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        if (dragHelper.getCapturedView() != null && dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_HORIZONTAL)) {
            // Keep a list from taking the gesture once the row is dragged sideways; a drag that goes
            // up or down first is the list's, which cancels the row's.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (tapped && offset == 0 && getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            list.performItemClick(this, position, list.getItemIdAtPosition(position));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateOpenState() {
        int bottomWidth = getBottomWidth();
        boolean nowOpen = bottomWidth > 0 && offset >= bottomWidth;
        boolean nowClosed = offset == 0;
        if (nowOpen && !open) {
            open = true;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        } else if (nowClosed && open) {
            open = false;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getBottomWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getBottomWidth();
            return Math.max(min, Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = getPaddingLeft() - left;
            updateOpenState();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int bottomWidth = getBottomWidth();
            boolean toOpen = xvel < 0 || (xvel == 0 && offset > bottomWidth / 2);
            int target = toOpen ? bottomWidth : 0;
            if (dragHelper.settleCapturedViewAt(getPaddingLeft() - target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
