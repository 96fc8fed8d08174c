/*
 * Launches VerifySideActivity with an account, a password, USER_TERMINAL_CHECK and an empty
 * CountryCode. It checks that sending a code forwards those three values as the account, pwd and
 * verifytype extras to InputVerifycodeActivity, and that abandon opens AccComplaintActivity. No
 * rule field is declared, so clicks and the SDK are set up by direct calls.
 */
package com.velravik.video.account.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.complaint.AccComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AccountFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

/** No caller: the account-verification side screen sends on to the code entry or to the complaint. */
@RunWith(RobolectricTestRunner.class)
public class VerifySideActivityTest {
    @Test
    public void sendsToCodeEntryOrComplaint() {
        StandInRule.enableClicks();
        MainPageSupport.installSdk();
        VerifySideActivity side = ShareFixtures.launch(host -> VerifySideActivity.start(host, AccountFixtures.EMAIL,
                AccountFixtures.PASSWORD, VerifyType.USER_TERMINAL_CHECK.getType(), new CountryCode()), VerifySideActivity.class);
        assertEquals(side.getString(R.string.verify_acc), AccountFixtures.text(side, R.id.tv_titlebar_title));

        MainPageSupport.click(side.findViewById(R.id.btn_send_verifycode));
        // getNextStartedActivity takes the intent off the shadow's queue, so the later next-screen
        // check sees only the complaint screen.
        Intent code = shadowOf(side).getNextStartedActivity();
        assertEquals(InputVerifycodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(AccountFixtures.EMAIL, code.getStringExtra("account"));
        assertEquals(AccountFixtures.PASSWORD, code.getStringExtra("pwd"));
        // getIntExtra falls back to 0 when the extra is absent, so a missing value fails the
        // check.
        assertEquals(VerifyType.USER_TERMINAL_CHECK.getType(), code.getIntExtra("verifytype", 0));

        MainPageSupport.click(side.findViewById(R.id.btn_abandon));
        assertEquals(AccComplaintActivity.class.getName(), MainPageSupport.nextScreen(side));
    }
}
