/*
 * Tests the sign-up flow against the rule's server: agreement dialog, account with captcha, mailed
 * code, password, and then the login page. Each test opens the page through openAgreed, which
 * accepts the agreement, then types into fields and clicks. The tests read the next screen from
 * the started intents. Captchas and mailed codes are read from the server's state, and the user
 * helper finds the created account there to check its stored fields.
 */
package com.velravik.video.account.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.account.view.DanaWebViewActivity;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SetPasswordActivity;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.agreement.view.AgreementDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AccountFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** Signing up: account and captcha, the mailed code, the password; the policy pages. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    /**
     * An account that no test registers beforehand, so the server treats it as new.
     */
    private static final String NEW = "new@example.com";
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * The SDK is installed before each test, since every test opens the sign-up page.
     */
    @Before
    public void setUp() {
        MainPageSupport.installSdk();
    }

    /** The sign-up page after its agreement is accepted, with the captcha fetched. */
    private RegistActivity openAgreed() {
        // The agreement dialog appears after the page opens, so the test waits for it and then
        // taps agree; every test starts from this accepted state.
        RegistActivity regist = AccountFixtures.open(RegistActivity.class);
        MainPageSupport.waitFor(() -> MainPageSupport.shown(AgreementDialog.class) != null);
        MainPageSupport.click(MainPageSupport.shown(AgreementDialog.class).findViewById(R.id.btn_agree));
        return regist;
    }

    /** Account + captcha sends a code; the code and a password make the account; login opens with it. */
    @Test
    public void signsUpWithCaptchaCodeAndPassword() {
        RegistActivity regist = openAgreed();
        // Accepting records agreement version "1", which the new account must carry as
        // agreement_ver.
        assertEquals("1", VelravikApplication.get().getAgreementInfo().getAgreementVer());
        AccountFixtures.type(regist, R.id.edt_create_account, NEW);
        AccountFixtures.type(regist, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(regist.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        InputVerifycodeActivity verify = ShareFixtures.next(regist, InputVerifycodeActivity.class);
        assertEquals(NEW, AccountFixtures.text(verify, R.id.tv_sent_acc));

        AccountFixtures.type(verify, R.id.edt_enter_code, AccountFixtures.codeSentTo(standIn, NEW));
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SetPasswordActivity setPassword = ShareFixtures.next(verify, SetPasswordActivity.class);

        // "abc12" has 5 characters and is refused on the page at once with the under-6 message,
        // with no server call.
        AccountFixtures.type(setPassword, R.id.edt_set_pwd, "abc12");
        MainPageSupport.click(setPassword.findViewById(R.id.commit));
        assertEquals(setPassword.getString(R.string.password_login_error_tips_less6), AccountFixtures.text(setPassword, R.id.tv_illegal));
        AccountFixtures.type(setPassword, R.id.edt_set_pwd, "newpass1");
        MainPageSupport.click(setPassword.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(setPassword).peekNextStartedActivity() != null);
        LoginActivity login = ShareFixtures.next(setPassword, LoginActivity.class);
        // Finishing sign-up opens the login page prefilled with the new account.
        assertEquals(NEW, AccountFixtures.text(login, R.id.edt_enter_account));
        // The server's stored record is checked for the chosen password and the agreed version.
        JsonObject user = user(NEW);
        assertEquals("newpass1", user.get("user_pass").getAsString());
        assertEquals("1", user.get("agreement_ver").getAsString());
    }

    /** A wrong captcha, an account already registered and an account that is no phone or e-mail are refused on the page. */
    @Test
    public void refusesWrongCaptchaKnownAccountAndBadName() {
        standIn.addUser(AccountFixtures.EMAIL, AccountFixtures.PASSWORD);
        RegistActivity regist = openAgreed();
        // The captcha is fetched but its value is not used; "0000" is typed instead so the server
        // refuses the captcha.
        AccountFixtures.captcha(standIn);
        AccountFixtures.type(regist, R.id.edt_create_account, NEW);
        AccountFixtures.type(regist, R.id.input_verification_code, "0000");
        MainPageSupport.click(regist.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(regist, R.id.tv_illegal).contains("captcha"));

        // The recorded captcha is cleared and the image tapped to fetch a fresh one, so the next
        // captcha read comes from that fetch.
        standIn.state().lastCaptchaCode = null;
        MainPageSupport.click(regist.findViewById(R.id.iv_verification_code));
        AccountFixtures.type(regist, R.id.edt_create_account, AccountFixtures.EMAIL);
        AccountFixtures.type(regist, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(regist.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(regist, R.id.tv_illegal).contains("already registered"));

        // "ann.example" is neither a phone number nor an e-mail address, so the page refuses it
        // with acc_illegal. No screen has been started during the whole test.
        AccountFixtures.type(regist, R.id.edt_create_account, "ann.example");
        MainPageSupport.click(regist.findViewById(R.id.commit));
        assertEquals(regist.getString(R.string.acc_illegal), AccountFixtures.text(regist, R.id.tv_illegal));
        assertNull(shadowOf(regist).peekNextStartedActivity());
    }

    /** A wrong code is refused; after the 60 s countdown a new code is sent with a captcha, and only it counts. */
    @Test
    public void wrongCodeRefusedAndResendAfterCountdownReplacesIt() {
        RegistActivity regist = openAgreed();
        AccountFixtures.type(regist, R.id.edt_create_account, NEW);
        AccountFixtures.type(regist, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(regist.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        InputVerifycodeActivity verify = ShareFixtures.next(regist, InputVerifycodeActivity.class);
        // Keeps the first mailed code, to show later that the resend makes it invalid.
        String first = AccountFixtures.codeSentTo(standIn, NEW);
        AccountFixtures.type(verify, R.id.edt_enter_code, "000000");
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(verify, R.id.tv_illegal).contains("verification code"));

        // Halfway through the countdown the captcha input is still hidden; the recorded captcha is
        // then reset, so the captcha read after the countdown comes from a fetch made later.
        MainPageSupport.idleFor(30_000);
        assertEquals(View.GONE, verify.findViewById(R.id.ll_input_verification_code).getVisibility());
        standIn.state().lastCaptchaCode = null;
        // 30 s plus 31 s is 61 s, past the 60 s countdown, so the button shows "resend" again.
        MainPageSupport.idleFor(31_000);
        assertEquals(verify.getString(R.string.resend), AccountFixtures.text(verify, R.id.btn_resend));
        AccountFixtures.type(verify, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(verify.findViewById(R.id.btn_resend));
        // Waits until the server has mailed a code different from the first one.
        MainPageSupport.waitFor(() -> !first.equals(AccountFixtures.codeSentTo(standIn, NEW)));

        // The first code is refused once replaced; only the latest mailed code leads on to the
        // password screen.
        AccountFixtures.type(verify, R.id.edt_enter_code, first);
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(verify, R.id.tv_illegal).contains("verification code"));
        AccountFixtures.type(verify, R.id.edt_enter_code, AccountFixtures.codeSentTo(standIn, NEW));
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(SetPasswordActivity.class.getName(), MainPageSupport.nextScreen(verify));
    }

    /** The terms and the privacy policy open in the web page screen; the agreement's links pass their URL. */
    @Test
    public void policyPagesOpenInTheWebScreen() {
        RegistActivity regist = openAgreed();
        MainPageSupport.click(regist.findViewById(R.id.tv_service));
        DanaWebViewActivity terms = ShareFixtures.next(regist, DanaWebViewActivity.class);
        assertEquals(terms.getString(R.string.sign_up_service), AccountFixtures.text(terms, R.id.tv_titlebar_title));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/term/index_en-US.html"));

        MainPageSupport.click(regist.findViewById(R.id.tv_private));
        DanaWebViewActivity privacy = ShareFixtures.next(regist, DanaWebViewActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/privacy/index_en-US.html"));

        // Opened directly with a URL extra, the web screen loads exactly that URL and shows no
        // title.
        Intent page = new Intent(regist, DanaWebViewActivity.class).putExtra("URL", "https://agreement.platform.example/en/v1/privacy.html");
        DanaWebViewActivity byUrl = ShareFixtures.launch(host -> host.startActivity(page), DanaWebViewActivity.class);
        assertEquals("https://agreement.platform.example/en/v1/privacy.html",
                shadowOf((WebView) byUrl.findViewById(R.id.webview)).getLastLoadedUrl());
        assertNotEquals(View.VISIBLE, byUrl.findViewById(R.id.tv_titlebar_title).getVisibility());
        // Opening the policy pages leaves the sign-up page running.
        assertFalse(regist.isFinishing());
    }

    /**
     * Finds a user in the server state by user_name, holding the state's lock while iterating; it
     * fails the test with an AssertionError when no user matches.
     */
    private JsonObject user(String name) {
        synchronized (standIn.state()) {
            for (JsonObject user : standIn.state().users.values()) {
                if (name.equals(user.get("user_name").getAsString())) {
                    return user;
                }
            }
        }
        throw new AssertionError("no user " + name);
    }
}
