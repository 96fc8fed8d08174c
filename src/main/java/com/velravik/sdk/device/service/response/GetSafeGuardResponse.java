/*
 * Holds a channel's guard status and its plan list, and spares callers a null list.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.SafeGuardPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera channel's guard state (1 armed, 0 not) and plans.
 */
public class GetSafeGuardResponse extends BaseCmdResponse {
    private int status;
    private List<SafeGuardPlan> plans;

    public int getStatus() {
        return status;
    }

    /**
     * Never null.
     */
    public List<SafeGuardPlan> getPlans() {
        // A missing list yields a fresh empty list on each call, so adding to it stores nothing.
        return plans == null ? new ArrayList<SafeGuardPlan>() : plans;
    }
}
