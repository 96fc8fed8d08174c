/*
 * Holds the last track a curtain reported, attached to its Device as extend data; CurtainPresenter
 * creates one on the first report and updates it in place afterwards.
 */
package com.velravik.video.curtain;

import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * A curtain's last known track (position), kept in the cached device.
 */
public class CurtainExtendData extends DeviceExtendData {
    private CurtainTrack curtainTrack;

    public CurtainExtendData(CurtainTrack curtainTrack) {
        this.curtainTrack = curtainTrack;
    }

    public CurtainTrack getCurtainTrack() {
        return curtainTrack;
    }

    public void setCurtainTrack(CurtainTrack curtainTrack) {
        this.curtainTrack = curtainTrack;
    }
}
