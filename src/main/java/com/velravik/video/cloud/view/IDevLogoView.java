package com.velravik.video.cloud.view;

public interface IDevLogoView {
    /** The device logos are in the device cache now. */
    void onGetDevsLogoOver();
}
