package cn.zallazo.admin.api;

/**
 * Stand-in for the server settings of the ad SDK behind this package (outside code).
 */
public class ApiManager {

    /**
     * How many back presses an ad dialog swallows before it closes. The value comes from the ad
     * server, which the stand-in does not have, so no press is swallowed.
     */
    public static int dialogTouchKeenValue() {
        return 0;
    }
}
