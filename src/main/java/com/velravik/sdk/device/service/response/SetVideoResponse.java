package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * The device took the new video quality.
 */
public class SetVideoResponse extends BaseCmdResponse {
}
