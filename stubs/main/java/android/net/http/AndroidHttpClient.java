/*
 * Sends each request over HttpURLConnection, copying the URL, method, user agent, headers and any
 * body, and returns the response.
 */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for android.net.http.AndroidHttpClient of the legacy Apache HTTP library
 * (org.apache.http.legacy), which the SDK no longer carries. Only the members the app calls:
 * newInstance and execute(HttpHost, HttpRequest), done over HttpURLConnection.
 */
public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target.toURI() + request.getRequestLine().getUri()).openConnection();
        try {
            connection.setRequestMethod(request.getRequestLine().getMethod());
            connection.setRequestProperty("User-Agent", userAgent);
            for (Header header : request.getAllHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity()));
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Always reports HTTP/1.1 and reads the whole body before disconnecting, unlike the
            // library client, which keeps the server's protocol version and streams its entity.
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        data.write(buffer, 0, read);
                    }
                    response.setEntity(new ByteArrayEntity(data.toByteArray()));
                } finally {
                    in.close();
                }
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
