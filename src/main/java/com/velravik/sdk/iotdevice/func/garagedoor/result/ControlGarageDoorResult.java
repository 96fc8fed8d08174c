package com.velravik.sdk.iotdevice.func.garagedoor.result;

/**
 * Whether the garage door is open after the open/close command.
 */
public class ControlGarageDoorResult extends BaseGarageDoorResult {
    private final boolean doorOpen;

    public ControlGarageDoorResult(int requestId, boolean doorOpen) {
        super(requestId);
        this.doorOpen = doorOpen;
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }
}
