package com.velravik.video.smartlock.view;

import com.velravik.sdk.platform.constant.device.LockAction;
import com.velravik.sdk.platform.constant.device.LockState;

/**
 * A smart lock's page.
 */
public interface ISmartlockView {
    void onGetLockState(LockState lockstate);

    void onGetLockStateError(String error);

    /**
     * @param result the lock's answer: 0 done, 1 wrong password, 3 the lock is abnormal
     */
    void onOpenLockState(LockAction lockAction, int result);

    void onOpenLockStateError(String error);
}
