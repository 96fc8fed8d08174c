package app;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * The signed-in owner of the cloud tests, cameras, cloud plans and cloud records in the platform stand-in
 * (fields: see ServerState), and a WebView shadow that keeps what a pay page was posted.
 */
public final class CloudFixtures {
    public static final long DAY = 24L * 60 * 60 * 1000;
    public static final String PAY_SERVER = "https://pay.platform.example";

    public final StandInRule standIn;
    public final String userId;

    /** Installs the SDK and signs the owner in. */
    public CloudFixtures(StandInRule standIn) {
        this.standIn = standIn;
        BellFixtures.installApp();
        userId = standIn.signInOwner();
    }

    public JsonObject camera(String deviceId) {
        return DeviceFixtures.addDevice(standIn.state(), userId, deviceId, ProductType.IPC, true);
    }

    /** A plan of channel 1 of the device: used (1) or bought and not used (0), ending at expireTime. */
    public JsonObject plan(String deviceId, int useType, long expireTime) {
        JsonObject plan = plan(standIn, deviceId, expireTime);
        plan.addProperty("id", "plan-" + deviceId);
        plan.addProperty("use_type", useType);
        plan.addProperty("create_time", System.currentTimeMillis() - 60 * DAY);
        plan.addProperty("order_id", "order-" + deviceId);
        return plan;
    }

    /** A plan in use on channel 1 of the device, ending at expireTime, keeping 7 days of records. */
    public static JsonObject plan(StandInRule standIn, String deviceId, long expireTime) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", standIn.state().cloudPlans.size() + 1);
        plan.addProperty("device_id", deviceId);
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", 1);
        plan.addProperty("service_record_type", 1);
        plan.addProperty("use_type", 1);
        plan.addProperty("expire_time", expireTime);
        plan.addProperty("create_time", System.currentTimeMillis() - DAY);
        plan.addProperty("cycle_days", 7);
        synchronized (standIn.state()) {
            standIn.state().cloudPlans.add(plan);
        }
        return plan;
    }

    /** A plan record of channel 1 of the device. */
    public static JsonObject record(StandInRule standIn, String deviceId, long start, long length) {
        JsonObject record = new JsonObject();
        record.addProperty("device_id", deviceId);
        record.addProperty("chan_no", 1);
        record.addProperty("start_time", start);
        record.addProperty("length", length);
        record.addProperty("record_type", 1);
        synchronized (standIn.state()) {
            standIn.state().cloudRecords.add(record);
        }
        return record;
    }

    public static PostingWebView web(WebView view) {
        return Shadow.extract(view);
    }

    /** A WebView that keeps the last address and body it was posted, and counts loads; a post loads that address. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedBody;
        public int posts;
        public int loads;

        @Implementation
        protected void loadUrl(String url) {
            loads++;
            super.loadUrl(url);
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = new String(postData, StandardCharsets.UTF_8);
            posts++;
            loadUrl(url);
        }
    }
}
