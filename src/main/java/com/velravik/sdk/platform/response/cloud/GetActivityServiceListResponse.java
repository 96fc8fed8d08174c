/*
 * Holds the reply to GetActivityServiceListRequest: the activities on offer, each an id with the
 * image to show for it.
 */
package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetActivityServiceListRequest;

import java.util.List;

public class GetActivityServiceListResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetActivityServiceListRequest> getRelateRequestClass() {
        return GetActivityServiceListRequest.class;
    }

    public static class Body {
        public List<Activity> activities;
    }

    /**
     * activity_id is what ties a shown image back to its activity.
     */
    public static class Activity {
        public int activity_id;
        public String image_url;
    }
}
