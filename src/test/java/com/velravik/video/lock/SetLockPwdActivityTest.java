package com.velravik.video.lock;

import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.follow;
import static app.SettingFixtures.idle;
import static app.SettingFixtures.returnResult;
import static app.SettingFixtures.waitForToast;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.lock.view.CheckPwdDialog;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.smartlock.SmartLockActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.MainPageSupport;
import app.BellFixtures;
import app.SettingFixtures;
import app.StandInRule;

/** The lock's six-digit PIN pad (SetLockPwdActivity) and the forgotten-PIN form. */
@RunWith(RobolectricTestRunner.class)
public class SetLockPwdActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private JsonObject lock;

    @Before
    public void setUp() {
        String owner = SettingFixtures.signInOwner(standIn);
        lock = SettingFixtures.device(standIn, "lock1", owner, "SMART_LOCK", null);
    }

    private String pin() {
        synchronized (standIn.state()) {
            // Null means the lock has no PIN yet, which is the state a new lock is in after setUp.
            return lock.has("lock_password") ? lock.get("lock_password").getAsString() : null;
        }
    }

    private void setPin(String pin) {
        synchronized (standIn.state()) {
            lock.addProperty("lock_password", pin);
        }
        // Without a reload the app would keep the device list it cached before the change.
        BellFixtures.loadDevices();
    }

    /**
     * Ordered so the index is the digit: KEYS[3] is keyboard_3.
     */
    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};

    private static void type(Activity pad, String pin) {
        for (char digit : pin.toCharArray()) {
            // Subtracting '0' turns the character into its digit, for example '7' - '0' = 7.
            MainPageSupport.tap(pad.findViewById(KEYS[digit - '0']));
        }
    }

    /** The six dots lie in one row and the keys in three columns, 1 2 3 / 4 5 6 / 7 8 9 / _ 0 delete, all wholly on the screen. */
    private static void assertPadFits(Activity pad) {
        int[] dots = {R.id.keyboard_indicator_1, R.id.keyboard_indicator_2, R.id.keyboard_indicator_3,
                R.id.keyboard_indicator_4, R.id.keyboard_indicator_5, R.id.keyboard_indicator_6};
        // Each dot is checked against the one before it, so the six dots form a row from left to
        // right.
        for (int i = 1; i < dots.length; i++) {
            assertBeside(whole(pad, dots[i - 1]), whole(pad, dots[i]));
        }
        // Read as four rows of three; the 0 entry is the empty slot left of key 0.
        int[] keys = {R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6,
                R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9, 0, R.id.keyboard_0, R.id.keyboard_delete_icon};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == 0) continue;
            Rect key = whole(pad, keys[i]);
            // A column above 0 has a left neighbour. The check is skipped when that neighbour is
            // the empty slot, so key 0 at index 10 is not compared with index 9, while delete at
            // index 11 is compared with key 0.
            if (i % 3 > 0 && keys[i - 1] != 0) assertBeside(whole(pad, keys[i - 1]), key);
            if (i >= 3) {
                // The key three places back is the one directly above, for example key 0 at index
                // 10 lies under key 8 at index 7.
                Rect above = whole(pad, keys[i - 3]);
                // Besides lying lower, the key must overlap the key above it horizontally, which
                // keeps the columns aligned.
                assertTrue(above + " over " + key, above.bottom <= key.top && above.left < key.right && key.left < above.right);
            }
        }
        // The delete key's container is only checked for being whole and on the screen.
        whole(pad, R.id.keyboard_delete);
    }

    /** Where the window shows the view, which must be whole and on the screen. */
    private static Rect whole(Activity pad, int id) {
        View view = pad.findViewById(id);
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible.
        assertTrue(view + " is not shown", view.getGlobalVisibleRect(seen));
        // A visible rect smaller than the view means part of it is clipped.
        assertEquals(view + " is cut", view.getWidth() + "x" + view.getHeight(), seen.width() + "x" + seen.height());
        View root = view.getRootView();
        assertTrue(view + " is off the screen", new Rect(0, 0, root.getWidth(), root.getHeight()).contains(seen));
        return seen;
    }

    private static void assertBeside(Rect left, Rect right) {
        // Left ends before right starts, and the two overlap vertically, so they share a row.
        assertTrue(left + " beside " + right, left.right <= right.left && left.top < right.bottom && right.top < left.bottom);
    }

    /** Types the PIN on the first pad and again on the confirming pad it opens; returns the confirming pad. */
    private static SetLockPwdActivity twice(SetLockPwdActivity first, String pin, String again) {
        type(first, pin);
        // follow starts the confirming pad that the sixth digit on the first pad launched.
        SetLockPwdActivity confirm = follow(first, SetLockPwdActivity.class);
        type(confirm, again);
        return confirm;
    }

    private static void enter(CheckPwdDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.check_lock_pwd_et)).setText(password);
        dialog.findViewById(R.id.check_lock_pwd_ok).performClick();
    }

    /** A lock with no PIN opens the pad; the PIN typed twice becomes the lock's and the lock page goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInitialPinIsTypedTwice() {
        BellFixtures.loadDevices();
        SmartLockActivity page = SettingFixtures.startScreen(SmartLockActivity.class,
                host -> SmartLockActivity.startActivity(host, "lock1", SmartLockActivity.FROM_OTHER));
        // A lock with no PIN makes its page open the pad by itself, so the test waits for that
        // start.
        waitUntil("the pad opens", () -> shadowOf(page).peekNextStartedActivity() != null);
        SetLockPwdActivity first = follow(page, SetLockPwdActivity.class);
        assertPadFits(first);
        SetLockPwdActivity confirm = twice(first, "135790", "135790");
        // The confirming pad finishes once the back end has taken the PIN.
        waitUntil("the PIN is set", () -> confirm.isFinishing());
        assertEquals("135790", pin());
        // The confirming pad's result goes back to the first pad, which then finishes as well.
        returnResult(first, confirm);
        assertTrue(first.isFinishing());
        // the confirm step's intent matches the first step's, so returnResult would hand back the confirm step's code
        shadowOf(page).callOnActivityResult(10002, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        idle();
        // The lock guide shows only after the page gets the first pad's result, under request code
        // 10002.
        assertTrue(page.findViewById(R.id.rl_lock_guide).isShown());
    }

    /** A confirmation that differs sets nothing. */
    @Test
    public void aDifferentConfirmationIsRefused() {
        BellFixtures.loadDevices();
        SetLockPwdActivity first = SettingFixtures.startScreen(SetLockPwdActivity.class,
                host -> SetLockPwdActivity.startActivity(host, null, "lock1", 10002, false));
        SetLockPwdActivity confirm = twice(first, "135790", "135791");
        // The toast alone reports the mismatch; pin() then shows nothing was stored.
        waitForToast(confirm.getString(R.string.lock_pwd_inconsistent));
        assertNull(pin());
    }

    /** From the lock's settings, the old PIN, then the new one twice; a wrong old PIN goes no further. */
    @Test
    public void aPinIsChangedWithTheOldOne() {
        setPin("111111");
        SettingActivity settings = SettingFixtures.openSettings("lock1");
        settings.findViewById(R.id.velravik_setting_lock_pwd_rl).performClick();
        idle();
        CheckPwdDialog dialog = MainPageSupport.shown(CheckPwdDialog.class);
        // A wrong old PIN is refused with a toast, and the dialog stays open for another try.
        enter(dialog, "999999");
        waitForToast(settings.getString(R.string.warn_message_wrong_password));
        enter(dialog, "111111");
        // The right old PIN closes the dialog and starts the pad.
        waitUntil("the pad", () -> !dialog.isShowing());
        SetLockPwdActivity first = follow(settings, SetLockPwdActivity.class);
        twice(first, "222222", "222222");
        waitUntil("the new PIN", () -> "222222".equals(pin()));
    }

    /** "forgot" asks for the account password, checked against the signed-in one, then a new PIN. */
    @Test
    public void aForgottenPinIsResetWithTheAccountPassword() {
        setPin("111111");
        SmartLockActivity page = SettingFixtures.startScreen(SmartLockActivity.class,
                host -> SmartLockActivity.startActivity(host, "lock1", SmartLockActivity.FROM_OTHER));
        // The share-user button first asks for the lock PIN, and that dialog offers the "forgot"
        // link.
        page.findViewById(R.id.btn_lock_share_user).performClick();
        idle();
        MainPageSupport.shown(CheckPwdDialog.class).findViewById(R.id.check_lock_pwd_forget).performClick();
        ForgetPwdActivity form = follow(page, ForgetPwdActivity.class);
        ((EditText) form.findViewById(R.id.check_password)).setText("wrong99");
        StandInRule.enableClicks();
        form.findViewById(R.id.btn_next).performClick();
        // The wrong account password stops the form at a toast, and no pad opens.
        waitForToast(form.getString(R.string.warn_message_wrong_password));
        ((EditText) form.findViewById(R.id.check_password)).setText(SettingFixtures.PASSWORD);
        StandInRule.enableClicks();
        // With the signed-in account's password, next opens the PIN pad.
        SetLockPwdActivity first = clickTo(form, R.id.btn_next, SetLockPwdActivity.class);
        twice(first, "333333", "333333");
        waitUntil("the new PIN", () -> "333333".equals(pin()));
    }
}
