/*
 * Passes a search's results to at most one callback; register replaces any earlier one.
 * onSearchStarted resets the counter, and each onDeviceFound gets the next index. The lock guards
 * all shared state, but callbacks run outside it.
 */
package com.velravik.sdk.device.dispatcher;

import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;

/**
 * Hands what a LAN search finds to the one registered callback.
 */
public class SearchDispatcher {
    private OnLocalSearchCallback callback;
    private int found;

    public synchronized void register(OnLocalSearchCallback callback) {
        this.callback = callback;
    }

    public synchronized void unregister() {
        this.callback = null;
    }

    /** A new search counts its devices from 0 again. */
    public synchronized void onSearchStarted() {
        found = 0;
    }

    public void onDeviceFound(LocalDevice device) {
        OnLocalSearchCallback target;
        int index;
        // Reads the callback and takes the index together under the lock, then calls after
        // releasing it, so a slow callback can't block register. Three finds after onSearchStarted
        // get 0, 1 and 2.
        synchronized (this) {
            target = callback;
            index = found++;
        }
        // With no callback registered, the device is dropped, but the index still counts up.
        if (target != null) {
            target.onDeviceSearched(index, device);
        }
    }

    public void onSearchError() {
        OnLocalSearchCallback target;
        synchronized (this) {
            target = callback;
        }
        if (target != null) {
            target.onSearchError();
        }
    }
}
