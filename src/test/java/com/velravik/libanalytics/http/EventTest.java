/*
 * Sends one video event through Event.videoEvent to a loopback HttpServer and checks its body and
 * signature. setUp starts the server on a free port, points Constant.COLLECT_URL at it and
 * initializes EventManager with an AppConfig carrying the app key, client id, app id and version.
 * The handler stores the body and the X-Nonce and X-Signature headers and answers 200 with no
 * body. The test waits on the latch, then expects a JSON array holding exactly one event that
 * merges the bean's fields with the app fields, signed as Base64 of HMAC-SHA256 over the nonce
 * keyed by the app key.
 */
package com.velravik.libanalytics.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.velravik.libanalytics.http.bean.VideoEventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTest {
    private HttpServer collector;
    private String body;
    private String nonce;
    private String signature;
    /**
     * Count 1: any listener callback releases it, but only onPushSuccess sets the success flag, so
     * a failed push shows as a false flag rather than a timeout.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; backlog 0 takes the
        // default.
        collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            nonce = exchange.getRequestHeaders().getFirst("X-Nonce");
            signature = exchange.getRequestHeaders().getFirst("X-Signature");
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        // The port is known only after start; the collect URL is set before any event is sent so
        // the post reaches this server.
        Constant.COLLECT_URL = "http://127.0.0.1:" + collector.getAddress().getPort() + "/events";
        Application app = RuntimeEnvironment.getApplication();
        EventManager.init(app, false, new AppConfig.AppConfigBuilder(app).ver("1.0.0").app_key("key-1")
                .client_id("client-1").app_id("app-1").app_ver("5.9.73").app_type(2).build());
    }

    @After
    public void tearDown() {
        collector.stop(0);
    }

    @Test
    public void aVideoEventIsPostedAloneWithTheAppFieldsAndSigned() throws Exception {
        VideoEventBean bean = new VideoEventBean();
        bean.setDevice_id("cam1");
        bean.setAction_type("live_video_p95");
        bean.setCost_time(1500);
        // A one-slot array lets the anonymous listener record success for the test thread to read.
        final boolean[] success = new boolean[1];
        Event.videoEvent(bean, new OnNetResponseListener() {
            @Override
            public void onPushSuccess(String... urls) {
                success[0] = true;
                done.countDown();
            }

            @Override
            public void onPushEorr(int errCode) {
                done.countDown();
            }

            @Override
            public void onPushFailed() {
                done.countDown();
            }
        });

        // Ten seconds bounds the wait for the post and its callback.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(success[0]);
        JsonArray events = JsonParser.parseString(body).getAsJsonArray();
        assertEquals(1, events.size());
        JsonObject event = events.get(0).getAsJsonObject();
        assertEquals("cam1", event.get("device_id").getAsString());
        assertEquals("live_video_p95", event.get("action_type").getAsString());
        assertEquals(1500, event.get("cost_time").getAsInt());
        assertEquals("app-1", event.get("app_id").getAsString());
        assertEquals("client-1", event.get("client_id").getAsString());
        assertEquals("5.9.73", event.get("app_ver").getAsString());

        // The expected signature is HMAC-SHA256 keyed with the app key "key-1" over the UTF-8
        // nonce header, Base64-encoded with the standard alphabet.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key-1".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8))), signature);
    }
}
