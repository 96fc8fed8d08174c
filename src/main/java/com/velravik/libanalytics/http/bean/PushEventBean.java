/*
 * Carries one log push through its two steps: the push URL request reads the command and range
 * fields, and the upload reads the key, file and URL.
 */
package com.velravik.libanalytics.http.bean;

/**
 * A log push: the command asking for a push URL, the time range of the logs, and for an upload
 * the file, URL and key to use.
 */
public class PushEventBean {
    /**
     * cmd, request_id and the three pecker fields are the only ones PeckerGetPushUrlBean copies;
     * the other three never reach that request.
     */
    private String cmd;
    private int request_id;
    private String pecker_type;
    private long pecker_start;
    private long pecker_end;
    private String secretKey;
    /**
     * PushCrashEventTask treats a null or empty path as no file and uploads the log range instead;
     * otherwise only the file's name is passed on.
     */
    private String filePath;
    private String pushUrl;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public String getPecker_type() {
        return pecker_type;
    }

    public void setPecker_type(String pecker_type) {
        this.pecker_type = pecker_type;
    }

    public long getPecker_start() {
        return pecker_start;
    }

    public void setPecker_start(long pecker_start) {
        this.pecker_start = pecker_start;
    }

    public long getPecker_end() {
        return pecker_end;
    }

    public void setPecker_end(long pecker_end) {
        this.pecker_end = pecker_end;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
