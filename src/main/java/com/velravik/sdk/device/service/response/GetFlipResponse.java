/*
 * Holds one FlipType with a getter only; flip_type stays null when it is never filled, since
 * nothing here sets it.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * How a channel's picture is turned.
 */
public class GetFlipResponse extends BaseCmdResponse {
    private FlipType flip_type;

    public FlipType getFlip_type() {
        return flip_type;
    }
}
