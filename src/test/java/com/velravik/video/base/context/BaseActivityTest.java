package com.velravik.video.base.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velravik.video.R;
import com.velravik.video.cloud.activity.CloudStateListActivity;
import com.velravik.video.tip.ErrorDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.MainPageSupport;
import app.StandInRule;

/** What every screen shares: runtime permission requests and the error dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** A denied permission is told by a toast naming it, or closes the screen when that is asked. */
    @Test
    public void deniedPermissionIsToldOrClosesTheScreen() {
        MainPageSupport.installSdk();
        CloudStateListActivity screen = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();

        screen.checkPermission(1, Manifest.permission.CAMERA);
        deny(screen, Manifest.permission.CAMERA);
        assertEquals(screen.getString(R.string.permission_denied_named, "CAMERA"), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.checkPermission(5, Manifest.permission.RECORD_AUDIO);
        deny(screen, Manifest.permission.RECORD_AUDIO);
        assertTrue(screen.isFinishing());
    }

    /** The error dialog closes by itself after three seconds. */
    @Test
    public void errorDialogClosesByItself() {
        CloudStateListActivity screen = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();
        ErrorDialog dialog = ErrorDialog.create(screen, "Something failed");
        dialog.show();
        MainPageSupport.idleFor(2500);
        assertTrue(dialog.isShowing());
        MainPageSupport.idleFor(1000);
        assertFalse(dialog.isShowing());
    }

    /** The screen's content keeps clear of the system bars, and takes the whole window in full screen. */
    @Test
    public void contentKeepsClearOfTheSystemBars() {
        CloudStateListActivity screen = Robolectric.buildActivity(CloudStateListActivity.class).setup().get();
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        int top = content.getPaddingTop();
        WindowInsetsCompat bars = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 60, 0, 0)).build();
        ViewCompat.dispatchApplyWindowInsets(content, bars);
        assertEquals(top + 60, content.getPaddingTop());

        screen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewCompat.dispatchApplyWindowInsets(content, bars);
        assertEquals(top, content.getPaddingTop());
    }

    /** The user's answer to the system request, as the system hands it to the asking fragment. */
    private static void deny(CloudStateListActivity screen, String permission) {
        Fragment asking = screen.getFragmentManager().findFragmentByTag("RxPermissions");
        asking.onRequestPermissionsResult(42, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        MainPageSupport.idle();
    }
}
