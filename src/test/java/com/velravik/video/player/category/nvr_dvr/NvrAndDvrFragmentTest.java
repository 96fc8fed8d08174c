/*
 * Drives a recorder's live page under Robolectric. Each test registers device nvr1 with a channel
 * count, signs the owner in, loads the device list and opens VideoActivity through its static
 * starter. It then waits until DeviceLink reports the expected live channels before checking
 * views. The assertions read the layout matrix in DeviceCache, which views are shown, and how the
 * pager, the landscape list, a double tap and the paused-live overlay change the live channel set.
 * The helpers box, find and doubleTap walk the view tree and synthesize touch input.
 */
package com.velravik.video.player.category.nvr_dvr;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.velravik.player.window.MultiDividerCover;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.vip.content.DeviceVelravikVipController;
import com.velravik.video.R;
import com.velravik.video.player.category.ipc.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.BellFixtures;
import app.MainPageSupport;
import app.StandInRule;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A recorder's live page (VideoActivity hosting NvrAndDvrFragment), as the main page opens it. */
@RunWith(RobolectricTestRunner.class)
public class NvrAndDvrFragmentTest {
    /**
     * JUnit builds a new test object for each method, so each test gets a fresh rule and its own
     * accounts and devices.
     */
    @Rule public StandInRule standIn = new StandInRule();
    private String owner;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        // The id is kept so open can register nvr1 under this account. open then signs in with the
        // same email and password.
        owner = standIn.addUser("owner@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Removes the computation scheduler hook installed by the free-minute test. Without this,
        // the TestScheduler would stay in place and later tests' computation timers would only
        // fire when advanced by hand.
        RxJavaHooks.reset();
    }

    /** A recorder of the given kind and channels, listed and opened; returns once the channels play. */
    private VideoActivity open(String deviceType, int channels, int... playing) throws Exception {
        // The channel count goes both into the listed device's channel_num property and into
        // DeviceLink, so the page and the link report the same number of channels.
        BellFixtures.addDevice(standIn, owner, "nvr1", deviceType, "NVR").addProperty("channel_num", channels);
        DeviceLink.get().setChannelCount("nvr1", channels);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
        VideoActivity page = BellFixtures.open(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "nvr1", false, true, false));
        // Arrays.equals compares in order. For example, open("NVR", 8, 1, 2, 3, 4) returns only
        // once the live channels are exactly 1, 2, 3, 4 in that sequence.
        BellFixtures.waitFor(() -> Arrays.equals(playing, DeviceLink.get().liveChannels("nvr1")));
        return page;
    }

    private static int[][] matrix() {
        // Casts the cached device's extend data to NVRExtendData. If the device carries another
        // kind of extend data, the cast throws ClassCastException rather than returning null.
        return ((NVRExtendData) DeviceCache.getInstance().getDevice("nvr1").getExtendData()).getMatrix();
    }

    // A recorder that mixes its channels reads their layout from the device and plays them all
    @Test
    public void splitRecorderPlaysTheLayoutItReads() throws Exception {
        // Listing 1 through 9 as playing means all nine channels must be live. The expected matrix
        // is then a 3 by 3 grid read row by row.
        VideoActivity page = open("NVR_SPLIT", 9, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertArrayEquals(new int[][]{{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}, matrix());
        assertEquals(View.GONE, page.findViewById(R.id.video_thumbnail).getVisibility());
        assertFalse(page.findViewById(R.id.video_channel_page).isShown());
    }

    @Test
    public void splitRecorderWithOneChannelPlaysOneCell() throws Exception {
        // With a single channel the matrix shrinks to one cell holding channel 1.
        open("NVR_SPLIT", 1, 1);
        assertArrayEquals(new int[][]{{1}}, matrix());
    }

    // The pager picks a group of four channels; a double tap enlarges one channel
    @Test
    public void pagerPicksFourChannelsAndDoubleTapEnlargesOne() throws Exception {
        // Eight channels on a plain NVR start with the group 1 to 4. In the pager, box "4" is
        // checked and box "5" is not.
        VideoActivity page = open("NVR", 8, 1, 2, 3, 4);
        ViewPager pager = page.findViewById(R.id.video_channel_page);
        assertTrue(pager.isShown());
        assertTrue(box(pager, "4").isChecked());
        assertFalse(box(pager, "5").isChecked());

        // Tapping 5 moves to the group 5 to 8, which sits on pager page 1 because pages are
        // zero-based.
        MainPageSupport.tap(box(pager, "5"));
        BellFixtures.waitFor(() -> Arrays.equals(new int[]{5, 6, 7, 8}, DeviceLink.get().liveChannels("nvr1")));
        assertEquals(1, pager.getCurrentItem());

        // find returns the first MultiDividerCover met depth-first under the player view.
        MultiDividerCover cover = find(page.findViewById(R.id.video_player), MultiDividerCover.class);
        // The point (1, 1) lies in the top-left cell, which holds channel 5 while group 5 to 8 is
        // shown. After the double tap, only channel 5 stays live and the tip shows "5".
        doubleTap(cover, 1, 1);
        BellFixtures.waitFor(() -> Arrays.equals(new int[]{5}, DeviceLink.get().liveChannels("nvr1")));
        assertTrue(page.findViewById(R.id.video_channel_tip).isShown());
        assertEquals("5", ((android.widget.TextView) page.findViewById(R.id.video_channel_tip)).getText().toString());
    }

    @Test
    public void landscapeListPicksFourChannels() throws Exception {
        VideoActivity page = open("NVR", 8, 1, 2, 3, 4);
        // Changing the qualifier does not reach the running activity by itself, so
        // onConfigurationChanged is called by hand with the updated configuration.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(new android.content.res.Configuration(page.getResources().getConfiguration()));
        assertFalse(page.findViewById(R.id.video_channel_page).isShown());
        BellFixtures.click(page, R.id.video_land_list);
        android.widget.ListView channels = page.findViewById(R.id.video_land_listview);
        assertTrue(channels.isShown());
        // ListView only has children for rows that are laid out. Selecting position 5 and passing
        // 100 ms lets the row for channel 6 exist before box searches for it.
        channels.setSelection(5);
        BellFixtures.pass(100);
        // Clicking channel 6 selects the group that contains it, which is 5 to 8.
        box(channels, "6").performClick();
        BellFixtures.waitFor(() -> Arrays.equals(new int[]{5, 6, 7, 8}, DeviceLink.get().liveChannels("nvr1")));
    }

    // Without live VIP the channels stop after a minute; the overlay's play button starts them again
    @Test
    public void afterTheFreeMinuteThePlayButtonRestartsTheChannels() throws Exception {
        // The hook makes computation timers run on clock, so the one-minute limit passes only when
        // the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        VideoActivity page = open("NVR", 8, 1, 2, 3, 4);
        // Sets the private field on the singleton to 61000 ms before now, one second past a
        // minute. Measured against the wall clock, the free minute is therefore already used up
        // when the scheduler is advanced.
        Field touched = DeviceVelravikVipController.class.getDeclaredField("mResetPauseLiveTime");
        touched.setAccessible(true);
        touched.setLong(DeviceVelravikVipController.getInstance(), System.currentTimeMillis() - 61000);
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        // An empty array means every channel has stopped.
        BellFixtures.waitFor(() -> DeviceLink.get().liveChannels("nvr1").length == 0);

        // play_rl comes from the player library's R class, not the app's.
        View play = page.findViewById(com.velravik.player.R.id.play_rl);
        assertTrue(play.isShown());
        play.performClick();
        BellFixtures.waitFor(() -> Arrays.equals(new int[]{1, 2, 3, 4}, DeviceLink.get().liveChannels("nvr1")));
    }

    /**
     * Searches depth-first for a CheckBox whose text equals channel and returns the first match.
     * It returns null when there is none, so a caller's isChecked or performClick would then throw
     * NullPointerException.
     */
    private static CheckBox box(ViewGroup root, String channel) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).getText().toString().equals(channel)) {
                return (CheckBox) child;
            }
            if (child instanceof ViewGroup) {
                CheckBox found = box((ViewGroup) child, channel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns root itself when it is of the given type, otherwise the first match depth-first
     * among its descendants, or null.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Two taps in quick succession at (x, y) of the view. */
    private static void doubleTap(View view, float x, float y) {
        // The first tap runs from t to t + 50 and the second from t + 150 to t + 200. The second
        // down therefore follows the first up by 100 ms, inside Android's default double-tap
        // timeout of 300 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
