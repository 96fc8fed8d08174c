/*
 * Drives the account security screen with Robolectric. setUp signs the owner in through
 * SettingFixtures and adds a Google third-party login and a device_lock flag to that user's record
 * in standIn's state, all before MainActivity is built. It then clicks from the main page through
 * the personal center into AccountSecurityActivity. Each test starts on that screen, follows a
 * click into the next activity, and checks either that screen or the intent it sent.
 */
package com.velravik.video.personalcenter.thirdaccount;

import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.waitForText;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.thirdlogin.SetThirdAccPwdActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.personalcenter.view.PersonalCenterActivity;
import com.velravik.video.personalcenter.view.thirdaccount.AccountSecurityActivity;
import com.velravik.video.personalcenter.view.thirdaccount.UnregisterTipActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.SettingFixtures;
import app.StandInRule;

/** Account security: bound logins, login protection, changing the bound account, the unregister tip. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own StandInRule
     * and the user data seeded in setUp.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private AccountSecurityActivity security;

    @Before
    public void setUp() {
        String userId = SettingFixtures.signInOwner(standIn);
        // This third-party login record is appended to the signed-in user's third_accounts array;
        // its nick_name is what the first test waits to see on the Google row.
        JsonObject google = new JsonObject();
        google.addProperty("account_type", 4);
        google.addProperty("third_id", "g-1");
        google.addProperty("nick_name", "Owner G");
        standIn.state().users.get(userId).getAsJsonArray("third_accounts").add(google);
        // The first test waits for the lock_state icon from R.drawable.dana_unlock while this flag
        // is set.
        standIn.state().users.get(userId).addProperty("device_lock", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalCenterActivity center = clickTo(main, R.id.velravik_main_menu_head, PersonalCenterActivity.class);
        // The click is repeated on every poll until center records a started activity, so a click
        // made before the device_safe row responds is simply tried again.
        waitUntil("the region", () -> {
            center.findViewById(R.id.device_safe).performClick();
            return shadowOf(center).peekNextStartedActivity() != null;
        });
        // Takes the activity that center started as the screen every test works on.
        security = SettingFixtures.follow(center, AccountSecurityActivity.class);
    }

    /** The bound Google login and the lock state show; changing the bound account asks for the password first. */
    @Test
    public void showsBoundLoginsAndChangesTheBoundAccountAfterThePassword() {
        // The account row is asserted at once, but the Google nickname and the lock icon are
        // polled.
        assertEquals(SettingFixtures.OWNER, ((TextView) security.findViewById(R.id.tv_account_value)).getText().toString());
        waitForText(security.findViewById(R.id.tv_third_account_google_value), "Owner G");
        // getCreatedFromResId reports which drawable resource the image was loaded from, so the
        // wait ends once lock_state shows dana_unlock.
        waitUntil("the lock state", () -> shadowOf(((ImageView) security.findViewById(R.id.lock_state)).getDrawable())
                .getCreatedFromResId() == R.drawable.dana_unlock);

        // The account row leads to the password screen first, not straight to the bind screen; the
        // code field and the owner's password are filled in before commit.
        SetThirdAccPwdActivity password = clickTo(security, R.id.account_rl, SetThirdAccPwdActivity.class);
        ((EditText) password.findViewById(R.id.input_verification_code)).setText("ABCD");
        ((EditText) password.findViewById(R.id.edt_set_pwd)).setText(SettingFixtures.PASSWORD);
        password.findViewById(R.id.commit).performClick();
        // peekNextStartedActivity leaves the intent queued, and the getNextStartedActivity call
        // below takes it off the queue.
        waitUntil("the bind screen", () -> shadowOf(password).peekNextStartedActivity() != null);
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns 0 when fromType is absent, so this holds only if the password screen
        // put CHANGE_BIND_ACC in the intent.
        assertEquals(BindAccountActivity.CHANGE_BIND_ACC, next.getIntExtra("fromType", 0));
    }

    /** The unregister row opens the static tip page. */
    @Test
    public void opensTheUnregisterTip() {
        // clickTo clicks rl_unregister_account and returns the UnregisterTipActivity it opened;
        // the title bar of that activity must read the unregister_acc string.
        UnregisterTipActivity tip = clickTo(security, R.id.rl_unregister_account, UnregisterTipActivity.class);
        assertEquals(tip.getString(R.string.unregister_acc), ((TextView) tip.findViewById(R.id.tv_titlebar_title)).getText().toString());
    }
}
