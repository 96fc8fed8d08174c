package com.velravik.video.util;

import java.util.regex.Pattern;

/**
 * The account and password rules of the account screens. An account is a phone number (digits
 * only; the country code is picked apart) or an e-mail address; a password has 6 to 20
 * characters.
 */
public class PatternMatchUtil {
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * True when the text is not shorter than min (null counts as empty).
     */
    public static boolean isNumberLengthLess(String text, int min) {
        return length(text) >= min;
    }

    /**
     * True when the text is not longer than max.
     */
    public static boolean isNumberLengthMore(String text, int max) {
        return length(text) <= max;
    }

    public static boolean isNumberLengthInRange(String text, int min, int max) {
        int length = length(text);
        return length >= min && length <= max;
    }

    private static int length(String text) {
        return text == null ? 0 : text.length();
    }
}
