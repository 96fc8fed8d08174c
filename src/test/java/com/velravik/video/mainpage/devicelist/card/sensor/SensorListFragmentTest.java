package com.velravik.video.mainpage.devicelist.card.sensor;

import static app.MainPageSupport.list;
import static app.MainPageSupport.row;
import static app.MainPageSupport.waitFor;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.DeviceFixtures;
import app.SignedInMainPage;

import static app.MainPageSupport.pullToRefresh;

/** The sensor list of the main page. */
@RunWith(RobolectricTestRunner.class)
public class SensorListFragmentTest extends SignedInMainPage {
    /** A door magnet's row tells whether the door is open, as the magnet reports it. */
    @Test
    public void aDoorMagnetRowShowsTheDoorState() {
        DeviceFixtures.addDevice(standIn.state(), userId, "door1", ProductType.DOOR_MAGNET, true);
        MainActivity main = open();
        waitFor(() -> "Door closed".equals(text(row(main, R.id.tv_sensor_alias, "door_magnet door1"), R.id.tv_magnet_state)));

        // The edit is made while holding the state object's lock, so it does not interleave with
        // other synchronized access to that state.
        synchronized (standIn.state()) {
            iotState("door1").addProperty("magnet_status", 1);
        }
        // The pull makes the list fetch again, which is how the status 1 written above reaches the
        // row as Door opened.
        pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> "Door opened".equals(text(row(main, R.id.tv_sensor_alias, "door_magnet door1"), R.id.tv_magnet_state)));
    }
}
