/*
 * Drives the screens that bind an e-mail to a Google-only account and change a bound e-mail. A
 * Google token from AccountService creates a user whose is_perfect flag is false.
 * BindAccountActivity sends a code to the typed address, and the test reads that code back from
 * standIn. SetThirdAccPwdActivity then sets or confirms a password. Results are checked in two
 * places: the user JSON objects in standIn.state(), which the UI actions change in place, and
 * UserCache. Every wait polls until an asynchronous request has landed, because typing or
 * asserting earlier would see stale or null values.
 */
package com.velravik.video.account.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.tip.InfoDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.AccountFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

import static app.AccountFixtures.EMAIL;
import static app.AccountFixtures.PASSWORD;

/** Binding an e-mail or phone to a third-party-only account, and changing the bound one. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    /**
     * No user record holds this address at the start, so binding it takes the new-account branch
     * rather than the join branch.
     */
    private static final String BOB = "bob@example.com";
    @Rule public StandInRule standIn = new StandInRule();

    /** Signs in with a Google login that no account has yet: the server makes a third-party-only user. */
    private JsonObject googleOnlyUser() {
        // toBlocking().first() waits for the token response, so UserCache already holds the new
        // user when the next line reads it.
        AccountService.getService().produceAccessToken(1, AccountType.GOOGLE, "google-ann", 0, 0, "", "US", "Ann")
                .toBlocking().first();
        // A third-party-only user starts with is_perfect false; a successful bind flips it to
        // true.
        assertFalse(UserCache.getCache().getUser().getIs_perfect());
        // Returns the live record object from the state map, so later assertions see the fields
        // the bind flow writes.
        return standIn.state().users.get(UserCache.getCache().getUser().getUserId());
    }

    /**
     * fromType picks the screen's mode; ShareFixtures.launch starts it from a host activity and
     * hands back the created instance.
     */
    private BindAccountActivity openBind(int fromType) {
        return ShareFixtures.launch(host -> BindAccountActivity.startActivity(host, fromType), BindAccountActivity.class);
    }

    /**
     * Runs the sequence that reaches the password screen. It types the account, taps send, and
     * waits until a code is recorded for that account. It then idles 300 ms, types the code,
     * commits, and waits for a started activity. Typing before the code is recorded would enter
     * null.
     */
    private SetThirdAccPwdActivity codeAndNext(BindAccountActivity bind, String account) {
        AccountFixtures.type(bind, R.id.edt_enter_account, account);
        MainPageSupport.click(bind.findViewById(R.id.btn_send));
        MainPageSupport.waitFor(() -> AccountFixtures.codeSentTo(standIn, account) != null);
        ShareFixtures.idleFor(300);
        AccountFixtures.type(bind, R.id.edt_enter_verifycode, AccountFixtures.codeSentTo(standIn, account));
        MainPageSupport.click(bind.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        return ShareFixtures.next(bind, SetThirdAccPwdActivity.class);
    }

    /** J-3RD-02: a new e-mail gets a code; with a password it becomes the account's name. */
    @Test
    public void bindsANewEmailWithAPassword() {
        AccountFixtures.knownUser(standIn);
        JsonObject user = googleOnlyUser();
        SetThirdAccPwdActivity setPassword = codeAndNext(openBind(BindAccountActivity.BIND_ACC), BOB);
        // The set_pwd title marks the new-account branch; an address that already exists gets
        // confirm_pwd instead.
        assertEquals(setPassword.getString(R.string.set_pwd), AccountFixtures.text(setPassword, R.id.tv_titlebar_title));
        AccountFixtures.type(setPassword, R.id.edt_set_pwd, "bobpass1");
        MainPageSupport.click(setPassword.findViewById(R.id.commit));

        MainPageSupport.waitFor(() -> shadowOf(setPassword).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(setPassword));
        // The user record now carries the bound address as user_name and the typed password as
        // user_pass.
        assertEquals(BOB, user.get("user_name").getAsString());
        assertEquals("bobpass1", user.get("user_pass").getAsString());
        assertTrue(UserCache.getCache().getUser().getIs_perfect());
        assertEquals(BOB, UserCache.getCache().getUser().getAccountName());
    }

    /** J-3RD-02: an e-mail already registered is joined with its password; the Google login moves to that account. */
    @Test
    public void connectsAnAccountAlreadyRegistered() {
        // knownUser registers EMAIL with PASSWORD, so sending a code to EMAIL runs into the
        // existing-account path.
        JsonObject existing = AccountFixtures.knownUser(standIn);
        JsonObject google = googleOnlyUser();
        BindAccountActivity bind = openBind(BindAccountActivity.BIND_ACC);
        AccountFixtures.type(bind, R.id.edt_enter_account, EMAIL);
        MainPageSupport.click(bind.findViewById(R.id.btn_send));
        // For an address that is already registered, an InfoDialog comes up first and must be
        // confirmed with OK before the code is typed.
        MainPageSupport.waitFor(() -> MainPageSupport.shown(InfoDialog.class) != null);
        MainPageSupport.click(MainPageSupport.shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn));
        AccountFixtures.type(bind, R.id.edt_enter_verifycode, AccountFixtures.codeSentTo(standIn, EMAIL));
        MainPageSupport.click(bind.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        SetThirdAccPwdActivity confirm = ShareFixtures.next(bind, SetThirdAccPwdActivity.class);
        assertEquals(confirm.getString(R.string.confirm_pwd), AccountFixtures.text(confirm, R.id.tv_titlebar_title));

        // A wrong password keeps the confirm screen open and writes an error containing "password"
        // into tv_illegal; only the retry with PASSWORD moves on.
        AccountFixtures.type(confirm, R.id.edt_set_pwd, "wrong1");
        MainPageSupport.click(confirm.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(confirm, R.id.tv_illegal).contains("password"));
        AccountFixtures.type(confirm, R.id.edt_set_pwd, PASSWORD);
        MainPageSupport.click(confirm.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(confirm));
        // The existing account's third_accounts list now holds the Google id, and the Google-only
        // user record is gone from the state map.
        assertEquals("google-ann", existing.getAsJsonArray("third_accounts").get(0).getAsJsonObject().get("third_id").getAsString());
        assertNull(standIn.state().users.get(google.get("user_id").getAsString()));
    }

    /** J-3RD-03: the current password, then a code to the new e-mail, change the account's name. */
    @Test
    public void changesTheBoundEmailAfterThePassword() {
        JsonObject user = AccountFixtures.knownUser(standIn);
        standIn.signIn(EMAIL, PASSWORD);
        // CHANGE_ACC with an empty account and code opens the password check first; the change
        // screen is started only after it succeeds.
        SetThirdAccPwdActivity verify = ShareFixtures.launch(
                host -> SetThirdAccPwdActivity.startActivity(host, "", "", SetThirdAccPwdActivity.CHANGE_ACC), SetThirdAccPwdActivity.class);
        AccountFixtures.type(verify, R.id.edt_set_pwd, "wrong1");
        MainPageSupport.click(verify.findViewById(R.id.commit));
        // In this mode a wrong password is reported by a toast, not by tv_illegal as in the
        // confirm flow.
        MainPageSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password"));
        AccountFixtures.type(verify, R.id.edt_set_pwd, PASSWORD);
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        BindAccountActivity change = ShareFixtures.next(verify, BindAccountActivity.class);
        assertEquals(change.getString(R.string.change_phone_email), AccountFixtures.text(change, R.id.tv_titlebar_title));

        AccountFixtures.type(change, R.id.edt_enter_account, BOB);
        MainPageSupport.click(change.findViewById(R.id.btn_send));
        MainPageSupport.waitFor(() -> AccountFixtures.codeSentTo(standIn, BOB) != null);
        AccountFixtures.type(change, R.id.edt_enter_verifycode, AccountFixtures.codeSentTo(standIn, BOB));
        MainPageSupport.click(change.findViewById(R.id.commit));
        // A successful change finishes the screen without starting another one, so the wait is on
        // isFinishing.
        MainPageSupport.waitFor(change::isFinishing);
        assertEquals(BOB, user.get("user_name").getAsString());
        assertEquals(BOB, UserCache.getCache().getUser().getAccountName());
        // findAllUser is checked as well, so the stored user list changes along with the current
        // user.
        assertEquals(BOB, UserCache.getCache().findAllUser().get(0).getAccountName());
    }
}
