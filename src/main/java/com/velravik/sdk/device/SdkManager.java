package com.velravik.sdk.device;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AuthType;
import com.velravik.sdk.device.dispatcher.CallbackDispatcher;
import com.velravik.sdk.device.link.DeviceLink;

/**
 * The device SDK: commands to devices over the device link, and the callbacks that come from it.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private final CallbackDispatcher dispatcher = new CallbackDispatcher();
    private final Command command = new Command(dispatcher.searchDispatcher());

    private SdkManager() {
    }

    public static SdkManager get() {
        return INSTANCE;
    }

    public Command command() {
        return command;
    }

    public CallbackDispatcher cbDispatcher() {
        return dispatcher;
    }

    public Context getContext() {
        return Velravik.get().getBuilder().getContext();
    }

    /**
     * The user the link presents to devices; a device lists the account name among its connected
     * users. Only token authentication exists.
     */
    public void setUser(String userId, String accountName, String token, AuthType authType) {
        DeviceLink.get().setUser(userId, accountName, token);
    }
}
