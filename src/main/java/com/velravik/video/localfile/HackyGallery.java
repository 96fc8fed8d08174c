package com.velravik.video.localfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A thumbnail strip that moves one thumbnail per fling, like a pager, instead of sliding through
 * many.
 */
public class HackyGallery extends Gallery {

    public HackyGallery(Context context) {
        super(context);
    }

    public HackyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling to the left shows the next thumbnail, as the right arrow key does.
        int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        onKeyDown(keyCode, null);
        return true;
    }
}
