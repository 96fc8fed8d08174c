package com.velravik.video.systempermission;

import android.content.Context;

import com.tbruyelle.rxpermissions.Permission;

/**
 * Runtime permissions of a screen: checkPermission asks for them and reports each one to
 * onGranted or onDenied. tipsStyle says how a refusal is shown (see BaseActivity.onDenied).
 */
public interface IPermission {
    void checkPermission(int tipsStyle, String... permissions);

    void onGranted(Permission permission);

    void onDenied(Context context, Permission permission, int tipsStyle);
}
