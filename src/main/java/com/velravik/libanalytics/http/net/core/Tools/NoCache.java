package com.velravik.libanalytics.http.net.core.Tools;

/**
 * A response cache that keeps nothing, so every request goes to the network.
 */
public class NoCache {
    public byte[] get(String key) {
        return null;
    }

    public void put(String key, byte[] data) {
    }
}
