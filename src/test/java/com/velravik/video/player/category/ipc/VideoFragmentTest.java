/*
 * Robolectric tests for a camera's live page. Each test builds VideoActivity for cam1 through an
 * ActivityController, waits for the stream, then drives the page's controls, lifecycle and
 * prompts. It checks what reaches the camera, the app's storage and the activities the page
 * starts. camera() adds cam1 with the requested feature strings and signs the owner in; show()
 * builds the page and keeps its controller, so tests can pause, stop, destroy and show again to
 * see what a second visit does. Camera-side results are read back with DeviceLink requests and
 * queries (PTZ position, presets, flip, quality, flood light), and stream state comes from
 * avStatus bits.
 */
package com.velravik.video.player.category.ipc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.entity.FirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.player.AnalysisSentter;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.google.gson.JsonParser;
import com.velravik.player.SPlayer;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.player.psp.PspPoint;
import com.velravik.video.player.psp.SetPspDialog;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.video.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.activity.VelravikVipWebViewActivity;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.cloud_sd.CloudAndSdActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.player.util.ScreenShotManager;
import com.velravik.video.player.widget.ASDialog;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.VoiceControlGuideActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.tip.AdDialog;
import com.velravik.video.tip.UpdateDialog;
import com.velravik.video.util.ServiceTypeUtil;
import com.velravik.video.util.FileUtil;
import com.velravik.video.view.VideoSettingView;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.BellFixtures;
import app.MainPageSupport;
import app.VelravikApplication;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A camera's live page (VideoActivity hosting VideoFragment), as the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    /**
     * Device type for cam1 in avStatus calls and DeviceLink requests.
     */
    private static final int IPC_TYPE = 1;

    @Rule public StandInRule standIn = new StandInRule();
    private String owner;
    /**
     * Controller of the page last built by show(); each show replaces it, and tests end the
     * previous page through it before showing another.
     */
    private ActivityController<VideoActivity> controller;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        // After setUp only the owner exists; each test adds cam1 with its own features through
        // open or camera.
        owner = standIn.addUser("owner@example.com", "secret1");
    }

    /** Adds the camera with these features, signs the owner in and opens its page as the list does. */
    private VideoActivity open(String... features) throws Exception {
        // camera and show are separate so a test can put state in place (plans, firmware info, the
        // offline flag) after the device exists but before the page opens.
        camera(features);
        return show(false);
    }

    private void camera(String... features) {
        // A test may add cam2 before this runs; signIn and then loadDevices pick up every device
        // added so far.
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", features);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
    }

    private VideoActivity show(boolean needUpgrade) throws Exception {
        // The five-argument starter; needUpgrade is passed through as its last argument, and the
        // firmware test sets it to true.
        controller = BellFixtures.build(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "cam1", false, true, needUpgrade));
        VideoActivity page = controller.get();
        // The page is ready once the thumbnail is no longer VISIBLE and the video bit is set.
        BellFixtures.waitFor(() -> !shown(page, R.id.video_thumbnail) && streams(BellFixtures.AV_VIDEO));
        return page;
    }

    private static boolean streams(int bit) {
        // Tests one bit of cam1's stream status; for example, AV_AUDIO is set only while the
        // camera sends sound.
        return (BellFixtures.avStatus("cam1", IPC_TYPE) & bit) != 0;
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity page, int id) {
        BellFixtures.click(page, id);
    }

    private static Intent next(Activity page) {
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    // The stream runs, stops on leaving for a while, runs again on return, ends on leaving
    @Test
    public void playsLiveAndReconnectsOnResume() throws Exception {
        VideoActivity page = open();
        assertTrue(page.findViewById(R.id.video_capture).isEnabled());
        // Pausing and stopping must drop the stream, restarting must bring it back, and destroying
        // must drop it again.
        controller.pause().stop();
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_VIDEO));
        controller.restart().start().resume();
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_VIDEO));
        controller.pause().stop().destroy();
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_VIDEO));
    }

    // Listen, and mute without stopping the sound while recording
    @Test
    public void listensAndMutesWhileRecording() throws Exception {
        VideoActivity page = open("MIC");
        click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_AUDIO));
        BellFixtures.pass(500);
        click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_AUDIO));

        // Starting a recording turns listening on as well. The following audio press must then
        // leave the audio bit set, which is checked after 300 ms of clock.
        click(page, R.id.video_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout) && streams(BellFixtures.AV_AUDIO));
        click(page, R.id.video_audio);
        BellFixtures.pass(300);
        assertTrue(streams(BellFixtures.AV_AUDIO));
    }

    /** Presses (down) or lets go of (up) a view, as a finger does. */
    private static void touch(Activity page, int id, int action) {
        MainPageSupport.touch(page.findViewById(id), action);
    }

    private static void tap(Activity page, int id) {
        MainPageSupport.tap(page.findViewById(id));
    }

    // A tap on the talk tab talks, another ends it (with the microphone granted)
    @Test
    public void talksUntilTheTabIsTappedAgain() throws Exception {
        VideoActivity page = open("SPEAKER");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Taps rather than clicks toggle talking: the first tap starts talking along with the
        // visualizer, and the second ends both.
        tap(page, R.id.video_talk);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_TALK) && shown(page, R.id.visualizer_layout));
        tap(page, R.id.video_talk);
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_TALK) && !shown(page, R.id.visualizer_layout));
    }

    @Test
    public void halfDuplexCameraTalksWhileHeldWithTheSoundMuted() throws Exception {
        VideoActivity page = open("SPEAKER", "MIC", "HALF_DUPLEX");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Listening is turned on before the hold, so the test can see the half-duplex page mute
        // the sound icon while talking and restore it on release.
        click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_AUDIO));
        ImageView audio = page.findViewById(R.id.video_audio);
        touch(page, R.id.video_talk, MotionEvent.ACTION_DOWN);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_TALK));
        // While the talk button is held, the audio icon is voice_off; after release it is voice
        // again.
        assertEquals(com.velravik.superapp.R.drawable.voice_off, Shadows.shadowOf(audio.getDrawable()).getCreatedFromResId());
        touch(page, R.id.video_talk, MotionEvent.ACTION_UP);
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_TALK));
        assertEquals(com.velravik.superapp.R.drawable.voice, Shadows.shadowOf(audio.getDrawable()).getCreatedFromResId());
    }

    // A capture saves the picture and shows it; its thumbnail opens the gallery
    @Test
    public void captureOpensTheGallery() throws Exception {
        VideoActivity page = open();
        // frames (and the thumbnail's fade) go with the clock, not all at once in an idle
        ShadowChoreographer.setPaused(true);
        ImageView thumbnail = page.findViewById(R.id.screen_shot_iv);
        tap(page, R.id.video_capture);
        // The capture is registered in cachedMedias, and its first entry must point at a non-empty
        // file.
        BellFixtures.waitFor(() -> VelravikApplication.cachedMedias != null && !VelravikApplication.cachedMedias.isEmpty());
        assertTrue(new File(VelravikApplication.cachedMedias.getFirst().getUri().getPath()).length() > 0);
        // The thumbnail gets a drawable and shows without the play mark, which marks it as a
        // picture; a tap on it opens the gallery.
        BellFixtures.waitFor(() -> thumbnail.getDrawable() != null && shown(page, R.id.screen_fl) && !shown(page, R.id.screen_video_iv));
        tap(page, R.id.screen_fl);
        assertEquals(GalleryExplore.class.getName(), next(page).getComponent().getClassName());
    }

    // A recording shows its thumbnail, which plays the file
    @Test
    public void recordingPlaysFromItsThumbnail() throws Exception {
        VideoActivity page = open();
        // Here too frames go with the clock; pass(1200) lets the recording run more than a second
        // before the stop tap.
        ShadowChoreographer.setPaused(true);
        tap(page, R.id.video_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout));
        BellFixtures.pass(1200);
        tap(page, R.id.video_record);
        BellFixtures.waitFor(() -> !shown(page, R.id.layout_video_record_time_layout)
                && shown(page, R.id.screen_fl) && shown(page, R.id.screen_video_iv));
        tap(page, R.id.screen_fl);
        Intent play = next(page);
        assertEquals(LocalAlarmRecordActivity.class.getName(), play.getComponent().getClassName());
        // The player page receives the recording's path in file_path, and that file must be
        // non-empty.
        assertTrue(new File(play.getStringExtra("file_path")).length() > 0);
    }

    // Four screens and back; full screen, whose bars lie over the picture (a tap on it hides them, the
    // next shows them) and whose list puts another camera on screen; portrait comes back at the page's top
    @Test
    public void splitsTheScreenAndPutsAnotherCameraOnInLandscape() throws Exception {
        // A second camera is added so the landscape list has two entries.
        BellFixtures.addDevice(standIn, owner, "cam2", "IPC", "IPC");
        VideoActivity page = open();
        SPlayer player = page.findViewById(R.id.video_player);
        // Each switch press toggles between split and single view, which the test reads from
        // isIntegrate.
        click(page, R.id.video_switch);
        BellFixtures.waitFor(() -> !player.isIntegrate());
        click(page, R.id.video_switch);
        BellFixtures.waitFor(player::isIntegrate);

        tap(page, R.id.video_scale);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        rotate(page, "+land");
        assertPictureFillsTheScreen(page);
        // With the bars lying over the picture, a tap on it hides the bottom bar, and the next tap
        // shows it again.
        tap(page, R.id.video_player);
        BellFixtures.waitFor(() -> !shown(page, R.id.layout_video_orientation_bottom));
        tap(page, R.id.video_player);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_orientation_bottom));
        // A landscape capture must not shift the layout: after it, the picture still fills the
        // screen.
        tap(page, R.id.video_land_capture);
        BellFixtures.waitFor(() -> VelravikApplication.cachedMedias != null && !VelravikApplication.cachedMedias.isEmpty());
        assertPictureFillsTheScreen(page);
        tap(page, R.id.video_land_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        rotate(page, "+port");
        // the page (the scroll view around the player) shows its top
        assertEquals(0, ((View) page.findViewById(R.id.video_content).getParent().getParent()).getScrollY());

        tap(page, R.id.video_scale);
        rotate(page, "+land");
        tap(page, R.id.video_land_list);
        ListView list = page.findViewById(R.id.video_land_listview);
        BellFixtures.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The test doesn't assume the list order: if entry 0 is cam2 it clicks entry 0, otherwise
        // entry 1.
        int other = ((Device) list.getAdapter().getItem(0)).getDeviceId().equals("cam2") ? 0 : 1;
        list.performItemClick(null, other, other);
        // The switch must open exactly one live channel on cam2 and retitle the page with cam2's
        // alias.
        BellFixtures.waitFor(() -> DeviceLink.get().liveChannels("cam2").length == 1);
        assertEquals("cam2 alias", ((TextView) page.findViewById(com.velravik.video.player.R.id.title)).getText().toString());
    }

    private static void rotate(Activity page, String qualifiers) {
        // Robolectric doesn't rotate on its own, so the qualifiers are set and the page is told of
        // the new configuration directly.
        RuntimeEnvironment.setQualifiers(qualifiers);
        page.onConfigurationChanged(new Configuration(page.getResources().getConfiguration()));
    }

    /** The picture fills the screen: what was pressed lay over it, not under it where only a scroll reaches (a drag on it turns the camera). */
    private static void assertPictureFillsTheScreen(Activity page) {
        MainPageSupport.idleFor(20); // a frame lays out what changed
        View picture = page.findViewById(R.id.video_player);
        Rect seen = new Rect();
        // The part of the player visible on screen must equal the whole root view. For example,
        // with a 1920x1080 root the visible rect must be (0, 0, 1920, 1080); a player pushed
        // partly off screen gives a smaller rect.
        picture.getGlobalVisibleRect(seen);
        assertEquals(new Rect(0, 0, picture.getRootView().getWidth(), picture.getRootView().getHeight()), seen);
    }

    // Zoom in and out; a press within 600 ms of the last release is refused
    @Test
    public void zoomsInAndOutWithAPauseBetweenPresses() throws Exception {
        VideoActivity page = open();
        // Two quick press-and-release pairs: the second press falls within 600 ms of the first
        // release and is refused, so the zoom goes from 1 to 2, not 3.
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_DOWN);
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_UP);
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_DOWN);
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_UP);
        BellFixtures.waitFor(() -> DeviceLink.get().ptzPosition("cam1", 1)[2] == 2);
        // After 700 ms the zoom is still 2, so the refused press isn't applied late either; the
        // zoom-out press after that gap is accepted and brings the zoom back to 1.
        BellFixtures.pass(700);
        assertEquals(2, DeviceLink.get().ptzPosition("cam1", 1)[2]);
        touch(page, R.id.btn_zoomout, MotionEvent.ACTION_DOWN);
        touch(page, R.id.btn_zoomout, MotionEvent.ACTION_UP);
        BellFixtures.waitFor(() -> DeviceLink.get().ptzPosition("cam1", 1)[2] == 1);
    }

    // Add a preset from the current picture, call it, delete it
    @Test
    public void presetIsAddedCalledAndDeleted() throws Exception {
        VideoActivity page = open("PSP");
        // The preset panel opens with a single tile, the add tile, and clicking it asks for a
        // name.
        click(page, R.id.video_preset_point);
        assertTrue(shown(page, R.id.pspRl));
        GridView grid = page.findViewById(R.id.psp_gridview);
        BellFixtures.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        BellFixtures.waitFor(() -> MainPageSupport.shown(SetPspDialog.class) != null);
        SetPspDialog dialog = MainPageSupport.shown(SetPspDialog.class);
        ((EditText) dialog.findViewById(R.id.et_psp_name)).setText("gate");
        dialog.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        // The new preset takes index 0, ahead of the add tile, so the count becomes 2.
        BellFixtures.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("gate", ((PspPoint) grid.getAdapter().getItem(0)).getPsp_pspInfo().getPsp_name());

        // The test zooms to 2, then clicks the preset, which moves the camera back to the zoom of
        // 1 stored with it.
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_DOWN);
        touch(page, R.id.btn_zoomin, MotionEvent.ACTION_UP);
        BellFixtures.waitFor(() -> DeviceLink.get().ptzPosition("cam1", 1)[2] == 2);
        grid.performItemClick(null, 0, 0);
        BellFixtures.waitFor(() -> DeviceLink.get().ptzPosition("cam1", 1)[2] == 1);

        // A long click puts the grid into delete mode; a tile view built from the adapter then
        // gives access to the delete button, and the camera's preset list must end up empty.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        View tile = grid.getAdapter().getView(0, null, grid);
        tile.findViewById(R.id.img_psp_delete).performClick();
        BellFixtures.waitFor(() -> presets().size() == 0);
    }

    // The flood light's button, once the stream counts its traffic, switches the light
    @Test
    public void floodLightButtonSwitchesTheLight() throws Exception {
        VideoActivity page = open("FLOOD_LIGHT");
        // The test waits for the button to appear before rotating, because the rotation is what
        // places it.
        BellFixtures.waitFor(() -> shown(page, R.id.ipc_flood_light));
        // a rotation gives the button its place over the picture
        RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(new Configuration(page.getResources().getConfiguration()));
        RuntimeEnvironment.setQualifiers("+port");
        page.onConfigurationChanged(new Configuration(page.getResources().getConfiguration()));
        ImageView light = page.findViewById(R.id.ipc_flood_light);
        click(page, R.id.ipc_flood_light);
        // The first click must set the camera's light mode to 1 and show the on icon; the second
        // click sets mode 0.
        BellFixtures.waitFor(() -> floodLightMode() == 1 && Shadows.shadowOf(light.getDrawable()).getCreatedFromResId()
                == com.velravik.superapp.R.drawable.ipc_light_on);
        click(page, R.id.ipc_flood_light);
        BellFixtures.waitFor(() -> floodLightMode() == 0);
    }

    private static int floodLightMode() {
        // Reads channel 1's flood light mode from the body of the camera's GetFloodLight reply.
        String reply = DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", "GetFloodLight", "{\"ch_no\":1}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body").get("mode").getAsInt();
    }

    // A battery camera shows its charge; the traffic counter runs
    @Test
    public void showsBatteryAndTraffic() throws Exception {
        // The charge is set on the camera before the page opens, so 37 must show as 37%.
        DeviceLink.get().setBattery("cam1", 37);
        VideoActivity page = open("BATTERY");
        TextView battery = page.findViewById(R.id.battery_value);
        BellFixtures.waitFor(() -> "37%".contentEquals(battery.getText()) && shown(page, R.id.battery_value));
        TextView traffic = page.findViewById(R.id.traffic_tv);
        BellFixtures.waitFor(() -> shown(page, R.id.traffic_tv) && traffic.getText().length() > 0);
    }

    // History, messages, settings and share open their pages
    @Test
    public void buttonsOpenHistoryMessagesSettingsAndShare() throws Exception {
        VideoActivity page = open();
        click(page, R.id.video_history);
        assertEquals(CloudAndSdActivity.class.getName(), next(page).getComponent().getClassName());
        click(page, R.id.video_message);
        assertEquals(WarningMessageActivity.class.getName(), next(page).getComponent().getClassName());
        click(page, R.id.image_right_first);
        assertEquals(SettingActivity.class.getName(), next(page).getComponent().getClassName());
        click(page, R.id.image_right_second);
        // The scan page starts asynchronously, so the test waits with peek before taking the
        // start.
        BellFixtures.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(QrScanActivity.class.getName(), next(page).getComponent().getClassName());
    }

    // An own camera without live VIP shows the tip, whose button opens the VIP page
    @Test
    public void vipTipOpensTheVipPage() throws Exception {
        VideoActivity page = open();
        // The tip shows for an own camera without live VIP. The VIP page's start is read from the
        // application's shadow rather than the page's.
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_vip_tip));
        click(page, R.id.video_vip_tip_button);
        Intent vip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VelravikVipWebViewActivity.class.getName(), vip.getComponent().getClassName());
    }

    // The settings overlay flips the picture and sets the quality on the camera
    @Test
    public void settingsOverlayFlipsAndSetsQuality() throws Exception {
        VideoActivity page = open();
        tap(page, R.id.video_scale);
        rotate(page, "+land");
        tap(page, R.id.video_land_more);
        VideoSettingView settings = findSettings(page);
        assertEquals(View.VISIBLE, settings.getVisibility());
        RadioButton upright = settings.findViewById(R.id.rb_upright);
        BellFixtures.waitFor(upright::isChecked);
        settings.findViewById(R.id.rb_horizontal).performClick();
        // Both settings are checked on the camera: GetFlip must report HORIZONTAL, and
        // videoQuality must be 30 once the end of the drag has been sent by hand.
        BellFixtures.waitFor(() -> "HORIZONTAL".equals(deviceSetting("GetFlip", "flip_type")));
        SeekBar quality = settings.findViewById(R.id.video_quality_progressbar);
        quality.setProgress(30);
        settings.onStopTrackingTouch(quality);
        BellFixtures.waitFor(() -> DeviceLink.get().videoQuality("cam1", 1) == 30);
    }

    private static String deviceSetting(String command, String field) {
        String reply = DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", command, "{\"ch_no\":1}");
        JsonObject body = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body");
        // Returns null when the reply has no body or no such field, so a waiting check just sees a
        // mismatch.
        return body == null || !body.has(field) ? null : body.get(field).getAsString();
    }

    private static VideoSettingView findSettings(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VideoSettingView) {
                return (VideoSettingView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no settings overlay");
    }

    // The frame the page captures becomes the camera's cover picture, the one kept on leaving
    @Test
    public void playingFrameBecomesTheCoverPicture() throws Exception {
        VideoActivity page = open();
        // More than a second of playback before going back gives the page a frame to keep.
        BellFixtures.pass(1100);
        click(page, R.id.image_left_video);
        Bitmap left = ScreenShotManager.getInstance().getBitmap("cam1");
        BellFixtures.waitFor(() -> {
            String cover = FileUtil.getDeviceThumbAbsolutePath("owner@example.com", "cam1", 0);
            // The cover file for the owner's cam1 must decode to the same pixels as the kept
            // frame; while the path is missing, the wait goes on.
            return cover != null && left.sameAs(BitmapFactory.decodeFile(cover));
        });
    }

    // Live start, loaded and stop are broadcast for the analytics
    @Test
    public void broadcastsLiveStartLoadedAndStop() throws Exception {
        // A copy-on-write list lets the receiver add entries while the waiting checks read them.
        List<Integer> types = new CopyOnWriteArrayList<>();
        // The receiver is registered before open so the start and loaded broadcasts aren't missed;
        // -1 marks an intent that carries no type.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getIntExtra("type", -1));
            }
        }, new IntentFilter(AnalysisSentter.ACTION_VIDEO_TIME));
        open();
        // Types 0 and 1 are expected while the page plays, and type 2 after it is destroyed.
        BellFixtures.waitFor(() -> types.contains(0) && types.contains(1));
        controller.pause().stop().destroy();
        BellFixtures.waitFor(() -> types.contains(2));
    }

    // Going back keeps the last frame for the list card's transition
    @Test
    public void backKeepsTheLastFrameForTheListCard() throws Exception {
        VideoActivity page = open();
        BellFixtures.pass(1100);
        click(page, R.id.image_left_video);
        // Back finishes the page and leaves a frame for cam1 in ScreenShotManager.
        assertTrue(page.isFinishing());
        assertNotNull(ScreenShotManager.getInstance().getBitmap("cam1"));
    }

    // A cloud plan that waits to be put to use is offered on resume, its whole message and both labels shown; "view" opens history
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waitingCloudPlanIsOfferedAndOpensHistory() throws Exception {
        // The plan is added after cam1 exists, because its service_type comes from the cached
        // device, and before the page opens.
        camera();
        JsonObject plan = new JsonObject();
        plan.addProperty("id", 1);
        plan.addProperty("device_id", "cam1");
        plan.addProperty("chan_no", 1);
        plan.addProperty("service_type", ServiceTypeUtil.getServiceType(DeviceCache.getInstance().getDevice("cam1")).getNum());
        plan.addProperty("service_record_type", 1);
        plan.addProperty("use_type", 0);
        plan.addProperty("expire_time", -2);
        plan.addProperty("create_time", System.currentTimeMillis());
        plan.addProperty("order_id", "o1");
        plan.addProperty("cycle_days", 7);
        plan.addProperty("cycle_state", 0);
        synchronized (standIn.state()) {
            standIn.state().cloudPlans.add(plan);
        }
        // The test's native graphics mode makes text heights real, so the cut-off check below
        // measures actual lines.
        VideoActivity page = show(false);
        BellFixtures.waitFor(() -> MainPageSupport.shown(ASDialog.class) != null);
        ASDialog prompt = MainPageSupport.shown(ASDialog.class);
        MainPageSupport.idleFor(20); // a frame lays the prompt out
        // Checks the two buttons and the message, which is child 1 of the later button's
        // grandparent. Each text's laid-out height must fit inside its view minus padding: a 48 px
        // view with 8 px padding above and below has 32 px of room, so a two-line text 38 px high
        // fails.
        for (TextView text : new TextView[] {prompt.findViewById(R.id.btn_as_later), prompt.findViewById(R.id.btn_as_view),
                (TextView) ((ViewGroup) prompt.findViewById(R.id.btn_as_later).getParent().getParent()).getChildAt(1)}) {
            int room = text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
            assertTrue(text.getText() + " is cut: " + text.getLayout().getHeight() + " in " + room, text.getLayout().getHeight() <= room);
        }
        MainPageSupport.tap(prompt.findViewById(R.id.btn_as_view));
        assertEquals(CloudAndSdActivity.class.getName(), next(page).getComponent().getClassName());
    }

    // Without a waiting plan, a promotion pops up once; its picture opens the order page
    @Test
    public void promotionPopsUpOnceAndOpensTheOrderPage() throws Exception {
        // A 40x20 PNG in the cache directory serves as the promotion's picture, passed as a file
        // URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "promotion.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject promotion = new JsonObject();
        promotion.addProperty("activity_id", 7);
        promotion.addProperty("image_url", Uri.fromFile(picture).toString());
        synchronized (standIn.state()) {
            standIn.state().cloudPromotions.add(promotion);
        }
        VideoActivity page = open();
        BellFixtures.waitFor(() -> MainPageSupport.shown(AdDialog.class) != null);
        // Clicking the dialog's picture starts the order page.
        MainPageSupport.shown(AdDialog.class).findViewById(R.id.content).performClick();
        BellFixtures.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(OrderDetailWebViewActivity.class.getName(), next(page).getComponent().getClassName());
        // The page is ended and shown again, and no promotion dialog may appear within 500 ms on
        // this second visit.
        controller.pause().stop().destroy();

        show(false);
        BellFixtures.pass(500);
        assertEquals(null, MainPageSupport.shown(AdDialog.class));
    }

    // Opened with a firmware update due, the prompt upgrades; "no prompt" silences it
    @Test
    public void firmwarePromptUpgradesOrIsSilenced() throws Exception {
        camera();
        // Saves an update from 1.0.0 to 1.2.0 for cam1 under the owner before the page opens with
        // needUpgrade set to true.
        FirmwaveHelper.saveDevFirmwaveInfo(RuntimeEnvironment.getApplication(), "owner@example.com",
                new DevFirmwaveInfo("cam1", DevFirmwaveInfo.TYPE_DEVICE, new FirmwaveInfo("1.0.0", "", false),
                        new FirmwaveInfo("1.2.0", "Sharper night view", false)));
        VideoActivity page = show(true);
        // The update dialog is read at once, with no wait, so it must already be showing when show
        // returns.
        UpdateDialog prompt = MainPageSupport.shown(UpdateDialog.class);
        prompt.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertEquals(FirmwareActivity.class.getName(), next(page).getComponent().getClassName());
        controller.pause().stop().destroy();

        page = show(true);
        prompt = MainPageSupport.shown(UpdateDialog.class);
        // Ticking no-prompt and then cancelling must keep the dialog from showing on the third
        // visit.
        prompt.findViewById(R.id.btn_no_prompt).performClick();
        prompt.findViewById(R.id.velravik_info_dialog_cancel_btn).performClick();
        controller.pause().stop().destroy();
        show(true);
        assertEquals(null, MainPageSupport.shown(UpdateDialog.class));
    }

    // A camera with voice control shows the voice guide once; it opens the guide page
    @Test
    public void voiceControlCameraShowsTheGuideOnce() throws Exception {
        VideoActivity page = open("VOICE_CONTROL");
        // The guide is taken as the latest dialog, and its OK button starts the guide page.
        BellFixtures.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        assertEquals(VoiceControlGuideActivity.class.getName(), next(page).getComponent().getClassName());
        guide.dismiss();
        controller.pause().stop().destroy();
        show(false);
        BellFixtures.pass(500);
        // getLatestDialog still returns the dismissed guide when no new dialog appears, so the
        // check is that nothing is showing after the second visit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraThatDoesNotAnswerLeavesTheControlsOff() throws Exception {
        camera();
        // cam1 is marked offline before the page is built. show() isn't used here, because its
        // wait for the video bit would never end.
        DeviceLink.get().setOnline("cam1", false);
        controller = BellFixtures.build(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "cam1", false, true, false));
        VideoActivity page = controller.get();
        String failure = page.getString(R.string.video_start_failure);
        BellFixtures.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, capture stays disabled, the thumbnail stays up and the flood
        // light button stays hidden.
        assertFalse(page.findViewById(R.id.video_capture).isEnabled());
        assertTrue(shown(page, R.id.video_thumbnail));
        assertFalse(shown(page, R.id.ipc_flood_light));
    }

    @Test
    public void fullPresetListHasNoAddTileAndEveryTileCallsItsPoint() throws Exception {
        // Six presets are stored on the camera before the page opens: 1 to 5 at zoom 1, and 6
        // after a ZOOM_IN, at zoom 2. A ZOOM_OUT then brings the camera back to 1.
        for (int id = 1; id <= 6; id++) {
            if (id == 6) {
                DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", "PtzCtrl", "{\"ch_no\":1,\"code\":\"ZOOM_IN\"}");
            }
            DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", "SetPSP",
                    "{\"ch_no\":1,\"psp\":{\"psp_id\":" + id + ",\"is_set\":true,\"psp_name\":\"p" + id + "\"}}");
        }
        DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", "PtzCtrl", "{\"ch_no\":1,\"code\":\"ZOOM_OUT\"}");
        VideoActivity page = open("PSP");
        click(page, R.id.video_preset_point);
        GridView grid = page.findViewById(R.id.psp_gridview);
        // A full list shows six tiles and no add tile; clicking tile 5 moves the zoom to 2 without
        // opening the naming dialog.
        BellFixtures.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 5, 5);
        BellFixtures.waitFor(() -> DeviceLink.get().ptzPosition("cam1", 1)[2] == 2);
        assertEquals(null, MainPageSupport.shown(SetPspDialog.class));
    }

    // On mobile data the page shows its notice, which the user closes
    @Test
    public void mobileDataNoticeShowsAndCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected mobile one.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // the SDK keeps the network it last read, as its receiver does on a change
        NetStateDetailUtil.refresh(RuntimeEnvironment.getApplication());
        VideoActivity page = open();
        // The notice shows on mobile data, and its close button hides it.
        BellFixtures.waitFor(() -> shown(page, R.id.mobile_notify_tip));
        click(page, R.id.img_cancle_notify);
        BellFixtures.waitFor(() -> !shown(page, R.id.mobile_notify_tip));
    }

    // A panoramic camera's mode popup switches the view; VR turns the page to landscape
    @Test
    public void panoramicModePopupSwitchesTheView() throws Exception {
        VideoActivity page = open("FISH_EYE", "EAPIL");
        BellFixtures.waitFor(() -> shown(page, R.id.fisher_mode));
        click(page, R.id.fisher_mode);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView modes = popup.getContentView().findViewById(R.id.lv_fisher_mode);
        // Item 4 closes the popup and stores 102 under a key made of the user, the device id and
        // fisherMode, joined with no separator.
        modes.performItemClick(null, 4, 4);
        assertFalse(popup.isShowing());
        String key = "owner@example.com" + "cam1" + "fisherMode";
        assertEquals(102, GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(key, 0));
        click(page, R.id.fisher_mode);
        // Item 3 requests landscape and leaves the stored mode at 102.
        modes.performItemClick(null, 3, 3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(102, GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(key, 0));
    }

    /** The presets the camera keeps. */
    private static JsonArray presets() {
        // Reads channel 1's preset array from the camera's GetPSP reply.
        String reply = DeviceLink.get().request("cam1", IPC_TYPE, "admin", "admin", "GetPSP", "{\"ch_no\":1}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body").getAsJsonArray("psp");
    }
}
