/*
 * Drives player UI effects: a screenshot flash, a thumbnail preview that fades out, a playback
 * progress clock and a phone clock. The progress clock and phone clock each own a Timer and
 * TimerTask pair. Their start methods create the pair only while it is null, so repeated starts do
 * not add timers, and their stop methods cancel and clear it. Both tick once a second after a
 * one-second delay and hand results to the UI thread. The alpha field keeps the current fade-out
 * animator, so a new thumbnail can cancel an earlier fade before it hides the new one.
 */
package com.velravik.video.player.presenter.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.VelravikApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.superapp.R;
import com.velravik.video.player.presenter.IOtherPresenter;
import com.velravik.video.player.view.IOtherView;
import com.velravik.video.util.DateTimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OtherPresenter implements IOtherPresenter {

    IOtherView iOtherView;

    /**
     * Holds the fade-out animator most recently started by dismissThumbnail, or null before the
     * first thumbnail.
     */
    ObjectAnimator alpha;
    Timer timer;
    Timer phoneTimer;
    TimerTask timerTask;
    TimerTask phoneTimerTask;
    /**
     * Seconds counted by the progress timer since it started; stopTimer sets it back to zero.
     */
    int count;
    String phoneTime;

    public OtherPresenter(IOtherView otherView) {
        this.iOtherView = otherView;
    }

    public void setThumbnail(String path, ImageView view) {
        Glide.with(VelravikApplication.get())
                .load("file://" + path)
                .apply(new RequestOptions().error(R.drawable.video_default_diagram)
                        .dontAnimate())
                .into(view);
    }

    @Override
    public void showMask(ImageView screenshotImgV) {
        screenshotImgV.setVisibility(View.VISIBLE);
        // Alpha goes 0 to 1 and back to 0 over 300 ms, giving a short flash over the view.
        ObjectAnimator.ofFloat(screenshotImgV, "alpha", 0, 1, 0).setDuration(300).start();
    }

    @Override
    public void showThumbnail(final String filePathAndName, final View mScreenVideoV, final View mScreenV, final ImageView mScreenShotIv, final boolean isCapture) {

        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one; the 300 ms delay is the same length as the flash in showMask.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScreenVideoV.setVisibility(isCapture ? View.GONE : View.VISIBLE);
                // Listeners are removed before cancel because cancelling an Animator also fires
                // onAnimationEnd, which would set the thumbnail GONE just as it is shown again.
                if (alpha != null) {
                    alpha.removeAllListeners();
                    alpha.cancel();
                    mScreenV.setAlpha(1f);
                }
                // The view is faded in over 100 ms only when it is not already showing, so a
                // thumbnail that is still visible does not flicker.
                if (!mScreenV.isShown()) {
                    mScreenV.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(mScreenV, "alpha", 0, 1).setDuration(100).start();
                }
                setThumbnail(filePathAndName, mScreenShotIv);
                dismissThumbnail(mScreenV);
            }
        }, 300);

    }

    @Override
    public void dismissThumbnail(final View mScreenV) {
        // Waits 3 seconds and then fades over 2 seconds, so a thumbnail stays visible for about 5
        // seconds in all.
        alpha = ObjectAnimator.ofFloat(mScreenV, "alpha", 1, 0).setDuration(2000);
        alpha.setStartDelay(3000);
        alpha.start();
        // The listener is added just after start, but the 3-second start delay means the end of
        // the fade still reaches it.
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the view at the end is what lets showThumbnail's isShown check fade it in
                // next time.
                mScreenV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void dismissThumbnailWithNoAnim() {
        // Only stops the fade; this method does not change the thumbnail's visibility itself.
        if (null != alpha) {
            alpha.cancel();
        }
    }

    @Override
    public long startTimer(final long startStamp) {
        // The task is built only once, so startStamp is captured by the first call, and later
        // calls made before stopTimer keep using that first value.
        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Log.e("OtherPresenter", "startTimer" + startStamp);
                    count++;
                    sendTimeProgress(startStamp);
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            // First tick after 1 second, then one each second.
            timer.schedule(timerTask, 1000, 1000);
        }
        // Always returns 0; the progress timestamps reach the view only through showTimeProgress.
        return 0;
    }

    private void sendTimeProgress(final long startStamp) {
        // Elapsed seconds are added to the start as milliseconds; for example startStamp 1,000,000
        // after 5 ticks gives 1,005,000.
        final long timestamp = count * 1000 + startStamp;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("OtherPresenter", "sendTimeProgress" + startStamp);
                if (iOtherView != null) {
                    iOtherView.showTimeProgress(timestamp);
                }
            }
        });
    }

    @Override
    public void stopTimer() {
        // Checking timerTask guards the cancel calls, and resetting count lets the next startTimer
        // count from zero.
        if (timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
            count = 0;
        }
    }

    @Override
    public void getPhoneTime(final Activity context) {
        // The task and timer are created together inside this check, so calling this again while
        // the clock runs does nothing.
        if (phoneTimerTask == null) {
            phoneTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("OtherPresenter", "getPhoneTime");
                    // The time string is formatted on the Timer thread and stored in phoneTime,
                    // then read inside the runOnUiThread block, where the view is updated.
                    phoneTime = DateTimeUtil.getTimeString(System.currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss");
                    if (iOtherView != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String week = DateTimeUtil.getWeekOfDate(context, null);
                                iOtherView.showPhoneTime(phoneTime, week);
                            }
                        });
                    }
                }
            };
            phoneTimer = new Timer();
            phoneTimer.schedule(phoneTimerTask, 1000, 1000);
        }

    }

    @Override
    public void cancelPhoneTime() {
        // The task and timer are cleared together so getPhoneTime can start a fresh pair later.
        if (phoneTimer != null) {
            phoneTimerTask.cancel();
            phoneTimer.cancel();
            phoneTimerTask = null;
            phoneTimer = null;
        }
    }
}
