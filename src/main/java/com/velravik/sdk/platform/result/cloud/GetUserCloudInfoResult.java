/*
 * Turns each cloud info of the reply into a UserCloudInfo, converting the service type, service
 * record type and use type codes through their lookups and copying the rest. The setter lets a
 * caller put a different list in its place afterwards.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.response.cloud.GetUserCloudInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud plans the server returned, in its order.
 */
public class GetUserCloudInfoResult extends PlatformApiResult<GetUserCloudInfoResponse> {
    // Filled by createBy, which runs inside the super constructor: no initializer here.
    private List<UserCloudInfo> userCloudInfoList;

    public GetUserCloudInfoResult(GetUserCloudInfoResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetUserCloudInfoResponse source) {
        // Created before the checks so the list is empty, not null, when the reply brings no cloud
        // infos.
        userCloudInfoList = new ArrayList<>();
        if (source == null || source.body == null || source.body.cloud_infos == null) {
            return;
        }
        for (GetUserCloudInfoResponse.Info info : source.body.cloud_infos) {
            // Arguments go in constructor order: id, device, channel, the three converted types,
            // expiry and creation times, order id, cycle days and cycle state; keep that order if
            // fields are added.
            userCloudInfoList.add(new UserCloudInfo(info.id, info.device_id, info.chan_no,
                    ServiceType.getServiceType(info.service_type),
                    ServiceRecordType.getServiceRecordType(info.service_record_type),
                    UseType.getUseType(info.use_type), info.expire_time, info.create_time,
                    info.order_id, info.cycle_days, info.cycle_state));
        }
    }

    public List<UserCloudInfo> getUserCloudInfoList() {
        return userCloudInfoList;
    }

    /**
     * Replaces the list, for a service that narrows what the server sent.
     */
    public void setUserCloudInfoList(List<UserCloudInfo> userCloudInfoList) {
        // Takes the caller's list itself, null included; the getter then returns exactly that
        // list.
        this.userCloudInfoList = userCloudInfoList;
    }
}
