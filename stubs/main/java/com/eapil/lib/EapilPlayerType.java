package com.eapil.lib;

/**
 * Stand-in for the panorama SDK's render types (com.eapil.lib).
 */
public class EapilPlayerType {
    public static final int RENDERBALL = 0;
    public static final int RENDERBALLFOURSCREEN = 1;
}
