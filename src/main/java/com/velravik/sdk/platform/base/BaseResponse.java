package com.velravik.sdk.platform.base;

/**
 * What every platform reply carries: the command and request id it answers, and a code that is 0
 * on success, with the server's message otherwise.
 */
public class BaseResponse {
    public String cmd;
    public int request_id;
    public int code;
    public String msg;

    /**
     * The request class this reply answers; null where any request may be answered.
     */
    public Class<? extends BaseRequest> getRelateRequestClass() {
        return null;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
