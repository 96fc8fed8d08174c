/*
 * Checks what the app hands to analytics, which it does by starting services whose intents carry
 * action, category and label extras. services() drains Robolectric's queue of started services,
 * and event() finds an intent by its action extra. Other tests cover the SDK's app config (user
 * token, API host), start-up breadcrumbs in DeviceLogReportCache, and the crash handler reached
 * through the default handler's wrapper. The last test swaps Rx's IO scheduler for a TestScheduler
 * to drive the probe of open device links once the last screen stops.
 */
package com.galnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnovel.intent.ActionConstant;
import com.galnovel.intent.ExtraConstant;
import com.velravik.libanalytics.http.EventManager;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.exceptionutil.CrashExceptionHandler;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.account.view.SplashActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.link.DeviceLink;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.BellFixtures;
import app.DeviceFixtures;
import app.DeviceLogReportCache;
import app.MainPageSupport;
import app.StandInRule;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Analytics: screen views, the cloud-service events and timings, the SDK's settings, start-up breadcrumbs and crashes. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisServiceTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * The main page and its category fragment are collected as screen
     * views, the SDK gets the user's token and the API host, the start leaves its breadcrumbs, and
     * the cloud pages' come-in and payment reach the event collector.
     */
    @Test
    public void mainPageCollectsScreensAndCloudServiceEvents() {
        Application app = RuntimeEnvironment.getApplication();
        MainPageSupport.installSdk();
        String userId = standIn.signInOwner();
        DeviceFixtures.addDevice(standIn.state(), userId, "live1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "sock1", ProductType.SMART_SOCKET, true);
        ActivityController<MainActivity> controller = MainPageSupport.startMain(new Intent());
        // The wait ends when a screen-info intent names "main_category"; other intents drained
        // meanwhile are dropped.
        MainPageSupport.waitFor(() -> services(app, ActionConstant.SCREEN_INFO).stream()
                .anyMatch(s -> "main_category".equals(s.getStringExtra(ExtraConstant.EXTRA_SCREEN_INFO.getName()))));

        assertEquals(UserCache.getCache().getUser().getToken(), EventManager.getAppConfig().getToken());
        assertEquals("https://" + DnsManager.getInstance().getVelravikHostAddr(), EventManager.getAppConfig().getApp_api());
        assertTrue(DeviceLogReportCache.getInstance().getAppStartLogCache().stream()
                .anyMatch(line -> line.contains("MainActivity registerAllAnalysisCenter")));

        // Drains what was started so far, so the list read below holds only intents started after
        // the broadcasts.
        services(app, ActionConstant.EVENT);
        // Type 0 is the come-in, asserted as CLOUD_SERVICE_INTO_TOTAL_NUM. Type 1 with payMethod
        // and tradeStatus 1 is the payment, asserted as PAY_SUCCESS and PAY_SUCCESS_TIME.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Cloud_Service_Analytics").putExtra("type", 0));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Cloud_Service_Analytics")
                .putExtra("type", 1).putExtra("payMethod", "alipay").putExtra("tradeStatus", 1));
        // LocalBroadcastManager delivers through the main looper, so the receivers run only once
        // it idles.
        MainPageSupport.idle();
        // A null action keeps both events and timings.
        List<Intent> events = services(app, null);
        // The page is closed before the assertions, so a failing one doesn't leave it running.
        controller.pause().stop().destroy();
        assertTrue(event(events, Action.CLOUD_SERVICE_INTO_TOTAL_NUM) != null);
        Intent paid = event(events, Action.PAY_SUCCESS);
        assertEquals(Category.CLOUD_SERVICE.getName(), paid.getStringExtra(ExtraConstant.EXTRA_CATEGORY.getName()));
        assertTrue(paid.getStringExtra(ExtraConstant.EXTRA_LABEL.getName()).endsWith("alipay"));
        // The payment's timing goes out as a separate intent with the EVENT_TIME action, not as a
        // plain event.
        assertEquals(ActionConstant.EVENT_TIME.getAction(), event(events, Action.PAY_SUCCESS_TIME).getAction());
    }

    /**
     * The first intent whose action extra equals the action's string, or null when none matches.
     */
    private static Intent event(List<Intent> events, Action action) {
        return events.stream().filter(e -> action.getAction().equals(e.getStringExtra(ExtraConstant.EXTRA_ACTION.getName())))
                .findFirst().orElse(null);
    }

    /** Starting a camera's live video is collected as a "watching" event of live video. */
    @Test
    public void liveVideoStartIsCollectedAsAnEvent() {
        Application app = RuntimeEnvironment.getApplication();
        BellFixtures.installApp();
        // The device is added before signing in, so loadDevices finds it in the account's list.
        String userId = standIn.addUser("owner@example.com", "secret1");
        DeviceFixtures.addDevice(standIn.state(), userId, "live1", ProductType.IPC, true);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
        BellFixtures.open(VideoActivity.class, host -> VideoActivity.startPlayingActivity(host, "live1", false, false, false));
        List<Intent> events = new ArrayList<>();
        // services() drains the queue on each call, so intents found on every poll are kept in one
        // list until the watching event shows up, within 10 seconds.
        MainPageSupport.waitFor(() -> {
            events.addAll(services(app, ActionConstant.EVENT));
            return event(events, Action.WATCHING) != null;
        }, 10000);
        assertEquals(Category.LIVE_VIDEO.getName(), event(events, Action.WATCHING).getStringExtra(ExtraConstant.EXTRA_CATEGORY.getName()));
        // Resets the shared link state so this test's live session doesn't reach later tests.
        DeviceLink.get().reset();
    }

    /** A crash is saved to a file and the app starts again from the splash screen. */
    @Test
    public void crashIsSavedAndRelaunchesTheSplash() {
        List<Throwable> passedOn = new ArrayList<>();
        // Set before installSdk, so the crash handler installed then wraps this one; the final
        // assertion shows the crash is passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        MainPageSupport.installSdk();
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = appHandler(Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(handler instanceof CrashExceptionHandler);
        RuntimeException crash = new RuntimeException("boom");

        // Called directly on the test thread, so saving and restarting happen before the
        // assertions.
        handler.uncaughtException(Thread.currentThread(), crash);

        // Exactly one file is expected in the files/crash folder.
        File[] saved = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, saved.length);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertSame(crash, passedOn.get(0));
    }

    /** The app's handler: the crash-reporting SDK, once started in the sandbox, wraps it in its own. */
    private static Thread.UncaughtExceptionHandler appHandler(Thread.UncaughtExceptionHandler handler) {
        // Walks the handler's class and superclasses, looking at instance fields of handler type,
        // and returns the first whose value is a CrashExceptionHandler. Only one level of wrapping
        // is searched. If the handler is itself one, the loop never runs and it comes back
        // unchanged.
        for (Class<?> type = handler.getClass(); !(handler instanceof CrashExceptionHandler) && type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (Thread.UncaughtExceptionHandler.class.isAssignableFrom(field.getType()) && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.get(handler) instanceof CrashExceptionHandler) {
                            return (Thread.UncaughtExceptionHandler) field.get(handler);
                        }
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        // not this field
                    }
                }
            }
        }
        return handler;
    }

    /** The analytics intents started since the last call, of one action (or the events and timings). */
    private static List<Intent> services(Application app, ActionConstant action) {
        List<Intent> found = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains the whole queue
        // and intents that don't match are lost for later calls.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            boolean event = ActionConstant.EVENT.getAction().equals(next.getAction())
                    || ActionConstant.EVENT_TIME.getAction().equals(next.getAction());
            // With a null action it keeps EVENT and EVENT_TIME intents; otherwise only intents
            // with exactly that action.
            if (action == null ? event : action.getAction().equals(next.getAction())) {
                found.add(next);
            }
        }
        return found;
    }

    /** When the last screen stops, the open device links are probed, and a dead one is marked down. */
    @Test
    public void leavingTheForegroundProbesTheOpenLinks() {
        TestScheduler clock = new TestScheduler();
        // With this hook, IO-scheduled work runs only when the test advances the clock.
        RxJavaHooks.setOnIOScheduler(scheduler -> clock);
        try {
            MainPageSupport.installSdk();
            StateMonitor.getInstance().update("cam1", true);
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            // The link to cam1 is dead from now on, but nothing probes it while a screen is
            // running.
            DeviceLink.get().setOnline("cam1", false);
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            // Ten seconds with a started screen leave cam1 among the connected devices.
            assertTrue(StateMonitor.getInstance().getConnectedDevices().contains("cam1"));

            // Stopping the only started screen triggers the probe, and the dead link drops cam1
            // within the next ten seconds.
            screen.pause().stop();
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            assertFalse(StateMonitor.getInstance().getConnectedDevices().contains("cam1"));
        } finally {
            // Restoring the hooks in finally gives later tests the real IO scheduler even when an
            // assertion fails.
            RxJavaHooks.reset();
            DeviceLink.get().reset();
        }
    }
}
