/*
 * Has getters only, so nothing here sets code or body; body may be null, and callers reach
 * push_url and aes_key only through it.
 */
package com.velravik.libanalytics.http.bean;

/**
 * The platform's reply to the push URL request.
 */
public class ResultBean {
    private int code;
    private Body body;

    public int getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String push_url;
        private String aes_key;

        public String getPush_url() {
            return push_url;
        }

        public String getAes_key() {
            return aes_key;
        }
    }
}
