/*
 * Robolectric tests of the messages overview screen. One test seeds two cameras, alarms on one of
 * them and a share message, and walks from MainActivity's menu to this screen. It then checks the
 * system row, the single device row with its newest alarm, both red dots, and the tap through to
 * the warning list. The other test checks the empty view. The static text helper reads a TextView
 * by id under a row view or an activity, and the other message tests use it too.
 */
package com.velravik.video.message;

import static org.junit.Assert.assertEquals;
import static app.MainPageSupport.click;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.DeviceFixtures;
import app.MessageFixtures;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class TotalMessageActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private ShareFixtures f;

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
    }

    /** The menu's "messages": the system row and one row per device with its newest alarm and a new-message dot. */
    @Test
    public void showsTheSystemRowAndOneRowPerDevice() {
        long now = System.currentTimeMillis();
        // Two cameras are registered, but only cam1 gets alarms, so the test expects one device
        // row.
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), f.ownerId, "cam2", ProductType.IPC, true);
        MessageFixtures.alarm(standIn.state(), "cam1", 2, now - 60000);
        // A second old, this is cam1's newest alarm, and its content is what the row must show.
        MessageFixtures.alarm(standIn.state(), "cam1", 1, now - 1000);
        // A share message addressed to the owner fills the system row.
        MessageFixtures.shareMessage(standIn.state(), f.ownerId, "Friend", "cam9", "Porch", 3, now);
        MainActivity main = startMain(new Intent()).get();
        // the page lists a device's messages once the main page has fetched the devices
        waitFor(() -> DeviceCache.getInstance().getDevice("cam1") != null && DeviceCache.getInstance().getDevice("cam2") != null);
        click(main.findViewById(R.id.velravik_main_titlebar_menu));
        // Lets the menu finish opening before its entry is clicked.
        idleFor(300);
        click(main.findViewById(R.id.main_menu_message));
        assertEquals(TotalMessageActivity.class.getName(), nextScreen(main));

        // nextScreen yields only the started class name, not an instance, so the screen is built
        // here for the checks.
        TotalMessageActivity messages = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        RecyclerView rows = messages.findViewById(R.id.recyclerview_total_msg);
        // Only one list item: cam2 has no alarms, and the system message sits outside the list in
        // rl_system_message.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && messages.findViewById(R.id.rl_system_message).getVisibility() == View.VISIBLE);
        assertEquals("Friend " + messages.getString(R.string.system_message_agree_share) + " Porch", text(messages.findViewById(R.id.rl_system_message), R.id.tv_message_content));
        waitFor(() -> messages.findViewById(R.id.iv_sys_red_dot).getVisibility() == View.VISIBLE);
        View row = MessageFixtures.row(rows, 0);
        // The expected title is the lower-case product type followed by the device id.
        assertEquals("ipc cam1", text(row, R.id.tv_message_title));
        assertEquals(messages.getString(R.string.warn_message_motion), text(row, R.id.tv_message_content));
        waitFor(() -> row.findViewById(R.id.iv_warn_red_dot).getVisibility() == View.VISIBLE);

        // Tapping the device row opens that device's alarm list.
        click(row.findViewById(R.id.rl_message_root));
        assertEquals(WarningMessageActivity.class.getName(), nextScreen(messages));
    }

    /** Empty list: without device or system messages the page says so. */
    @Test
    public void showsTheEmptyViewWithoutMessages() {
        TotalMessageActivity messages = Robolectric.buildActivity(TotalMessageActivity.class).setup().get();
        waitFor(() -> messages.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.findViewById(R.id.rl_system_message).getVisibility());
    }

    static String text(Object parent, int id) {
        // Any parent that is not a View is cast to Activity and would throw otherwise; the found
        // view must be a TextView.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
