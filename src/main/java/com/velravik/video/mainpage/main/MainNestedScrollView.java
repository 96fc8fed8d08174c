/*
 * Extends NestedScrollView so that it can decline to take over a vertical drag, depending on where
 * the view sits on screen. Each layout records the lowest and highest on-screen Y the view has
 * had. Each ACTION_DOWN records the view's screen Y and the finger's Y. On ACTION_MOVE, if the
 * view is at one of those recorded limits and the drag heads that way, interception is refused so
 * the children keep the gesture. A flag can turn interception off entirely.
 */
package com.velravik.video.mainpage.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MainNestedScrollView extends NestedScrollView {
    /**
     * When true, onInterceptTouchEvent returns false for every event, after super has still seen
     * the event.
     */
    private boolean forceNoInterception = false;

    public void setForceNoInterception(boolean forceNoInterception) {
        this.forceNoInterception = forceNoInterception;
    }

    // 按下时View的绝对Y轴坐标
    private int absoluteYOnActionDown;
    // 按下时手指的相对Y轴坐标
    private float relativeYOnActionDown;
    // 当前NestedSV能滑动到的最大绝对Y轴坐标
    private int absoluteMaxYOnActionDown = 0;
    // 当前NestedSV能滑动到的最小绝对Y轴坐标
    private int absoluteMinYOnActionDown = Integer.MAX_VALUE;

    public MainNestedScrollView(Context context) {
        this(context, null);
    }

    public MainNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Super runs before any early return so NestedScrollView's own drag tracking stays current
        // even when the result is overridden.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);

        if (forceNoInterception) {
            return false;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            absoluteYOnActionDown = getViewYInScreen();

            relativeYOnActionDown = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaY = ev.getY() - relativeYOnActionDown;

            // Example: the finger goes down at y 300 and moves to 340, so deltaY is 40 and the
            // drag is downward; if the view's Y at down equals the largest Y seen in layout, the
            // children get the move.
            if (deltaY > 0) {
                if (absoluteYOnActionDown == absoluteMaxYOnActionDown) {
                    return false;
                }
            } else if (absoluteYOnActionDown != absoluteMaxYOnActionDown) {
                // A zero or upward delta only reaches this check when the view was not at the
                // recorded maximum.
                if (absoluteYOnActionDown == absoluteMinYOnActionDown) {
                    return false;
                }
            }
        }

        return onInterceptTouchEvent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int viewYInScreen = getViewYInScreen();

        // The bounds only widen and are never reset; max starts at 0 and min at Integer.MAX_VALUE,
        // so the first layout always sets min.
        if (viewYInScreen > absoluteMaxYOnActionDown) {
            absoluteMaxYOnActionDown = viewYInScreen;
        }

        if (viewYInScreen < absoluteMinYOnActionDown) {
            absoluteMinYOnActionDown = viewYInScreen;
        }
    }

    /**
     * @return 当前View的绝对y轴坐标
     */
    public int getViewYInScreen() {
        int loc[] = new int[2];
        getLocationOnScreen(loc);

        // getLocationOnScreen fills {x, y}, so index 1 is the screen Y.
        return loc[1];
    }
}
