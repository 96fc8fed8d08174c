package com.velravik.video.adddevice.presenter;

/**
 * Checks a scanned or typed device id: unknown, added by someone, offline or ready to add.
 */
public interface IScanDevPresenter {
    void checkDevStatus(String devId);

    boolean verifyDevId(String devId);
}
