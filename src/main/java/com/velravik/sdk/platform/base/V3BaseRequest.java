/*
 * Adds no behaviour of its own: its three constructors pass cmd, request_id and paging values
 * straight to BaseRequest.
 */
package com.velravik.sdk.platform.base;

/**
 * A request of the platform's v3 API.
 */
public abstract class V3BaseRequest extends BaseRequest {

    /**
     * This is the only constructor without a request_id; V5BaseRequest has no such constructor.
     */
    public V3BaseRequest(String cmd) {
        super(cmd);
    }

    public V3BaseRequest(String cmd, int request_id) {
        super(cmd, request_id);
    }

    public V3BaseRequest(String cmd, int request_id, int page, int page_size) {
        super(cmd, request_id, page, page_size);
    }
}
