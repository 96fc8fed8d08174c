package com.velravik.cloud.pay.base;

/**
 * What the cloud order page is posted: the user, the app, the payment apps at hand and the device
 * and plan the order is for.
 */
public class BasePayWebPagePostEntity {
    public String user_name;
    public int app_core;
    public String client_id;
    public String app_did;
    public String language;
    public String core_code;
    public int os;
    public String version;
    public String token;
    public String package_name;
    public int wxpay_app;
    public int wxpay_h5;
    public String wxpay_appid;
    public int alipay_app;
    public String[] class_code;
    public String device_name;
    public String country;
    public String device_id;
    public String cloud_info_id;
    public String p_order_id;
    public int service_type;
    /** Epoch seconds of the plan's end, or "-1" for a new plan. */
    public String expire_time;
}
