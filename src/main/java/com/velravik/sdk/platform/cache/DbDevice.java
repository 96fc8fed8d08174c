package com.velravik.sdk.platform.cache;

/**
 * What the SDK's database keeps of a device: its id and alias, and for a panoramic camera the
 * render template with the lens id it came with.
 */
public class DbDevice {
    private long id;
    private String deviceid;
    private String likename;
    private String template;
    private String euid;

    public DbDevice() {
    }

    DbDevice(String deviceid) {
        this.deviceid = deviceid;
    }

    long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getLikename() {
        return likename;
    }

    public void setLikename(String likename) {
        this.likename = likename;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }
}
