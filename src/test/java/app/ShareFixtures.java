package app;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Two accounts for the sharing tests (the owner, signed in, and a friend), devices of the owner in
 * the platform stand-in, and shares between them in its state (fields: see ServerState.shares).
 */
public final class ShareFixtures {
    public static final String OWNER = "owner@example.com";
    public static final String FRIEND = "friend@example.com";
    public static final String PASSWORD = "secret1";

    public final StandInRule standIn;
    public final String ownerId;
    public final String friendId;

    /** Installs the SDK, adds both accounts and signs the owner in. */
    public ShareFixtures(StandInRule standIn) {
        this.standIn = standIn;
        SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
        VelravikApplication.get().initAll();
        ownerId = standIn.addUser(OWNER, PASSWORD);
        friendId = standIn.addUser(FRIEND, PASSWORD);
        standIn.state().users.get(friendId).addProperty("alias", "Friend");
        standIn.signIn(OWNER, PASSWORD);
    }

    /** A device of the owner with one product type (a ProductType name). */
    public JsonObject device(String deviceId, String productType) {
        JsonObject device = new JsonObject();
        device.addProperty("owner_id", ownerId);
        device.addProperty("alias", "My " + deviceId);
        JsonArray types = new JsonArray();
        types.add(productType);
        device.add("product_types", types);
        device.addProperty("online_type", "ONLINE");
        if (productType.equals("IPC") || productType.equals("DOORBELL")) {
            device.addProperty("device_type", "IPC");
            device.addProperty("channel_num", 1);
        }
        synchronized (standIn.state()) {
            standIn.state().devices.put(deviceId, device);
        }
        return device;
    }

    /** A share of the owner's device with the friend, accepted or still waiting, with a permission string. */
    public JsonObject share(String deviceId, boolean accepted, String permission) {
        JsonObject share = DeviceFixtures.addShare(standIn.state(), deviceId, ownerId, friendId, permission);
        synchronized (standIn.state()) {
            share.addProperty("accepted", accepted);
        }
        return share;
    }

    /** The friend as the friend list hands them on, with the ids of the devices shared with them. */
    public FriendInfo friendInfo(String... deviceIds) {
        FriendInfo friend = new FriendInfo();
        friend.setUserId(friendId);
        friend.setAccount(FRIEND);
        friend.setAlias("Friend");
        friend.setDeviceIds(new java.util.ArrayList<>(java.util.Arrays.asList(deviceIds)));
        return friend;
    }

    /** The share of the device with the friend in the stand-in, or null. */
    public JsonObject shareOf(String deviceId) {
        synchronized (standIn.state()) {
            for (JsonObject share : standIn.state().shares) {
                if (deviceId.equals(share.get("device_id").getAsString())
                        && friendId.equals(share.get("user_id").getAsString())) {
                    return share;
                }
            }
        }
        return null;
    }

    /** Clicks a view and lets the main looper run what the click posted (ButterKnife's re-enable among it). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper for a while, so that background work that already ended posts its results. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        MainPageSupport.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Starts an activity the way a caller does (the starter gets a plain host activity). */
    public static <T extends Activity> T launch(Consumer<Activity> starter, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return next(host, screen);
    }

    /** The activity that "from" started last, created and resumed; fails if it started another one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
