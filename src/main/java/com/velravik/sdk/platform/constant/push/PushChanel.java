package com.velravik.sdk.platform.constant.push;

/**
 * The push channels the platform knows: the id sent as the channel of a platform selection and as
 * the platform id of a reported push token.
 */
public enum PushChanel {
    /** The app's own push channel, current protocol. */
    PUSH_NEW_VERSION("velravik_v2"),
    HUAWEI("huawei"),
    GOOGLE("fcm");

    private final String chanel;

    PushChanel(String chanel) {
        this.chanel = chanel;
    }

    public String getChanel() {
        return chanel;
    }
}
