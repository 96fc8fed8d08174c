/*
 * Makes sure the logos of the given device ids are cached.
 */
package com.velravik.video.cloud.presenter;

import java.util.List;

public interface IDevLogoPresenter {
    void loadDevicesLogo(List<String> deviceIds);
}
