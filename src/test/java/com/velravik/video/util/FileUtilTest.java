/*
 * Checks how FileUtil finds and replaces device thumbnails in a named cache directory. The lookup
 * must pick the newest thumbnail for one device and channel across all three name forms, while
 * skipping other channels and ids that only start with the same text. Saving must leave the old
 * file when asked to keep it, and otherwise replace it with a new non-empty file.
 */
package com.velravik.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void theNewestThumbnailIsFoundInEachNameForm() throws Exception {
        File dir = FileUtil.getCacheDir("thumb-acc");
        // Without a flag, a device with no thumbnail gives null; with true, the lookup still
        // returns a path in the "<id>_sprt_<ch>_sprt_" form.
        assertNull(FileUtil.getDeviceThumbAbsolutePath("thumb-acc", "dev1", 0));
        assertTrue(FileUtil.getDeviceThumbAbsolutePath("thumb-acc", "dev1", 0, true).contains("dev1_sprt_0_sprt_"));

        // The capture receivers rename a thumbnail to "<id>_sprt_<ch>_s<time>", and such a name to
        // "<id>_s<time>".
        assertTrue(new File(dir, "dev1_sprt_0_sprt_1000.png").createNewFile());
        assertTrue(new File(dir, "dev1_sprt_0_s2000$1_1$.png").createNewFile());
        assertTrue(new File(dir, "dev1_sprt_1_sprt_3000.png").createNewFile());
        assertTrue(new File(dir, "dev10_sprt_0_sprt_4000.png").createNewFile());

        // 2000 is the newest for dev1 channel 0, and the "$1_1$" part after the time does not stop
        // a match.
        assertEquals(new File(dir, "dev1_sprt_0_s2000$1_1$.png").getAbsolutePath(),
                FileUtil.getDeviceThumbAbsolutePath("thumb-acc", "dev1", 0, false));
        // Time 2500 is newer than 2000, so the form with no channel in its name is chosen for
        // channel 0.
        assertTrue(new File(dir, "dev1_s2500.png").createNewFile());
        assertEquals(new File(dir, "dev1_s2500.png").getAbsolutePath(),
                FileUtil.getDeviceThumbAbsolutePath("thumb-acc", "dev1", 0, false));
    }

    @Test
    public void savingReplacesTheOldThumbnailUnlessItIsKept() throws Exception {
        File dir = FileUtil.getCacheDir("save-acc");
        File old = new File(dir, "dev2_sprt_0_sprt_1000.png");
        assertTrue(old.createNewFile());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // Asked to keep the old thumbnail, the save returns false and the old file stays.
        assertFalse(FileUtil.saveDeviceThumb("save-acc", "dev2", 0, bitmap, true));
        assertTrue(old.exists());

        // Without keeping, the save returns true, deletes the old file, and the lookup finds a new
        // file with content.
        assertTrue(FileUtil.saveDeviceThumb("save-acc", "dev2", 0, bitmap, false));
        assertFalse(old.exists());
        String saved = FileUtil.getDeviceThumbAbsolutePath("save-acc", "dev2", 0, false);
        assertTrue(new File(saved).length() > 0);
    }
}
