/*
 * getPsp returns the held array itself, so it can be null and callers' writes change this object.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * A channel's preset points.
 */
public class GetPSPResponse extends BaseCmdResponse {
    private Psp_PspInfo[] psp;

    public Psp_PspInfo[] getPsp() {
        return psp;
    }
}
