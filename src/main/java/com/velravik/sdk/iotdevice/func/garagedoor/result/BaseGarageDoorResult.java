package com.velravik.sdk.iotdevice.func.garagedoor.result;

/**
 * What a garage door command hands its handler; the request id tells the commands apart.
 */
public class BaseGarageDoorResult {
    private final int requestId;

    public BaseGarageDoorResult(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
