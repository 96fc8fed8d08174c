/*
 * Checks the promotion popup on a camera's live page. One promotion, with activity_id 7 and a PNG
 * file in the cache directory as its image, is put in the state before the devices load. Opening
 * camera promo1 must show AdDialog and store one promotion record for the device, and a tap on it
 * must start the order page with the device id and the promotion's id. Opening the page a second
 * time must show no popup within 1500 ms.
 */
package com.velravik.video.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.MainPageSupport.shown;
import static app.MainPageSupport.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.R;
import com.velravik.video.player.category.ipc.VideoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.BellFixtures;
import app.CloudFixtures;
import app.ShareFixtures;
import app.StandInRule;

/** The promotion popup over a camera's live page. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    @Rule public StandInRule standIn = new StandInRule();

    @After
    public void tearDown() {
        // Resets the object DeviceLink.get() returns, so the next test starts from a reset link.
        DeviceLink.get().reset();
    }

    /** A promotion shows once a day; a tap opens the order page for the camera with the promotion's id. */
    @Test
    public void promotionShowsOnceAndOpensTheOrderPage() throws Exception {
        CloudFixtures f = new CloudFixtures(standIn);
        f.camera("promo1");
        // image_url is set to this file's absolute path, not to a web address.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "promotion.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A PNG of 8 × 8 pixels, encoded at quality 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject promotion = new JsonObject();
        promotion.addProperty("activity_id", 7);
        promotion.addProperty("image_url", image.getAbsolutePath());
        standIn.state().cloudPromotions.add(promotion);
        BellFixtures.loadDevices();

        VideoActivity live = open();
        waitFor(() -> shown(AdDialog.class) != null, 10000);
        AdDialog dialog = shown(AdDialog.class);
        // By the time the popup shows, one record for promo1 must be in the promotion database.
        assertEquals(1, new PromotionDBManager(live).queryByDeviceId("promo1").size());
        ShareFixtures.click(dialog.findViewById(R.id.content));
        // Waits because the order page may be started after the tap returns; peek leaves the
        // intent in place, and getNextStartedActivity below takes it.
        waitFor(() -> {
            Intent next = shadowOf(live).peekNextStartedActivity();
            return next != null && OrderDetailWebViewActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent order = shadowOf(live).getNextStartedActivity();
        assertEquals("promo1", order.getStringExtra(OrderDetailWebViewActivity.EXTRA_DEVICE_ID));
        assertTrue(order.getBooleanExtra("is_activity", false));
        assertEquals(7, order.getIntExtra("activity_id", 0));

        // The first page is finished, then a new one is opened for the same camera.
        live.finish();
        open();
        ShareFixtures.idleFor(1500);
        // After 1500 ms of idle time, no popup may be showing.
        assertNull(shown(AdDialog.class));
    }

    private static VideoActivity open() {
        return BellFixtures.open(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "promo1", false, false, false));
    }
}
