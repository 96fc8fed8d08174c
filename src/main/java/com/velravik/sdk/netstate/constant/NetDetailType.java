package com.velravik.sdk.netstate.constant;

/**
 * The kind of network the phone is on.
 */
public enum NetDetailType {
    NO_NET,
    WIFI,
    ETHERNET,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    MOBILE_UNKNOWN
}
