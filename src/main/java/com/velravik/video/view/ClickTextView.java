/*
 * Fades the whole view, text and background alike, by setting its alpha each time the pressed or
 * enabled state changes.
 */
package com.velravik.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that fades while it is pressed or disabled.
 */
public class ClickTextView extends TextView {
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.3f;

    public ClickTextView(Context context) {
        super(context);
        // Being clickable lets the view take the pressed state even when no click listener is set.
        setClickable(true);
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A disabled view stays at 0.3 even while pressed, because the enabled check comes first.
        setAlpha(!isEnabled() ? DISABLED_ALPHA : isPressed() ? PRESSED_ALPHA : 1f);
    }
}
