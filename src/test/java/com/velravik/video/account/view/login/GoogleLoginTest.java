/*
 * Drives Google sign-in on the login page in Robolectric, with Play Services reported present by a
 * shadow. Each test opens the page and taps the Google row. It then reaches the listener the page
 * gave its Google platform through reflection, and calls that listener directly as if Google had
 * answered. Assertions follow on the next screen started, the cached user and toasts.
 */
package com.velravik.video.account.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.video.R;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.oauth.listener.AuthListener;
import com.velravik.video.oauth.platform.GooglePlatform;
import com.velravik.video.oauth.platform.ThirdPlatform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.AccountFixtures;
import app.MainPageSupport;
import app.PlayServicesPresent;
import app.StandInRule;

/** J-3RD-01: Google sign-in on the login page; Google's answer is handed to the page's listener as Google hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class GoogleLoginTest {
    /**
     * JUnit makes a new instance of the test class, and so a new rule, for every test method; no
     * server state carries over between tests.
     */
    @Rule public StandInRule standIn = new StandInRule();

    /** Taps the Google row and returns the listener the page gave the Google platform. */
    private static AuthListener tapGoogle(LoginActivity login) throws ReflectiveOperationException {
        // The row is checked visible before the tap, because clicking a hidden button would prove
        // nothing about the page.
        assertEquals(View.VISIBLE, login.findViewById(R.id.third_acc_google).getVisibility());
        MainPageSupport.click(login.findViewById(R.id.btn_google));
        // Reads the page's private googlePlatform field; renaming that field makes this throw
        // NoSuchFieldException rather than fail an assertion.
        Field platform = LoginActivity.class.getDeclaredField("googlePlatform");
        platform.setAccessible(true);
        ThirdPlatform google = (ThirdPlatform) platform.get(login);
        assertEquals(GooglePlatform.class, google.getClass());
        // getDeclaredField finds only fields declared on the named class itself, so this must name
        // ThirdPlatform, where authListener is declared, and not GooglePlatform.
        Field listener = ThirdPlatform.class.getDeclaredField("authListener");
        listener.setAccessible(true);
        return (AuthListener) listener.get(google);
    }

    /** A Google account no user has yet: the server makes one from the ID token and the main page opens. */
    @Test
    public void newGoogleAccountOpensTheMainPage() throws ReflectiveOperationException {
        AccountFixtures.knownUser(standIn);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        // No user of the fixture has a third account of type 4 with id "google-ann" here, so this
        // reply takes the new-account path.
        tapGoogle(login).onSuccess(4, "google-ann");
        MainPageSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(login));
        // The account made from the Google reply comes back with is_perfect false.
        assertFalse(UserCache.getCache().getUser().getIs_perfect());
    }

    /** The Google login of a protected account on a new phone goes to the terminal check; a cancel only tells so. */
    @Test
    public void protectedAccountGoesToTheTerminalCheckAndCancelIsTold() throws ReflectiveOperationException {
        // Marks the user as device-locked and links a type 4, "google-ann" third account, so the
        // later onSuccess(4, "google-ann") matches this user.
        JsonObject user = AccountFixtures.knownUser(standIn);
        user.addProperty("device_lock", true);
        JsonObject google = new JsonObject();
        google.addProperty("account_type", 4);
        google.addProperty("third_id", "google-ann");
        user.getAsJsonArray("third_accounts").add(google);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AuthListener listener = tapGoogle(login);
        // The cancel is made first and on the same listener, so the test also shows that the
        // listener still works after a cancel.
        listener.onCancel();
        assertEquals(login.getString(R.string.cancel_auth), ShadowToast.getTextOfLatestToast());

        listener.onSuccess(4, "google-ann");
        MainPageSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(InputVerifycodeActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so a missing verifytype fails this
        // assertion.
        assertEquals(VerifyType.USER_TERMINAL_CHECK.getType(), shadowOf(login).peekNextStartedActivity().getIntExtra("verifytype", 0));
        assertEquals(AccountFixtures.EMAIL, shadowOf(login).peekNextStartedActivity().getStringExtra("account"));
        // The user stays logged out until the terminal check passes.
        assertFalse(UserCache.getCache().getUser().isLogin());
    }
}
