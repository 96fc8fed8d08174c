package com.velravik.video.player.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * The snapshot flash and thumbnail, the playback time ticker and the phone clock of a player page.
 */
public interface IOtherPresenter {

    void showMask(ImageView screenshotImgV);

    void showThumbnail(String filePathAndName, View mScreenVideoV, View mScreenV, ImageView mScreenShotIv, boolean isCapture);

    void dismissThumbnail(View mScreenV);

    void dismissThumbnailWithNoAnim();

    /** Shows the playback time every second from startStamp until stopTimer. */
    long startTimer(long startStamp);

    void stopTimer();

    void getPhoneTime(Activity context);

    void cancelPhoneTime();
}
