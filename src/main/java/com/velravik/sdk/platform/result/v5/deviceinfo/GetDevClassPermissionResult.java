/*
 * Builds a map from product type to the share permissions the reply lists for it, keeping the
 * reply's order.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDevClassPermissionResponse;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetDevClassPermissionResult extends PlatformApiResult<GetDevClassPermissionResponse> {
    private Map<ProductType, List<DevSharePermission>> sharePermissionMap;

    public GetDevClassPermissionResult(GetDevClassPermissionResponse source) {
        super(source);
    }

    @Override
    public void createBy(GetDevClassPermissionResponse source) {
        // Created before the check, so a null reply or body gives an empty map.
        sharePermissionMap = new LinkedHashMap<>();
        if (source == null || source.body == null) {
            return;
        }
        for (GetDevClassPermissionResponse.Body entry : source.body) {
            // Entries without a product type are skipped, since they have no key; a repeated type
            // replaces the earlier list but keeps its first position.
            if (entry.product_type != null) {
                // A null permission list becomes an empty one, so each value in the map is
                // non-null; a present list is stored as the reply's own list object.
                sharePermissionMap.put(entry.product_type, entry.permissions == null
                        ? new ArrayList<DevSharePermission>() : entry.permissions);
            }
        }
    }

    /** The permissions that can be granted, by product type; a type the reply left out is absent. */
    public Map<ProductType, List<DevSharePermission>> getSharePermissionMap() {
        return sharePermissionMap;
    }
}
