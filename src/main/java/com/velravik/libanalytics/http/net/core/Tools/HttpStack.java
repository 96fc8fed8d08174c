package com.velravik.libanalytics.http.net.core.Tools;

import java.io.IOException;
import java.util.Map;

/**
 * Performs one HTTP request.
 */
public interface HttpStack {
    /**
     * POSTs body to url (a GET when body is null) and returns the response body. A status outside
     * 2xx ends in an IOException.
     */
    byte[] performRequest(String url, Map<String, String> headers, byte[] body) throws IOException;
}
