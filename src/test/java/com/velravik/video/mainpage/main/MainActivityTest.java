package com.velravik.video.mainpage.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.MainPageSupport.click;
import static app.MainPageSupport.idle;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.page;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.tap;
import static app.MainPageSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bd.update.widget.UpdateGuideDialog;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.DeviceDao;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.view.SplashActivity;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.cloud.activity.CloudStateListActivity;
import com.velravik.video.localfile.FileExplore;
import com.velravik.video.mainpage.category.MainCategoryFragment;
import com.velravik.video.mainpage.devicelist.card.ipc.IpcListFragment;
import com.velravik.video.mainpage.empty.MainEmptyFragment;
import com.velravik.video.message.TotalMessageActivity;
import com.velravik.video.personalcenter.view.PersonalCenterActivity;
import com.velravik.video.personalcenter.view.modifypwd.ModifyPwdActivity;
import com.velravik.video.settings.system.SettingsActivity;
import com.velravik.video.sharedevice.SharedFriendListActivity;
import com.velravik.video.tip.InfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.DeviceFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** The main page's own jobs: boot work, page choice, side menu, back, intents. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    /**
     * Set by start; tests step the page's lifecycle through it, and tearDown shuts the page down
     * through it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.signInOwner();
        // The list is static, so without this it would keep entries synced by an earlier test in
        // the same JVM and break the size checks.
        VelravikApplication.syncedWifiInfos.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The boot work loads the devices, syncs Wi-Fi passwords, checks unread messages, asks for permissions and offers a new release. */
    @Test
    public void bootWorkLoadsDevicesWifiMessagesAndOffersARelease() {
        JsonObject cam = DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        cam.addProperty("wifi_name", "HomeNet");
        cam.addProperty("wifi_pass", "pw-home");
        // This unread alarm is what lights the menu's message dot that the wait below looks for.
        addAlarm("cam1");
        JsonObject release = new JsonObject();
        release.addProperty("new_version_code", "99999");
        release.addProperty("new_version_name", "9.9.9");
        release.addProperty("full_url", "http://127.0.0.1/app.apk");
        release.addProperty("full_size", "12 MB");
        release.addProperty("release_time", String.valueOf(System.currentTimeMillis()));
        release.addProperty("change_log", "Faster start");
        standIn.state().appReleases.put("2:" + VelravikApplication.get().getPackageName(), release);

        MainActivity main = start(new Intent());
        // One wait covers two boot jobs: the Wi-Fi sync has stored cam1's network, and the unread
        // alarm has lit the dot.
        waitFor(() -> VelravikApplication.syncedWifiInfos.size() == 1 && dot(main).getVisibility() == View.VISIBLE);
        assertEquals("HomeNet", VelravikApplication.syncedWifiInfos.get(0).getSsid());
        assertEquals("pw-home", VelravikApplication.syncedWifiInfos.get(0).getPassword());
        assertTrue(page(main) instanceof IpcListFragment);
        // The first started activity is the permission request, which Robolectric records as an
        // activity started with the REQUEST_PERMISSIONS action.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());

        // The update dialog is looked for only after the looper has moved on 2100 ms;
        // hasNewAppVersion then reports the release seeded above.
        idleFor(2100);
        waitFor(() -> shown(UpdateGuideDialog.class) != null);
        assertTrue(VelravikApplication.get().hasNewAppVersion());
    }

    /** A session that ended while the page was away sends the user back to the splash. */
    @Test
    public void aLostLoginReturnsToTheSplash() {
        MainActivity main = start(new Intent());
        // The page is stopped before the user cache is released, so the lost session is found on
        // the way back in rather than while the page is showing.
        controller.pause().stop();
        UserCache.getCache().release();
        controller.restart().start().resume();
        // Resuming without a user sends the page to the splash and finishes it.
        assertEquals(SplashActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
    }

    /** A newer agreement on the server is shown on resume; accepting it is stored there. */
    @Test
    public void aNewAgreementIsAskedForOnResumeAndAcceptedOnTheServer() {
        MainActivity main = start(new Intent());
        // While the version is unchanged, no agreement dialog shows; the pause and resume below
        // run the check again after the server's version is raised.
        assertEquals(null, shown(AgreementDialog.class));
        standIn.state().agreementVersion = "2";
        controller.pause().resume();
        waitFor(() -> shown(AgreementDialog.class) != null);
        Dialog dialog = shown(AgreementDialog.class);
        dialog.findViewById(R.id.btn_agree).performClick();
        // Acceptance is checked on the server record, which must read 2 before the dialog is
        // checked closed.
        waitFor(() -> "2".equals(agreementOf(userId)));
        assertFalse(dialog.isShowing());
    }

    /** Declining the agreement sends the app to the background. */
    @Test
    public void decliningTheAgreementMovesTheTaskBack() {
        // Here the newer version is set before the page starts, so the dialog comes up during the
        // first start.
        standIn.state().agreementVersion = "2";
        MainActivity main = start(new Intent());
        waitFor(() -> shown(AgreementDialog.class) != null);
        shown(AgreementDialog.class).findViewById(R.id.btn_dis_agree).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // Declining leaves the server's record for the user at 1.
        assertEquals("1", agreementOf(userId));
    }

    /** The page follows the devices: none, one type, several types; ids and aliases go to the local DB. */
    @Test
    public void thePageFollowsTheDeviceCategories() {
        MainActivity main = start(new Intent());
        waitFor(() -> page(main) instanceof MainEmptyFragment);

        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.NVR, false);
        // REFRESH_FROM_REMOTE makes the page load the devices from the server again; the IPC and
        // the NVR both land in the camera list, hence two rows.
        main.onNewIntent(new Intent().putExtra("refresh", MainActivity.REFRESH_FROM_REMOTE));
        waitFor(() -> page(main) instanceof IpcListFragment && list(main).getChildCount() == 2);
        // The alias "ipc cam1" is read back from the local DB, not from the server.
        assertEquals("ipc cam1", DeviceDao.getInstance().getDeviceById("cam1").getLikename());

        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        main.onNewIntent(new Intent().putExtra("refresh", MainActivity.REFRESH_FROM_REMOTE));
        // A second device type switches the page to the category page, whose title is the app's
        // name.
        waitFor(() -> page(main) instanceof MainCategoryFragment);
        assertEquals(main.getString(R.string.app_name), title(main));
    }

    /** Error path: a failed load without any cached device shows the error page. */
    @Test
    public void aFailedFirstLoadShowsTheErrorPage() {
        // Clearing the server's tokens makes the first load fail; with nothing cached, the page
        // falls back to the empty fragment.
        standIn.state().tokens.clear();
        MainActivity main = start(new Intent());
        waitFor(() -> page(main) instanceof MainEmptyFragment);
    }

    /** Unread device messages light the menu's dots; opening the messages clears them. */
    @Test
    public void unreadDeviceMessagesLightTheMenuDots() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        MainActivity main = start(new Intent());
        idle();
        // With no messages, the dot stays hidden once the first load has settled.
        assertEquals(View.GONE, dot(main).getVisibility());

        addAlarm("cam1");
        // The new alarm is picked up on a remote refresh; it lights the title-bar dot, and then
        // the message row's own red mark in the open menu.
        main.onNewIntent(new Intent().putExtra("refresh", MainActivity.REFRESH_FROM_REMOTE));
        waitFor(() -> dot(main).getVisibility() == View.VISIBLE);
        clickMenu(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_message_red_iv).getVisibility());
        tap(main.findViewById(R.id.main_menu_message));
        // Opening the messages clears the row's mark before the message list page is checked.
        assertEquals(View.GONE, main.findViewById(R.id.main_menu_message_red_iv).getVisibility());
        assertEquals(TotalMessageActivity.class.getName(), nextScreen(main));
    }

    /** Opening the side menu shows the account's alias and name from the server. */
    @Test
    public void theSideMenuShowsTheUsersAliasAndAccount() {
        // The alias is set on the server's user record before start; the menu shows it once
        // opened, while the account line holds the owner's sign-in address.
        standIn.state().users.get(userId).addProperty("alias", "Olive");
        MainActivity main = start(new Intent());
        clickMenu(main);
        waitFor(() -> "Olive".contentEquals(((TextView) main.findViewById(R.id.velravik_main_menu_tv_name)).getText()));
        assertEquals("owner@example.com", ((TextView) main.findViewById(R.id.velravik_main_menu_tv_account)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.velravik_main_menu).getVisibility());
    }

    /** The menu drops over the page, without devices and with, and each row opens its page; an account without phone or e-mail is asked to bind one first. */
    @Test
    public void theMenuOpensItsPagesBehindTheBindAccountGate() {
        MainActivity main = start(new Intent());
        waitFor(() -> page(main) instanceof MainEmptyFragment);
        clickMenu(main);
        // Every row is tried first over the empty page, and again over the camera list further
        // down.
        tapsEveryRow(main);
        clickMenu(main);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        main.onNewIntent(new Intent().putExtra("refresh", MainActivity.REFRESH_FROM_REMOTE));
        waitFor(() -> page(main) instanceof IpcListFragment && list(main).getChildCount() == 1);
        clickMenu(main);
        tap(main.findViewById(R.id.velravik_main_menu_tv_account)); // over the camera's picture, outside the menu's rows
        idleFor(100); // a list runs its item click once the press has shown
        // Null means the tap on the account line never reached the camera row beneath the menu.
        assertNull(nextScreen(main));
        tapsEveryRow(main);

        // Marking the account as lacking a phone or e-mail makes the share row show a dialog
        // first; its OK opens the bind-account page.
        UserCache.getCache().getUser().setIs_perfect(false);
        tap(main.findViewById(R.id.main_menu_share));
        shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertEquals(BindAccountActivity.class.getName(), nextScreen(main));
    }

    /** The Wi-Fi passwords of the owner's devices are kept in memory for adding devices. */
    @Test
    public void storedWifiPasswordsAreSyncedIntoMemory() {
        JsonObject cam = DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        cam.addProperty("wifi_name", "Office");
        cam.addProperty("wifi_pass", "pw-office");
        // cam2 carries no Wi-Fi name or password, so one entry is synced, not two.
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, true);
        start(new Intent());
        waitFor(() -> VelravikApplication.syncedWifiInfos.size() == 1);
        assertEquals("Office", VelravikApplication.syncedWifiInfos.get(0).getSsid());
    }

    /** Back on the root page asks before leaving; OK moves the task back without finishing. */
    @Test
    public void backAsksBeforeMovingTheTaskBack() {
        MainActivity main = start(new Intent());
        main.onBackPressed();
        Dialog dialog = shown(InfoDialog.class);
        dialog.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /** Intents refresh the page, react to a deleted device and send the app back on "exit". */
    @Test
    public void intentsRefreshDeleteAndExit() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        MainActivity main = start(new Intent());
        waitFor(() -> page(main) instanceof MainCategoryFragment);

        // Removing the owner from lamp1 on the server leaves the user with only cameras, so the
        // refresh returns the page to the camera list.
        standIn.state().devices.get("lamp1").remove("owner_id");
        main.onNewIntent(new Intent().putExtra("refresh", MainActivity.REFRESH_FROM_REMOTE));
        waitFor(() -> page(main) instanceof IpcListFragment);

        // cam1 is deleted on the server, waiting for the call's first result, and then in the
        // device cache, before the delete intent names its type.
        DeviceInfoService.getDeviceInfoService().delDevice(1, "cam1").toBlocking().first();
        DeviceCache.getInstance().removeDevice("cam1");
        main.onNewIntent(new Intent().putExtra("delete", true).putExtra("type", ProductType.IPC));
        waitFor(() -> page(main) instanceof MainEmptyFragment);

        main.onNewIntent(new Intent().putExtra("exit", true));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** A weak password is pointed out, with a shortcut to change it. */
    @Test
    public void aWeakPasswordIsPointedOutWithAShortcut() {
        MainActivity main = start(new Intent().putExtra("is_weak_pwd", true));
        // The dialog is a platform AlertDialog, so its message comes through its shadow and its
        // positive button through getButton.
        android.app.AlertDialog dialog = shown(android.app.AlertDialog.class);
        assertEquals(main.getString(R.string.weak_pass_word_tip), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals(ModifyPwdActivity.class.getName(), nextScreen(main));
    }

    // ---- helpers

    private MainActivity start(Intent extras) {
        controller = startMain(extras);
        return controller.get();
    }

    private void addAlarm(String deviceId) {
        JsonObject msg = new JsonObject();
        // The id counts the messages stored so far, so ids stay distinct: the first alarm for cam1
        // is m-cam1-0, the next m-cam1-1.
        msg.addProperty("msg_id", "m-" + deviceId + "-" + standIn.state().devMessages.size());
        msg.addProperty("device_id", deviceId);
        msg.addProperty("chan_no", 1);
        msg.addProperty("alarm_type", 1);
        msg.addProperty("create_time", System.currentTimeMillis());
        // The list is appended to under the state's lock, so the append does not interleave with
        // other synchronized access.
        synchronized (standIn.state()) {
            standIn.state().devMessages.add(msg);
        }
    }

    private String agreementOf(String id) {
        synchronized (standIn.state()) {
            JsonObject user = standIn.state().users.get(id);
            // Null when the user record holds no agreement version.
            return user.has("agreement_ver") ? user.get("agreement_ver").getAsString() : null;
        }
    }

    private static View dot(MainActivity main) {
        return main.findViewById(R.id.velravik_main_menu_msg_dot_iv);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.velravik_main_titlebar_text)).getText().toString();
    }

    private static void clickMenu(MainActivity main) {
        tap(main.findViewById(R.id.velravik_main_titlebar_menu));
        // The 300 ms of looper time let the menu open before the next tap.
        idleFor(300);
    }

    /** Taps each row of the open menu and checks the page it starts; the user comes back each time. */
    private void tapsEveryRow(MainActivity main) {
        // rows and pages pair by index, so the two arrays must keep the same length and order; the
        // head row goes to the personal center.
        int[] rows = {R.id.velravik_main_menu_head, R.id.main_menu_cloud, R.id.main_menu_file, R.id.main_menu_message,
                R.id.main_menu_share, R.id.main_menu_setting};
        Class<?>[] pages = {PersonalCenterActivity.class, CloudStateListActivity.class, FileExplore.class,
                TotalMessageActivity.class, SharedFriendListActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rows[i]));
            assertEquals(pages[i].getName(), nextScreen(main));
            // Stepping the lifecycle back to resumed stands for the user returning from the
            // started page, so the next row is tapped on a resumed main page.
            controller.pause().stop().restart().start().resume(); // the user comes back
        }
    }
}
