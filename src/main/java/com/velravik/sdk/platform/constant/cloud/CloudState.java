package com.velravik.sdk.platform.constant.cloud;

/**
 * The cloud storage state the platform reports for one device channel.
 */
public enum CloudState {
    NOT_SUPPERT(0),
    NOT_OPEN(1),
    OPENED(2);

    private final int num;

    CloudState(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Unknown numbers read as NOT_SUPPERT: a state the app cannot interpret offers no cloud.
     */
    public static CloudState getCloudState(int num) {
        for (CloudState state : values()) {
            if (state.num == num) {
                return state;
            }
        }
        return NOT_SUPPERT;
    }
}
