package com.velravik.video.temperature;

import com.velravik.video.temperature.model.Unit;

import java.util.Locale;

/**
 * Temperature helpers of the thermostat dial.
 */
class MathUtil {
    /**
     * One decimal and the unit's sign, e.g. "22.5℃"; no sign without a unit.
     */
    static String formatTemp(Unit unit, float value) {
        return String.format(Locale.getDefault(), "%.1f", value) + (unit == null ? "" : unit.toString());
    }

    /**
     * The element of the ascending array nearest to value (the lower one on a tie).
     */
    static float binarySearch(float[] values, float value) {
        int low = 0;
        int high = values.length - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (values[mid] < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (low > 0 && value - values[low - 1] <= values[low] - value) {
            return values[low - 1];
        }
        return values[low];
    }
}
