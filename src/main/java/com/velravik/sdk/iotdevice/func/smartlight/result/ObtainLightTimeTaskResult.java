/*
 * The field holds the same list object the constructor received, not a copy, so changes its owner
 * makes later are visible through getTimeTasks.
 */
package com.velravik.sdk.iotdevice.func.smartlight.result;

import com.velravik.sdk.iotdevice.func.entity.SmartLightTimeTask;
import java.util.List;

/**
 * The light's timer tasks.
 */
public class ObtainLightTimeTaskResult {
    private final List<SmartLightTimeTask> timeTasks;

    public ObtainLightTimeTaskResult(List<SmartLightTimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }

    public List<SmartLightTimeTask> getTimeTasks() {
        return timeTasks;
    }
}
