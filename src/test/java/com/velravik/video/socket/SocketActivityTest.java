package com.velravik.video.socket;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.installSdk;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.openRow;
import static app.MainPageSupport.row;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.socket.timetask.SocketTimeTaskListActivity;
import com.velravik.video.timetask.TimeTaskEditActivity;
import com.velravik.video.tip.ErrorDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.DeviceFixtures;
import app.SettingFixtures;
import app.StandInRule;

/** The socket and switch page and its timed tasks. */
@RunWith(RobolectricTestRunner.class)
public class SocketActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private String userId;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        installSdk();
        userId = standIn.signInOwner();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the main page and waits for the row of the device with this alias. */
    private View listRow(String alias) {
        controller = startMain(new Intent());
        main = controller.get();
        waitFor(() -> list(main) != null && row(main, R.id.velravik_main_socket_list_tv_2, alias) != null);
        return row(main, R.id.velravik_main_socket_list_tv_2, alias);
    }

    /** The device's page, opened from its row of the main page as a user opens it. */
    private SocketActivity open(String alias) {
        View row = listRow(alias);
        return openRow(main, row, SocketActivity.class);
    }

    /**
     * The page of a one-outlet socket, once its power button acts: when the page has its own report of
     * the outlets (its outlet list has them). The main page's list asked the socket earlier, so the
     * device's cached outlets alone don't say that the page's own answer, which redraws the power
     * image, is in.
     */
    private SocketActivity openSingle(String deviceId) {
        SocketActivity page = open("smart_socket " + deviceId);
        ListView outlets = page.findViewById(R.id.velravik_socket_many_lv);
        waitFor(() -> page.findViewById(R.id.velravik_socket_many_onoff_iv).getVisibility() == View.VISIBLE
                && ("smart_socket " + deviceId).contentEquals(((TextView) page.findViewById(R.id.velravik_socket_title_text)).getText())
                && outlets.getAdapter() != null);
        return page;
    }

    private JsonArray items(String deviceId) {
        synchronized (standIn.state()) {
            JsonObject st = standIn.state().iotStates.get(deviceId);
            return st == null ? null : st.getAsJsonArray("items");
        }
    }

    private static int image(SocketActivity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A one-outlet socket shows one power button, which switches it and its image. */
    @Test
    public void aSingleSocketSwitchesWithItsPowerButton() {
        DeviceFixtures.addDevice(standIn.state(), userId, "plug1", ProductType.SMART_SOCKET, true);
        SocketActivity page = openSingle("plug1");
        assertEquals(View.GONE, page.findViewById(R.id.velravik_socket_many_lv).getVisibility());
        assertEquals(com.velravik.superapp.R.drawable.sccket_off, image(page, R.id.velravik_socket_many_switch_iv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.velravik_socket_title_share).getVisibility());

        click(page.findViewById(R.id.velravik_socket_many_onoff_iv));
        waitFor(() -> "ON".equals(items("plug1").get(0).getAsString())
                && image(page, R.id.velravik_socket_many_switch_iv) == com.velravik.superapp.R.drawable.sccket_on);
    }

    /** A socket that went offline while its page is open refuses the power button; the page shows the refusal. */
    @Test
    public void anOfflineSocketRefusesThePowerButton() {
        JsonObject plug = DeviceFixtures.addDevice(standIn.state(), userId, "plug7", ProductType.SMART_SOCKET, true);
        SocketActivity page = openSingle("plug7");
        synchronized (standIn.state()) {
            plug.addProperty("online_type", "OFFLINE");
        }
        click(page.findViewById(R.id.velravik_socket_many_onoff_iv));
        waitFor(() -> shown(ErrorDialog.class) != null);
        assertEquals("30001: device plug7 is offline",
                ((TextView) shown(ErrorDialog.class).findViewById(R.id.velravik_error_tv)).getText().toString());
        assertEquals("OFF", items("plug7").get(0).getAsString());
    }

    /** A three-gang switch lists its gangs; each row's toggle switches that gang alone. */
    @Test
    public void aMultiGangSwitchListsAndTogglesItsGangs() {
        JsonObject wall = DeviceFixtures.addDevice(standIn.state(), userId, "wall1", ProductType.SMART_SWITCH, true);
        JsonObject extend = new JsonObject();
        JsonArray gangs = new JsonArray();
        for (int i = 0; i < 3; i++) {
            gangs.add("OFF");
        }
        extend.add("items_power_statuses", gangs);
        wall.add("extend_data", extend);
        SocketActivity page = open("smart_switch wall1");
        ListView rows = page.findViewById(R.id.velravik_socket_many_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        idleFor(1000);
        assertEquals(View.GONE, page.findViewById(R.id.velravik_socket_many_onoff_iv).getVisibility());
        assertEquals("S2", ((TextView) rows.getChildAt(1).findViewById(R.id.velravik_socket_sub_item_tv)).getText().toString());

        click(rows.getChildAt(1).findViewById(R.id.velravik_socket_sub_item_toggle));
        waitFor(() -> "ON".equals(items("wall1").get(1).getAsString()));
        assertEquals("OFF", items("wall1").get(0).getAsString());
        assertEquals("OFF", items("wall1").get(2).getAsString());
        assertEquals(com.velravik.superapp.R.drawable.switch_on, image(page, R.id.velravik_socket_many_switch_iv));
    }

    /** The timer button opens the socket's timed tasks, empty at first; a task added there is kept by the socket. */
    @Test
    public void addsATimedTaskToAnEmptyList() {
        DeviceFixtures.addDevice(standIn.state(), userId, "plug3", ProductType.SMART_SOCKET, true);
        SocketActivity page = open("smart_socket plug3");
        waitFor(() -> page.findViewById(R.id.velravik_socket_many_time_iv).getVisibility() == View.VISIBLE);

        SocketTimeTaskListActivity tasks = SettingFixtures.clickTo(page, R.id.velravik_socket_many_time_iv,
                SocketTimeTaskListActivity.class);
        waitFor(() -> tasks.findViewById(R.id.time_task_list_empty).getVisibility() == View.VISIBLE);
        TimeTaskEditActivity editor = SettingFixtures.clickTo(tasks, R.id.time_task_list_add, TimeTaskEditActivity.class);
        TimePicker picker = editor.findViewById(R.id.time_task_picker);
        picker.setHour(18);
        picker.setMinute(5);
        click(editor.findViewById(R.id.time_task_submit));
        waitFor(editor::isFinishing);
        synchronized (standIn.state()) {
            JsonObject task = standIn.state().iotStates.get("plug3").getAsJsonArray("time_tasks").get(0).getAsJsonObject();
            assertEquals(18 * 60 + 5, task.get("minutes").getAsInt());
            assertEquals("ON", task.get("action").getAsString());
        }

        SettingFixtures.returnResult(tasks, editor);
        ListView list = tasks.findViewById(R.id.time_task_list_lv);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, tasks.findViewById(R.id.time_task_list_empty).getVisibility());
        assertEquals("18:05  On", ((TextView) list.getChildAt(0).findViewById(R.id.time_task_item_time)).getText().toString());
    }

    /** The owner's page shares the socket and opens its settings; an offline socket's row opens the settings instead. */
    @Test
    public void sharesAndOpensSettings() {
        DeviceFixtures.addDevice(standIn.state(), userId, "plug4", ProductType.SMART_SOCKET, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "plug5", ProductType.SMART_SOCKET, false);
        SocketActivity page = open("smart_socket plug4");
        waitFor(() -> page.findViewById(R.id.velravik_socket_title_share).getVisibility() == View.VISIBLE);

        click(page.findViewById(R.id.velravik_socket_title_share));
        waitFor(() -> QrScanActivity.class.getName().equals(nextScreen(page)));
        click(page.findViewById(R.id.velravik_socket_title_setting));
        assertEquals(SettingActivity.class.getName(), nextScreen(page));

        openRow(main, row(main, R.id.velravik_main_socket_list_tv_2, "smart_socket plug5"), SettingActivity.class);
    }

    /** A socket shared with the user has no share button on its page. */
    @Test
    public void aSharedSocketCannotBeSharedOn() {
        String friend = standIn.addUser("friend@example.com", "secret1");
        DeviceFixtures.addDevice(standIn.state(), friend, "plug6", ProductType.SMART_SOCKET, true);
        SettingFixtures.share(standIn, "plug6", friend, userId, false);
        SocketActivity page = open("smart_socket plug6");
        // the page asks whose the socket is apart from its state
        waitFor(() -> page.findViewById(R.id.velravik_socket_title_share).getVisibility() == View.GONE);
    }
}
