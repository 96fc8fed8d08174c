/*
 * Passes cmd, request_id and paging values to BaseRequest, and overrides verifyParameters so that
 * it returns true.
 */
package com.velravik.sdk.platform.base;

/**
 * A request of the platform's v5 API.
 */
public abstract class V5BaseRequest extends BaseRequest {

    /**
     * There is no cmd-only constructor, so every v5 request must supply a request_id.
     */
    public V5BaseRequest(String cmd, int request_id) {
        super(cmd, request_id);
    }

    public V5BaseRequest(String cmd, int request_id, int page, int page_size) {
        super(cmd, request_id, page, page_size);
    }

    @Override
    public boolean verifyParameters() {
        // This returns true whatever the fields hold; a subclass must override it again to check
        // anything.
        return true;
    }
}
