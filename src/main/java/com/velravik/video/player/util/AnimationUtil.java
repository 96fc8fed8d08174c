package com.velravik.video.player.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the menus of the player pages in from, or out to, one edge of their own size.
 */
public class AnimationUtil {

    /** Positions: the edge a menu belongs to (any other value is the right edge). */
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;

    private static final long DURATION = 300;

    public static void switchVideoMenuByAnimation(Context context, View view, boolean toShow, int position) {
        switchVideoMenuByAnimation(context, view, toShow, position, null);
    }

    /**
     * Showing makes the view visible at once and slides it in; hiding slides it out and then
     * makes it GONE. The listener, when given, hears the animation too.
     */
    public static void switchVideoMenuByAnimation(Context context, final View view, final boolean toShow,
                                                  int position, final Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        float fromX = 0f;
        float fromY = 0f;
        // Where the view stands while hidden, as a fraction of its own size.
        switch (position) {
            case POSITION_TOP:
                fromY = -1f;
                break;
            case POSITION_BOTTOM:
                fromY = 1f;
                break;
            default:
                fromX = 1f;
                break;
        }
        TranslateAnimation animation = toShow
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!toShow) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        if (toShow) {
            view.setVisibility(View.VISIBLE);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
