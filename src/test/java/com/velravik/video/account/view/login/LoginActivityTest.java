/*
 * Covers the login page end to end against the rule's server, through clicks and typing, as each
 * test drives a full user path. Paths end in the main page, a banner text on tv_illegal, or a
 * started screen such as the verify page or the country picker. Server replies arrive
 * asynchronously, so waitFor polls for the result. Local checks, by contrast, are asserted at once
 * after the click. Results from a started screen are not returned automatically and are delivered
 * by hand through the login page's shadow.
 */
package com.velravik.video.account.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.video.R;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AccountFixtures;
import app.MainPageSupport;
import app.SettingFixtures;
import app.ShareFixtures;
import app.StandInRule;
import stub.platform.PlatformServer;

import static app.AccountFixtures.EMAIL;
import static app.AccountFixtures.PASSWORD;
import static org.robolectric.Shadows.shadowOf;

/** The login page: account and password, the banner's rules, the abnormal-device check, country codes, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Each test gets its own rule and so its own server state.
     */
    @Rule public StandInRule standIn = new StandInRule();

    /** An e-mail account and its password log in and open the main page. */
    @Test
    public void logsInWithEmailAndPassword() {
        // The fixture account is registered before the page opens, so that EMAIL and PASSWORD are
        // accepted by the server.
        AccountFixtures.knownUser(standIn);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AccountFixtures.type(login, R.id.edt_enter_account, EMAIL);
        AccountFixtures.type(login, R.id.edt_enter_pwd, PASSWORD);
        MainPageSupport.click(login.findViewById(R.id.commit));

        // Login goes through the server asynchronously, so the test polls until the page finishes
        // before reading the next screen.
        MainPageSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(login));
        User user = UserCache.getCache().getUser();
        assertTrue(user.isLogin());
        assertEquals(EMAIL, user.getAccountName());
    }

    /** Empty fields are caught before the server; a wrong password and an unknown account show the server's reason. */
    @Test
    public void bannerTellsEmptyFieldsAndRefusedLogins() {
        AccountFixtures.knownUser(standIn);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        // An empty account is reported at once, with no waiting, which shows the check runs on the
        // page before any server call.
        AccountFixtures.type(login, R.id.edt_enter_account, "");
        MainPageSupport.click(login.findViewById(R.id.commit));
        assertEquals(login.getString(R.string.acc_null), AccountFixtures.text(login, R.id.tv_illegal));
        // With the account now filled but the password still empty, the banner switches to
        // pwd_null, so the account is checked before the password.
        AccountFixtures.type(login, R.id.edt_enter_account, EMAIL);
        MainPageSupport.click(login.findViewById(R.id.commit));
        assertEquals(login.getString(R.string.pwd_null), AccountFixtures.text(login, R.id.tv_illegal));

        // A wrong password passes the local checks and reaches the server, whose reason text is
        // then shown.
        AccountFixtures.type(login, R.id.edt_enter_pwd, "wrong1");
        MainPageSupport.click(login.findViewById(R.id.commit));
        // the banner shows the server's reason, and hides again after a while
        MainPageSupport.waitFor(() -> AccountFixtures.text(login, R.id.tv_illegal).contains("password")
                && login.findViewById(R.id.ilegal_layout).getVisibility() == View.VISIBLE);

        // An unknown account with a valid-looking password gets the server's "not exist" reason.
        AccountFixtures.type(login, R.id.edt_enter_account, "nobody@example.com");
        AccountFixtures.type(login, R.id.edt_enter_pwd, PASSWORD);
        MainPageSupport.click(login.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(login, R.id.tv_illegal).contains("not exist"));
        // After a refusal the page stays open and nobody is logged in.
        assertFalse(login.isFinishing());
        assertFalse(UserCache.getCache().getUser().isLogin());
    }

    /** A protected account on a phone it does not know: captcha, code by mail, then the main page. */
    @Test
    public void abnormalDeviceLogsInWithTheMailedCode() {
        JsonObject user = AccountFixtures.knownUser(standIn);
        user.addProperty("device_lock", true);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AccountFixtures.type(login, R.id.edt_enter_account, EMAIL);
        AccountFixtures.type(login, R.id.edt_enter_pwd, PASSWORD);
        // Resets the recorded captcha before the commit, so any captcha recorded afterwards comes
        // from a fetch made after this point.
        standIn.state().lastCaptchaCode = null;
        MainPageSupport.click(login.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(VerifyType.USER_TERMINAL_CHECK.getType(),
                shadowOf(login).peekNextStartedActivity().getIntExtra("verifytype", 0));
        // The verify page is opened from the login page's started intent; the user is still logged
        // out at this stage.
        InputVerifycodeActivity verify = ShareFixtures.next(login, InputVerifycodeActivity.class);
        assertFalse(UserCache.getCache().getUser().isLogin());

        AccountFixtures.type(verify, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        // The captcha is typed before resend is tapped, because the code mail is requested
        // together with it.
        MainPageSupport.click(verify.findViewById(R.id.btn_resend));
        MainPageSupport.waitFor(() -> AccountFixtures.codeSentTo(standIn, EMAIL) != null);
        // "000000" is taken as a wrong code; the server's reason about the verification code must
        // appear before the real mailed code is tried.
        AccountFixtures.type(verify, R.id.edt_enter_code, "000000");
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> AccountFixtures.text(verify, R.id.tv_illegal).contains("verification code"));

        AccountFixtures.type(verify, R.id.edt_enter_code, AccountFixtures.codeSentTo(standIn, EMAIL));
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(verify));
        assertTrue(UserCache.getCache().getUser().isLogin());
    }

    /** When the server refuses the login page's captcha, the banner tells the server's reason. */
    @Test
    public void refusedCaptchaShowsTheServersReason() {
        AccountFixtures.knownUser(standIn);
        // Every GetCaptcha call on the rule's server fails with this code and text.
        standIn.server.on("GetCaptcha", call -> {
            throw new PlatformServer.Failure(1005, "Captcha service busy");
        });
        // The page fetches its captcha as it opens, so the refusal appears on the banner with no
        // tap at all.
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        SettingFixtures.waitForText(login.findViewById(R.id.tv_illegal), "Captcha service busy");
        assertEquals(View.VISIBLE, login.findViewById(R.id.ilegal_layout).getVisibility());
    }

    /** A phone number shows the country code; the picker lists the server's regions and sets the one chosen. */
    @Test
    public void phoneNumberPicksItsCountryCode() {
        AccountFixtures.knownUser(standIn);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        // An all-digit account is taken as a phone number, so the country row shows at once; its
        // default code "+1" arrives later, hence the wait.
        AccountFixtures.type(login, R.id.edt_enter_account, "5550100");
        assertEquals(View.VISIBLE, login.findViewById(R.id.country_layout).getVisibility());
        MainPageSupport.waitFor(() -> "+1".equals(AccountFixtures.text(login, R.id.tv_country_code)));
        // Typing an e-mail hides the country row again, and the number is then retyped so the row
        // can be clicked.
        AccountFixtures.type(login, R.id.edt_enter_account, EMAIL);
        assertEquals(View.GONE, login.findViewById(R.id.country_layout).getVisibility());
        AccountFixtures.type(login, R.id.edt_enter_account, "5550100");

        MainPageSupport.click(login.findViewById(R.id.country_layout));
        SelectCountryActivity picker = ShareFixtures.next(login, SelectCountryActivity.class);
        ListView list = picker.findViewById(R.id.list);
        // Polls until the picker's list holds 7 rows from the server's regions; the row at
        // position 1 carries the index letter "C".
        MainPageSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals("C", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_letter)).getText().toString());
        View bar = picker.findViewById(R.id.slidebar);
        Rect seen = new Rect();
        bar.getGlobalVisibleRect(seen);
        long t = SystemClock.uptimeMillis();
        // The slide bar is split into 26 equal slots; 6.5/26 of its height is the middle of the
        // 7th slot, G. For a bar 520 px tall that is 130 px below its top, at the bar's horizontal
        // centre.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a finger on G, the 7th letter
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.top + seen.height() * 6.5f / 26, 0));
        }
        // Runs the pending main-looper work, so the list has scrolled before its rows are read.
        MainPageSupport.idle();
        // After the jump to G, the first visible row is Germany.
        View germany = list.getChildAt(0);
        assertEquals("Germany (49)", ((TextView) germany.findViewById(R.id.tv_country_select_country)).getText().toString());
        Rect letter = inWindow(germany, R.id.tv_letter), flag = inWindow(germany, R.id.img_flag_select_country),
                name = inWindow(germany, R.id.tv_country_select_country), tick = inWindow(germany, R.id.img_selected_country);
        // The flag, the name and the tick must sit left to right without overlap, centred on one
        // line within 1 px, and all below the letter header.
        assertTrue("flag, name and tick in one line", flag.right <= name.left && name.right <= tick.left);
        assertEquals(name.exactCenterY(), flag.exactCenterY(), 1);
        assertEquals(name.exactCenterY(), tick.exactCenterY(), 1);
        assertTrue("under the letter", letter.bottom <= Math.min(name.top, Math.min(flag.top, tick.top)));
        MainPageSupport.tap(germany.findViewById(R.id.select_country_layout));

        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result on its own, so the picker's result code
        // and intent are fed back to the login page for the intent it started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+49", AccountFixtures.text(login, R.id.tv_country_code));
    }

    /** Saved accounts are offered as the account is typed; a row's delete forgets the account. */
    @Test
    public void savedAccountsAreSuggestedAndDeleted() {
        AccountFixtures.knownUser(standIn);
        // Two accounts are signed in, EMAIL last. The cache is then released, and the page opens
        // prefilled with the last one.
        standIn.addUser("amy@example.com", PASSWORD);
        standIn.signIn("amy@example.com", PASSWORD);
        standIn.signIn(EMAIL, PASSWORD);
        UserCache.getCache().release();
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AutoCompleteTextView account = login.findViewById(R.id.edt_enter_account);
        assertEquals(EMAIL, account.getText().toString());

        account.setText("a");
        account.setText("am");
        MainPageSupport.waitFor(() -> account.getAdapter() != null && account.getAdapter().getCount() == 1);
        ListAdapter suggestions = account.getAdapter();
        assertEquals("amy@example.com", suggestions.getItem(0));

        View row = suggestions.getView(0, null, null);
        // The row's delete button removes the account from the saved accounts, leaving only EMAIL.
        row.findViewById(R.id.account_delete).performClick();
        assertEquals(1, UserCache.getCache().findAllUser().size());
        assertEquals(EMAIL, UserCache.getCache().findAllUser().get(0).getAccountName());
    }

    /** The eye shows and hides the password, the crosses clear the fields, "done" on the password logs in. */
    @Test
    public void passwordEyeClearButtonsAndDoneKey() {
        AccountFixtures.knownUser(standIn);
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AutoCompleteTextView password = login.findViewById(R.id.edt_enter_pwd);
        AccountFixtures.type(login, R.id.edt_enter_account, "someone@example.com");
        AccountFixtures.type(login, R.id.edt_enter_pwd, PASSWORD);
        MainPageSupport.click(login.findViewById(R.id.img_pwd_visible));
        // The first tap on the eye switches to the visible-password type, and the second tap
        // restores text with the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        MainPageSupport.click(login.findViewById(R.id.img_pwd_visible));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // Each cross empties only its own field.
        MainPageSupport.click(login.findViewById(R.id.img_delete_pwd));
        assertEquals("", password.getText().toString());
        MainPageSupport.click(login.findViewById(R.id.img_delete_account));
        assertEquals("", AccountFixtures.text(login, R.id.edt_enter_account));

        AccountFixtures.type(login, R.id.edt_enter_account, EMAIL);
        AccountFixtures.type(login, R.id.edt_enter_pwd, PASSWORD);
        // The DONE editor action on the password field starts the same login as the commit button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        MainPageSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), MainPageSupport.nextScreen(login));
    }

    /**
     * Builds a view's rectangle from its window position and size, so views in different parents
     * of one row can be compared in the same coordinates.
     */
    private static Rect inWindow(View row, int id) {
        View view = row.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
