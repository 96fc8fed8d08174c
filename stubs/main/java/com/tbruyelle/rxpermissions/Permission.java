package com.tbruyelle.rxpermissions;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions for RxJava 1, not served): the answer
 * for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
