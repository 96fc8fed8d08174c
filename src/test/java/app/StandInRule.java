package app;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.service.v5.AccountService;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import rx.schedulers.Schedulers;
import stub.platform.PlatformServer;
import stub.platform.ServerState;

/**
 * Runs the platform server stand-in for one test and points the app at it; the SDK's caches start
 * and end empty, since they outlive a test in its sandbox.
 */
public class StandInRule extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        enableClicks();
        forgetFileProviderRoots();
        server = new PlatformServer();
        Context context = RuntimeEnvironment.getApplication();
        // the SDK keeps the network it last read; a test that took the network away left it gone
        NetStateDetailUtil.refresh(context);
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        UserCache.getCache().release();
        DeviceCache.getInstance().release();
    }

    @Override
    protected void after() {
        UserCache.getCache().release();
        DeviceCache.getInstance().release();
        server.stop();
        // the pages' polls outlive the test on Rx's threads and would reach the next test's stand-in
        // with this test's token; ending Rx's thread pools ends them
        Schedulers.shutdown();
        Schedulers.start();
        forgetLocalReceivers();
    }

    /**
     * ButterKnife takes no click until a post on the main looper enables clicks again; a test that
     * ended before that post ran left its static switch off.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The FileProvider keeps the folders it resolved, and each test has folders of its own. */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * LocalBroadcastManager outlives a test in its sandbox: the receivers that the test's screens
     * left registered would hear the next test's broadcasts (a page's capture receiver renames that
     * test's cover pictures), so they end with the test.
     */
    private static void forgetLocalReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        List<BroadcastReceiver> receivers = new ArrayList<>();
        try {
            Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            field.setAccessible(true);
            Map<?, ?> registered = (Map<?, ?>) field.get(manager);
            synchronized (registered) {
                for (Object receiver : registered.keySet()) {
                    receivers.add((BroadcastReceiver) receiver);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (BroadcastReceiver receiver : receivers) {
            manager.unregisterReceiver(receiver);
        }
    }

    public ServerState state() {
        return server.state();
    }

    /** An account the stand-in knows (an e-mail address if the name has "@", else a phone number); returns its user_id. */
    public String addUser(String name, String password) {
        synchronized (state()) {
            String userId = String.valueOf(20000 + state().users.size());
            JsonObject user = new JsonObject();
            boolean email = name.contains("@");
            user.addProperty("user_id", userId);
            user.addProperty("user_name", name);
            user.addProperty("user_pass", password);
            user.addProperty("user_type", email ? 1 : 2);
            user.addProperty("phone_code", email ? "" : "1");
            user.addProperty("region_code", "US");
            user.addProperty("is_perfect", true);
            user.addProperty("device_lock", false);
            user.add("terminals", new JsonArray());
            user.add("third_accounts", new JsonArray());
            state().users.put(userId, user);
            return userId;
        }
    }

    /** Adds owner@example.com (password secret1), who has accepted the published agreement, and signs it in; returns its user_id. */
    public String signInOwner() {
        String userId = addUser("owner@example.com", "secret1");
        state().users.get(userId).addProperty("agreement_ver", state().agreementVersion);
        signIn("owner@example.com", "secret1");
        return userId;
    }

    /** Logs the account in through the SDK, as the login screen does, so that UserCache holds it. */
    public void signIn(String name, String password) {
        AccountService.getService().login(1, name, password, name.contains("@") ? UserType.EMAIL : UserType.PHONE,
                name.contains("@") ? "" : "1", "US", "", LoginDetect.OPEN, "").toBlocking().first();
    }
}
