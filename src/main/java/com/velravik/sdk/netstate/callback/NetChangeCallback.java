package com.velravik.sdk.netstate.callback;

import com.velravik.sdk.netstate.constant.NetDetailType;

/**
 * Told when the phone's network changes.
 */
public interface NetChangeCallback {
    /** Whether to be told also when the network is lost. */
    boolean isNoNetNotify();

    void netChangeCall(NetDetailType netDetailType);
}
