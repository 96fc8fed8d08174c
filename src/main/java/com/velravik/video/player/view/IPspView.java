package com.velravik.video.player.view;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.video.base.mvp.IBaseView;

import java.util.List;

/**
 * The preset points of a camera page.
 */
public interface IPspView extends IBaseView {

    /** The presets that are set. */
    void onGetPspPoint(List<Psp_PspInfo> infos);

    void onGetPspImage(int pspId, String url);

    void onSetPspSuccess(boolean isDelete);

    void onCallPspCucess();

    void onError(String message);

    void showloading();

    void cancleLoading();
}
