package cn.zallazo.admin.exception;

/**
 * Stand-in type of the ad SDK behind this package (outside code): why an ad did not load.
 */
public class AdError {
    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_NO_AD = 2001;

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int errorCode() {
        return code;
    }

    public String errorMsg() {
        return msg;
    }
}
