package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;

/**
 * Hears the outcome of the assurance-service query; the state itself is kept on the cached device.
 */
public interface IASView extends IBaseView {

    void onShowASSuccess();

    void onShowASFailure();
}
