/*
 * Sends one request through an AndroidHttpClient. The URL is split into a host and a path with its
 * query, and a body makes the request a POST while no body makes it a GET. Headers are added as
 * given. A 2xx response's body comes back as bytes, and any other status ends in an IOException
 * after the response content is consumed.
 */
package com.velravik.libanalytics.http.net.core.Tools;

import android.net.http.AndroidHttpClient;
import android.net.Uri;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;

/**
 * An {@link HttpStack} over the old Apache client, for systems before HttpURLConnection was
 * usable.
 */
public class HttpClientStack implements HttpStack {
    private final AndroidHttpClient mClient;

    public HttpClientStack(AndroidHttpClient client) {
        mClient = client;
    }

    @Override
    public byte[] performRequest(String url, Map<String, String> headers, byte[] body) throws IOException {
        Uri uri = Uri.parse(url);
        // Uri.getPort() is -1 when the URL names no port.
        HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
        String path = uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        HttpRequest request;
        if (body != null) {
            BasicHttpEntityEnclosingRequest post = new BasicHttpEntityEnclosingRequest("POST", path);
            post.setEntity(new ByteArrayEntity(body));
            request = post;
        } else {
            request = new BasicHttpRequest("GET", path);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        HttpResponse response = mClient.execute(host, request);
        int status = response.getStatusLine().getStatusCode();
        // The content is consumed before throwing, so the client is not left holding the unread
        // response.
        if (status < 200 || status > 299) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new IOException("HTTP " + status + " for " + url);
        }
        // A response with no entity yields an empty array, not null.
        return response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
    }
}
