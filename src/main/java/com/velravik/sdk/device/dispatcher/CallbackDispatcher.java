package com.velravik.sdk.device.dispatcher;

/**
 * The device SDK's callbacks that don't belong to one command.
 */
public class CallbackDispatcher {
    private final SearchDispatcher searchDispatcher = new SearchDispatcher();

    public SearchDispatcher searchDispatcher() {
        return searchDispatcher;
    }
}
