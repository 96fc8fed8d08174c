package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.player.FishMode;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * The fisheye settings of the player: mount orientation and display mode.
 */
public interface IFisherConfigView extends IBaseView {

    void showFisherLocation(FishEyeRender.DisplayScene displayScene);

    void showFishMode(EapilRenderHelper.EapilMode renderMode);

    void onFishModeChange(FishMode mode);
}
