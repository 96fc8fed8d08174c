package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.response.cloud.DeviceGetCloudStateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud state of each asked device channel, in the server's order.
 */
public class GetCloudStateResult extends PlatformApiResult<DeviceGetCloudStateResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<CloudStateInfo> cloudStates;

    public GetCloudStateResult(DeviceGetCloudStateResponse source) {
        super(source);
    }

    @Override
    public void createBy(DeviceGetCloudStateResponse source) {
        cloudStates = new ArrayList<>();
        if (source == null || source.body == null || source.body.device_inf == null) {
            return;
        }
        for (DeviceGetCloudStateResponse.Info info : source.body.device_inf) {
            cloudStates.add(new CloudStateInfo(info.device_id, info.chan_no, CloudState.getCloudState(info.cloud_state)));
        }
    }

    public List<CloudStateInfo> getCloudStates() {
        return cloudStates;
    }
}
