/*
 * Sends one request through HttpURLConnection. The URL may first pass through a rewriter, and
 * HTTPS connections get the given socket factory and hostname verifier where those are set. A body
 * makes the request a POST; otherwise no method is set. A 2xx body is read fully into bytes, and
 * any other status ends in an IOException. The connection is disconnected on every path, whether
 * the request succeeds or fails.
 */
package com.velravik.libanalytics.http.net.core.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * An {@link HttpStack} over HttpURLConnection. HTTPS connections use the given socket factory and
 * hostname verifier where they are not null.
 */
public class HurlStack implements HttpStack {
    /**
     * Used as both the connect timeout and the read timeout, and the read timeout applies to each
     * read, so a long body can take more than 15 seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Changes a URL before it is requested.
     */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter mUrlRewriter;
    private final SSLSocketFactory mSslSocketFactory;
    private final HostnameVerifier mHostnameVerifier;

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        mUrlRewriter = urlRewriter;
        mSslSocketFactory = sslSocketFactory;
        mHostnameVerifier = hostnameVerifier;
    }

    @Override
    public byte[] performRequest(String url, Map<String, String> headers, byte[] body) throws IOException {
        if (mUrlRewriter != null) {
            // The rewritten URL is the one that is opened and the one named in the error message.
            url = mUrlRewriter.rewriteUrl(url);
        }
        // The cast holds for http and https URLs; a URL of another scheme fails here with a
        // ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (mSslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
            }
            if (mHostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
            }
        }
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // Without a body no method is set, so HttpURLConnection's default GET is sent.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // The status is checked before getInputStream(), and an error response's body is never
            // read.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until the end of the stream, so an empty body gives
                // an empty array.
                while ((read = in.read(buffer)) != -1) {
                    data.write(buffer, 0, read);
                }
                return data.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
