package com.velravik.libanalytics.http.bean.base;

import com.velravik.libanalytics.http.AppConfig;

/**
 * The app and phone fields every analytics event carries, copied from the {@link AppConfig} when
 * the event is sent. Serialized with Gson under these field names.
 */
public class AppEventBean {
    private String ver;
    private String app_id;
    private String client_id;
    private String app_ver;
    private String app_ver_id;
    private String company_code;
    private int app_type;
    private String package_name;
    private String os;
    private String os_ver;
    private String phone_model;
    private String phone_brand;
    private int signal_intensity;

    public void applyConfig(AppConfig config) {
        ver = config.getVer();
        app_id = config.getApp_id();
        client_id = config.getClient_id();
        app_ver = config.getApp_ver();
        app_ver_id = config.getApp_ver_id();
        company_code = config.getCompany_code();
        app_type = config.getApp_type();
        package_name = config.getPackage_name();
        os = config.getOs();
        os_ver = config.getOs_ver();
        phone_model = config.getPhone_model();
        phone_brand = config.getPhone_brand();
        signal_intensity = config.getSignal_intensity();
    }
}
