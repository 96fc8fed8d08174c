/*
 * Process-wide registry of network-change callbacks behind one eagerly built instance;
 * notifyChange passes each change to a snapshot of the list.
 */
package com.velravik.sdk.netstate.util;

import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the subscribed callbacks about network changes; a lost network only goes to those that
 * ask for it.
 */
public class NetChangeManager {
    private static final NetChangeManager INSTANCE = new NetChangeManager();

    private final List<NetChangeCallback> callbacks = new ArrayList<>();

    public static NetChangeManager getSingleInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeObserver(NetChangeCallback callback) {
        // A callback already present by equals is skipped, so it is told once per change.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unsubscribeObserver(NetChangeCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyChange(NetDetailType type) {
        List<NetChangeCallback> targets;
        synchronized (this) {
            // The copy lets callbacks subscribe or unsubscribe while being called, and they run
            // without holding the lock.
            targets = new ArrayList<>(callbacks);
        }
        for (NetChangeCallback callback : targets) {
            // NO_NET reaches only callbacks whose isNoNetNotify is true; other types reach all.
            if (type != NetDetailType.NO_NET || callback.isNoNetNotify()) {
                callback.netChangeCall(type);
            }
        }
    }
}
