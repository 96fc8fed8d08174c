package com.velravik.video.mainpage.devicelist.card.socket;

import static app.MainPageSupport.click;
import static app.MainPageSupport.list;
import static app.MainPageSupport.row;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.DeviceFixtures;
import app.SignedInMainPage;

import static app.MainPageSupport.nextScreen;

import com.velravik.video.adddevice.activity.WifiHelpActivity;

/** The socket and switch list of the main page. */
@RunWith(RobolectricTestRunner.class)
public class SocketSwitchListFragmentTest extends SignedInMainPage {
    /** The row's power button switches the socket and the switch; an offline row offers network help. */
    @Test
    public void theRowSwitchesSocketsAndSwitches() {
        DeviceFixtures.addDevice(standIn.state(), userId, "plug1", ProductType.SMART_SOCKET, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "wall1", ProductType.SMART_SWITCH, true);
        DeviceFixtures.addDevice(standIn.state(), userId, "plug2", ProductType.SMART_SOCKET, false);
        MainActivity main = open();
        for (String id : new String[]{"plug1", "wall1"}) {
            // Rows are found by this text: plug1 gives "smart_socket plug1" and wall1 gives
            // "smart_switch wall1".
            String alias = (id.startsWith("plug") ? "smart_socket " : "smart_switch ") + id;
            // The button is tapped only once the row reads Off and the server holds the device's
            // state, which the next wait reads.
            waitFor(() -> "Off".equals(text(row(main, R.id.velravik_main_socket_list_tv_2, alias), R.id.velravik_main_socket_list_tv_1)) && iotState(id) != null);
            click(row(main, R.id.velravik_main_socket_list_tv_2, alias).findViewById(R.id.velravik_main_socket_list_iv_2));
            waitFor(() -> "ON".equals(iotState(id).getAsJsonArray("items").get(0).getAsString())
                    && "On".equals(text(row(main, R.id.velravik_main_socket_list_tv_2, alias), R.id.velravik_main_socket_list_tv_1)));
        }
        click(row(main, R.id.velravik_main_socket_list_tv_2, "smart_socket plug2").findViewById(R.id.velravik_main_socket_list_tv_offline_3));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
    }
}
