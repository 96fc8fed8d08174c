/*
 * Collects the app and phone fields analytics events carry into one object that only
 * AppConfigBuilder can create. The builder's constructor reads the phone's values, the chained
 * setters fill the app's, and build hands out the single instance the builder holds.
 * EventManager.init stores it, and event tasks copy its fields into each event through
 * AppEventBean.applyConfig; that copy leaves out app_key, token and app_api. Fields without
 * setters are written only through the builder, while token, app_api and signal_intensity stay
 * settable afterwards.
 */
package com.velravik.libanalytics.http;

import android.content.Context;
import android.os.Build;

import com.velravik.libanalytics.http.utils.DeviceUtils;

/**
 * What every analytics event says about the app and the phone. Built once at start-up; the token
 * and API host are set after sign-in, the signal strength as the phone reports it.
 */
public class AppConfig {
    private String ver;
    private String app_key;
    private String client_id;
    private String app_id;
    private String app_ver;
    private String app_ver_id;
    private String company_code;
    private int app_type;
    private String package_name;

    private String os;
    private String os_ver;
    private String phone_model;
    private String phone_brand;

    /**
     * Volatile because these three change after start-up while event tasks read them from other
     * threads, so each write is seen by later reads without locking.
     */
    private volatile String token;
    private volatile String app_api;
    private volatile int signal_intensity;

    /**
     * Private so that every instance comes from AppConfigBuilder.
     */
    private AppConfig() {
    }

    public String getVer() {
        return ver;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getApp_ver_id() {
        return app_ver_id;
    }

    public String getCompany_code() {
        return company_code;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getOs() {
        return os;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getPhone_brand() {
        return phone_brand;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApp_api() {
        return app_api;
    }

    public void setApp_api(String app_api) {
        this.app_api = app_api;
    }

    public int getSignal_intensity() {
        return signal_intensity;
    }

    public void setSignal_intensity(int signal_intensity) {
        this.signal_intensity = signal_intensity;
    }

    /**
     * Each builder owns one AppConfig from the start and writes its fields directly; every setter
     * returns the builder for chaining.
     */
    public static class AppConfigBuilder {
        private final AppConfig config = new AppConfig();

        /**
         * The phone's platform, system version and model are taken here.
         */
        public AppConfigBuilder(Context context) {
            config.os = DeviceUtils.getPlatform();
            config.os_ver = Build.VERSION.RELEASE;
            config.phone_model = DeviceUtils.getDeviceModel();
            config.phone_brand = DeviceUtils.getManufacturer();
            // The brand comes from the manufacturer and the package name from the context;
            // package_name() can later replace that value.
            config.package_name = DeviceUtils.getAppPackageName(context);
        }

        public AppConfigBuilder ver(String ver) {
            config.ver = ver;
            return this;
        }

        public AppConfigBuilder app_key(String app_key) {
            config.app_key = app_key;
            return this;
        }

        public AppConfigBuilder client_id(String client_id) {
            config.client_id = client_id;
            return this;
        }

        public AppConfigBuilder app_id(String app_id) {
            config.app_id = app_id;
            return this;
        }

        public AppConfigBuilder app_ver(String app_ver) {
            config.app_ver = app_ver;
            return this;
        }

        public AppConfigBuilder app_ver_id(String app_ver_id) {
            config.app_ver_id = app_ver_id;
            return this;
        }

        public AppConfigBuilder company_code(String company_code) {
            config.company_code = company_code;
            return this;
        }

        /**
         * An app_type left unset stays 0, and any string left unset stays null.
         */
        public AppConfigBuilder app_type(int app_type) {
            config.app_type = app_type;
            return this;
        }

        public AppConfigBuilder package_name(String package_name) {
            config.package_name = package_name;
            return this;
        }

        /**
         * Returns the same object each time, not a copy, so builder calls made after build still
         * change the config already handed out.
         */
        public AppConfig build() {
            return config;
        }
    }
}
