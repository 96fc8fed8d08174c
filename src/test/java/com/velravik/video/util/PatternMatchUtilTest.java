/*
 * Checks the account and password rules in PatternMatchUtil: digits only for a phone number, a
 * dotted domain for an email, and 6 to 20 characters for a password.
 */
package com.velravik.video.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternMatchUtilTest {

    @Test
    public void aPhoneAccountIsDigitsOnlyAndAnEmailNeedsADomain() {
        // Only digits pass: an empty string, a leading "+", a space and null all fail.
        assertTrue(PatternMatchUtil.isNumber("13800000000"));
        assertFalse(PatternMatchUtil.isNumber(""));
        assertFalse(PatternMatchUtil.isNumber("+8613800000000"));
        assertFalse(PatternMatchUtil.isNumber("138 0000"));
        assertFalse(PatternMatchUtil.isNumber(null));

        assertTrue(PatternMatchUtil.isEmailAddress("jo.doe+cam@mail.example.com"));
        // A domain without a dot fails, as do a text with no "@" and a phone number.
        assertFalse(PatternMatchUtil.isEmailAddress("jo@localhost"));
        assertFalse(PatternMatchUtil.isEmailAddress("jo.example.com"));
        assertFalse(PatternMatchUtil.isEmailAddress("13800000000"));
    }

    @Test
    public void aPasswordHasSixToTwentyCharacters() {
        // True only when the length is at least 6: 5 characters fail and 6 pass.
        assertFalse(PatternMatchUtil.isNumberLengthLess("12345", 6));
        assertTrue(PatternMatchUtil.isNumberLengthLess("123456", 6));
        // True only when the length is at most 20: 20 characters pass and 21 fail.
        assertTrue(PatternMatchUtil.isNumberLengthMore("12345678901234567890", 20));
        assertFalse(PatternMatchUtil.isNumberLengthMore("123456789012345678901", 20));
        // Letters are accepted here, so only the length is checked, and null gives false.
        assertTrue(PatternMatchUtil.isNumberLengthInRange("abcdef", 6, 20));
        assertFalse(PatternMatchUtil.isNumberLengthInRange(null, 6, 20));
    }
}
