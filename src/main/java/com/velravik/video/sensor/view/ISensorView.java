package com.velravik.video.sensor.view;

import com.velravik.sdk.iotdevice.func.magnet.constatnt.MagnetStatus;

/**
 * A sensor's page.
 */
public interface ISensorView {
    /**
     * A door magnet's state: open or closed.
     */
    void showMagnetState(MagnetStatus magnetStatus);
}
