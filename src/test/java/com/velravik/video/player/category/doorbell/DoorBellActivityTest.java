/*
 * Robolectric tests that open the doorbell call page through its static starter, wait until the
 * live stream runs, then press its views and check what the page shows, which screen it starts
 * next, and what state the doorbell or app storage ends in. setUp puts two doorbells for one owner
 * into the StandInRule state, bell1 plain and bell2 with the PORTRAIT feature, then signs in and
 * loads the device list; open must come after that. Device-side effects are read back through
 * avStatus bit masks, DeviceLink requests, shared preferences and DeviceCache. Each check that
 * depends on the page's asynchronous work is wrapped in BellFixtures.waitFor.
 */
package com.velravik.video.player.category.doorbell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.bean.VideoQualityExtendData;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.view.VideoSettingView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWifiInfo;

import app.BellFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The doorbell's call page (DoorBellActivity with DoorBellFragment), as the main page opens it. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellActivityTest {
    /**
     * Device type passed with the device id to avStatus and DeviceLink requests for both
     * doorbells; every read of a doorbell's state in this class uses this same value.
     */
    private static final int RING = 6;

    /**
     * Rule that holds the users, devices and messages the page reads; tests change its state()
     * only while holding a lock on that object.
     */
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Id returned for the owner account, kept so a test can share devices from it to a second
     * user.
     */
    private String owner;

    @Before
    public void setUp() {
        // The app is installed before accounts and devices are added, signIn comes after both
        // devices exist, and loadDevices comes last, so the list the page reads contains bell1 and
        // bell2.
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
        BellFixtures.addDevice(standIn, owner, "bell1", "RING", "DOORBELL");
        BellFixtures.addDevice(standIn, owner, "bell2", "RING", "DOORBELL", "PORTRAIT");
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
    }

    /** Opens the call page as the main page does (from a plain start), or as a visitor's call. */
    private DoorBellActivity open(String deviceId, boolean visitor) throws Exception {
        // The non-visitor path uses the boolean overload of startPlayingActivity; the visitor path
        // passes DoorBellFragment.FROM_VISITOR, which changes the controls the page shows (see
        // visitorCallHidesTalkOnceTalking).
        DoorBellActivity page = BellFixtures.open(DoorBellActivity.class, host -> {
            if (visitor) {
                DoorBellActivity.startPlayingActivity(host, deviceId, DoorBellFragment.FROM_VISITOR);
            } else {
                DoorBellActivity.startPlayingActivity(host, deviceId, false);
            }
        });
        View thumbnail = page.findViewById(R.id.video_thumbnail);
        // The page counts as open only when the thumbnail placeholder is gone and the doorbell
        // reports its video bit; a status of 0 or a still-visible thumbnail keeps the wait going.
        // Tests that press controls right after open rely on this.
        BellFixtures.waitFor(() -> thumbnail.getVisibility() == View.GONE
                && (BellFixtures.avStatus(deviceId, RING) & BellFixtures.AV_VIDEO) != 0);
        return page;
    }

    private static boolean shown(Activity page, int id) {
        // isShown is stricter than a visibility check: it is false when any ancestor is hidden
        // too, so a control inside a hidden container counts as not shown.
        return page.findViewById(id).isShown();
    }

    private static Intent next(Activity page) {
        // Takes and removes the next started intent, so two calls in a row see different starts,
        // or null when none is left.
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        // A null intent gives null, so assertEquals fails showing both names rather than throwing
        // a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // The live video of a landscape doorbell, its alarm messages listed below
    @Test
    public void liveViewWithAlarmListBelow() throws Exception {
        // The message is built for bell1, channel 1, with a creation time one minute before now;
        // it is added before the page opens, so the first list load already contains it.
        JsonObject message = JsonParser.parseString("{\"msg_id\":\"m1\",\"device_id\":\"bell1\",\"chan_no\":1,"
                + "\"alarm_type\":1,\"create_time\":" + (System.currentTimeMillis() - 60000) + "}").getAsJsonObject();
        // Locks the same state object that other code reads, so the add can't interleave with a
        // read of devMessages.
        synchronized (standIn.state()) {
            standIn.state().devMessages.add(message);
        }
        DoorBellActivity page = open("bell1", false);
        assertEquals("bell1 alias", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(shown(page, R.id.door_bell_message_fragment));
        RecyclerView messages = page.findViewById(R.id.recyclerview_warning_msg);
        // The adapter is set and filled asynchronously, so the test waits for at least one item
        // instead of reading the count at once.
        BellFixtures.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0);
        View player = page.findViewById(R.id.video_player_layout);
        // The landscape doorbell's player keeps a 16:9 box, with one pixel of slack for integer
        // division: a width of 1080 gives 1080 * 9 / 16 = 607, so a height of 607 or 608 passes.
        assertEquals(player.getLayoutParams().width * 9 / 16, player.getLayoutParams().height, 1);
    }

    @Test
    public void fullScreenHidesTitleMessagesAndControls() throws Exception {
        DoorBellActivity page = open("bell1", false);
        // The scale button only requests landscape; Robolectric doesn't rotate by itself, so the
        // qualifiers are switched and onConfigurationChanged is called by hand to run the page's
        // landscape layout.
        BellFixtures.click(page, R.id.video_scale);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(new android.content.res.Configuration(page.getResources().getConfiguration()));
        assertFalse(shown(page, R.id.video_title_bar));
        assertFalse(shown(page, R.id.door_bell_message_fragment));
        assertFalse(shown(page, R.id.layout_door_bell_controller));
        // Back while in full screen must return to portrait rather than leave the page.
        page.onBackPressed();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
    }

    @Test
    public void portraitDoorbellFillsTheScreenWithoutAlarmList() throws Exception {
        DoorBellActivity page = open("bell2", false);
        // A portrait doorbell has no alarm list and no full-screen button, and its player is
        // taller than it is wide.
        assertFalse(shown(page, R.id.door_bell_message_fragment));
        assertFalse(shown(page, R.id.video_scale));
        View player = page.findViewById(R.id.video_player_layout);
        assertTrue(player.getLayoutParams().height > player.getLayoutParams().width);
    }

    // Listen, talk with the microphone granted, capture and record, each opened from its thumbnail
    @Test
    public void listenTalkCaptureAndRecord() throws Exception {
        DoorBellActivity page = open("bell1", false);
        // each press waits for the page to show the answer too: the next press reads the page's audio state
        BellFixtures.click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("bell1", RING) & BellFixtures.AV_AUDIO) != 0
                && audioIcon(page) == com.velravik.superapp.R.drawable.voice_white);
        // The second press turns listening off again; the icon check confirms the page has updated
        // before the next press reads its state.
        BellFixtures.click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("bell1", RING) & BellFixtures.AV_AUDIO) == 0
                && audioIcon(page) == com.velravik.superapp.R.drawable.voice_off_white);

        // Granting RECORD_AUDIO before the talk press lets the page go straight to talking instead
        // of asking for the permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BellFixtures.click(page, R.id.video_talk);
        // talking turns listening on too, so that the visitor is heard
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("bell1", RING) & (BellFixtures.AV_TALK | BellFixtures.AV_AUDIO))
                == (BellFixtures.AV_TALK | BellFixtures.AV_AUDIO));
        // On a non-visitor call the talk button stays visible while talking, unlike the visitor
        // case, where its layout is hidden.
        assertTrue(shown(page, R.id.video_talk));

        // A capture's thumbnail has its play mark (screen_video_iv) gone, which tells it apart
        // from a recording's thumbnail; a tap on it opens the gallery.
        BellFixtures.click(page, R.id.bell_capture);
        BellFixtures.waitFor(() -> page.findViewById(R.id.screen_video_iv).getVisibility() == View.GONE);
        BellFixtures.click(page, R.id.screen_fl);
        assertEquals(GalleryExplore.class.getName(), screenOf(next(page)));

        // Recording shows the timer row; pass(1200) lets more than a second of clock go by before
        // the second press stops it.
        BellFixtures.click(page, R.id.bell_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout));
        BellFixtures.pass(1200);
        BellFixtures.click(page, R.id.bell_record);
        // After the stop, the timer row hides and the thumbnail shows its play mark, and a tap on
        // it opens the local recording player.
        BellFixtures.waitFor(() -> !shown(page, R.id.layout_video_record_time_layout)
                && page.findViewById(R.id.screen_video_iv).getVisibility() == View.VISIBLE);
        BellFixtures.click(page, R.id.screen_fl);
        assertEquals(LocalAlarmRecordActivity.class.getName(), screenOf(next(page)));
    }

    private static int audioIcon(Activity page) {
        // Reads the resource id the icon's drawable was created from, so the audio state can be
        // compared against drawable ids.
        return Shadows.shadowOf(((ImageView) page.findViewById(R.id.video_audio)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visitorCallHidesTalkOnceTalking() throws Exception {
        // A visitor call shows the hang-up button and hides the back image and the title's right
        // button.
        DoorBellActivity page = open("bell1", true);
        assertTrue(shown(page, R.id.video_hand));
        assertFalse(shown(page, R.id.image_left_video));
        assertFalse(shown(page, R.id.image_right_first));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BellFixtures.click(page, R.id.video_talk);
        // The talk layout must already be hidden right after the press, before the doorbell
        // reports talking; the wait that follows checks that the talk bit then arrives.
        assertFalse(shown(page, R.id.bell_talk_layout));
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("bell1", RING) & BellFixtures.AV_TALK) != 0);
    }

    // Hanging up a visitor's call closes the page
    @Test
    public void hangUpClosesTheCall() throws Exception {
        DoorBellActivity page = open("bell1", true);
        // On a visitor call, hanging up finishes the activity.
        BellFixtures.click(page, R.id.video_hand);
        assertTrue(page.isFinishing());
    }

    // The HD overlay shows the quality and sends the chosen quality and flip to the doorbell
    @Test
    public void hdOverlaySetsQualityAndFlip() throws Exception {
        DoorBellActivity page = open("bell1", false);
        // The HD button adds a VideoSettingView to the content frame, and overlay() finds it
        // there.
        BellFixtures.click(page, R.id.btn_hd);
        VideoSettingView settings = overlay(page);
        assertTrue(settings.isShown());
        SeekBar quality = settings.findViewById(R.id.video_quality_progressbar);
        // In this setup, bell1's quality bar starts at 60.
        assertEquals(60, quality.getProgress());
        // The flip buttons are clicked only after they become enabled.
        BellFixtures.waitFor(() -> settings.findViewById(R.id.rb_horizontal).isEnabled());

        quality.setProgress(30);
        // setProgress alone doesn't call the tracking callbacks, so the end of a drag is sent by
        // hand. The new value must then reach both the VIDEO_CONFIG preferences, keyed by device
        // id, and the cached device's extend data.
        settings.onStopTrackingTouch(quality);
        BellFixtures.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("VIDEO_CONFIG",
                Context.MODE_PRIVATE).getInt("bell1", 0) == 30
                && ((VideoQualityExtendData) DeviceCache.getInstance().getDevice("bell1").getExtendData()).getQuality() == 30);

        settings.findViewById(R.id.rb_horizontal).performClick();
        // The flip is checked on the doorbell itself, not on the page.
        BellFixtures.waitFor(() -> flipOf("bell1").equals("HORIZONTAL"));
    }

    private static String flipOf(String deviceId) {
        // Asks the doorbell for channel 1's flip setting and returns body.flip_type from its JSON
        // reply.
        String reply = DeviceLink.get().request(deviceId, RING, "admin", "admin", "GetFlip", "{\"ch_no\":1}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body").get("flip_type").getAsString();
    }

    private static VideoSettingView overlay(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The overlay is a direct child of the activity's content frame, not part of the page
        // layout. The first VideoSettingView child found is returned, and finding none fails the
        // test.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VideoSettingView) {
                return (VideoSettingView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no video settings overlay");
    }

    // The owner's portrait doorbell has a menu: share, messages, settings
    @Test
    public void titleMenuLeadsToMessagesAndSettings() throws Exception {
        DoorBellActivity page = open("bell2", false);
        // For the owner's portrait doorbell, the title's right button opens a popup menu instead
        // of a page.
        BellFixtures.click(page, R.id.image_right_first);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        // Menu child 1 opens the alarm message list for this device and passes the id in the
        // device_id extra.
        Intent messages = next(page);
        assertEquals(WarningMessageActivity.class.getName(), screenOf(messages));
        assertEquals("bell2", messages.getStringExtra("device_id"));

        // The menu is opened again, and its child 2 leads to settings.
        BellFixtures.click(page, R.id.image_right_first);
        ((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        assertEquals(SettingActivity.class.getName(), screenOf(next(page)));
    }

    @Test
    public void sharerHasNoShareButtonAndNoMenu() throws Exception {
        // Both doorbells are shared from the owner to a second user, who then signs in and reloads
        // the list, so both pages open as a sharer.
        String friend = standIn.addUser("friend@example.com", "secret2");
        BellFixtures.share(standIn, "bell2", owner, friend);
        BellFixtures.share(standIn, "bell1", owner, friend);
        standIn.signIn("friend@example.com", "secret2");
        BellFixtures.loadDevices();
        DoorBellActivity landscape = open("bell1", false);
        // A sharer's landscape doorbell has no share button.
        assertFalse(shown(landscape, R.id.image_right_second));
        DoorBellActivity portrait = open("bell2", false);
        // With no menu, the sharer's right button goes straight to settings.
        BellFixtures.click(portrait, R.id.image_right_first);
        assertEquals(SettingActivity.class.getName(), screenOf(next(portrait)));
    }

    @Test
    public void landscapeDoorbellGoesStraightToSettings() throws Exception {
        DoorBellActivity page = open("bell1", false);
        // An owner's landscape doorbell shows the share button, and its settings button starts the
        // settings page directly, with no popup.
        assertTrue(shown(page, R.id.image_right_second));
        BellFixtures.click(page, R.id.image_right_first);
        assertEquals(SettingActivity.class.getName(), screenOf(next(page)));
    }

    // A weak Wi-Fi signal on the phone lowers the doorbell's video quality to 30
    @Test
    public void weakWifiLowersTheQuality() throws Exception {
        DoorBellActivity page = open("bell1", false);
        // A shadow WifiInfo with a BSSID and an RSSI is installed as the connection info, then
        // RSSI_CHANGED_ACTION, the broadcast the system sends when the signal changes, is sent
        // from the page.
        WifiManager wifi = (WifiManager) page.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setBSSID("00:11:22:33:44:55");
        Shadows.shadowOf(info).setRssi(-40);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        page.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // At -40 dBm, the cached quality reads 45 after 300 ms of clock.
        BellFixtures.pass(300);
        assertEquals(45, ((VideoQualityExtendData) DeviceCache.getInstance().getDevice("bell1").getExtendData()).getQuality());

        // A reading of -70 dBm lowers the quality to 30, both in the cache and in the VIDEO_CONFIG
        // preferences.
        Shadows.shadowOf(info).setRssi(-70);
        page.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        BellFixtures.waitFor(() -> ((VideoQualityExtendData) DeviceCache.getInstance().getDevice("bell1")
                .getExtendData()).getQuality() == 30);
        assertEquals(30, RuntimeEnvironment.getApplication().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt("bell1", 0));
    }
}
