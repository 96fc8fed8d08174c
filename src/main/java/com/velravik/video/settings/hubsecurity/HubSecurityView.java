package com.velravik.video.settings.hubsecurity;

import com.velravik.sdk.iotdevice.func.hub.GuardModel;

public interface HubSecurityView {
    void onObtainGuardModel(GuardModel guardModel);

    /**
     * The hub took the guard mode that was sent.
     */
    void onControlGuardMode();

    void onError(String errorMsg);
}
