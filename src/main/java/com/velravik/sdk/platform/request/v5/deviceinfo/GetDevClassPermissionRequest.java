/*
 * Sends the GetDevClassPermission command with a list of ProductType values; verifyParameters()
 * requires that list to hold at least one type.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

/**
 * The permissions an owner can grant when sharing devices of the given product types.
 */
public class GetDevClassPermissionRequest extends V5BaseRequest {
    public final Body body = new Body();

    public static class Body {
        public List<ProductType> product_types;
    }

    public GetDevClassPermissionRequest(int requestId, List<ProductType> productTypes) {
        super("GetDevClassPermission", requestId);
        // The list is not copied, so later edits to the caller's list show up in the request.
        body.product_types = productTypes;
    }

    @Override
    public boolean verifyParameters() {
        return body.product_types != null && !body.product_types.isEmpty();
    }
}
