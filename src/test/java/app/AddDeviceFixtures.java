package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.util.SpUtil;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

import stub.platform.ServerState;

/** The phone's network, the devices near it and on the platform, for the add-device tests. */
public final class AddDeviceFixtures {
    public static final String USER = "owner@example.com";
    public static final String PASSWORD = "secret1";

    private AddDeviceFixtures() {
    }

    /** The agreement accepted, the SDK installed, no device near the phone, USER signed in; returns USER's user_id. */
    public static String signedIn(StandInRule standIn) {
        SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
        VelravikApplication.get().initAll();
        DeviceLink.get().reset();
        DevInfoEntityCache.getInstance().clear();
        String userId = standIn.addUser(USER, PASSWORD);
        standIn.signIn(USER, PASSWORD);
        return userId;
    }

    /** The phone is on the Wi-Fi ssid, whose access point has the given BSSID. */
    public static void onWifi(String ssid, String bssid) {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(info).setBSSID(bssid);
        Shadows.shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The phone is on mobile data only. */
    public static void onMobile() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A camera the platform knows, owned by ownerId (null: nobody added it yet). */
    public static JsonObject camera(ServerState state, String deviceId, String ownerId, boolean online) {
        JsonObject device = new JsonObject();
        if (ownerId != null) {
            device.addProperty("owner_id", ownerId);
            device.addProperty("alias", "camera " + deviceId);
        }
        device.addProperty("device_type", "IPC");
        JsonArray types = new JsonArray();
        types.add("IPC");
        device.add("product_types", types);
        device.addProperty("channel_num", 1);
        device.addProperty("online_type", online ? "ONLINE" : "OFFLINE");
        synchronized (state) {
            state.devices.put(deviceId, device);
        }
        return device;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The activity that `from` started last, which must be of the given class, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
