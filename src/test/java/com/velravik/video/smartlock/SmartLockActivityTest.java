/*
 * Robolectric tests of SmartLockActivity as opened by tapping its row in the main page's list.
 * Each test adds a lock to the rule's state with addLock and opens it through openFromList. That
 * method builds the started intent into a controller and ends the shared-element enter transition
 * by hand. The tests then drive the handle, the PIN dialog and the buttons, writing and reading
 * the state under synchronized on standIn.state() while the page keeps polling it. Every
 * controller built is kept in pages and destroyed in closePages after each test.
 */
package com.velravik.video.smartlock;

import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.lock.SetLockPwdActivity;
import com.velravik.video.lock.view.CheckPwdDialog;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.BellFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The smart lock's page, as the main page's lock list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /** The device pages built, closed after each test so that their polls end with it. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> pages = new java.util.ArrayList<>();
    private String owner;

    @org.junit.After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<?> page : pages) {
            // Each page goes through pause, stop and destroy in that order, reversing what setup
            // brought it through.
            page.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        BellFixtures.installApp();
        // The signed-in owner's id is what addLock gives each lock as its owner, and what the
        // share in the users test names.
        owner = standIn.signInOwner();
    }

    private JsonObject addLock(String id, String password) {
        JsonObject lock = DeviceFixtures.addDevice(standIn.state(), owner, id, ProductType.SMART_LOCK, true);
        // With null, no lock_password is set; that is the case in which the page sends the owner
        // to SetLockPwdActivity.
        if (password != null) {
            lock.addProperty("lock_password", password);
        }
        return lock;
    }

    private String lockState(String id) {
        synchronized (standIn.state()) {
            JsonObject st = standIn.state().iotStates.get(id);
            // Returns null when the lock has no state entry; otherwise its lock_state string, such
            // as CLOSE, OPEN or EXCEPTION as the tests use them.
            return st == null ? null : st.get("lock_state").getAsString();
        }
    }

    /** Taps the lock's row on the main page and builds the lock page it starts. */
    private SmartLockActivity openFromList(String id) {
        MainActivity main = startMain(new Intent()).get();
        String alias = "smart_lock " + id;
        // The alias is built as the row shows it, so lock1 becomes "smart_lock lock1"; the wait
        // covers both the list and the row loading after the main page starts.
        waitFor(() -> list(main) != null && row(main, R.id.tv_sensor_alias, alias) != null);
        ListView lv = list(main);
        View row = row(main, R.id.tv_sensor_alias, alias);
        // Passes the row's own position so the list's item-click handler sees the same item a user
        // tap would.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // The lock page is not started for real; its intent is taken from the main page and built
        // with setup.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<SmartLockActivity> controller = Robolectric.buildActivity(SmartLockActivity.class, intent).setup();
        pages.add(controller);
        SmartLockActivity page = controller.get();
        endEnterTransition(page);
        return page;
    }

    /** Ends the shared-element enter transition, as the platform does once the card has moved (Robolectric runs none). */
    static void endEnterTransition(android.app.Activity page) {
        android.transition.Transition transition = page.getWindow().getSharedElementEnterTransition();
        java.util.List<android.transition.Transition.TransitionListener> listeners =
                org.robolectric.util.ReflectionHelpers.getField(transition, "mListeners");
        // Listeners are read from the transition's private mListeners field and called from a
        // copy, so one that removes itself during onTransitionEnd does not break the loop.
        for (android.transition.Transition.TransitionListener listener : new java.util.ArrayList<>(listeners)) {
            listener.onTransitionEnd(transition);
        }
    }

    private static void tapHandle(SmartLockActivity page) {
        View handle = page.findViewById(R.id.btn_handle);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; then 700 ms of looper time
        // pass before the caller checks what the tap showed.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idleFor(700);
    }

    private static void enter(CheckPwdDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.check_lock_pwd_et)).setText(password);
        dialog.findViewById(R.id.check_lock_pwd_ok).performClick();
    }

    private static String stateText(SmartLockActivity page) {
        return ((TextView) page.findViewById(R.id.tv_lockstate)).getText().toString();
    }

    /** A tap on the handle asks for the PIN; a wrong one asks again, the right one unlocks. */
    @Test
    public void tapOnTheHandleUnlocksWithThePin() {
        addLock("lock1", "123456");
        SmartLockActivity page = openFromList("lock1");
        waitFor(() -> page.getString(R.string.lock).equals(stateText(page)));
        // the handle takes taps once the lock's password check has answered
        waitFor(() -> {
            tapHandle(page);
            return shown(CheckPwdDialog.class) != null;
        });
        // Keeping this dialog instance lets the wrong-PIN step wait for a different one.
        CheckPwdDialog dialog = shown(CheckPwdDialog.class);
        enter(dialog, "654321");
        // A wrong PIN brings up a new dialog instead of unlocking, and the stored state stays
        // CLOSE.
        waitFor(() -> shown(CheckPwdDialog.class) != null && shown(CheckPwdDialog.class) != dialog);
        assertEquals("CLOSE", lockState("lock1"));
        enter(shown(CheckPwdDialog.class), "123456");
        // The right PIN must change both the stored state to OPEN and the page text to the unlock
        // string.
        waitFor(() -> "OPEN".equals(lockState("lock1")) && page.getString(R.string.unlock).equals(stateText(page)));
    }

    /** A lock that turns abnormal shows it at the next poll, and its handle asks for no PIN. */
    @Test
    public void anAbnormalLockRefusesTheHandle() {
        addLock("lock5", "123456");
        SmartLockActivity page = openFromList("lock5");
        waitFor(() -> page.getString(R.string.lock).equals(stateText(page)));
        // The state changes only in storage; the page learns of it through its next poll, hence
        // the 8000 ms wait.
        synchronized (standIn.state()) {
            standIn.state().iotStates.get("lock5").addProperty("lock_state", "EXCEPTION");
        }
        waitFor(() -> page.getString(R.string.abnormal).equals(stateText(page)), 8000);
        // Taps repeat until the lock_abnormal toast shows, and no PIN dialog may be open
        // afterwards.
        waitFor(() -> {
            tapHandle(page);
            return page.getString(R.string.lock_abnormal).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
        assertEquals(null, shown(CheckPwdDialog.class));
    }

    /** A state query that fails is told, and the next poll still shows the lock's state. */
    @Test
    public void aFailedPollIsFollowedByTheNext() {
        JsonObject lock = addLock("lock6", "123456");
        SmartLockActivity page = openFromList("lock6");
        waitFor(() -> page.getString(R.string.lock).equals(stateText(page)));
        synchronized (standIn.state()) {
            // Taking the lock offline makes the next poll fail, which the test sees as any toast
            // appearing.
            lock.addProperty("online_type", "OFFLINE");
        }
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 8000);
        synchronized (standIn.state()) {
            // With the lock back online and EXCEPTION set, the abnormal text can only come from a
            // poll after the failed one.
            lock.addProperty("online_type", "ONLINE");
            standIn.state().iotStates.get("lock6").addProperty("lock_state", "EXCEPTION");
        }
        waitFor(() -> page.getString(R.string.abnormal).equals(stateText(page)), 8000);
    }

    /** A lock with no PIN yet sends its owner to set one. */
    @Test
    public void aLockWithoutPinAsksForOne() {
        addLock("lock2", null);
        SmartLockActivity page = openFromList("lock2");
        // With no PIN stored, opening the page alone leads to SetLockPwdActivity.
        waitFor(() -> SetLockPwdActivity.class.getName().equals(nextScreen(page)));
    }

    /** The messages and settings buttons open the lock's messages and its settings. */
    @Test
    public void messagesAndSettingsButtons() {
        addLock("lock3", "123456");
        SmartLockActivity page = openFromList("lock3");
        // Both clicks happen only after the settings title button has become visible.
        waitFor(() -> page.findViewById(R.id.sensor_title_setting).getVisibility() == View.VISIBLE);
        BellFixtures.click(page, R.id.btn_lock_msg);
        assertEquals(com.velravik.video.message.WarningMessageActivity.class.getName(), nextScreen(page));
        BellFixtures.click(page, R.id.sensor_title_setting);
        assertEquals(com.velravik.video.settings.SettingActivity.class.getName(), nextScreen(page));
    }

    /** The users button asks for the PIN, then lists the lock's sharers and its own users; a sharer is let go by long press. */
    @Test
    public void theLocksUsersAreListedAndAShareIsCancelled() {
        JsonObject lock = addLock("lock4", "123456");
        // One local user, "Card seven", gives the local list its single row.
        lock.add("local_users", com.google.gson.JsonParser.parseString("[{\"local_user_id\":\"7\",\"local_name\":\"Card seven\"}]"));
        String friend = standIn.addUser("friend@example.com", "secret2");
        JsonObject share = new JsonObject();
        share.addProperty("device_id", "lock4");
        share.addProperty("owner_id", owner);
        share.addProperty("user_id", friend);
        share.addProperty("password", "123456");
        // An accepted share to a second user gives the remote list its single row; the same object
        // is later looked for in shares.
        share.addProperty("accepted", true);
        synchronized (standIn.state()) {
            standIn.state().shares.add(share);
        }
        SmartLockActivity page = openFromList("lock4");
        waitFor(() -> page.findViewById(R.id.btn_lock_share_user).isShown());
        BellFixtures.click(page, R.id.btn_lock_share_user);
        enter(shown(CheckPwdDialog.class), "123456");
        // A one-slot array lets the lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Drains the started intents and keeps the first whose component is
            // ShareUserLockActivity, skipping any other started screens.
            for (Intent i = Shadows.shadowOf(page).getNextStartedActivity(); i != null && next[0] == null;
                 i = Shadows.shadowOf(page).getNextStartedActivity()) {
                next[0] = i.getComponent() != null && i.getComponent().getClassName().equals(ShareUserLockActivity.class.getName()) ? i : null;
            }
            return next[0] != null;
        });
        ShareUserLockActivity users = Robolectric.buildActivity(ShareUserLockActivity.class, next[0]).setup().get();
        androidx.recyclerview.widget.RecyclerView remote = users.findViewById(R.id.recyclerview_lock_share_user);
        androidx.recyclerview.widget.RecyclerView local = users.findViewById(R.id.recyclerview_lock_local_user);
        // Both adapters hold one item before the section layouts are clicked; child views are
        // waited for only after both clicks.
        waitFor(() -> remote.getAdapter().getItemCount() == 1 && local.getAdapter().getItemCount() == 1);
        BellFixtures.click(users, R.id.remote_user_list_layout);
        BellFixtures.click(users, R.id.local_user_list_layout);
        waitFor(() -> remote.getChildCount() == 1 && local.getChildCount() == 1);
        assertEquals("Card seven", ((TextView) local.getChildAt(0).findViewById(R.id.tv_user_alias)).getText().toString());
        remote.getChildAt(0).findViewById(R.id.rl_user_item).performLongClick();
        // A long press on the remote user asks for confirmation in an InfoDialog; OK removes that
        // share from the state.
        shown(com.velravik.video.tip.InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitFor(() -> {
            synchronized (standIn.state()) {
                return !standIn.state().shares.contains(share);
            }
        });
        BellFixtures.click(users, R.id.tv_add_user);
        // Adding a user leads to the QR scan screen.
        assertEquals(com.velravik.video.qrcodescan.QrScanActivity.class.getName(), nextScreen(users));
    }
}
