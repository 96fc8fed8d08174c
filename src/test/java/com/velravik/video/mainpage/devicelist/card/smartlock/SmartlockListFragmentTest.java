package com.velravik.video.mainpage.devicelist.card.smartlock;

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

/** The smart-lock list of the main page. */
@RunWith(RobolectricTestRunner.class)
public class SmartlockListFragmentTest extends SignedInMainPage {
    /** The lock list polls each lock, so a lock opened elsewhere shows as unlocked. */
    @Test
    public void theLockListFollowsTheLockState() {
        DeviceFixtures.addDevice(standIn.state(), userId, "lock1", ProductType.SMART_LOCK, true);
        MainActivity main = open();
        // The server's device state must exist before it is changed below, so the wait covers it
        // as well as the row text.
        waitFor(() -> iotState("lock1") != null && main.getString(R.string.lock).equals(text(row(main, R.id.tv_sensor_alias, "smart_lock lock1"), R.id.tv_lock_state)));

        synchronized (standIn.state()) {
            iotState("lock1").addProperty("lock_state", "OPEN");
        }
        // No refresh is triggered here, so the change must arrive through the list's own polling;
        // the wait is lengthened to 8000 ms for it.
        waitFor(() -> main.getString(R.string.unlock).equals(text(row(main, R.id.tv_sensor_alias, "smart_lock lock1"), R.id.tv_lock_state)), 8000);
    }
}
