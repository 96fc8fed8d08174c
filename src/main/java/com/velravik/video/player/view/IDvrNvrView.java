package com.velravik.video.player.view;

import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.video.base.mvp.IBaseView;

/**
 * The channel layout of an NVR/DVR.
 */
public interface IDvrNvrView extends IBaseView {

    void showLayout(MultiChannelDevice device);
}
