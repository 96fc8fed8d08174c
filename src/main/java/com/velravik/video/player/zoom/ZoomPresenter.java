/*
 * Presenter contract, extending IBasePresenter, for sending one PTZ zoom command to a given
 * device.
 */
package com.velravik.video.player.zoom;

import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.base.mvp.IBasePresenter;

public interface ZoomPresenter extends IBasePresenter{

	void zoomControl(Device device, PTZ ptz);
}
