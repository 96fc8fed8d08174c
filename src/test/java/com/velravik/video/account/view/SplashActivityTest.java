/*
 * Covers start-up in several tests. FirstSplashActivity shows AgreementDialog; agreeing clears
 * requireInstallSdk, stores the agreement in SpUtil and moves to SplashActivity. SplashActivity
 * sends a logged-in user who is online to MainActivity. It shows the guide buttons when no account
 * is saved, and otherwise sends the user to LoginActivity. Tests past the gate call
 * MainPageSupport.installSdk first. Two more tests cover the crash handler that installSdk leaves
 * in place, and the connectivity receiver that clears DevInfoEntityCache when the Wi-Fi changes.
 * connectTo switches the shadowed network state and sends the broadcast the receivers listen for.
 */
package com.velravik.video.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.account.view.register.RegistActivity;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.util.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;

import app.MainPageSupport;
import app.StandInRule;
import app.VelravikApplication;

/** Start-up: the privacy gate, the splash's three ways on, the crash restart and the network watch. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** The first start asks for the agreement; agreeing installs the SDK, stores it and opens the splash. */
    @Test
    public void agreeingInstallsTheSdkAndOpensTheSplash() {
        FirstSplashActivity gate = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        AgreementDialog dialog = MainPageSupport.shown(AgreementDialog.class);
        assertNotNull(dialog);
        // Before any choice, the application still flags that the SDK has to be installed.
        assertTrue(VelravikApplication.get().requireInstallSdk.get());

        MainPageSupport.click(dialog.findViewById(R.id.btn_agree));

        assertFalse(VelravikApplication.get().requireInstallSdk.get());
        // The agreement is kept in the VELRAVIK_PRIVATE_AGREEMENT preferences under
        // privateVersion; disagreeing leaves it false.
        assertTrue(SpUtil.get("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion"));
        assertEquals(SplashActivity.class.getName(), MainPageSupport.nextScreen(gate));
        assertTrue(gate.isFinishing());
    }

    /** Disagreeing stores nothing and closes the app; a start after the agreement passes the gate at once. */
    @Test
    public void disagreeingClosesAndAskesAgainWhileAgreedPassesAtOnce() {
        FirstSplashActivity gate = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        MainPageSupport.click(MainPageSupport.shown(AgreementDialog.class).findViewById(R.id.btn_dis_agree));
        assertTrue(gate.isFinishing());
        assertFalse(SpUtil.get("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion"));
        // Disagreeing finishes the gate without starting any screen.
        assertNull(MainPageSupport.nextScreen(gate));

        // After installSdk, a new gate forwards to SplashActivity.
        MainPageSupport.installSdk();
        FirstSplashActivity again = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), MainPageSupport.nextScreen(again));
    }

    /** A user still logged in goes on to the main page after the splash, with push installed. */
    @Test
    public void loggedInUserGoesToTheMainPageWithPush() {
        MainPageSupport.installSdk();
        String userId = standIn.addUser("ann@example.com", "secret1");
        standIn.signIn("ann@example.com", "secret1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A logged-in user gets no login button on the splash.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_login_btn).getVisibility());
        // Advancing 1001 ms lets the splash's delayed step run; each next-screen check after the
        // splash uses the same span.
        MainPageSupport.idleFor(1001);

        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(splash));
        assertTrue(UserCache.getCache().getUser().isLogin());
        // The push selection for the user is recorded asynchronously after the main page opens, so
        // it is polled.
        MainPageSupport.waitFor(() -> standIn.state().pushSelections.containsKey(userId));
    }

    /** No account saved yet: the guide's Log in and Sign up buttons. */
    @Test
    public void firstRunGuideOffersLoginAndSignUp() {
        MainPageSupport.installSdk();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no saved account, the guide's login button is visible.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_login_btn).getVisibility());

        MainPageSupport.click(splash.findViewById(R.id.splash_sign_btn));
        assertEquals(RegistActivity.class.getName(), MainPageSupport.nextScreen(splash));
        // Sign up leaves the splash open so the user can come back; Log in finishes it.
        assertFalse(splash.isFinishing());
        MainPageSupport.click(splash.findViewById(R.id.splash_login_btn));
        assertEquals(LoginActivity.class.getName(), MainPageSupport.nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    /** An account is known but logged out, or logged in while offline: the login page after the splash. */
    @Test
    public void knownUserLoggedOutOrOfflineGoesToLogin() {
        MainPageSupport.installSdk();
        standIn.addUser("ann@example.com", "secret1");
        standIn.signIn("ann@example.com", "secret1");
        // With no active network, even a signed-in user goes to login after the splash.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainPageSupport.idleFor(1001);
        assertEquals(LoginActivity.class.getName(), MainPageSupport.nextScreen(offline));

        // connectTo(null) brings back a connected network without changing the Wi-Fi or sending a
        // broadcast. Then release() empties the cached user state, while the account stays
        // registered in standIn.
        connectTo(null);
        UserCache.getCache().release();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_velravik_company).getVisibility());
        MainPageSupport.idleFor(1001);
        assertEquals(LoginActivity.class.getName(), MainPageSupport.nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    /** An uncaught crash is saved to a file and the splash opens anew. */
    @Test
    public void crashIsSavedAndRestartsTheSplash() {
        // Installs a recording handler before installSdk. The assertion on handedOn shows that the
        // app's handler passes the crash on to this earlier one after saving the log and
        // restarting the splash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            MainPageSupport.installSdk();
            RuntimeException crash = new RuntimeException("boom");
            // Calls the default handler directly instead of throwing, so the test thread keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            assertEquals(crash, handedOn[0]);
            // Exactly one log file is written under the files directory's crash folder.
            File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
        } finally {
            // The default handler is JVM-wide, so it is restored even if an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The device-search cache is cleared when the phone joins another Wi-Fi, and kept on the same one. */
    @Test
    public void deviceSearchCacheClearedOnAnotherWifiOnly() throws ReflectiveOperationException {
        // the local broadcasts' singleton outlives a test's application; the app's receivers get this one's
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static set to null, the next LocalBroadcastManager.getInstance creates a
        // manager for the current application.
        instance.set(null, null);
        MainPageSupport.installSdk();
        // The first connection registers "home" as the current Wi-Fi before the device is cached.
        connectTo("home");
        DeviceInfoEntity found = new DeviceInfoEntity();
        found.setDeviceId("VLK000001");
        DevInfoEntityCache.getInstance().updateDevInfo(found);
        // A second broadcast for the same Wi-Fi keeps the cached device.
        connectTo("home");
        assertEquals(1, DevInfoEntityCache.getInstance().getDeviceInfoEntityList().size());

        // Moving to "office" empties the cache.
        connectTo("office");
        assertTrue(DevInfoEntityCache.getInstance().getDeviceInfoEntityList().isEmpty());
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The phone on this Wi-Fi (null: the default network as it was), with the broadcast Android sends. */
    private static void connectTo(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (ssid != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("02:00:00:00:00:" + (ssid.length() + 10));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            MainPageSupport.idle();
        }
    }
}
