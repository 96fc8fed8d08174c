/*
 * Robolectric tests of a device's alarm list screen, which open() starts with a device id after
 * BellFixtures.loadDevices. The tests seed alarms into the server state. They check paging by 30
 * with the no-more toast, the no-cloud bar, and replay of a tapped alarm. They also check that the
 * BitmapLoader caches thumbnails under keys a0-cam1 and a1-cam1 and that the rows show those same
 * bitmaps. The remaining tests check lock message titles and the empty view. containsText walks
 * the whole window to find the bar's text.
 */
package com.velravik.video.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static app.MainPageSupport.click;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.waitFor;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.thumbnail.BitmapLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MessageFixtures;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class WarningMessageActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ShareFixtures f;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
    }

    /** A camera's alarms in pages of 30 under the "no cloud" bar; the last page is told; a tap replays the clip. */
    @Test
    public void listsAlarmsByPagesAndReplaysOne() {
        // a device no other test gives a plan: the app keeps the cloud states it has read
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "porch", ProductType.IPC, true);
        // Seeds 35 alarms one minute apart. The first page gives 30 + 1 = 31 items, and the second
        // gives 35 + 1 = 36.
        for (int i = 0; i < 35; i++) {
            MessageFixtures.alarm(standIn.state(), "porch", 1, now - (35 - i) * 60000L);
        }
        // bars that earlier tests' screens left queued would show first
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        WarningMessageActivity activity = open("porch");
        RecyclerView list = activity.findViewById(R.id.recyclerview_warning_msg);
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        app.MainPageSupport.idleFor(1000); // the bar slides in
        // The bar's text is searched for under the decor view, in any TextView of the window.
        waitFor(() -> containsText(activity.getWindow().getDecorView(), activity.getString(R.string.dev_not_yet_open_cloud)));

        MessageFixtures.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 36);
        // Past the last page, the second scroll yields only the no-more toast.
        MessageFixtures.scrollToEnd(list);
        waitFor(() -> activity.getString(R.string.message_no_more).equals(ShadowToast.getTextOfLatestToast()));

        // Row 0 is the newest alarm, and tapping its body starts the local alarm record screen.
        click(MessageFixtures.row(list, 0).findViewById(R.id.rl_item_body));
        assertEquals(LocalAlarmRecordActivity.class.getName(), nextScreen(activity));
    }

    /** With cloud storage, thumbnails come from an alarm's attached picture, or else are cut from its record, and show in the rows. */
    @Test
    public void thumbnailsComeFromThePictureOrTheCloudRecord() {
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "cam1", ProductType.IPC, true);
        long alarm = now - 120000;
        // The cloud record runs from one second before the alarm up to the alarm time.
        MessageFixtures.cloudRecord(standIn.state(), "cam1", alarm - 1000, alarm);
        JsonObject attached = MessageFixtures.alarm(standIn.state(), "cam1", 1, alarm);
        // The newest alarm carries its own picture path, so its thumbnail comes from that picture.
        attached.addProperty("has_attachment", true);
        attached.addProperty("att_path", "cam1/" + alarm + ".jpg");
        // The two older alarms, 10 and 20 ms earlier, have no picture and fall inside the cloud
        // record, so the second row's thumbnail must be cut from the record.
        MessageFixtures.alarm(standIn.state(), "cam1", 1, alarm - 10);
        MessageFixtures.alarm(standIn.state(), "cam1", 1, alarm - 20);
        WarningMessageActivity activity = open("cam1");
        RecyclerView list = activity.findViewById(R.id.recyclerview_warning_msg);
        // Three alarms plus the extra item give 4.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        BitmapLoader loader = BitmapLoader.getInstance(activity);
        // Both cache keys must appear; the longer limit of 20000 leaves time for the picture fetch
        // and the cut from the record.
        waitFor(() -> loader.getBitmapFromMemoryCache("a0-cam1") != null && loader.getBitmapFromMemoryCache("a1-cam1") != null, 20000);
        app.MainPageSupport.idle();
        // assertSame requires the row to show the very bitmap object held in the cache.
        assertSame(loader.getBitmapFromMemoryCache("a0-cam1"), ((BitmapDrawable) thumb(list, 0)).getBitmap());
        assertSame(loader.getBitmapFromMemoryCache("a1-cam1"), ((BitmapDrawable) thumb(list, 1)).getBitmap());
    }

    /** A lock's messages tell who opened it and how, or what went wrong. */
    @Test
    public void lockMessagesTellWhoOpenedItAndHow() {
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "lock1", ProductType.SMART_LOCK, true);
        // The arguments are time, status, open type, exception and user. The expected titles below
        // show that open type 2 adds "with fingerprint" and open type 9 adds no method.
        lock(now - 3000, 1, 2, 0, "Ann");
        lock(now - 2000, 1, 9, 0, "Bob");
        // The newest message has status 2 and exception 1, and no user; it must be titled as the
        // pried exception.
        lock(now - 1000, 2, 0, 1, "");
        WarningMessageActivity activity = open("lock1");
        RecyclerView list = activity.findViewById(R.id.recyclerview_warning_msg);
        // Three lock messages plus the extra item give 4; newest first, so the exception is row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(activity.getString(R.string.lock_message_exception_pried), title(list, 0));
        assertEquals("Bob unlocked", title(list, 1));
        assertEquals("Ann unlocked with fingerprint", title(list, 2));
    }

    /** Empty list: a device without alarms shows the empty view. */
    @Test
    public void aDeviceWithoutAlarmsShowsTheEmptyView() {
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "cam1", ProductType.IPC, true);
        WarningMessageActivity activity = open("cam1");
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    // ---- helpers

    private WarningMessageActivity open(String deviceId) {
        // Each test seeds its device first, and the device list is loaded before the screen
        // starts.
        BellFixtures.loadDevices();
        return ShareFixtures.launch(host -> WarningMessageActivity.startActivity(host, deviceId), WarningMessageActivity.class);
    }

    private void lock(long time, int status, int openType, int exception, String user) {
        // Lock messages are alarms of type 30. The lock fields are added to the returned JSON
        // object, just as the thumbnail test adds its attachment fields to an alarm.
        JsonObject msg = MessageFixtures.alarm(standIn.state(), "lock1", 30, time);
        msg.addProperty("lock_status", status);
        msg.addProperty("open_type", openType);
        msg.addProperty("exception", exception);
        msg.addProperty("lock_user", user);
    }

    private static Drawable thumb(RecyclerView list, int position) {
        // Returns whatever drawable the row's snapshot view holds; the thumbnail test casts it to
        // BitmapDrawable.
        return ((ImageView) MessageFixtures.row(list, position).findViewById(R.id.iv_item_snapshot)).getDrawable();
    }

    private static String title(RecyclerView list, int position) {
        return TotalMessageActivityTest.text(MessageFixtures.row(list, position), R.id.tv_item_msg_title);
    }

    private static boolean containsText(View view, String text) {
        // Depth-first search: a TextView matches on a substring, a group matches if any child
        // does, and any other view never matches.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
