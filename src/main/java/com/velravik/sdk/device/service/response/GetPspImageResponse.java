package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Where the device keeps a preset point's picture.
 */
public class GetPspImageResponse extends BaseCmdResponse {
    private String[] image;

    public String[] getImage() {
        return image;
    }
}
