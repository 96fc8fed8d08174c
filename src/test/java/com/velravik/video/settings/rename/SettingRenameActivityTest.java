package com.velravik.video.settings.rename;

import static app.SettingFixtures.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.settings.product.SettingProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.BellFixtures;
import app.StandInRule;

/** Renaming a device, from its product info. */
@RunWith(RobolectricTestRunner.class)
public class SettingRenameActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void renamesAnOwnDevice() {
        device(standIn, "cam1", signInOwner(standIn), "IPC", "IPC");
        BellFixtures.loadDevices();
        SettingProductActivity product = clickTo(openSettings("cam1"), R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class);
        SettingRenameActivity screen = clickTo(product, R.id.velravik_device_name_rl, SettingRenameActivity.class);
        EditText name = screen.findViewById(R.id.velravik_setting_iot_rename_tv);
        assertEquals("Dev cam1", name.getText().toString());

        // Three spaces count as no name, so the save is refused even though the field is not
        // empty.
        name.setText("   ");
        screen.findViewById(R.id.velravik_setting_iot_rename_save_tv).performClick();
        waitForToast(screen.getString(R.string.dev_name_not_null));
        name.setText("Porch");
        // idle() runs the work queued by the refused save before the second click.
        idle();
        screen.findViewById(R.id.velravik_setting_iot_rename_save_tv).performClick();
        waitUntil("the screen closed", () -> screen.isFinishing());
        assertEquals("Porch", standIn.state().devices.get("cam1").get("alias").getAsString());
        // back on the product info, the new name shows
        SettingProductActivity again = clickTo(openSettings("cam1"), R.id.velravik_setting_iot_enterprise_rl, SettingProductActivity.class);
        // A freshly opened product screen must show the new name, which proves it was stored and
        // not just kept by the earlier screen.
        waitForText((TextView) again.findViewById(R.id.tv_setting_device_name), "Porch");
    }
}
