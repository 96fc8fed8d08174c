package com.velravik.video.curtain.view;

import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;

/**
 * Shows a curtain. The callbacks report a failed read or move with how many of the presenter's
 * requests are still running.
 */
public interface ICurtainView {
    void updateCurtain(CurtainTrack curtainTrack);

    void onGetCallback(int downcount, String errormessage);

    void onSetCallback(int downcount, String errormessage);
}
