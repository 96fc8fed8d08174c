/*
 * Maps the weekdays to the numbers 1..7 used by plans. getDayValue gives the number, and
 * getWeekday turns a number back into a day.
 */
package com.velravik.sdk.device.constant;

/**
 * Days of the week, Monday (1) to Sunday (7).
 */
public enum Weekday {
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    Sunday(7);

    private final int dayValue;

    Weekday(int dayValue) {
        this.dayValue = dayValue;
    }

    public int getDayValue() {
        return dayValue;
    }

    /** Null for a value outside 1..7. */
    public static Weekday getWeekday(int dayValue) {
        // Scans all seven constants and returns the first match. For example, 3 gives Wednesday,
        // while 0 or 8 give null.
        for (Weekday weekday : values()) {
            if (weekday.dayValue == dayValue) {
                return weekday;
            }
        }
        return null;
    }
}
