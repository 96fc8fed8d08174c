/*
 * Holds the parsed reply to CloudRecordExistedStateRequest, whose class getRelateRequestClass
 * returns to pair the two.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.CloudRecordExistedStateRequest;

import java.util.List;

public class CloudRecordExistedStateResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<CloudRecordExistedStateRequest> getRelateRequestClass() {
        return CloudRecordExistedStateRequest.class;
    }

    /**
     * One entry per requested day, in order.
     */
    public static class Body {
        /**
         * Callers match each flag to its day by position.
         */
        public List<Boolean> exist;
    }
}
