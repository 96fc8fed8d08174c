/*
 * Asks a DvrNvrControlManager for a multi-channel device's layout and hands the result back to the
 * view through the OnDeviceCallback interface this presenter implements.
 */
package com.velravik.video.player.presenter.impl;

import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnDeviceCallback;
import com.velravik.video.player.model.ControlManager;
import com.velravik.video.player.model.impl.DvrNvrControlManager;
import com.velravik.video.player.presenter.IDvrNvrPresenter;
import com.velravik.video.player.view.IDvrNvrView;

public class DvrNvrPresenter implements IDvrNvrPresenter, OnDeviceCallback {

    ControlManager controlManager;
    IDvrNvrView iDvrNvrView;

    /**
     * The cast fails with ClassCastException unless the given view implements IDvrNvrView, so only
     * such views can use this presenter.
     */
    public DvrNvrPresenter(IBaseView iBaseView, VideoDataType systemType) {
        iDvrNvrView = (IDvrNvrView) iBaseView;
        controlManager = new DvrNvrControlManager(systemType);
        // Registering this presenter is what routes the manager's layout result to
        // onGetLayoutCallback.
        controlManager.setOnDeviceCallback(this);
    }

    @Override
    public void setData(String deviceId) {
        controlManager.setId(deviceId);
    }

    @Override
    public void getLayout() {
        controlManager.getLayout();
    }

    /***************callback start*****************/
    @Override
    public void onGetLayoutCallback(MultiChannelDevice device) {
        // Called on whatever thread the manager reports on; there is no main-thread post here.
        iDvrNvrView.showLayout(device);
    }



    /***************callback end*****************/
}
