package com.velravik.video.mainpage.category;

import static app.MainPageSupport.idle;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.page;
import static app.MainPageSupport.pullToRefresh;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.light.LightActivity;
import com.velravik.video.mainpage.adapter.MainCategoryAdapter1;
import com.velravik.video.mainpage.devicelist.card.ipc.IpcListFragment;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.mainpage.util.MainUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.DeviceFixtures;
import app.StandInRule;

/** The category grid of the main page. */
@RunWith(RobolectricTestRunner.class)
public class MainCategoryFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    /**
     * Kept so tearDown can shut down the main page that open started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.signInOwner();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and destroying the page stops it from running on into the next
            // test.
            controller.pause().stop().destroy();
        }
    }

    /** Each category shows its online count; pulling refreshes the grid; a category opens its list and back returns. */
    @Test
    public void theGridSummarisesEachCategoryAndRefreshesOnPull() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "cam2", ProductType.IPC, false);
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        MainActivity main = open();
        // cam1 is online and cam2 offline, so the camera summary is 1 of 2.
        assertEquals("1/2 online", summary(main, "Camera"));
        assertEquals("1/1 online", summary(main, "Light"));

        // The socket is added after the grid was drawn, so it appears only after the pull fetches
        // again; being offline, it reads "0/1 online".
        DeviceFixtures.addDevice(standIn.state(), userId, "plug1", ProductType.SMART_SOCKET, false);
        pullToRefresh(main.findViewById(R.id.velravik_main_category_refresh_swl));
        waitFor(() -> "0/1 online".equals(summary(main, "Socket")));

        tapCategory(main, "Camera");
        assertTrue(page(main) instanceof IpcListFragment);
        // Back from a category list returns to the grid fragment, not out of the main page.
        main.onBackPressed();
        idle();
        assertTrue(page(main) instanceof MainCategoryFragment);
    }

    /** From the grid: a category of one online device opens that device's page at once. */
    @Test
    public void aCategoryOfOneOnlineDeviceOpensItsPage() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, true);
        MainActivity main = open();
        tapCategory(main, "Light");
        // The light category holds only lamp1, which is online, so the tap skips the list and
        // starts the light's page.
        assertEquals(LightActivity.class.getName(), nextScreen(main));
    }

    /** Nothing uses it in the app: the RecyclerView variant of the grid shows the same category rows when given devices. */
    @Test
    public void theUnusedRecyclerVariantShowsTheCategories() {
        DeviceFixtures.addDevice(standIn.state(), userId, "cam1", ProductType.IPC, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "lamp1", ProductType.SMART_LIGHT, false);
        MainActivity main = open();
        // One list of same-type devices per category, in the order getCategoriesFromDevices gives
        // them.
        List<List<Device>> cates = new ArrayList<>();
        for (ProductType type : MainUtil.getCategoriesFromDevices(DeviceCache.getInstance().getAllDevices())) {
            cates.add(MainUtil.getSameTypeDevices(type));
        }
        RecyclerView recycler = new RecyclerView(main);
        recycler.setLayoutManager(new LinearLayoutManager(main));
        recycler.setAdapter(new MainCategoryAdapter1(main, cates));
        FrameLayout frame = main.findViewById(R.id.velravik_main_fragment_frame);
        // The recycler is placed in the page's frame and measured and laid out by hand at 1080 by
        // 1920, so its rows are created here without waiting for a frame.
        frame.addView(recycler, new FrameLayout.LayoutParams(1080, 1920));
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        assertEquals(2, recycler.getChildCount());
        // Row 1 is the light category; lamp1 is offline, so it reads 0 of 1.
        assertEquals("0/1 online", ((TextView) recycler.getChildAt(1).findViewById(R.id.velravik_main_category_adapter_1_text2)).getText().toString());
    }

    private MainActivity open() {
        controller = startMain(new Intent());
        MainActivity main = controller.get();
        // More than one child means the grid has drawn its cells, not just the fragment.
        waitFor(() -> page(main) instanceof MainCategoryFragment && grid(main) != null && grid(main).getChildCount() > 1);
        return main;
    }

    private static GridView grid(MainActivity main) {
        return main.findViewById(R.id.velravik_main_category_grid);
    }

    /**
     * Searches only the grid's attached children and returns null when no cell bears the name.
     */
    private static View cell(MainActivity main, String name) {
        GridView grid = grid(main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.velravik_main_category_adapter_1_text1);
            // contentEquals compares with the CharSequence as it is, whatever its type.
            if (text != null && name.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static String summary(MainActivity main, String name) {
        View cell = cell(main, name);
        // Null for a missing cell lets waitFor keep polling until the category shows up.
        return cell == null ? null : ((TextView) cell.findViewById(R.id.velravik_main_category_adapter_1_text2)).getText().toString();
    }

    private static void tapCategory(MainActivity main, String name) {
        GridView grid = grid(main);
        View cell = cell(main, name);
        int position = grid.getPositionForView(cell);
        // performItemClick goes through the grid's item-click listener with the cell's position
        // and id, the path a real tap on a grid item takes.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        idle();
    }
}
