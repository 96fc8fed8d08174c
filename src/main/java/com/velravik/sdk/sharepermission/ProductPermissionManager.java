package com.velravik.sdk.sharepermission;

import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the share-permission templates of the product types loaded so far: which permissions a
 * device of that type can be shared with, and which of them every share has.
 */
public class ProductPermissionManager {
    private static final ProductPermissionManager INSTANCE = new ProductPermissionManager();

    private final Map<ProductType, List<DevSharePermission>> templates = new HashMap<>();

    private ProductPermissionManager() {
    }

    public static ProductPermissionManager getInstance() {
        return INSTANCE;
    }

    /** Adds or replaces the templates of the types in the map; a null map changes nothing. */
    public synchronized void updateProductPermission(Map<ProductType, List<DevSharePermission>> permissions) {
        if (permissions != null) {
            templates.putAll(permissions);
        }
    }

    /** The template of the type; null while none was loaded. */
    public synchronized List<DevSharePermission> getProductPermission(ProductType productType) {
        return templates.get(productType);
    }
}
