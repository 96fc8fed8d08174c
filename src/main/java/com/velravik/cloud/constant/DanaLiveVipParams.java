package com.velravik.cloud.constant;

/**
 * What the live-VIP page asks the app for: who the user is, the device and the app. Sent to the
 * page as JSON.
 */
public class DanaLiveVipParams {
    private String client_id;
    private String core_code;
    private String device_id;
    private String language;
    private int os;
    private String token;
    private String version;
    private int top_bar;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCore_code(String core_code) {
        this.core_code = core_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTop_bar(int top_bar) {
        this.top_bar = top_bar;
    }
}
