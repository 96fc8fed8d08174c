package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;

/**
 * Taps on the player: id is the screen that was tapped.
 */
public interface IPlayerGestureView extends IBaseView {

    void onSingleClick(String id);

    void onDoubleClick();
}
