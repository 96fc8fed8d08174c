package com.velravik.video.mainpage.devicelist.card.ipc;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idle;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.pullToRefresh;
import static app.MainPageSupport.row;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.tap;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.cloud_sd.CloudAndSdActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.ShareSingleDevActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.tip.UpdateDialog;
import com.velravik.video.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.CloudFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The camera list of the main page and its cards. */
@RunWith(RobolectricTestRunner.class)
public class IpcListFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    private ActivityController<MainActivity> controller;
    /** Runs of aFetchedThumbnailShowsOnTheCard in this JVM (reruns included). */
    private static int thumbnailRuns;

    @Before
    public void setUp() {
        installSdk();
        DeviceLink.get().reset();
        userId = standIn.signInOwner();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        DeviceLink.get().reset();
    }

    /** The camera list shows each camera's firmware state and takes in a new camera on pull-to-refresh. */
    @Test
    public void theListShowsFirmwareStateAndRefreshesOnPull() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        firmware("cam2", 2, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, true);
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam2", R.id.updating_firmware_rl));
        assertEquals(View.GONE, row(main, R.id.video_name, "ipc cam1").findViewById(R.id.updating_firmware_rl).getVisibility());

        DeviceFixtures.addDevice(standIn.state(), userId, "cam3", ProductType.IPC, true);
        pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> list(main).getAdapter().getCount() == 3);
    }

    /** A camera opens its video page, a hub's camera the hub camera page; an offline one opens its settings. */
    @Test
    public void aCameraOpensItsVideoPageAndAnOfflineOneItsSettings() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam3", ProductType.IPC, true).addProperty("device_type", "IPC_HUB");
        MainActivity main = open();
        tapRow(main, "ipc cam1");
        assertEquals(VideoActivity.class.getName(), nextScreen(main));
        tapRow(main, "ipc cam2");
        assertEquals(SettingActivity.class.getName(), nextScreen(main));
        tapRow(main, "ipc cam3");
        Intent hub = shadowOf(main).getNextStartedActivity();
        assertEquals(IpcHubActivity.class.getName(), hub.getComponent().getClassName());
        ActivityController<IpcHubActivity> page = Robolectric.buildActivity(IpcHubActivity.class, hub).setup();
        idle();
        assertEquals("ipc cam3", ((TextView) page.get().findViewById(R.id.title)).getText().toString());
    }

    /** A card shows a low battery; its start button sends the start-video command to the camera ahead of its video page. */
    @Test
    public void theStartButtonStartsTheCamerasVideo() {
        JsonArray features = new JsonArray();
        features.add("BATTERY");
        JsonObject cam = DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        cam.add("features", features);
        cam.addProperty("battery", 8);
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam1", R.id.battery_layout));
        assertEquals("8%", ((TextView) row(main, R.id.video_name, "ipc cam1").findViewById(R.id.battery_value)).getText().toString());
        click(row(main, R.id.video_name, "ipc cam1").findViewById(R.id.video_player_start));
        waitFor(() -> DeviceLink.get().isConnected("cam1"));
        assertEquals(VideoActivity.class.getName(), nextScreen(main));
    }

    /** The card's buttons open history, messages and sharing; an offline card offers help and a check that shows it back online. */
    @Test
    public void theCardButtonsOpenTheirPages() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        JsonObject offline = DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, false);
        DeviceFixtures.addShare(standIn.state(), "cam2", userId, standIn.addUser("friend@example.com", "secret2"), "");
        MainActivity main = open();
        View cam1 = row(main, R.id.video_name, "ipc cam1");
        click(cam1.findViewById(R.id.video_history));
        assertEquals(CloudAndSdActivity.class.getName(), nextScreen(main));
        click(cam1.findViewById(R.id.video_message));
        assertEquals(WarningMessageActivity.class.getName(), nextScreen(main));
        click(cam1.findViewById(R.id.video_share));
        waitFor(() -> ShareSingleDevActivity.class.getName().equals(nextScreen(main)));

        View cam2 = row(main, R.id.video_name, "ipc cam2");
        tap(cam2.findViewById(R.id.video_card_offline_link));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
        tap(cam2.findViewById(R.id.video_card_offline_check_online));
        waitFor(() -> main.getString(R.string.check_device_online_is_offline).equals(ShadowToast.getTextOfLatestToast()));

        offline.addProperty("online_type", "ONLINE");
        tap(cam2.findViewById(R.id.video_card_offline_check_online));
        waitFor(() -> main.getString(R.string.check_device_online_is_online).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(main, R.id.video_name, "ipc cam2").findViewById(R.id.layout_video_card_offline).getVisibility());
    }

    /** Firmware: a failed upgrade is retried from the card. */
    @Test
    public void aFailedUpgradeIsRetriedFromTheCard() {
        firmware("cam1", 4, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam1", R.id.fail_firmware_rl));
        // the tap shows the updating panel at once; a later redraw of the list shows the card's stored state
        row(main, R.id.video_name, "ipc cam1").findViewById(R.id.bt_firmware_retry).performClick();
        assertTrue(visible(main, "ipc cam1", R.id.updating_firmware_rl));
        waitFor(() -> standIn.state().firmware.get("cam1").get("upgrade_status").getAsInt() == 2);
    }

    /** Firmware: each camera's state shows, whichever camera's check is answered last. */
    @Test
    public void eachCamerasFirmwareStateShowsWhicheverAnswersLast() {
        firmware("cam1", 4, false);
        firmware("cam2", 0, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, true);
        stub.platform.PlatformServer.Handler check = standIn.server.handler("DeviceRomCheck");
        standIn.server.on("DeviceRomCheck", call -> {
            try {
                // cam1's check is answered 2 s late; the wait lets the server take the other requests meanwhile
                if ("cam1".equals(call.body.getAsJsonArray("device_ids").get(0).getAsString())) {
                    call.state.wait(2000);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return check.handle(call);
        });
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam1", R.id.fail_firmware_rl));
    }

    /** A camera with a forced firmware update asks for it when tapped; OK upgrades and opens the firmware page. */
    @Test
    public void aForcedUpdateIsOfferedOnTap() {
        firmware("cam1", 1, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        MainActivity main = open();
        waitFor(() -> {
            tapRow(main, "ipc cam1");
            return shown(UpdateDialog.class) != null;
        });
        shown(UpdateDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        idle();
        assertEquals(FirmwareActivity.class.getName(), nextScreen(main));
        waitFor(() -> standIn.state().firmware.get("cam1").get("upgrade_status").getAsInt() == 2);
    }

    /** A camera with a running cloud plan shows the cloud badge, beside a camera shared with the user. */
    @Test
    public void aCameraWithACloudPlanShowsTheBadge() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        String friend = standIn.addUser("friend@example.com", "secret2");
        DeviceFixtures.addDevice(standIn.state(), friend, "cam2", ProductType.IPC, true);
        DeviceFixtures.addShare(standIn.state(), "cam2", friend, userId, "");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * CloudFixtures.DAY);
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam1", R.id.video_cloud));
        assertEquals(View.GONE, row(main, R.id.video_name, "ipc cam2").findViewById(R.id.video_cloud).getVisibility());
    }

    /** A camera armed by its safeguard plan shows the shield. */
    @Test
    public void anArmedCameraShowsTheShield() {
        JsonArray features = new JsonArray();
        features.add("SECURITY_PLAN");
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true).add("features", features);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, true).add("features", features);
        DeviceLink.get().request("cam1", 1, "admin", "admin", "SetSafeGuard", "{\"ch_no\":1,\"status\":1}");
        MainActivity main = open();
        waitFor(() -> visible(main, "ipc cam1", R.id.img_safeguard));
        assertEquals(View.GONE, row(main, R.id.video_name, "ipc cam2").findViewById(R.id.img_safeguard).getVisibility());
    }

    /** Once the list has fetched a camera's thumbnail, the camera's card shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFetchedThumbnailShowsOnTheCard() {
        // a camera of its own: the list fetches a thumbnail at most once a minute per camera, by the
        // clock that starts again with each test; each run here starts two minutes later than the
        // one before it in this JVM, so that its list fetches afresh
        DeviceFixtures.addDevice(standIn.state(), userId, "thumb1", ProductType.IPC, true);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2 * ++thumbnailRuns));
        MainActivity main = open();
        waitFor(() -> {
            String saved = FileUtil.getDeviceThumbAbsolutePath(UserCache.getCache().getUser().getAccountName(), "thumb1", 0);
            Bitmap shown = shownPicture(main, "ipc thumb1");
            // null while the file is still being written
            Bitmap whole = saved == null ? null : BitmapFactory.decodeFile(saved);
            return shown != null && whole != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                    == whole.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        }, 30000);
    }

    // ---- helpers

    /** The picture that the camera's card shows (the end of a cross-fade), or null. */
    private static Bitmap shownPicture(MainActivity main, String alias) {
        Drawable drawable = ((ImageView) row(main, R.id.video_name, alias).findViewById(R.id.video_thumbnail)).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(((TransitionDrawable) drawable).getNumberOfLayers() - 1);
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private MainActivity open() {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        return main;
    }

    /** A firmware record: the device firmware 1.0 with 1.1 available, in this upgrade status. */
    private void firmware(String deviceId, int status, boolean forced) {
        DeviceFixtures.firmware(standIn.state(), deviceId, status, forced);
    }

    private static boolean visible(MainActivity main, String alias, int viewId) {
        View row = row(main, R.id.video_name, alias);
        return row != null && row.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    private static void tapRow(MainActivity main, String alias) {
        ListView list = list(main);
        View row = row(main, R.id.video_name, alias);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }
}
