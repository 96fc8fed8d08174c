package com.velravik.video.sdk.player;

/**
 * How a player shows its stream: flat on the texture view, or through a fisheye renderer (the
 * zrk one for FISHEYE, the Eapil panorama one for EAPIL_FISHEYE).
 */
public enum ShowMode {
    NORMAL,
    FISHEYE,
    EAPIL_FISHEYE
}
