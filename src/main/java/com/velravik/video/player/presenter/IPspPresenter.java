/*
 * Reads, saves or deletes, fetches the image of, and calls the preset points of one camera
 * channel. Every call names both the device and the channel.
 */
package com.velravik.video.player.presenter;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * The preset points of one channel of a camera.
 */
public interface IPspPresenter {

    void obtainPsPPoint(Device device, int channel);

    void setPspPoint(Device device, int channel, Psp_PspInfo pspInfo, boolean isDelete);

    void obtainPspImage(Device device, int channel, int pspId);

    void callPsp(Device device, int channel, int presetId);
}
