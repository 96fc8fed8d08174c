package com.velravik.video.mainpage.devicelist.card.light;

import static app.MainPageSupport.click;
import static app.MainPageSupport.list;
import static app.MainPageSupport.row;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.DeviceFixtures;
import app.SignedInMainPage;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** The light list of the main page. */
@RunWith(RobolectricTestRunner.class)
public class LightListFragmentTest extends SignedInMainPage {
    /** The row's power button switches the light on, and its bar sets the brightness on the light. */
    @Test
    public void theRowSwitchesTheLightAndSetsItsBrightness() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        MainActivity main = open();
        // the row's power button acts only once the light has reported its power
        waitFor(() -> power(main) != PowerStatus.UNKNOWN);
        View lamp = row(main, R.id.velravik_main_light_list_tv_2, "smart_light lamp1");
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.velravik_main_light_list_tv_1).getVisibility());

        click(lamp.findViewById(R.id.velravik_main_light_list_iv_1));
        // Both must hold before the drag: the server records the light as ON, and the redrawn row
        // shows its brightness bar.
        waitFor(() -> "ON".equals(iotState("lamp1").get("power").getAsString())
                && row(main, R.id.velravik_main_light_list_tv_2, "smart_light lamp1")
                .findViewById(R.id.velravik_main_light_list_seekbar_rl).getVisibility() == View.VISIBLE);

        // The row is looked up again rather than reusing lamp, since the list may have redrawn its
        // rows after the switch.
        SeekBar bar = row(main, R.id.velravik_main_light_list_tv_2, "smart_light lamp1").findViewById(R.id.velravik_main_light_list_seekbar);
        drag(bar, 0.9f, 0.5f);
        // Dragging to half the bar's inner width should give about 50; a difference of up to 3
        // passes, so 47 through 53 are accepted.
        waitFor(() -> Math.abs(iotState("lamp1").get("brightness").getAsLong() - 50) <= 3);
    }

    /** The power that the light list keeps for its light. */
    private static PowerStatus power(MainActivity main) {
        ListAdapter adapter = list(main).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Returns the first adapter item that is a Device with light data; the lamp is the
            // only such device seeded here, and UNKNOWN means none is found yet.
            if (adapter.getItem(i) instanceof Device && ((Device) adapter.getItem(i)).getExtendData() instanceof LightExtendData) {
                return ((LightExtendData) ((Device) adapter.getItem(i)).getExtendData()).getPowerStatus();
            }
        }
        return PowerStatus.UNKNOWN;
    }

    /** Drags the bar's thumb from one fraction of its width to another, as a finger does. */
    private static void drag(SeekBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Positions are taken inside the padding: for a bar 200 wide with 10 padding each side,
        // inner is 180, so 0.9 lands at x 172 and 0.5 at x 100.
        int inner = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + inner * from, y, 0));
        // As a finger does, the drag passes the midpoint (0.7 in this test) before reaching its
        // end; every event shares the one timestamp t.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + inner * (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + inner * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getPaddingLeft() + inner * to, y, 0));
    }
}
