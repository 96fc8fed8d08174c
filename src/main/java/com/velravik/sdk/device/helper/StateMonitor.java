package com.velravik.sdk.device.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps whether the link to each device the app has reached is up, as the last command or probe
 * found it.
 */
public class StateMonitor {
    private static final StateMonitor INSTANCE = new StateMonitor();

    private final Map<String, Boolean> connected = new LinkedHashMap<>();

    public static StateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void update(String deviceId, boolean isConnected) {
        connected.put(deviceId, isConnected);
    }

    public synchronized List<String> getConnectedDevices() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : connected.entrySet()) {
            if (entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /** Forgets every device, as when the user logs out. */
    public synchronized void clean() {
        connected.clear();
    }
}
