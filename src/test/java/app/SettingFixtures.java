package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.video.account.presenter.LoginPresenterImpl;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * The device-settings tests' common steps: an installed app with a signed-in owner, devices the
 * platform stand-in keeps, the settings screen opened as the device pages open it, and waiting for
 * background replies.
 */
public final class SettingFixtures {
    public static final String OWNER = "owner@example.com";
    public static final String PASSWORD = "secret12";

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private SettingFixtures() {
    }

    /** Agrees to the privacy terms, installs the SDK, forgets the device link's state and signs the owner in. */
    public static String signInOwner(StandInRule standIn) {
        SpUtil.put(SpUtil.SP_PRIVATE, "privateVersion", true);
        VelravikApplication.get().initAll();
        DeviceLink.get().reset();
        String userId = standIn.addUser(OWNER, PASSWORD);
        standIn.signIn(OWNER, PASSWORD);
        if (VelravikApplication.currentCountryCode == null) {
            // the splash screen asks for the default region as it starts
            new LoginPresenterImpl(null).getCurrentCountryCode();
            waitUntil("the default region", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return VelravikApplication.currentCountryCode != null;
                }
            });
        }
        return userId;
    }

    /** A device of the owner, online, with one product type and the given features. */
    public static JsonObject device(StandInRule standIn, String deviceId, String ownerId, String productType,
                                    String deviceType, String... features) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        device.addProperty("alias", "Dev " + deviceId);
        JsonArray types = new JsonArray();
        types.add(productType);
        device.add("product_types", types);
        if (deviceType != null) {
            device.addProperty("device_type", deviceType);
        }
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

    /**
     * An accepted share of another user's device with the signed-in owner; settings permission
     * (and alarm push) switched on when asked.
     */
    public static void share(StandInRule standIn, String deviceId, String sharerId, String userId, boolean settings) {
        List<DevSharePermission> given = new ArrayList<>();
        if (settings) {
            given.add(new DevSharePermission(SharePermission.DEV_SETTINGS.getValue(), 1, DevSharePermission.STATUS_ON, 1));
            given.add(new DevSharePermission(SharePermission.ALARM_PUSH.getValue(), 1, DevSharePermission.STATUS_ON, 1));
        }
        DeviceFixtures.addShare(standIn.state(), deviceId, sharerId, userId, DevSharePermission.convertToJsonStr(given));
    }

    /** Opens the settings screen of a device the way the device pages do. */
    public static SettingActivity openSettings(String deviceId) {
        return startScreen(SettingActivity.class, page -> SettingActivity.toSettingActivity(page, deviceId));
    }

    /** Starts a screen from a plain page, the way {@code start} does it. */
    public static <A extends Activity> A startScreen(Class<A> cls, java.util.function.Consumer<Activity> start) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start.accept(page);
        return follow(page, cls);
    }

    /** Clicks a view of the screen and starts the screen it asks for, which must be of class {@code cls}. */
    public static <A extends Activity> A clickTo(Activity from, int viewId, Class<A> cls) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idle();
        from.findViewById(viewId).performClick();
        idle();
        return follow(from, cls);
    }

    /** The user comes back to a screen from one it opened: it pauses and resumes. */
    public static void backTo(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
        idle();
    }

    /** Hands what a finished screen returned to the screen that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        assertTrue("the screen is still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Starts the screen that {@code from} asked for last, which must be of class {@code cls}. */
    public static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(cls, next).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** What the device link holds for a device: the body of a get command on channel 1. */
    public static JsonObject deviceSetting(String deviceId, String getCommand) {
        String reply = DeviceLink.get().request(deviceId, 1, "admin", "admin", getCommand, "{}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body");
    }

    /** Stores a setting on the device link as the device would have it (body of a set command). */
    public static void setDeviceSetting(String deviceId, String setCommand, String bodyJson) {
        DeviceLink.get().request(deviceId, 1, "admin", "admin", setCommand, bodyJson);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (replies come from background threads), at most 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the view shows the text. */
    public static void waitForText(final TextView view, final String text) {
        waitUntil("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** Waits until a toast with the text shows. */
    public static void waitForToast(final String text) {
        waitUntil("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Whether a switch is on (the widget keeps it in its field "checked"). */
    public static boolean checked(View toggle) {
        try {
            java.lang.reflect.Field field = toggle.getClass().getDeclaredField("checked");
            field.setAccessible(true);
            return field.getBoolean(toggle);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
