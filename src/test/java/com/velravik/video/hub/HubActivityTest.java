package com.velravik.video.hub;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.hub.view.HubActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.smartlock.SmartLockActivity;
import com.velravik.video.temperature.TemperatureMainActivity;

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

/** The hub list of the main page and a hub's page with its sub-devices and pairing. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /** The device pages built, closed after each test so that their polls end with it. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> pages = new java.util.ArrayList<>();
    private String owner;
    private MainActivity main;

    @org.junit.After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.signInOwner();
    }

    private JsonObject subDevice(String hubId, String id, ProductType type, String alias) {
        JsonObject sub = DeviceFixtures.addDevice(standIn.state(), owner, id, type, true);
        sub.addProperty("hub_device_id", hubId);
        sub.addProperty("alias", alias);
        return sub;
    }

    private int pairState(String hubId) {
        synchronized (standIn.state()) {
            JsonObject st = standIn.state().iotStates.get(hubId);
            return st == null ? -1 : st.get("pair_state").getAsInt();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the hub's row on the main page and builds the page it starts. */
    private HubActivity openFromList(String alias) {
        return openFromList(alias, () -> { });
    }

    /**
     * As above, with sub-devices that join the hub once its row was tapped (with sub-devices the
     * main page would show its category grid first), loaded as the main page's next refresh does.
     */
    private HubActivity openFromList(String alias, Runnable joining) {
        main = startMain(new Intent()).get();
        waitFor(() -> list(main) != null && row(main, R.id.tv_hub_alias, alias) != null);
        ListView lv = list(main);
        View row = row(main, R.id.tv_hub_alias, alias);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        joining.run();
        BellFixtures.loadDevices();
        pages.add(Robolectric.buildActivity(HubActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup());
        return (HubActivity) pages.get(pages.size() - 1).get();
    }

    private static RecyclerView subDevices(HubActivity page) {
        RecyclerView rv = page.findViewById(R.id.hub_sub_dev_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 3000);
        return rv;
    }

    /** A shared hub's row names its owner; an offline hub's row offers network help. */
    @Test
    public void hubRowsShowOwnerAndOfflineHelp() {
        String other = standIn.addUser("other@example.com", "secret2");
        DeviceFixtures.addDevice(standIn.state(), other, "hub2", ProductType.HUB, true);
        app.BellFixtures.share(standIn, "hub2", other, owner);
        DeviceFixtures.addDevice(standIn.state(), owner, "hub3", ProductType.HUB, false);
        main = startMain(new Intent()).get();
        waitFor(() -> list(main) != null && row(main, R.id.tv_hub_alias, "hub hub2") != null && row(main, R.id.tv_hub_alias, "hub hub3") != null);
        assertEquals("other@example.com", text(row(main, R.id.tv_hub_alias, "hub hub2"), R.id.tv_from_useracc_hub));
        click(row(main, R.id.tv_hub_alias, "hub hub3").findViewById(R.id.tv_offline_config_hub));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
    }

    /** A hub whose firmware is upgrading says so on its row, which then opens the firmware page. */
    @Test
    public void anUpgradingHubsRowOpensTheFirmwarePage() {
        DeviceFixtures.addDevice(standIn.state(), owner, "hub4", ProductType.HUB, true);
        DeviceFixtures.firmware(standIn.state(), "hub4", 2, false);
        main = startMain(new Intent()).get();
        // the list reads the upgrade status the app keeps, which the platform's answer fills in the background
        waitFor(() -> com.velravik.firmupgrade.dao.FirmUpgradeDao.getDevUpgradeStatus(main, "hub4") == 2);
        app.MainPageSupport.pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> row(main, R.id.tv_hub_alias, "hub hub4").findViewById(R.id.updating_firmware_rl).isShown());
        ListView lv = list(main);
        View row = row(main, R.id.tv_hub_alias, "hub hub4");
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        assertEquals(com.velravik.video.settings.rom.FirmwareActivity.class.getName(), nextScreen(main));
    }

    /** The hub's sub-devices, a lock without a name given the next free default; a tap opens each one's page. */
    @Test
    public void subDevicesAreListedAndOpened() {
        DeviceFixtures.addDevice(standIn.state(), owner, "hub1", ProductType.HUB, true);
        JsonObject[] lock = new JsonObject[1];
        HubActivity page = openFromList("hub hub1", () -> {
            lock[0] = subDevice("hub1", "sub1", ProductType.SMART_LOCK, "");
            subDevice("hub1", "sub2", ProductType.TEMPERATURE_CONTROL, "Hall");
        });
        waitFor(() -> subDevices(page).getAdapter().getItemCount() == 2);
        String defaultName = page.getString(R.string.smartlock) + 1;
        waitFor(() -> {
            synchronized (standIn.state()) {
                return defaultName.equals(lock[0].get("alias").getAsString());
            }
        });
        RecyclerView rv = subDevices(page);
        View lockRow = text(rv.getChildAt(0), R.id.tv_dev_alias).equals(defaultName) ? rv.getChildAt(0) : rv.getChildAt(1);
        View hallRow = lockRow == rv.getChildAt(0) ? rv.getChildAt(1) : rv.getChildAt(0);
        assertEquals("Hall", text(hallRow, R.id.tv_dev_alias));
        lockRow.performClick();
        assertEquals(SmartLockActivity.class.getName(), nextScreen(page));
        hallRow.performClick();
        assertEquals(TemperatureMainActivity.class.getName(), nextScreen(page));
    }

    /** Pairing starts on the hub, shows its state and lists a sub-device that joins; stopping ends it. */
    @Test
    public void pairingListsANewSubDevice() {
        DeviceFixtures.addDevice(standIn.state(), owner, "hub1", ProductType.HUB, true);
        HubActivity page = openFromList("hub hub1");
        waitFor(() -> page.findViewById(R.id.hub_empty_tv).isShown());
        BellFixtures.click(page, R.id.hub_pair_btn);
        waitFor(() -> pairState("hub1") == 1);
        assertEquals(page.getString(R.string.hub_pair_stop), text(page.getWindow().getDecorView(), R.id.hub_pair_btn));
        waitFor(() -> page.getString(R.string.hub_pairing).equals(text(page.getWindow().getDecorView(), R.id.hub_pair_state_tv)));

        subDevice("hub1", "sub3", ProductType.SMART_CURTAIN, "Window");
        idleFor(6000);
        waitFor(() -> subDevices(page).getAdapter().getItemCount() == 1, 8000);
        BellFixtures.click(page, R.id.hub_pair_btn);
        waitFor(() -> pairState("hub1") == 0 && page.getString(R.string.hub_pair_start).equals(text(page.getWindow().getDecorView(), R.id.hub_pair_btn)));
    }

    /** Pairing that finds nothing leaves the list empty. */
    @Test
    public void pairingThatFindsNothingLeavesTheListEmpty() {
        DeviceFixtures.addDevice(standIn.state(), owner, "hub1", ProductType.HUB, true);
        HubActivity page = openFromList("hub hub1");
        BellFixtures.click(page, R.id.hub_pair_btn);
        waitFor(() -> pairState("hub1") == 1);
        idleFor(6000);
        // the lists come from the stand-in on background threads
        waitFor(() -> page.findViewById(R.id.hub_empty_tv).isShown());
        assertEquals(0, subDevices(page).getAdapter().getItemCount());
    }
}
