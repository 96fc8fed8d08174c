/*
 * An ImageView that works as a push-to-talk button with two touch styles. In the checkable style
 * each press-down toggles talking on or off. In the press style talking lasts while the finger is
 * down: down starts it, move keeps it, and up or cancel stops it. Each transition sets the image
 * state to normal or playing, calls the optional OnTalkListener and updates isTalking. The
 * background and image drawables follow the orientation and are reapplied when the configuration
 * changes.
 */
package com.velravik.video.player.half_talk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import com.velravik.video.R;

/**
 * 语音对讲控件设计两种触摸模式的支持
 * 通过 TOUCH_STYLE 应用，默认为模式0
 */

public class VoiceTab extends ImageView implements Checkable {

    public static final int TOUCH_STYLE_CHECKABLE = 0;//默认
    public static final int TOUCH_STYLE_PRESS = 1;

    /**
     * Index 1 is the idle state and index 2 the talking state; both are passed to setImageState.
     */
    private static final int[][] TAB_STATE = new int[][]{
            new int[]{R.attr.tab_state_disable},
            new int[]{R.attr.tab_state_normal},
            new int[]{R.attr.tab_state_playing},
    };

    /**
     * A value other than the two constants matches neither branch of onTouchEvent, so touches go
     * to ImageView's own handling.
     */
    private int TOUCH_STYLE = TOUCH_STYLE_CHECKABLE;

    private OnTalkListener mOnTalkListener;
    private boolean isTalking;
    private boolean isChecked;

    public VoiceTab(Context context) {
        super(context);
        init();
    }

    public VoiceTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * 选择触屏方式，如果用户不进行设值，查看构造器，实则执行 setChecked()
     *
     * @param _touch_style 触屏方式
     */
    public void setTouchStyle(int _touch_style) {
        // Besides storing the style, this loads the drawables for the current orientation, which
        // is why init uses it to set up the first look.
        TOUCH_STYLE = _touch_style;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setBackgroundResource(R.drawable.selector_talk_land);
            setImageResource(R.drawable.selector_talk_land_src);
        }else{
            setBackgroundResource(R.drawable.selector_talk_normal);
            setImageResource(R.drawable.selector_talk_normal_src);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setBackgroundResource(R.drawable.selector_talk_land);
            setImageResource(R.drawable.selector_talk_land_src);
        }else{
            setBackgroundResource(R.drawable.selector_talk_normal);
            setImageResource(R.drawable.selector_talk_normal_src);
        }
    }

    public int getTouchStyle() {

        return TOUCH_STYLE;
    }

    private void init() {
        setTouchStyle(TOUCH_STYLE_CHECKABLE);

        // The idle state is merged here, while later transitions replace it with merge set to
        // false.
        setImageState(TAB_STATE[1], true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean isTalking() {

        return isTalking;
    }


    /**
     * @see android.widget.Checkable#setChecked(boolean)
     */
    public void setChecked(boolean _checked) {
        // onTalk or onStop, and so the listener, run on every call, even if the checked value has
        // not changed.
        isChecked = _checked;
        if (isChecked) {
            onTalk();
        } else {
            onStop();
        }
    }


    /**
     * @see android.widget.Checkable#isChecked()
     */
    public boolean isChecked() {

        return isChecked;
    }


    /**
     * @see android.widget.Checkable#toggle()
     */
    public void toggle() {
        setChecked(!isChecked);
    }

    public void setOnTalkListener(OnTalkListener _listener) {
        mOnTalkListener = _listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the checkable style only ACTION_DOWN is consumed; up, move and other events go to
        // ImageView.
        if (TOUCH_STYLE == TOUCH_STYLE_CHECKABLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                toggle();
                Log.e("TEST-VOICETAB", "TOUCH_DOWN checkable: " + isChecked());
                return true;
            }
        } else if (TOUCH_STYLE == TOUCH_STYLE_PRESS) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTalk();
                    return true;
                case MotionEvent.ACTION_UP:
                    onStop();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Every move event calls the listener's onKeep again. The press style never
                    // updates isChecked.
                    onKeep();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    onStop();
                    return true;

            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * This gives the same image and isTalking value as onTalk, but a different listener callback.
     */
    private void onKeep() {
        setImageState(TAB_STATE[2], false);
        if (mOnTalkListener != null) {
            mOnTalkListener.onKeep();
        }
        isTalking = true;
    }

    private void onStop() {
        setImageState(TAB_STATE[1], false);
        if (mOnTalkListener != null) {
            mOnTalkListener.onStop();
        }
        isTalking = false;
    }

    private void onTalk() {
        setImageState(TAB_STATE[2], false);
        if (mOnTalkListener != null) {
            mOnTalkListener.onTalk();
        }
        isTalking = true;
    }

    /**
     * The callbacks are called on the UI thread from touch handling or from setChecked.
     */
    public interface OnTalkListener {
        void onTalk();

        void onKeep();

        void onStop();
    }
}
