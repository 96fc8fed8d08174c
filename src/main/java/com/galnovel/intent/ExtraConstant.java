/*
 * Holds six keys under the com.galnovel.intent.extra prefix. getName gives the key to pass both to
 * putExtra when sending and to the matching get call when reading, so sender and receiver agree.
 */
package com.galnovel.intent;

/**
 * Intent extra keys that {@link com.galnovel.AnalysisService} reads.
 */
public enum ExtraConstant {
    EXTRA_SCREEN_INFO("com.galnovel.intent.extra.SCREEN_INFO"),
    EXTRA_MODULE_INFO("com.galnovel.intent.extra.MODULE_INFO"),
    EXTRA_CATEGORY("com.galnovel.intent.extra.CATEGORY"),
    EXTRA_ACTION("com.galnovel.intent.extra.ACTION"),
    EXTRA_LABEL("com.galnovel.intent.extra.LABEL"),
    EXTRA_TIME("com.galnovel.intent.extra.TIME");

    private final String name;

    ExtraConstant(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
