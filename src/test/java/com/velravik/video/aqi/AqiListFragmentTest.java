/*
 * Checks the air-quality cards of the main page for a signed-in user, using the base class's page,
 * state and helpers. A meter's reading is changed in the rule's state, and a pull to refresh
 * redraws the card. The test then looks inside the app's LocalBroadcastManager to count the
 * receivers for the meter's readings action.
 */
package com.velravik.video.aqi;

import static app.MainPageSupport.list;
import static app.MainPageSupport.row;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.DeviceFixtures;
import app.SignedInMainPage;

import static app.MainPageSupport.pullToRefresh;

/** The air-quality list of the main page. */
@RunWith(RobolectricTestRunner.class)
public class AqiListFragmentTest extends SignedInMainPage {
    /** A meter's card shows the readings it reports, redrawn when the meter answers. */
    @Test
    public void aMetersCardShowsItsReadings() {
        DeviceFixtures.addDevice(standIn.state(), userId, "air1", ProductType.SYLPH, true);
        MainActivity main = open();
        // The card is found by its alias, the product name and id, and its temperature field must
        // show the meter's reading.
        waitFor(() -> text(row(main, R.id.aqi_card_device_alias, "sylph air1"), R.id.aqi_card_temp).contains("24.5"));

        synchronized (standIn.state()) {
            iotState("air1").addProperty("temperature", 19.5);
        }
        // Pull to refresh makes the list ask again, so the card picks up 19.5.
        pullToRefresh(main.findViewById(R.id.velravik_main_list_fragment_refresh_swl));
        waitFor(() -> text(row(main, R.id.aqi_card_device_alias, "sylph air1"), R.id.aqi_card_temp).contains("19.5"));
        // the list shown again listens for readings once, not once a showing
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(main), "mActions");
        // mActions maps each action to its registered receivers. One entry after the list was
        // shown again means the refresh did not register a second receiver.
        assertEquals(1, actions.get("ACTION_SYLPH").size());
    }
}
