/*
 * Collects the channel, video quality, client type and vstrm for starting live video through
 * setters alone; nothing in this class reads them back.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.ClientType;

/**
 * Asks a device to start sending live video of a channel.
 */
public class StartVideoRequest {
    private int ch_no;
    private int video_quality;
    /**
     * Stays null until setClient_type is called, while the int fields default to 0.
     */
    private ClientType client_type;
    private int vstrm;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public void setClient_type(ClientType client_type) {
        this.client_type = client_type;
    }

    public void setVstrm(int vstrm) {
        this.vstrm = vstrm;
    }
}
