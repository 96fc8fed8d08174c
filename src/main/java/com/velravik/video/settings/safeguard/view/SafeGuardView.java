package com.velravik.video.settings.safeguard.view;

import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;

public interface SafeGuardView {
    /**
     * The detail was read and is now in SafeGuardCache.
     */
    void onGetSateGuardDetail(SafeGuardDetail detail);

    /**
     * The detail was saved on the device; status is its guard state now.
     */
    void onSetSateGuard(SafeGuardStatus status);

    void onError(String errorMsg);
}
