/*
 * Tests the screen that lists the user's cameras with their cloud plan state, reached from the
 * main menu or built on its own. The PostingWebView shadow from CloudFixtures records the URL a
 * WebView posts, so the order-history request can be checked without loading anything. The first
 * test gives three cameras different states, adds a socket, checks the order and actions of the
 * rows, opens the order page, then adds a plan and pulls to refresh. The other tests cover the
 * empty page, an unsupported camera and the order-history link under a Chinese locale. Rows are
 * read by child index, so the order of rows is part of each assertion.
 */
package com.velravik.video.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.MainPageSupport.click;
import static app.MainPageSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.cloud.activity.HistoryOrdersActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.system.OrderManagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.BellFixtures;
import app.CloudFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

/**
 * The shadow replaces WebView in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudFixtures.PostingWebView.class)
public class CloudStateListActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private CloudFixtures f;

    @Before
    public void setUp() {
        f = new CloudFixtures(standIn);
    }

    /**
     * The menu's "subscriptions" lists my cameras, those that need the user first, each
     * with its action; a plan bought meanwhile shows on a pull; "Buy" opens the order page.
     */
    @Test
    public void menuListsMyCamerasByCloudStateAndBuysForOne() {
        f.camera("list1");
        f.camera("list2");
        // An expiry two days past gives an expired plan.
        f.plan("list2", 1, System.currentTimeMillis() - 2 * CloudFixtures.DAY);
        f.camera("list3");
        // Thirty days ahead gives a running plan, whose state line ends with the expire text.
        f.plan("list3", 1, System.currentTimeMillis() + 30 * CloudFixtures.DAY);
        // The socket is the user's own but is not a camera, so the list must leave it out and show
        // three rows.
        DeviceFixtures.addDevice(standIn.state(), f.userId, "sock1", ProductType.SMART_SOCKET, true);
        ActivityController<MainActivity> controller = MainPageSupport.startMain(new Intent());
        MainActivity main = controller.get();
        // Waiting until the socket is in DeviceCache shows that the socket is left out by choice,
        // not because it had not loaded yet.
        waitFor(() -> DeviceCache.getInstance().getDevice("sock1") != null);

        click(main.findViewById(R.id.main_menu_cloud));
        CloudStateListActivity list = ShareFixtures.next(main, CloudStateListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_cloud_list);
        // The expected order is the camera without a plan first, then the expired one, then the
        // running one.
        waitFor(() -> rows.getChildCount() == 3);
        assertRow(rows, 0, "ipc list1", R.string.dev_not_yet_open_cloud, R.string.purchase);
        assertRow(rows, 1, "ipc list2", R.string.has_expired, R.string.renew);
        // The running row's text starts with a value that depends on the day, so only its ending
        // is compared.
        assertTrue(text(rows.getChildAt(2), R.id.tv_cloud_state).endsWith(list.getString(R.string.expire)));

        click(rows.getChildAt(0).findViewById(R.id.btn_cloud));
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("list1", order.getStringExtra(OrderDetailWebViewActivity.EXTRA_DEVICE_ID));

        // list1 now gets a plan about three days ahead, with an hour of margin so the count stays
        // at 3.
        f.plan("list1", 1, System.currentTimeMillis() + 3 * CloudFixtures.DAY + 3600000);
        MainPageSupport.pullToRefresh(list.mSwipeLayout);
        // Near expiry sorts list1 after the expired list2, so it moves to the second row; the wait
        // keys on that move to know the refresh has landed.
        waitFor(() -> text(rows.getChildAt(1), R.id.tv_dev_alias).equals("ipc list1"));
        assertEquals(list.getString(R.string.near_expire, 3), text(rows.getChildAt(1), R.id.tv_cloud_state));
        // Takes MainActivity through pause, stop and destroy so it is closed when the test ends.
        controller.pause().stop().destroy();
    }

    /** An unsupported camera shows no action; with none of my cameras the list is empty. */
    @Test
    public void unsupportedCameraHasNoActionAndNoCameraGivesTheEmptyPage() {
        // No camera has been added yet, so the empty page shows.
        CloudStateListActivity empty = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();
        assertTrue(ShareFixtures.shown(empty, R.id.rl_cloud_list_empty));

        f.camera("unsupported1");
        standIn.state().cloudUnsupportedDevices.add("unsupported1");
        // Loads the devices so the new camera is known before the list is built.
        BellFixtures.loadDevices();
        CloudStateListActivity list = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_cloud_list);
        // Both conditions are awaited, because the row can appear before its state text is filled
        // in.
        waitFor(() -> rows.getChildCount() == 1 && list.getString(R.string.not_support).equals(text(rows.getChildAt(0), R.id.tv_cloud_state)));
        // GONE, not merely INVISIBLE, so the button takes no space in the row.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_cloud).getVisibility());
    }

    /** On a Chinese system "My orders" finds the pay server and opens its order history. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void myOrdersOpensTheOrderHistory() {
        CloudStateListActivity list = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();
        click(list.findViewById(R.id.tv_action_bar_right));
        OrderManagerActivity manager = ShareFixtures.next(list, OrderManagerActivity.class);
        // OrderManagerActivity finishes after starting the history page, so finishing marks the
        // point at which the started intent can be read.
        waitFor(manager::isFinishing);
        Intent history = shadowOf(manager).getNextStartedActivity();
        assertEquals(HistoryOrdersActivity.class.getName(), history.getComponent().getClassName());
        HistoryOrdersActivity page = Robolectric.buildActivity(HistoryOrdersActivity.class, history).setup().get();
        // The page's WebView is the first child of its content view; CloudFixtures.web gives the
        // shadow that holds the posted URL.
        CloudFixtures.PostingWebView web = CloudFixtures.web((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(CloudFixtures.PAY_SERVER + "/Danacloud/Cloudorder/showOrderlist", web.postedUrl);
    }

    /**
     * Checks a row's alias, state text and button text against the given string resources.
     */
    private static void assertRow(RecyclerView rows, int index, String alias, int state, int action) {
        View row = rows.getChildAt(index);
        assertEquals(alias, text(row, R.id.tv_dev_alias));
        assertEquals(row.getContext().getString(state), text(row, R.id.tv_cloud_state));
        assertEquals(row.getContext().getString(action), text(row, R.id.btn_cloud));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
