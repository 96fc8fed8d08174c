package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetActivityServiceListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud service promotions on offer for a device, in the server's order.
 */
public class GetActivityServiceListResult extends PlatformApiResult<GetActivityServiceListResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<ActivityService> activityServiceList;

    public GetActivityServiceListResult(GetActivityServiceListResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetActivityServiceListResponse source) {
        activityServiceList = new ArrayList<>();
        if (source == null || source.body == null || source.body.activities == null) {
            return;
        }
        for (GetActivityServiceListResponse.Activity activity : source.body.activities) {
            activityServiceList.add(new ActivityService(activity.activity_id, activity.image_url));
        }
    }

    public List<ActivityService> getActivityServiceList() {
        return activityServiceList;
    }

    /**
     * One promotion: its id and the image the popup shows.
     */
    public static class ActivityService {
        public final int activityId;
        public final String imageUrl;

        public ActivityService(int activityId, String imageUrl) {
            this.activityId = activityId;
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "ActivityService{activityId=" + activityId + ", imageUrl=" + imageUrl + "}";
        }
    }
}
