/*
 * Base for request bodies: every constructor funnels into the four-argument one, which records the
 * command, request id and paging, then stamps app_did and app_version. app_did comes from a static
 * cache shared by all requests, filled once and replaced through setAppDid.
 */
package com.velravik.sdk.platform.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.PhoneUtil;

// base request
public abstract class BaseRequest {
    public String cmd;
    public int request_id;
    public String app_did;
    public String app_version;
    public int page;
    public int page_size;

    BaseRequest(String cmd) {
        // This resolves to the (cmd, page, page_size) overload, so request_id, page and page_size
        // all start at 0.
        this(cmd, 0, 0);
    }

    public BaseRequest(String cmd, int request_id) {
        this(cmd, request_id, 0, 0);
    }

    public BaseRequest(String cmd, int page, int page_size) {
        this(cmd, 0, page, page_size);
    }

    public BaseRequest(String cmd, int request_id, int page, int page_size) {
        this.cmd = cmd;
        this.request_id = request_id;
        this.page = page;
        this.page_size = page_size;
        // Only the first construction calls PhoneUtil.getAppDid(); later requests reuse the static
        // value.
        if (appDid == null) {
            appDid = PhoneUtil.getAppDid();
        }
        app_did = appDid;
        app_version = getVersion(Velravik.get().getBuilder().getContext());
    }

    protected static String appDid;


    public String getVersion(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, including a null context, so callers get this fallback string
        // instead of an exception.
        return "5.9.29";
    }


    protected void setAppDid(String appDid) {
        this.app_did = appDid;
        BaseRequest.appDid = appDid;
        // A null or empty id is replaced by PhoneUtil.getUniqueID in both fields and the method
        // returns before saving, so only a non-empty id is committed under "app_did" in the
        // "Velravik" preferences.
        if (TextUtils.isEmpty(appDid)) {
            this.app_did = BaseRequest.appDid = PhoneUtil.getUniqueID(Velravik.get().getBuilder().getContext());
            return;
        }
        Context context = Velravik.get().getBuilder().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Velravik", Context.MODE_PRIVATE);
            sp.edit().putString("app_did", appDid).commit();
        }
    }

    public abstract boolean verifyParameters();
}
