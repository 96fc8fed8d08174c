package app;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.video.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Doorbells, garage doors and recorders for the tests of those screens: device records in the
 * platform stand-in, shares with chosen permissions, and the signed-in app that lists them.
 */
public final class BellFixtures {
    private BellFixtures() {
    }

    /** The privacy agreement accepted and the SDK installed, as after the first start. */
    public static void installApp() {
        SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
        VelravikApplication.get().initAll();
        DeviceLink.get().reset();
        // The app's crash handler (release mode) ends the process, and with it the test run: a crash
        // on a background thread is printed instead, and the test fails on what it then misses.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("uncaught in " + thread.getName());
            error.printStackTrace(System.out);
        });
    }

    /** An online device of the owner in the stand-in (deviceType: a DeviceType name). */
    public static JsonObject addDevice(StandInRule standIn, String ownerId, String deviceId, String deviceType,
                                       String productType, String... features) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        device.addProperty("alias", deviceId + " alias");
        device.addProperty("device_type", deviceType);
        JsonArray types = new JsonArray();
        types.add(productType);
        device.add("product_types", types);
        device.addProperty("online_type", "ONLINE");
        device.addProperty("channel_num", 1);
        JsonArray list = new JsonArray();
        for (String feature : features) {
            list.add(feature);
        }
        device.add("features", list);
        synchronized (standIn.state()) {
            standIn.state().devices.put(deviceId, device);
        }
        return device;
    }

    /** An accepted share of the device with the user, giving live watching and the given permissions. */
    public static void share(StandInRule standIn, String deviceId, String ownerId, String userId,
                             SharePermission... given) {
        List<DevSharePermission> permissions = new ArrayList<>();
        permissions.add(new DevSharePermission(SharePermission.LIVE_WATCH.getValue(), DevSharePermission.TYPE_LOCKED_ON,
                DevSharePermission.STATUS_ON, 0));
        for (SharePermission permission : given) {
            permissions.add(new DevSharePermission(permission.getValue(), 1, DevSharePermission.STATUS_ON, 0));
        }
        DeviceFixtures.addShare(standIn.state(), deviceId, ownerId, userId, DevSharePermission.convertToJsonStr(permissions));
    }

    /** The signed-in user's device list read into DeviceCache, as the main page does. */
    public static void loadDevices() {
        Velravik.get().getPlatformDeviceService().getDeviceList(1, 1, 65534).toBlocking().first();
    }

    /**
     * Runs one of the app's screen starters from a plain host screen and builds the screen it
     * starts, with the intent it was given.
     */
    public static <T extends Activity> T open(Class<T> screen, Consumer<Activity> starter) {
        return build(screen, starter).get();
    }

    /** As {@link #open}, keeping the screen's controller to pause, resume or destroy it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> screen, Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the starter opened " + intent + ", not " + screen.getSimpleName());
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** What the device sends to this app now: the GetConnectionInfo state bits of the link. */
    public static int avStatus(String deviceId, int deviceType) {
        String reply = DeviceLink.get().request(deviceId, deviceType, "admin", "admin", "GetConnectionInfo", "{}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body")
                .getAsJsonArray("user_avstatus").get(0).getAsInt();
    }

    public static final int AV_VIDEO = 0x2;
    public static final int AV_AUDIO = 0x4;
    public static final int AV_TALK = 0x8;

    /**
     * Clicks a view of the screen as a tap does. ButterKnife's click listeners take one click and
     * ignore the others until the main looper runs again, so the looper runs after the click.
     */
    public static void click(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for a while, as the screen lives on between two taps. */
    public static void pass(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the condition holds (background rx work, delayed posts), or fails
     * after 15 s; the looper's clock moves on with the real one.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            Thread.sleep(20);
        }
    }
}
