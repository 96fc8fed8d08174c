package com.daimajia.swipe.util;

/**
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served): adapter settings.
 */
public class Attributes {

    /**
     * Single: opening a row closes the one open before. Multiple: rows open independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
