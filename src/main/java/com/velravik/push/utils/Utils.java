package com.velravik.push.utils;

/**
 * Small helpers of the push code.
 */
class Utils {

    private Utils() {
    }

    /** Equal values, or both null. */
    static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
