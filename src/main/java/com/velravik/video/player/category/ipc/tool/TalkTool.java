/*
 * Runs the talk controls of the live page. prepareData only stores the tabs, bars and listener, so
 * it must come before setHalfDuplex and initView, which read them. doTalk asks the presenter to
 * start talking, and doTalkSuccess then starts a one-second ticker on the main thread that updates
 * both timers. stopTalk stops the ticker, hides the bars and tells the presenter. mTalkSeconds is
 * the only counter, and it is shared by both timers.
 */
package com.velravik.video.player.category.ipc.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.player.half_talk.VoiceTab;
import com.velravik.video.player.presenter.IVideoPresenter;

import java.util.Locale;

/**
 * The talk controls of the live page: the two talk tabs (portrait and landscape) and the talk
 * timers shown in the two visualizer bars while talking. Full-duplex devices toggle talk with a
 * tap; half-duplex devices talk while the tab is held.
 */
public class TalkTool {

    private final Context mContext;
    private final IVideoPresenter mVideoPresenter;
    /**
     * Bound to the main looper, so ticks always run on the UI thread and may set the timer text.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LinearLayout mPortraitVisualizer;
    private LinearLayout mLandscapeVisualizer;
    private VoiceTab mPortraitTab;
    private VoiceTab mLandscapeTab;
    private VoiceTab.OnTalkListener mOnTalkListener;
    private TextView mPortraitTimer;
    private TextView mLandscapeTimer;
    /**
     * Whole seconds since the last doTalkSuccess.
     */
    private int mTalkSeconds;

    /**
     * Reposts itself each second until removeCallbacks. It counts before displaying, so the first
     * update after one second reads 00:01.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTalkSeconds++;
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    public TalkTool(Context context, IVideoPresenter videoPresenter) {
        mContext = context;
        mVideoPresenter = videoPresenter;
    }

    public void prepareData(LinearLayout portraitVisualizer, LinearLayout landscapeVisualizer,
                            VoiceTab portraitTab, VoiceTab landscapeTab, VoiceTab.OnTalkListener onTalkListener) {
        mPortraitVisualizer = portraitVisualizer;
        mLandscapeVisualizer = landscapeVisualizer;
        mPortraitTab = portraitTab;
        mLandscapeTab = landscapeTab;
        mOnTalkListener = onTalkListener;
    }

    public void setHalfDuplex(boolean halfDuplex) {
        int style = halfDuplex ? VoiceTab.TOUCH_STYLE_PRESS : VoiceTab.TOUCH_STYLE_CHECKABLE;
        // The null checks allow calls made before prepareData, or with missing tabs.
        if (mPortraitTab != null) {
            mPortraitTab.setTouchStyle(style);
        }
        if (mLandscapeTab != null) {
            mLandscapeTab.setTouchStyle(style);
        }
    }

    /**
     * Puts a timer in each visualizer bar, hides the bars, and gives the listener to the tab of
     * the current orientation only.
     */
    public void initView() {
        mPortraitTimer = addTimer(mPortraitVisualizer);
        mLandscapeTimer = addTimer(mLandscapeVisualizer);
        // The orientation is read only here, so initView must run again after a rotation to move
        // the listener to the other tab.
        boolean landscape = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (mPortraitTab != null) {
            // The tab not in use gets a null listener and reports nothing.
            mPortraitTab.setOnTalkListener(landscape ? null : mOnTalkListener);
        }
        if (mLandscapeTab != null) {
            mLandscapeTab.setOnTalkListener(landscape ? mOnTalkListener : null);
        }
    }

    private TextView addTimer(LinearLayout visualizer) {
        if (visualizer == null) {
            return null;
        }
        // Clearing the bar first means a repeated initView replaces the timer rather than adding a
        // second one.
        visualizer.removeAllViews();
        TextView timer = new TextView(mContext);
        timer.setGravity(Gravity.CENTER);
        visualizer.addView(timer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The bars stay hidden until doTalkSuccess.
        visualizer.setVisibility(View.GONE);
        return timer;
    }

    /**
     * Only the portrait timer is recoloured; the landscape one keeps its colour.
     */
    public void setPortraitTalkTimerColor(int color) {
        if (mPortraitTimer != null) {
            mPortraitTimer.setTextColor(color);
        }
    }

    public boolean isTalking() {
        // Talking if either tab reports it.
        return (mPortraitTab != null && mPortraitTab.isTalking())
                || (mLandscapeTab != null && mLandscapeTab.isTalking());
    }

    /** Asks the device to take the phone's voice; doTalkSuccess follows once it does. */
    public void doTalk() {
        mVideoPresenter.startTalk();
    }

    /** The device takes the voice: the bars show how long the talk lasts. */
    public void doTalkSuccess() {
        // Removing the pending tick first keeps a repeated success from running two tickers that
        // would count twice as fast.
        mHandler.removeCallbacks(mTick);
        mTalkSeconds = 0;
        // Shows 00:00 at once rather than waiting for the first tick.
        showTime();
        setVisualizersVisible(true);
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopTalk() {
        // The count is left as it is; the next doTalkSuccess resets it.
        mHandler.removeCallbacks(mTick);
        setVisualizersVisible(false);
        mVideoPresenter.stopTalk();
    }

    private void showTime() {
        // For example, 125 seconds gives "02:05". Minutes have no cap, so 6000 seconds gives
        // "100:00". Locale.US keeps the digits ASCII on any device language.
        String text = String.format(Locale.US, "%02d:%02d", mTalkSeconds / 60, mTalkSeconds % 60);
        if (mPortraitTimer != null) {
            mPortraitTimer.setText(text);
        }
        if (mLandscapeTimer != null) {
            mLandscapeTimer.setText(text);
        }
    }

    private void setVisualizersVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mPortraitVisualizer != null) {
            mPortraitVisualizer.setVisibility(visibility);
        }
        if (mLandscapeVisualizer != null) {
            mLandscapeVisualizer.setVisibility(visibility);
        }
    }
}
