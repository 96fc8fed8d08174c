package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.SafeGuardPlan;

import java.util.List;

/**
 * Sets a camera channel's guard state (1 armed, 0 not) and replaces its plans.
 */
public class SetSafeGuardRequest {
    private int ch_no;
    private int status;
    private List<SafeGuardPlan> plans;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlans(List<SafeGuardPlan> plans) {
        this.plans = plans;
    }
}
