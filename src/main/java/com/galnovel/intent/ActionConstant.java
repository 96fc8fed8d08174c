/*
 * Holds three Intent action strings under the com.galnovel.intent.action prefix. getAction returns
 * the exact string an Intent must carry to match.
 */
package com.galnovel.intent;

/**
 * Intent actions that {@link com.galnovel.AnalysisService} handles.
 */
public enum ActionConstant {
    SCREEN_INFO("com.galnovel.intent.action.SCREEN_INFO"),
    EVENT("com.galnovel.intent.action.EVENT"),
    EVENT_TIME("com.galnovel.intent.action.EVENT_TIME");

    private final String action;

    ActionConstant(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
