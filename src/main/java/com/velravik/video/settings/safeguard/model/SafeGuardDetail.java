package com.velravik.video.settings.safeguard.model;

import com.velravik.sdk.device.constant.AlarmLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's guard (arming) setting: on or off, its guard plans, and the motion and sound alarm
 * levels used while armed.
 */
public class SafeGuardDetail {
    private String deviceId;
    private List<GuardPlan> guardPlen = new ArrayList<>();
    private AlarmLevel motionLevel;
    private AlarmLevel soundLevel;
    private SafeGuardStatus safeGuardStatus = SafeGuardStatus.CLOSE;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<GuardPlan> getGuardPlen() {
        return guardPlen;
    }

    /**
     * Keeps a list of its own, so later changes to the caller's list do not reach it. null is
     * kept as no plan.
     */
    public void setGuardPlen(List<GuardPlan> guardPlen) {
        this.guardPlen = guardPlen == null ? new ArrayList<GuardPlan>() : new ArrayList<>(guardPlen);
    }

    public AlarmLevel getMotionLevel() {
        return motionLevel;
    }

    public void setMotionLevel(AlarmLevel motionLevel) {
        this.motionLevel = motionLevel;
    }

    public AlarmLevel getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(AlarmLevel soundLevel) {
        this.soundLevel = soundLevel;
    }

    public SafeGuardStatus getSafeGuardStatus() {
        return safeGuardStatus;
    }

    public void setSafeGuardStatus(SafeGuardStatus safeGuardStatus) {
        this.safeGuardStatus = safeGuardStatus;
    }

    /**
     * A copy with copies of the plans, so editing one side leaves the other as it was.
     */
    public SafeGuardDetail copy() {
        SafeGuardDetail copy = new SafeGuardDetail();
        copy.setDeviceId(deviceId);
        List<GuardPlan> plans = new ArrayList<>();
        for (GuardPlan plan : guardPlen) {
            plans.add(plan.copy());
        }
        copy.setGuardPlen(plans);
        copy.setMotionLevel(motionLevel);
        copy.setSoundLevel(soundLevel);
        copy.setSafeGuardStatus(safeGuardStatus);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SafeGuardDetail that = (SafeGuardDetail) o;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        if (motionLevel != that.motionLevel) return false;
        if (soundLevel != that.soundLevel) return false;
        if (safeGuardStatus != that.safeGuardStatus) return false;
        return guardPlen.equals(that.guardPlen);
    }

    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + guardPlen.size();
        result = 31 * result + (safeGuardStatus != null ? safeGuardStatus.hashCode() : 0);
        return result;
    }
}
