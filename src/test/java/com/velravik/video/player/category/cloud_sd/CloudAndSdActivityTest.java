/*
 * Exercises the playback page with Robolectric. Users, devices, cloud plans and records are seeded
 * into standIn's state through BellFixtures and CloudFixtures before the page is opened for one
 * device. Tests then poll views and the private TimeLineView fields mPlaying, mRecords and
 * mCursor, read by reflection, rather than sleeping for fixed times. To prove which record really
 * played, tests check standIn's cloudReads log, whose entries are device_channel_start@offset
 * strings matched by waitForRead. drag converts a span of time into a touch drag across the
 * timeline at 80 dp per hour.
 */
package com.velravik.video.player.category.cloud_sd;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.video.R;
import com.velravik.video.player.category.cloud_sd.new_calendar.CalendarAdapter;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.localfile.FileUtils;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.sdinfo_needchange.NewDeviceSdInfoActivity;
import com.velravik.video.widget.timeline.TimeLineView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.BellFixtures;
import app.CloudFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The playback page (CloudAndSdActivity), as the live page's "history" opens it. */
@RunWith(RobolectricTestRunner.class)
public class CloudAndSdActivityTest {
    /**
     * These are one day and one hour in milliseconds, used to place records and plan ends relative
     * to now and to local midnight.
     */
    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;
    /**
     * A new rule comes with each test instance, so seeded users, devices and the read log start
     * empty for every test.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
    }

    /**
     * Signs in, loads the device list, and then starts the page through
     * CloudAndSdActivity.startActivity. Devices are therefore added before this is called, because
     * the list is read here.
     */
    private CloudAndSdActivity open(String user, String deviceId) {
        standIn.signIn(user, "secret1");
        BellFixtures.loadDevices();
        return BellFixtures.open(CloudAndSdActivity.class, host -> CloudAndSdActivity.startActivity(host, deviceId));
    }

    // An owner's camera with a card has both tabs; one without a card has the cloud title alone
    @Test
    public void tabsFollowTheCardOfTheCamera() {
        // The only difference between the two devices is the extra SD argument, which cam1 has and
        // cam2 does not.
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        BellFixtures.addDevice(standIn, owner, "cam2", "IPC", "IPC");
        CloudAndSdActivity both = open("owner@example.com", "cam1");
        assertTrue(both.findViewById(R.id.title_layout).isShown());
        assertFalse(both.findViewById(R.id.title_single).isShown());
        // This second page is opened without signing in again, so it reuses the session and device
        // list loaded by the first open.
        CloudAndSdActivity cloudOnly = BellFixtures.open(CloudAndSdActivity.class, host -> CloudAndSdActivity.startActivity(host, "cam2"));
        assertFalse(cloudOnly.findViewById(R.id.title_layout).isShown());
        assertEquals("Cloud video", text(cloudOnly, R.id.title_single));
    }

    // A sharer sees the sources the owner shared
    @Test
    public void aSharerSeesTheSharedSourcesOnly() {
        String friend = standIn.addUser("friend@example.com", "secret1");
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        // Only SD_CARD_RECORD is shared, so the page shows one title for card recordings, yet the
        // cloud_sd_cloud button still shows.
        BellFixtures.share(standIn, "cam1", owner, friend, SharePermission.SD_CARD_RECORD);
        CloudAndSdActivity page = open("friend@example.com", "cam1");
        assertEquals("SD card recordings", text(page, R.id.title_single));
        assertTrue(page.findViewById(R.id.cloud_sd_cloud).isShown());
    }

    // The day's last cloud record plays; another day of the strip plays its last; a drag seeks,
    // a capture follows, and the next record plays when that one ends
    @Test
    public void playsTheLastRecordPicksADayAndSeeks() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * DAY);
        long today = midnight(System.currentTimeMillis());
        // Today has two one-minute records, at 00:10 and five minutes ago. The day before has
        // three, at 02:00, 03:00 and 05:00. The page opens on today, so mRecords holds two.
        CloudFixtures.record(standIn, "cam1", today + 10 * 60000, 60000);
        CloudFixtures.record(standIn, "cam1", System.currentTimeMillis() - 5 * 60000, 60000);
        CloudFixtures.record(standIn, "cam1", today - DAY + 2 * HOUR, 60000);
        CloudFixtures.record(standIn, "cam1", today - DAY + 3 * HOUR, 60000);
        CloudFixtures.record(standIn, "cam1", today - DAY + 5 * HOUR, 60000);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        TimeLineView timeline = waitForPlaying(page);
        assertEquals(2, records(timeline).size());
        assertFalse(page.findViewById(R.id.video_thumbnail).isShown());
        assertFalse(page.findViewById(R.id.ipc_flood_light).isShown());

        // The strip has seven days with today last, so position 5, which is count minus 2, is the
        // day before.
        page.findViewById(R.id.calendar_l).performClick();
        RecyclerView strip = page.findViewById(R.id.recyclerview_select_date);
        BellFixtures.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 7);
        strip.scrollToPosition(5);
        BellFixtures.waitFor(() -> strip.getLayoutManager().findViewByPosition(5) != null);
        strip.getLayoutManager().findViewByPosition(5).performClick();
        // Picking that day plays its last record, so the shown time reaches 05:00:0x, and the
        // 05:00 record is read from offset 0, within [0, 1).
        BellFixtures.waitFor(() -> timeline.getTime().contains(" 05:00:0"));
        assertEquals(3, records(timeline).size());
        waitForRead("cam1", 1, today - DAY + 5 * HOUR, 0, 1);
        waitForPlaying(page);

        // From the cursor at 05:00, dragging back by 3 h less 50 s lands on 02:00:50. That is 50 s
        // into the 02:00 record, so a read with offset in [50000, 60000) is expected.
        drag(timeline, 3 * HOUR - 50000);
        waitForRead("cam1", 1, today - DAY + 2 * HOUR, 50000, 60000);
        // A capture taken during playback must leave exactly one file in the owner's snapshot
        // directory.
        BellFixtures.click(page, R.id.video_capture);
        File snapshots = new File(FileUtils.getSnapshotDir("owner@example.com"));
        BellFixtures.waitFor(() -> snapshots.list() != null && snapshots.list().length == 1);
        // Once the ten seconds left of the 02:00 record have played, the next record, at 03:00, is
        // read from its start.
        waitForRead("cam1", 1, today - DAY + 3 * HOUR, 0, 1);
    }

    // A drag past the last record, while the player still stops for an earlier drag, plays nothing
    @Test
    public void aDragPastTheLastRecordDropsTheEarlierMove() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * DAY);
        long today = midnight(System.currentTimeMillis());
        CloudFixtures.record(standIn, "cam1", today + 10 * 60000, 60000);
        CloudFixtures.record(standIn, "cam1", System.currentTimeMillis() - 5 * 60000, 60000);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        TimeLineView timeline = waitForPlaying(page);
        // back is chosen so that mCursor minus back equals 10 min 30 s: 630000 = 600000 + 30000,
        // which is 30 s into the record at 00:10.
        long back = (Long) field(timeline, "mCursor") - 10 * 60000 - 30000;
        drag(timeline, back);
        // This drag reverses the first one and goes 3 minutes further, which takes the cursor past
        // the end of the one-minute record it started on, the last one of the day.
        drag(timeline, -back - 3 * 60000);
        BellFixtures.waitFor(() -> !(Boolean) field(timeline, "mPlaying"));
        // pass lets 1.5 s go by, so a late start of playback would show up in mPlaying before the
        // check.
        BellFixtures.pass(1500);
        assertFalse((Boolean) field(timeline, "mPlaying"));
        // The read log is locked on standIn.state(), the same monitor waitForRead uses, and it
        // must contain no read of the 00:10 record at all.
        synchronized (standIn.state()) {
            assertFalse(standIn.state().cloudReads.stream().anyMatch(read -> read.startsWith("cam1_1_" + (today + 10 * 60000) + "@")));
        }
    }

    // While a record plays, a capture opens in the gallery, a recording in the player
    @Test
    public void captureAndRecordWhilePlaying() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * DAY);
        CloudFixtures.record(standIn, "cam1", System.currentTimeMillis() - 5 * 60000, 60000);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        waitForPlaying(page);
        BellFixtures.click(page, R.id.video_capture);
        File snapshots = new File(FileUtils.getSnapshotDir("owner@example.com"));
        BellFixtures.waitFor(() -> snapshots.list().length == 1);
        // Waits 400 ms after the snapshot file appears before clicking screen_fl, which must then
        // open the gallery.
        BellFixtures.pass(400);
        BellFixtures.click(page, R.id.screen_fl);
        assertEquals(GalleryExplore.class.getName(), next(page));

        BellFixtures.click(page, R.id.video_record);
        BellFixtures.waitFor(() -> page.findViewById(R.id.layout_video_record_time_layout).isShown());
        // The recording runs for 1.2 s before the second click stops it. The stop counts once the
        // timer layout hides and screen_video_iv is visible; screen_fl then opens the recording in
        // LocalAlarmRecordActivity.
        BellFixtures.pass(1200);
        BellFixtures.click(page, R.id.video_record);
        BellFixtures.waitFor(() -> !page.findViewById(R.id.layout_video_record_time_layout).isShown()
                && page.findViewById(R.id.screen_video_iv).getVisibility() == View.VISIBLE);
        BellFixtures.click(page, R.id.screen_fl);
        assertEquals(LocalAlarmRecordActivity.class.getName(), next(page));
    }

    // A recorder's channel list picks the channel whose records play
    @Test
    public void aRecorderPicksTheChannelToPlay() throws Exception {
        BellFixtures.addDevice(standIn, owner, "nvr1", "NVR", "NVR").addProperty("channel_num", 4);
        // Both plans get service_type 2. The second plan and two of the records carry chan_no 2;
        // the record at 00:01 has no chan_no.
        CloudFixtures.plan(standIn, "nvr1", System.currentTimeMillis() + 30 * DAY).addProperty("service_type", 2);
        JsonObject second = CloudFixtures.plan(standIn, "nvr1", System.currentTimeMillis() + 30 * DAY);
        second.addProperty("service_type", 2);
        second.addProperty("chan_no", 2);
        long today = midnight(System.currentTimeMillis());
        CloudFixtures.record(standIn, "nvr1", today + 60000, 60000);
        CloudFixtures.record(standIn, "nvr1", today + 2 * 60000, 60000).addProperty("chan_no", 2);
        CloudFixtures.record(standIn, "nvr1", today + 4 * 60000, 60000).addProperty("chan_no", 2);
        CloudAndSdActivity page = open("owner@example.com", "nvr1");
        TimeLineView timeline = waitForPlaying(page);
        // The page starts on a channel holding only the 00:01 record.
        assertEquals(1, records(timeline).size());
        android.widget.ListView channels = page.findViewById(R.id.video_channel_page_land);
        assertEquals(4, channels.getAdapter().getCount());
        // The rows are waited for until all four are laid out, so getChildAt(1) finds the second
        // row.
        BellFixtures.waitFor(() -> channels.getChildCount() == 4);
        // The second row is channel 2. It has two records, and its last, at 00:04, is read from
        // its start; the channel tip then reads 2.
        channels.getChildAt(1).findViewById(R.id.channel_num).performClick();
        BellFixtures.waitFor(() -> records(timeline).size() == 2);
        assertEquals("2", text(page, R.id.video_channel_tip));
        waitForRead("nvr1", 2, today + 4 * 60000, 0, 1);
    }

    // A fisheye camera's record offers its display modes and mounts in popups; a mode chosen is kept
    @Test
    public void aFisheyeRecordOffersModesAndMounts() throws Exception {
        BellFixtures.addDevice(standIn, owner, "fish1", "IPC", "IPC", "FISH_EYE");
        CloudFixtures.plan(standIn, "fish1", System.currentTimeMillis() + 30 * DAY);
        CloudFixtures.record(standIn, "fish1", System.currentTimeMillis() - 5 * 60000, 60000);
        CloudAndSdActivity page = open("owner@example.com", "fish1");
        waitForPlaying(page);
        BellFixtures.click(page, R.id.fisher_mode);
        PopupWindow modes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(modes.isShowing());
        android.widget.ListView list = modes.getContentView().findViewById(R.id.lv_fisher_mode);
        // The mode list offers two entries, and clicking entry 1 must close the popup.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        assertFalse(modes.isShowing());
        // The chosen mode is kept in GlobalPrefs under the user name, the device id and fisherMode
        // joined together; entry 1 stores 102.
        assertEquals(102, GlobalPrefs.getPreferences(RuntimeEnvironment.getApplication()).getInt("owner@example.comfish1fisherMode", 0));

        BellFixtures.click(page, R.id.fisher_location);
        PopupWindow mounts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The mount button opens a different popup from the mode one, and its fisher_third option
        // stays hidden.
        assertTrue(mounts.isShowing() && mounts != modes);
        assertFalse(mounts.getContentView().findViewById(R.id.fisher_third).isShown());
    }

    // A day without records shows the tip and plays nothing
    @Test
    public void aDayWithoutRecordsShowsTheTip() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * DAY);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        BellFixtures.waitFor(() -> page.findViewById(R.id.sd_no_record).isShown());
        // On a day without records the timeline still exists, but mPlaying stays false.
        assertFalse((Boolean) field(page.findViewById(R.id.time_line), "mPlaying"));
    }

    // Without a plan the owner is offered a plan, which opens the order page
    @Test
    public void withoutAPlanBuyOpensTheOrderPage() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        // With no plan at all, the not-open stub shows, and its button starts the order page.
        BellFixtures.waitFor(() -> page.findViewById(R.id.cloud_not_open_stub).isShown());
        page.findViewById(R.id.cloud_go_to_open).performClick();
        assertEquals(OrderDetailWebViewActivity.class.getName(), next(page));
    }

    // A device with an assurance service not yet used plays the cloud at once, without a purchase
    @Test
    public void anAssuranceServicePlaysTheCloudDirectly() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 30 * DAY).addProperty("use_type", 0);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
        // The live page opens first, and the test waits until DeviceCache marks the device
        // HAS_SERVICE before the playback page is opened.
        BellFixtures.open(VideoActivity.class, host -> VideoActivity.startPlayingActivity(host, "cam1", false, true, false));
        BellFixtures.waitFor(() -> DeviceCache.getInstance().getDevice("cam1").getServState() == AssuranceServState.HAS_SERVICE);
        CloudAndSdActivity page = BellFixtures.open(CloudAndSdActivity.class, host -> CloudAndSdActivity.startActivity(host, "cam1"));
        BellFixtures.waitFor(() -> page.findViewById(R.id.cloud_not_open_stub).isShown());
        // Here cloud_go_to_open starts no activity. The stub hides and, with no records, the
        // no-record tip shows instead.
        page.findViewById(R.id.cloud_go_to_open).performClick();
        BellFixtures.waitFor(() -> page.findViewById(R.id.sd_no_record).isShown());
        assertFalse(page.findViewById(R.id.cloud_not_open_stub).isShown());
        assertEquals(null, next(page));
    }

    // An expired plan is renewed
    @Test
    public void anExpiredPlanIsRenewed() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        // A plan that ended a day ago shows the expired message in the same stub.
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() - DAY);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        BellFixtures.waitFor(() -> page.findViewById(R.id.cloud_not_open_stub).isShown());
        assertEquals("The cloud service of this device has expired", text(page, R.id.cloud_not_open));
        page.findViewById(R.id.cloud_go_to_open).performClick();
        // The order page start is polled for, not asserted at once, unlike the no-plan test.
        BellFixtures.waitFor(() -> OrderDetailWebViewActivity.class.getName().equals(next(page)));
    }

    // A plan near its end shows the alert bar over the player, which leads to the renewal
    @Test
    public void aPlanNearItsEndShowsTheAlertBar() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC");
        // The plan ends in 3 days less an hour, which is 71 hours, and the bar reads 2 days.
        CloudFixtures.plan(standIn, "cam1", System.currentTimeMillis() + 3 * DAY - HOUR);
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        ViewGroup title = page.findViewById(R.id.layout_video_player_title_layout);
        // The alert bar is added as the last child of the player's title layout, after whatever
        // children it already had.
        BellFixtures.waitFor(() -> title.getChildCount() > 1);
        ViewGroup bar = (ViewGroup) title.getChildAt(title.getChildCount() - 1);
        assertEquals("Expires in 2 days", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.performClick();
        assertEquals(OrderDetailWebViewActivity.class.getName(), next(page));
    }

    // The card tab plays the camera's records; a drag seeks in them
    @Test
    public void theCardTabPlaysTheCameraRecords() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        ((CheckBox) page.findViewById(R.id.title_center_right)).performClick();
        String day = pickTheDayBefore(page);
        // This waits until the device's channel 1 reports the AV_VIDEO bit in its status.
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("cam1", 1) & BellFixtures.AV_VIDEO) != 0);
        TimeLineView timeline = waitForPlaying(page);
        // The shown time and the device's record position must both fall on the picked day before
        // the drag is measured.
        BellFixtures.waitFor(() -> timeline.getTime().startsWith(day)
                && day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(DeviceLink.get().recordPosition("cam1", 1))));
        assertFalse(records(timeline).isEmpty());
        // target is the shown time minus one hour. Dragging by HOUR moves to earlier times, so the
        // device position has to come within 10 s of target.
        long target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(timeline.getTime()).getTime() - HOUR;
        drag(timeline, HOUR);
        BellFixtures.waitFor(() -> Math.abs(DeviceLink.get().recordPosition("cam1", 1) - target) < 10000);
    }

    // A camera without a card says so
    @Test
    public void aCameraWithoutACardSaysSo() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        // The card is removed before the page opens, so the card tab shows the no-card stub and no
        // time_line view exists.
        DeviceLink.get().removeCard("cam1");
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        ((CheckBox) page.findViewById(R.id.title_center_right)).performClick();
        BellFixtures.waitFor(() -> page.findViewById(R.id.sd_not_exist_stub).isShown());
        assertEquals(null, page.findViewById(R.id.time_line));
    }

    // The card button shows the card's sizes and formats it
    @Test
    public void theCardIsShownAndFormatted() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        NewDeviceSdInfoActivity card = openCard();
        card.findViewById(R.id.title_right_ge_shi_hua).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BellFixtures.waitFor(() -> "Formatted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the format succeeds, the free space reads 100% and the button shows again.
        assertEquals("100%", text(card, R.id.tv_val_sheng_yu_space));
        assertTrue(card.findViewById(R.id.title_right_ge_shi_hua).isShown());
    }

    // A format that fails says why and gives the button back
    @Test
    public void aFormatThatFailsGivesTheButtonBack() throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", "SD");
        NewDeviceSdInfoActivity card = openCard();
        // The used size is saved before the card is removed, because a failed format must leave it
        // unchanged.
        String used = text(card, R.id.tv_val);
        DeviceLink.get().removeCard("cam1");
        card.findViewById(R.id.title_right_ge_shi_hua).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BellFixtures.waitFor(() -> card.findViewById(R.id.title_right_ge_shi_hua).isShown());
        assertEquals("The device does not support this function", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(used, text(card, R.id.tv_val));
    }

    /** The card tab of the owner's camera cam1, then its card button's screen with the sizes read. */
    private NewDeviceSdInfoActivity openCard() throws Exception {
        CloudAndSdActivity page = open("owner@example.com", "cam1");
        ((CheckBox) page.findViewById(R.id.title_center_right)).performClick();
        // the timeline comes with the card's sizes, whether the day has records or not
        BellFixtures.waitFor(() -> page.findViewById(R.id.time_line) != null);
        // On the card tab, cloud_sd_cloud starts the card screen. The recorded intent is then
        // launched through BellFixtures.open, which returns the new activity.
        page.findViewById(R.id.cloud_sd_cloud).performClick();
        NewDeviceSdInfoActivity card = BellFixtures.open(NewDeviceSdInfoActivity.class,
                host -> host.startActivity(Shadows.shadowOf(page).getNextStartedActivity()));
        // The card screen is returned only once the capacity has been read into tv_val_rongliang.
        BellFixtures.waitFor(() -> "32.00G".equals(text(card, R.id.tv_val_rongliang)));
        return card;
    }

    /**
     * Picks the day before today in the card tab's date strip and returns it (yyyy-MM-dd): the card
     * holds that day whole, while today's records begin only with the first full hour since midnight.
     */
    private static String pickTheDayBefore(CloudAndSdActivity page) throws Exception {
        BellFixtures.waitFor(() -> page.findViewById(R.id.time_line) != null);
        page.findViewById(R.id.calendar_l).performClick();
        RecyclerView strip = page.findViewById(R.id.recyclerview_select_date);
        BellFixtures.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 1);
        // The last strip item is today, so count minus 2 is the day before; with seven items that
        // is position 5.
        int position = strip.getAdapter().getItemCount() - 2;
        strip.scrollToPosition(position);
        BellFixtures.waitFor(() -> strip.getLayoutManager().findViewByPosition(position) != null);
        strip.getLayoutManager().findViewByPosition(position).performClick();
        // The date is read from the adapter's wrapped dates at the clicked position, in the same
        // yyyy-MM-dd form the tests compare against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(((CalendarAdapter) strip.getAdapter()).getWrapDates().get(position).getDate());
    }

    /**
     * Takes, and so removes, the next activity page started and returns its class name, or null
     * when nothing was started.
     */
    private static String next(android.app.Activity page) {
        android.content.Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the stand-in to serve the device channel's record that starts at start from an offset in [from, to) ms. */
    private void waitForRead(String deviceId, int channel, long start, long from, long to) throws Exception {
        // A record key is device, channel and start joined by underscores. The trailing @ stops a
        // start such as 123 from matching a logged start of 1234, and the number after it is
        // parsed as the offset.
        String record = deviceId + "_" + channel + "_" + start + "@";
        BellFixtures.waitFor(() -> {
            // The read log is locked for the whole scan, so entries are not read while they are
            // being added under the same monitor.
            synchronized (standIn.state()) {
                return standIn.state().cloudReads.stream().filter(read -> read.startsWith(record))
                        .map(read -> Long.parseLong(read.substring(record.length())))
                        .anyMatch(offset -> offset >= from && offset < to);
            }
        });
    }

    private static TimeLineView waitForPlaying(CloudAndSdActivity page) throws Exception {
        // The view is null until the page has built the timeline, so the reflective read of
        // mPlaying waits behind that check.
        BellFixtures.waitFor(() -> page.findViewById(R.id.time_line) != null
                && (Boolean) field(page.findViewById(R.id.time_line), "mPlaying"));
        return page.findViewById(R.id.time_line);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> records(TimeLineView timeline) throws Exception {
        return (List<Object>) field(timeline, "mRecords");
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the target's own class, not its superclasses, so the
        // field must be declared on that exact class.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static long midnight(long time) {
        // Uses the default time zone, so midnight here is local midnight, the same zone the tests'
        // SimpleDateFormat uses.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Drags the day under the cursor by the time given (positive: to earlier times). */
    private static void drag(TimeLineView timeline, long back) {
        // The drag assumes 80 dp per hour of timeline. At density 2, an hour is 160 px, so back =
        // HOUR moves the finger 160 px to the right.
        float hourWidth = 80 * timeline.getResources().getDisplayMetrics().density;
        float dx = back * hourWidth / HOUR;
        // All three events share the down time t and follow it at 50 ms steps.
        long t = SystemClock.uptimeMillis();
        // where the timeline shows in the window, through the window's root, as a finger drags it
        int[] at = new int[2];
        timeline.getLocationInWindow(at);
        // The finger starts 10 px inside the timeline's top-left corner and moves only along x.
        float x = at[0] + 10;
        float y = at[1] + 10;
        View root = timeline.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
