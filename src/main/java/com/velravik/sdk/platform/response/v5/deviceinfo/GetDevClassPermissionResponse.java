/*
 * Holds the reply to GetDevClassPermissionRequest as a list that pairs each ProductType with the
 * DevSharePermission values that apply to it.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDevClassPermissionRequest;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.List;

public class GetDevClassPermissionResponse extends BaseResponse {
    /** One entry per product type asked for. */
    public List<Body> body;

    @Override
    public Class<GetDevClassPermissionRequest> getRelateRequestClass() {
        return GetDevClassPermissionRequest.class;
    }

    /**
     * One list entry, where one product_type can carry several permissions.
     */
    public static class Body {
        public ProductType product_type;
        public List<DevSharePermission> permissions;
    }
}
