/*
 * Checks the help page for an offline device, reached with the device id in its index extra. Its
 * links are clickable spans inside text views, not buttons, so tapLink finds and fires them
 * directly. The online check reads the device record from the rule's state. The test flips that
 * record between taps to see both answers: a toast for offline, and for online a toast plus the
 * page closing.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.adddevice.IntentType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.AddDeviceFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class WifiHelpActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** Taps the link at the end of the text view. */
    private static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Only the first clickable span found in the whole text is fired.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    // "check online" re-reads the device list (still offline, then online closes the page); the Wi-Fi
    // link sets the device's Wi-Fi up again
    @Test
    public void checkOnlineAndReconfigure() throws Exception {
        String userId = AddDeviceFixtures.signedIn(standIn);
        JsonObject device = AddDeviceFixtures.camera(standIn.state(), "cam700", userId, false);
        final WifiHelpActivity help = Robolectric.buildActivity(WifiHelpActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), WifiHelpActivity.class).putExtra("index", "cam700"))
                .setup().get();
        TextView check = help.findViewById(R.id.tv_check_online_status);

        tapLink(check);
        // Exactly one toast is expected, so this waits for the first answer only.
        AddDeviceFixtures.waitFor("the answer", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(help.getString(R.string.check_device_online_is_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(help.isFinishing());

        tapLink(help.findViewById(R.id.tv_reset_wifi));
        // Resetting Wi-Fi starts the Wi-Fi entry for this same device in network-configuring mode,
        // not as a new add.
        WifiSettingActivity wifi = AddDeviceFixtures.next(help, WifiSettingActivity.class);
        assertEquals("cam700", wifi.getIntent().getStringExtra("device_id"));
        assertEquals(IntentType.CONFIG_NET, wifi.getIntent().getSerializableExtra("intent_type"));

        synchronized (standIn.state()) {
            // The change is made under the state's lock while the page is still open, so the next
            // check sees the camera online.
            device.addProperty("online_type", "ONLINE");
        }
        tapLink(check);
        // An online answer closes the page, and its toast is the latest one.
        AddDeviceFixtures.waitFor("the page to close", help::isFinishing);
        assertEquals(help.getString(R.string.check_device_online_is_online), ShadowToast.getTextOfLatestToast());
    }
}
