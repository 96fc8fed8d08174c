package com.velravik.sdk.cloud.v5.promotions;

/**
 * A promotion shown for a device, with the hour it was shown as a yyyyMMddHH number. Two
 * promotions are equal when they are the same promotion for the same device, whenever shown.
 */
public class Promotion {
    public final String deviceId;
    public final int activityId;
    public final int yyyyMMddHH;

    public Promotion(String deviceId, int activityId, int yyyyMMddHH) {
        this.deviceId = deviceId;
        this.activityId = activityId;
        this.yyyyMMddHH = yyyyMMddHH;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Promotion)) {
            return false;
        }
        Promotion other = (Promotion) o;
        return activityId == other.activityId
                && (deviceId == null ? other.deviceId == null : deviceId.equals(other.deviceId));
    }

    @Override
    public int hashCode() {
        return 31 * (deviceId == null ? 0 : deviceId.hashCode()) + activityId;
    }
}
