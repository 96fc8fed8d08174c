/*
 * Stores the very list reference it is given and returns that same reference, so later edits to
 * the list show through; null is kept unchanged.
 */
package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import java.util.List;

/**
 * The light's timer tasks after the command.
 */
public class ControlLightTimeTaskResult {
    private final List<SmartLightTimeTask> timeTasks;

    public ControlLightTimeTaskResult(List<SmartLightTimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }

    public List<SmartLightTimeTask> getTimeTasks() {
        return timeTasks;
    }
}
