package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;

/**
 * The playback time ticker and the phone clock of a player page.
 */
public interface IOtherView extends IBaseView {

    void showTimeProgress(long timerProgress);

    void showPhoneTime(String phoneTime, String weekDay);
}
