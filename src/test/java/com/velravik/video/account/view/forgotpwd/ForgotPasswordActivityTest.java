/*
 * Exercises the routes that start from LoginActivity's forgot-password link. The account typed on
 * the login page is carried to ForgotPasswordActivity. That screen needs the captcha read from
 * standIn before it sends a code. InputVerifycodeActivity takes the code and SetPasswordActivity
 * the new password, and then login reopens with the account filled in. Other tests check that an
 * unknown account gets an error and no code, and that a complaint is rejected for an unknown
 * account, accepted for a known one, and then leads back to login.
 */
package com.velravik.video.account.view.forgotpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.account.complaint.AccComplaintActivity;
import com.velravik.video.account.complaint.ComplaintSucessActivity;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SetPasswordActivity;
import com.velravik.video.account.view.login.LoginActivity;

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

/** A forgotten password and the complaint about an account one can no longer reach, both from the login page. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * Clears lastCaptchaCode before opening, so any captcha present afterwards was requested by
     * the new forgot screen.
     */
    private ForgotPasswordActivity openFromLogin(String account) {
        LoginActivity login = AccountFixtures.open(LoginActivity.class);
        AccountFixtures.type(login, R.id.edt_enter_account, account);
        standIn.state().lastCaptchaCode = null;
        MainPageSupport.click(login.findViewById(R.id.tv_forgotpwd));
        return ShareFixtures.next(login, ForgotPasswordActivity.class);
    }

    /** Account + captcha sends a reset code; the code and a new password change it; login opens with the account. */
    @Test
    public void resetsThePasswordByMailedCode() {
        JsonObject user = AccountFixtures.knownUser(standIn);
        ForgotPasswordActivity forgot = openFromLogin(EMAIL);
        // The account typed on the login page arrives already filled in.
        assertEquals(EMAIL, AccountFixtures.text(forgot, R.id.edt_forgot_account));
        AccountFixtures.type(forgot, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(forgot.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        InputVerifycodeActivity verify = ShareFixtures.next(forgot, InputVerifycodeActivity.class);

        AccountFixtures.type(verify, R.id.edt_enter_code, AccountFixtures.codeSentTo(standIn, EMAIL));
        MainPageSupport.click(verify.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        SetPasswordActivity setPassword = ShareFixtures.next(verify, SetPasswordActivity.class);
        AccountFixtures.type(setPassword, R.id.edt_set_pwd, "changed2");
        MainPageSupport.click(setPassword.findViewById(R.id.commit));
        MainPageSupport.waitFor(() -> shadowOf(setPassword).peekNextStartedActivity() != null);

        LoginActivity login = ShareFixtures.next(setPassword, LoginActivity.class);
        assertEquals(EMAIL, AccountFixtures.text(login, R.id.edt_enter_account));
        // The stored user_pass now holds the new password.
        assertEquals("changed2", user.get("user_pass").getAsString());
    }

    /** An account the server does not know gets no code. */
    @Test
    public void unknownAccountGetsNoCode() {
        AccountFixtures.knownUser(standIn);
        ForgotPasswordActivity forgot = openFromLogin("nobody@example.com");
        AccountFixtures.type(forgot, R.id.input_verification_code, AccountFixtures.captcha(standIn));
        MainPageSupport.click(forgot.findViewById(R.id.commit));
        // The error text in tv_illegal is the sign that the request was refused.
        MainPageSupport.waitFor(() -> AccountFixtures.text(forgot, R.id.tv_illegal).contains("not exist"));
        // No code was recorded for any account.
        assertTrue(standIn.state().sentCodes.isEmpty());
    }

    /** "abandon account": account, contact and description go to the server; the success page leads to login. */
    @Test
    public void complaintIsFiledAndLeadsBackToLogin() {
        AccountFixtures.knownUser(standIn);
        ForgotPasswordActivity forgot = openFromLogin(EMAIL);
        MainPageSupport.click(forgot.findViewById(R.id.tv_acc_abandon));
        AccComplaintActivity complaint = ShareFixtures.next(forgot, AccComplaintActivity.class);
        // An unknown account first makes the complaint fail. Only et_acc is retyped afterwards;
        // the contact and description typed here are what is stored on the second submit.
        AccountFixtures.type(complaint, R.id.et_acc, "nobody@example.com");
        AccountFixtures.type(complaint, R.id.et_contact, "me@example.org");
        AccountFixtures.type(complaint, R.id.et_complaint, "I lost my phone");
        MainPageSupport.click(complaint.findViewById(R.id.btn_submit));
        MainPageSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A rejected complaint shows complaint_fail as a toast and keeps the screen open.
        assertEquals(complaint.getString(R.string.complaint_fail), ShadowToast.getTextOfLatestToast());

        AccountFixtures.type(complaint, R.id.et_acc, EMAIL);
        MainPageSupport.click(complaint.findViewById(R.id.btn_submit));
        MainPageSupport.waitFor(() -> shadowOf(complaint).peekNextStartedActivity() != null);
        ComplaintSucessActivity done = ShareFixtures.next(complaint, ComplaintSucessActivity.class);
        // Index 0 holds the accepted complaint, so the rejected attempt left no entry before it.
        JsonObject filed = standIn.state().complaints.get(0);
        assertEquals(EMAIL, filed.get("user_name").getAsString());
        assertEquals("me@example.org", filed.get("contact").getAsString());
        assertEquals("I lost my phone", filed.get("content").getAsString());

        // The success page's return button leads to the login page.
        MainPageSupport.click(done.findViewById(R.id.btn_complaint_sucess_return));
        assertEquals(LoginActivity.class.getName(), MainPageSupport.nextScreen(done));
    }
}
