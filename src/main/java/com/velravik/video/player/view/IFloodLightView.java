package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;

/**
 * The flood light button of a camera page.
 */
public interface IFloodLightView extends IBaseView {

    /** status: the flood light mode the camera reports. */
    void updateFloodLightStatus(int status);

    void showFloodLightStatus();

    void hideFloodLightStatus();
}
