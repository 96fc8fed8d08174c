package com.velravik.cloud.constant;

/**
 * A pay page's request to change what the back button does; action_status is a WebAction number.
 */
public class SetBackBtn {
    private int action_status;

    public int getAction_status() {
        return action_status;
    }
}
