/*
 * Seeds a signed-in user's terminals array and device_lock flag in standIn.state(), opens
 * AccountSecurityActivity, and clicks through to LoginDeviceManager. It checks that the lock
 * switch shows the flag and writes it back. It also checks that renaming a row on its own screen
 * stores a trimmed name, and that a swipe with a confirmed delete removes a record. Finally, the
 * last record comes into view only after drags. row() scans only the ListView's attached children,
 * so a record that is not laid out returns null; this is what the drag check relies on.
 */
package com.velravik.video.account.view;

import static app.MainPageSupport.shown;
import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.returnResult;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.personalcenter.view.thirdaccount.AccountSecurityActivity;
import com.velravik.video.tip.InfoDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.MainPageSupport;
import app.SettingFixtures;
import app.StandInRule;

/** The login-device manager, opened from account security. */
@RunWith(RobolectricTestRunner.class)
public class LoginDeviceManagerTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** Login protection shows as account security read it and turns off; a record is renamed on its own screen and another is deleted by its swipe button; the records are dragged up to the last. */
    @Test
    public void renamesAndDeletesLoginRecords() {
        String userId = SettingFixtures.signInOwner(standIn);
        // The array is the live one from the state map, so appended entries become records the
        // manager lists, and renames and deletions show up in it directly.
        JsonArray terminals = standIn.state().users.get(userId).getAsJsonArray("terminals");
        terminals.add(terminal("tablet-1", "Old tablet"));
        terminals.add(terminal("phone-2", "Kitchen phone"));
        // Eight extra records make the list longer than the view, so "Spare phone 8" is not laid
        // out until the list is dragged.
        for (int i = 1; i <= 8; i++) {
            terminals.add(terminal("spare-" + i, "Spare phone " + i));
        }
        standIn.state().users.get(userId).addProperty("device_lock", true);
        AccountSecurityActivity security = SettingFixtures.startScreen(AccountSecurityActivity.class,
                page -> AccountSecurityActivity.startActivity(page, null));
        // Waits until account security has loaded the state and set the lock_state drawable, so
        // the manager is opened only after that load.
        waitUntil("the lock state", () -> shadowOf(((ImageView) security.findViewById(R.id.lock_state)).getDrawable())
                .getCreatedFromResId() == R.drawable.dana_unlock);
        LoginDeviceManager manager = clickTo(security, R.id.login_device_rl, LoginDeviceManager.class);
        Switch lock = manager.findViewById(R.id.switch_login_device_lock);
        assertTrue(lock.isChecked());
        lock.performClick();
        // The switch click must reach the stored record, so this waits until device_lock reads
        // false there.
        waitUntil("the protection off", () -> !standIn.state().users.get(userId).get("device_lock").getAsBoolean());
        ListView list = manager.findViewById(R.id.lv_login_devices);
        // The count is taken from the array after all appends, so it includes whatever entries
        // signInOwner put in first.
        int count = terminals.size();
        waitUntil("the records", () -> list.getAdapter().getCount() == count);

        View tablet = row(list, "Old tablet");
        tablet.findViewById(R.id.layout).performClick();
        ModifyDeviceRecordNameActivity rename = SettingFixtures.follow(manager, ModifyDeviceRecordNameActivity.class);
        ((EditText) rename.findViewById(R.id.edt_acc_item)).setText(" Hall tablet ");
        rename.findViewById(R.id.btn_saveAlias).performClick();
        waitUntil("the rename", rename::isFinishing);
        // returnResult delivers the rename screen's result to the manager; the new name then
        // appears in the list row as well.
        returnResult(manager, rename);
        assertEquals("Hall tablet", terminals.get(1).getAsJsonObject().get("terminal_device_name").getAsString());
        waitUntil("the new name", () -> row(list, "Hall tablet") != null);

        View phone = row(list, "Kitchen phone");
        // Dragging left by half the row width reveals the row's delete button, which is then
        // tapped.
        MainPageSupport.drag(phone, -phone.getWidth() / 2f, 0);
        MainPageSupport.tap(phone.findViewById(R.id.delete));
        // Deleting asks for confirmation in an InfoDialog; the record goes only after OK.
        shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitUntil("the deletion", () -> list.getAdapter().getCount() == count - 1);
        assertEquals(count - 1, terminals.size());
        assertEquals(null, row(list, "Kitchen phone"));

        assertEquals(null, row(list, "Spare phone 8"));
        // Drags up by half the list height at most ten times, stopping as soon as the last record
        // is laid out.
        for (int i = 0; i < 10 && row(list, "Spare phone 8") == null; i++) {
            MainPageSupport.drag(list, 0, -list.getHeight() / 2f);
        }
        assertNotNull("the last record after the drags", row(list, "Spare phone 8"));
    }

    /**
     * Builds one terminal record; login_time is stored as a string, not a number.
     */
    private static JsonObject terminal(String id, String name) {
        JsonObject terminal = new JsonObject();
        terminal.addProperty("terminal_device_id", id);
        terminal.addProperty("terminal_device_name", name);
        terminal.addProperty("login_time", "1700000000000");
        return terminal;
    }

    /**
     * Idles first so that pending adapter changes and layout are applied. It then returns the
     * first attached row whose item_name text equals the name exactly, or null.
     */
    private static View row(ListView list, String name) {
        MainPageSupport.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
