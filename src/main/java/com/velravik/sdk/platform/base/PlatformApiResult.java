package com.velravik.sdk.platform.base;

/**
 * What a service hands its subscriber for a successful reply: built from the response by
 * {@link #createBy}.
 */
public abstract class PlatformApiResult<T extends BaseResponse> {
    private final int requestId;

    public PlatformApiResult(T source) {
        requestId = source == null ? 0 : source.request_id;
        createBy(source);
    }

    public int getRequestId() {
        return requestId;
    }

    public abstract void createBy(T source);
}
