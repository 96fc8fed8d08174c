/*
 * Tests the device-naming screen that ends adding a device. Each test signs a user in, puts a
 * camera in the server state, and opens the screen for it in wired mode. The first test follows a
 * successful add through the server record, the device cache, the main page intent, one local
 * timing broadcast and an add-success event service intent. The second test covers a refusal on
 * the page and a refusal by the platform.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnovel.Action;
import com.galnovel.OtherTimingAnalysisCenter;
import com.galnovel.intent.ExtraConstant;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.mainpage.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.AddDeviceFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * The signed-in user's id, compared with the device's owner_id once it is added.
     */
    private String userId;

    @Before
    public void setUp() {
        userId = AddDeviceFixtures.signedIn(standIn);
    }

    /**
     * Opens the naming screen for one device id in wired mode.
     */
    private AddDeviceActivity naming(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)
                .putExtra("device_id", deviceId).putExtra("connection_mode", ConnectionMode.WIRE);
        return Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
    }

    // Pick a name, add the device; the list is read again and the main page opens; "add device end" is reported
    @Test
    public void pickNameAndAdd() throws Exception {
        // The camera starts with a null owner here; the second test passes another user's id in
        // the same position.
        JsonObject device = AddDeviceFixtures.camera(standIn.state(), "cam400", null, true);
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> timings = new ArrayList<>();
        // Collects each local broadcast of the timing action, so the test can assert that exactly
        // one is sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                timings.add(intent);
            }
        }, new IntentFilter(OtherTimingAnalysisCenter.ACTION_OTHER_TIME));
        AddDeviceActivity add = naming("cam400");

        // The first default-name option; clicking it copies its text into the alias field.
        TextView livingRoom = (TextView) ((ViewGroup) add.findViewById(R.id.cp_default_name)).getChildAt(0);
        livingRoom.performClick();
        assertEquals(livingRoom.getText().toString(), ((EditText) add.findViewById(R.id.ev_dev_alias)).getText().toString());
        add.findViewById(R.id.btn_add_device).performClick();

        // The main page is started through the application, so the application's shadow is polled,
        // not the activity's.
        AddDeviceFixtures.waitFor("the main page", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("refresh", 0));
        assertEquals(add.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        // The device record is read under the state's lock, as the user helper in the sign-up test
        // does.
        synchronized (standIn.state()) {
            assertEquals(userId, device.get("owner_id").getAsString());
            assertEquals(livingRoom.getText().toString(), device.get("alias").getAsString());
        }
        assertNotNull(DeviceCache.getInstance().getDevice("cam400"));
        assertEquals(1, timings.size());
        // Started services are drained one by one until one carries the ADD_DEVICE_SUCCESS action;
        // the loop ends with null if none does.
        Intent event = Shadows.shadowOf(app).getNextStartedService();
        while (event != null && !Action.ADD_DEVICE_SUCCESS.getAction().equals(event.getStringExtra(ExtraConstant.EXTRA_ACTION.getName()))) {
            event = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull("no add-device-success event", event);
    }

    // Errors: an empty name is refused here; a device someone else added meanwhile is refused by the platform
    @Test
    public void emptyNameAndTakenDevice() throws Exception {
        String otherId = standIn.addUser("other@example.com", "secret2");
        AddDeviceFixtures.camera(standIn.state(), "cam401", otherId, true);
        final AddDeviceActivity add = naming("cam401");
        // With the alias still empty the page refuses at once, before any platform call.
        add.findViewById(R.id.btn_add_device).performClick();
        assertEquals(add.getString(R.string.device_alias_can_not_be_null), ShadowToast.getTextOfLatestToast());

        // Work queued by the first refusal is run before the second attempt; the wait then counts
        // on exactly two toasts, the second being the platform's refusal.
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.ev_dev_alias)).setText("Hall");
        add.findViewById(R.id.btn_add_device).performClick();
        AddDeviceFixtures.waitFor("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("The device is added by another user", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
