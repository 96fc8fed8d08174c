package com.velravik.cloud.utils;

/**
 * What a pay page asks the app to do, by the action_status number it sends.
 */
public enum WebAction {
    /** An ordinary page; back walks the page history. */
    NORMAL("0"),
    /** Leave the pay screen at once. */
    RETURN_APP_IMMEDIATELY("1"),
    /** Back leaves the pay screen. */
    MODIFY_BACK_BUTTON_TO_BACK_APP("2"),
    /** Back does nothing. */
    NO_ACTION("3"),
    /** Back reloads the page. */
    MODIFY_BACK_BUTTON_TO_RELOAD("4"),
    /** Back walks the page history again. */
    MODIFY_BACK_NORMAL("5");

    private final String status;

    WebAction(String status) {
        this.status = status;
    }

    /**
     * Unknown numbers read as NORMAL.
     */
    public static WebAction getWebAction(String status) {
        if (status != null) {
            String trimmed = status.trim();
            for (WebAction action : values()) {
                if (action.status.equals(trimmed)) {
                    return action;
                }
            }
        }
        return NORMAL;
    }
}
