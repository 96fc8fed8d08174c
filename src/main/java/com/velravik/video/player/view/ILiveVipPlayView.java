/*
 * Declares one view callback, startVideoNotVip, added to the base IBaseView contract.
 */
package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;

public interface ILiveVipPlayView extends IBaseView{

    void startVideoNotVip();
}
