package com.velravik.video.settings.safeguard;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.settings.safeguard.model.GuardPlan;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;

import java.util.Calendar;

/**
 * Reads guard details: whether the all-day plan is chosen and whether a device is armed now.
 */
public class SafeGuardHelper {
    /**
     * Plan number 1 is the all-day plan; choosing it switches it on and leaves the custom plans
     * out.
     */
    private static final int ALL_DAY_PLAN_NUM = 1;

    public static boolean isAllDay(SafeGuardDetail detail) {
        if (detail == null) {
            return false;
        }
        for (GuardPlan plan : detail.getGuardPlen()) {
            if (plan.getPlan_num() == ALL_DAY_PLAN_NUM && plan.isStatus_open()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the cached detail of the device is armed and one of its open plans covers this
     * moment: today is one of its days and the time of day lies from its start to its end. A plan
     * whose end is not after its start runs over midnight.
     */
    public static boolean checkIsInPlanTime(String deviceId) {
        SafeGuardDetail detail = SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId);
        if (detail == null || detail.getSafeGuardStatus() != SafeGuardStatus.OPEN) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Calendar counts Sunday as 1; Weekday counts Monday as 1.
        Weekday today = Weekday.getWeekday((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        for (GuardPlan plan : detail.getGuardPlen()) {
            if (!plan.isStatus_open() || !plan.getWeek().contains(today)) {
                continue;
            }
            int start = toSeconds(plan.getStart_time());
            int end = toSeconds(plan.getEnd_time());
            boolean inside = end > start ? second >= start && second < end : second >= start || second < end;
            if (inside) {
                return true;
            }
        }
        return false;
    }

    /**
     * "HH:mm" or "HH:mm:ss" as seconds of the day; null or unreadable text gives 0.
     */
    private static int toSeconds(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        int seconds = 0;
        try {
            for (int i = 0; i < parts.length && i < 3; i++) {
                seconds += Integer.parseInt(parts[i]) * (i == 0 ? 3600 : i == 1 ? 60 : 1);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
