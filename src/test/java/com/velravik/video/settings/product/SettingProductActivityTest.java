/*
 * Checks the product info screen for an own camera and for one shared by another user. The maker
 * and model come from the factory_name and product_mode fields added to the device record before
 * BellFixtures.loadDevices(). The owner row names the account that owns the device. For the shared
 * device the name row is disabled, which keeps renaming to own devices.
 */
package com.velravik.video.settings.product;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.video.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** The device's product info, opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingProductActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void showsTheDeviceAndItsMaker() {
        String owner = signInOwner(standIn);
        JsonObject cam = device(standIn, "cam1", owner, "IPC", "IPC");
        cam.addProperty("factory_name", "Acme Optics");
        cam.addProperty("product_mode", "AC-200");
        // A second account, created with the same PASSWORD constant, owns the shared camera, and
        // share(...) gives that camera to the signed-in owner.
        String friend = standIn.addUser("friend@example.com", PASSWORD);
        device(standIn, "shared1", friend, "IPC", "IPC");
        share(standIn, "shared1", friend, owner, true);
        BellFixtures.loadDevices();

        SettingProductActivity screen = clickTo(openSettings("cam1"), R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class);
        // The producer text is waited for because the fields fill after the screen opens; once it
        // shows, the other fields are read at once.
        waitForText((TextView) screen.findViewById(R.id.velravik_setting_iot_product_producer), "Acme Optics");
        assertEquals("AC-200", text(screen, R.id.velravik_setting_iot_product_product_type));
        assertEquals("Dev cam1", text(screen, R.id.tv_setting_device_name));
        assertEquals("cam1", text(screen, R.id.velravik_setting_iot_product_deviceid));
        assertEquals(OWNER, text(screen, R.id.velravik_setting_iot_product_owner_tv));
        // only an own device can be renamed
        SettingProductActivity shared = clickTo(openSettings("shared1"), R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class);
        assertFalse(shared.findViewById(R.id.velravik_device_name_rl).isEnabled());
        assertEquals("friend@example.com", text(shared, R.id.velravik_setting_iot_product_owner_tv));
    }

    private static String text(SettingProductActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
