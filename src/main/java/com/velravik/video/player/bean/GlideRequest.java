package com.velravik.video.player.bean;

/**
 * What a device-list row's thumbnail is known by in a shared-element transition: its
 * transition name, the device id.
 */
public class GlideRequest {

    private final String information;

    public GlideRequest(String information) {
        this.information = information;
    }

    public String getInformation() {
        return information;
    }
}
