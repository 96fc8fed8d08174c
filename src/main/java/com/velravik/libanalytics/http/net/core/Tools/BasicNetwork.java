/*
 * Only SocketTimeoutException leads to another try; any other IOException reaches the caller at
 * once.
 */
package com.velravik.libanalytics.http.net.core.Tools;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * Runs requests on an {@link HttpStack}, trying a timed-out request once more.
 */
public class BasicNetwork {
    private static final int ATTEMPTS = 2;

    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    public byte[] performRequest(String url, Map<String, String> headers, byte[] body) throws IOException {
        SocketTimeoutException timeout = null;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            try {
                return mHttpStack.performRequest(url, headers, body);
            } catch (SocketTimeoutException e) {
                timeout = e;
            }
        }
        // Reached only after both attempts timed out; a timeout followed by a success returns the
        // second answer instead.
        throw timeout;
    }
}
