package com.velravik.sdk.platform.entity.cloud;

/**
 * A web server that serves the cloud order pages: its address (scheme, host and port), the path of
 * the order page and the page protocol version.
 */
public class PayWebServer {
    private String url;
    private String path;
    private int version;

    /**
     * The server address followed by path; a trailing "/" of the address is dropped first so that
     * "/x" paths join with a single slash.
     */
    public String getUrlStringWithPath(String path) {
        String base = url == null ? "" : url;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (path == null ? "" : path);
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }
}
