/*
 * Covers the smart curtain: how its card on the main page routes by online state, and its control
 * page. Devices and per-device IoT states sit in the rule's state, which the test reads and writes
 * while holding a lock on that state object. track() reads the track_value held for a device, or
 * -1 when none is held. The drag test sets a starting value of 30, waits for the page's seek bar
 * to show it, drags to the far right and checks that the value changes only on release.
 */
package com.velravik.video.curtain;

import static app.MainPageSupport.click;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.curtain.view.CurtainActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.settings.SettingActivity;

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

/** The curtain list of the main page and a curtain's page. */
@RunWith(RobolectricTestRunner.class)
public class CurtainActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Id of the signed-in owner, under which the test adds its curtains.
     */
    private String owner;
    /**
     * Set by openMain and used by tapRow and the routing checks.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.signInOwner();
    }

    private int track(String id) {
        // Reads and writes of iotStates in this test all lock the same state object.
        synchronized (standIn.state()) {
            JsonObject st = standIn.state().iotStates.get(id);
            // -1 marks a curtain with no state held at all.
            return st == null ? -1 : st.get("track_value").getAsInt();
        }
    }

    private void openMain(String alias) {
        main = startMain(new Intent()).get();
        // The list and the curtain's row are both awaited, since the devices arrive after the main
        // page starts.
        waitFor(() -> list(main) != null && row(main, R.id.tv_dev_alias, alias) != null);
    }

    private void tapRow(String alias) {
        ListView lv = list(main);
        View row = row(main, R.id.tv_dev_alias, alias);
        // performItemClick goes through the ListView's item-click listener as a tap would; the
        // position comes from the row view itself.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
    }

    /** A curtain's card opens its page when online, its settings when offline, whose card offers network help. */
    @Test
    public void theListRoutesByOnlineState() {
        DeviceFixtures.addDevice(standIn.state(), owner, "cur1", ProductType.SMART_CURTAIN, true);
        // The last argument false adds this curtain offline.
        DeviceFixtures.addDevice(standIn.state(), owner, "cur2", ProductType.SMART_CURTAIN, false);
        openMain("smart_curtain cur1");
        tapRow("smart_curtain cur1");
        assertEquals(CurtainActivity.class.getName(), nextScreen(main));
        tapRow("smart_curtain cur2");
        assertEquals(SettingActivity.class.getName(), nextScreen(main));
        // Only an offline card offers tips_footer, which leads to network help.
        click(row(main, R.id.tv_dev_alias, "smart_curtain cur2").findViewById(R.id.tips_footer));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
    }

    /** The page shows where the curtain stands; a drag of the bar moves it once let go; share and settings. */
    @Test
    public void dragAndReleaseMovesTheCurtain() {
        DeviceFixtures.addDevice(standIn.state(), owner, "cur3", ProductType.SMART_CURTAIN, true);
        synchronized (standIn.state()) {
            JsonObject st = new JsonObject();
            st.addProperty("track_no", 1);
            st.addProperty("track_value", 30);
            // Starts the curtain at a track value of 30, which the page's seek bar should show.
            standIn.state().iotStates.put("cur3", st);
        }
        openMain("smart_curtain cur3");
        tapRow("smart_curtain cur3");
        CurtainActivity page = Robolectric.buildActivity(CurtainActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.SeekBar bar = page.findViewById(R.id.curtain_card).findViewById(R.id.seekBar);
        // The bar shows 30 only after the page has read the curtain's state.
        waitFor(() -> bar.getProgress() == 30);

        long t = SystemClock.uptimeMillis();
        // The touches fall at the bar's vertical middle and at the right end of its track (width
        // minus right padding), which maps to the bar's top value.
        float y = bar.getHeight() / 2f;
        float right = bar.getWidth() - bar.getPaddingRight();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right, y, 0));
        // During the drag nothing is sent, so the held value is still 30.
        assertEquals(30, track("cur3"));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right, y, 0));
        // Release sends the new position, and the far right end comes out as 100.
        waitFor(() -> track("cur3") == 100);

        BellFixtures.click(page, R.id.curtain_setting);
        assertEquals(SettingActivity.class.getName(), nextScreen(page));
        page.findViewById(R.id.curtain_card).findViewById(R.id.share).performClick();
        // Awaited, because share reaches QrScanActivity only after some later work.
        waitFor(() -> QrScanActivity.class.getName().equals(nextScreen(page)));
    }
}
