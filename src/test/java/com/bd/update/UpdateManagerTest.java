/*
 * Tests the app update flow: each test publishes one release in the server's state, starts
 * MainActivity, and waits until the version check sets the application's update field. It then
 * checks the guide dialog, the menu and settings markers, the saved "later" preference, or the
 * download that the install button starts. setUp signs the owner in, clears UpdateManager's static
 * instance, and puts the package bytes where the release's full_url points. Each test calls
 * release() before start(), so the check finds the release it expects.
 */
package com.bd.update;

import static app.MainPageSupport.idleFor;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.tap;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bd.update.utils.UpdateHelper;
import com.bd.update.widget.UpdateGuideDialog;
import com.bd.update.widget.UpdateProgressDialog;
import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.system.SettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.SettingFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** The app update: the check after start-up, the guide dialog, the download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The bytes the server hands out for the package; the forced download test compares the saved
     * file to them byte for byte.
     */
    private static final byte[] APK = "a new app package".getBytes();

    @Rule public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() throws Exception {
        String userId = SettingFixtures.signInOwner(standIn);
        // Gives the account the agreement version the server publishes, as StandInRule.signInOwner
        // does; start() relies on the agreement check answering before it waits for the version
        // check.
        standIn.state().users.get(userId).addProperty("agreement_ver", standIn.state().agreementVersion);
        // the manager keeps the application it was first made with, which a test's sandbox outlives
        java.lang.reflect.Field instance = UpdateManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // With the static field null, the manager kept from an earlier test's sandbox can no
        // longer be reached through it.
        instance.set(null, null);
        // The name matches the path at the end of full_url in release(), so a download of that URL
        // gets these bytes.
        standIn.state().files.put("velravik_5.9.74.apk", APK);
    }

    /**
     * Publishes a single release under the key "2:com.velravik.video", replacing any earlier one.
     * force 1 marks it forced and 0 optional. The tests treat 50973 as the installed code, so
     * "50974" counts as newer and "50973" as equal.
     */
    private void release(String versionCode, int force) {
        JsonObject release = new JsonObject();
        release.addProperty("is_force_update", force);
        release.addProperty("new_version_code", versionCode);
        release.addProperty("new_version_name", "5.9.74");
        release.addProperty("full_size", "21.5 MB");
        release.addProperty("release_time", "1700000000000");
        release.addProperty("change_log", "Faster live video");
        release.addProperty("update_method", 0);
        // Points at the rule's own server, so both download paths fetch APK from it.
        release.addProperty("full_url", standIn.server.url() + "/files/velravik_5.9.74.apk");
        standIn.state().appReleases.put("2:com.velravik.video", release);
    }

    /** Starts the main page and lets the version check that it runs two seconds after the agreement check answer. */
    private ActivityController<MainActivity> start() {
        // Clearing the field first means the wait below ends only on this start's check, not on a
        // result left by an earlier start.
        VelravikApplication.get().update = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each round idles the main looper for 100 ms before looking, so the delayed check and its
        // answer get to post their results.
        waitUntil("the version check", () -> {
            idleFor(100);
            return VelravikApplication.get().update != null;
        });
        // One more idle lets work posted together with the result run before the caller looks for
        // the dialog.
        SettingFixtures.idle();
        return main;
    }

    /** A newer release is offered after start-up and marks the menu's settings and the settings' version row. */
    @Test
    public void offersANewerReleaseAndMarksTheSettings() {
        release("50974", 0);
        MainActivity main = start().get();
        // shown() gives the showing dialog of that class, or null, which the later tests assert.
        UpdateGuideDialog guide = shown(UpdateGuideDialog.class);
        assertEquals("New version 5.9.74", ((TextView) guide.findViewById(R.id.versionTv)).getText().toString());
        assertEquals("What's new:\nFaster live video", ((TextView) guide.findViewById(R.id.changeLogTv)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.mobile_network_alert_layout).getVisibility());
        // For an optional release this button is "Later"; it only closes the dialog, so the
        // markers below still show the release.
        guide.findViewById(R.id.cancelBtn).performClick();

        // The red marker sits in the menu, so the menu is opened before it is checked.
        main.findViewById(R.id.velravik_main_titlebar_menu).performClick();
        SettingFixtures.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_setting_red_iv).getVisibility());
        SettingsActivity settings = SettingFixtures.clickTo(main, R.id.main_menu_setting, SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_new_version).getVisibility());
    }

    /** A six-digit release code is newer than the installed five-digit one, so the menu marks it. */
    @Test
    public void aSixDigitReleaseCodeIsANewerRelease() {
        // As strings, "100000" would sort before "50974" because '1' < '5'. The marker showing
        // therefore proves the codes are compared as numbers.
        release("100000", 0);
        MainActivity main = start().get();
        tap(shown(UpdateGuideDialog.class).findViewById(R.id.cancelBtn));
        tap(main.findViewById(R.id.velravik_main_titlebar_menu));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_setting_red_iv).getVisibility());
    }

    /** "later" silences an optional release for two days, "don't remind me" for good; an equal version is no update. */
    @Test
    public void laterAndNeverShowSilenceAnOptionalReleaseAndAnEqualVersionIsNoUpdate() {
        release("50974", 0);
        ActivityController<MainActivity> first = start();
        assertEquals("Later", ((TextView) shown(UpdateGuideDialog.class).findViewById(R.id.cancelBtn)).getText().toString());
        // "Later" stores the time for this code, so the next start inside the period shows no
        // dialog.
        shown(UpdateGuideDialog.class).findViewById(R.id.cancelBtn).performClick();
        first.pause().stop().destroy();
        start();
        assertNull(shown(UpdateGuideDialog.class));

        // Back-dates that stored time past the period, so the following start offers the release
        // again.
        twoDaysPass();
        start();
        // tipsCb is the "don't remind me" box; with it checked, even a back-dated time brings no
        // dialog back.
        shown(UpdateGuideDialog.class).findViewById(R.id.tipsCb).performClick();
        shown(UpdateGuideDialog.class).findViewById(R.id.cancelBtn).performClick();
        twoDaysPass();
        start();
        assertNull(shown(UpdateGuideDialog.class));

        // The equal code: no dialog, and the application reports no new version.
        release("50973", 0);
        start();
        assertNull(shown(UpdateGuideDialog.class));
        assertFalse(VelravikApplication.get().hasNewAppVersion());
    }

    /**
     * Writes the key "<code>_showLater" for 50974 with a time one second more than
     * LATER_SHOW_PERIOD before now.
     */
    private static void twoDaysPass() {
        RuntimeEnvironment.getApplication().getSharedPreferences(UpdateHelper.UPDATE_SETTINGS, 0).edit()
                .putLong("50974_showLater", System.currentTimeMillis() - UpdateHelper.LATER_SHOW_PERIOD - 1000).commit();
    }

    /** A forced release: no "don't remind me", and turning it down closes the app's main page. */
    @Test
    public void aForcedReleaseCannotBeTurnedDown() {
        release("50974", 1);
        MainActivity main = start().get();
        UpdateGuideDialog guide = shown(UpdateGuideDialog.class);
        // A forced release hides the layout that holds the "don't remind me" box.
        assertEquals(View.GONE, guide.findViewById(R.id.check_layout).getVisibility());
        guide.findViewById(R.id.cancelBtn).performClick();
        // Turning a forced release down finishes the main page.
        assertTrue(main.isFinishing());
    }

    /** A forced release downloads from the server with a progress dialog and opens the installer. */
    @Test
    public void downloadsAForcedReleaseAndOpensTheInstaller() throws Exception {
        release("50974", 1);
        start();
        // Installing a forced release downloads in the app with a progress dialog, not through the
        // system download manager.
        shown(UpdateGuideDialog.class).findViewById(R.id.installBtn).performClick();
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> {
            // Each poll takes the next started activity off the queue and keeps the first
            // ACTION_VIEW. The one-element array lets the lambda keep what it found across polls.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file lands in the app's external Downloads folder under the release's file name.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "velravik_5.9.74.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // getShownDialogs also lists dialogs shown earlier, so the progress dialog counts even if
        // it closed after the download.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateProgressDialog));
    }

    /** An optional release: the system download manager fetches it from the server, with a notification. */
    @Test
    public void downloadsAnOptionalReleaseWithTheSystemDownloadManager() {
        release("50974", 0);
        start();
        shown(UpdateGuideDialog.class).findViewById(R.id.installBtn).performClick();
        // The optional path leaves the transfer to DownloadManager, so the test checks the queued
        // request rather than a file.
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(standIn.server.url() + "/files/velravik_5.9.74.apk", shadowOf(request).getUri().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, shadowOf(request).getNotificationVisibility());
        // The destination ends in the same Downloads path and file name that the forced path
        // writes to.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/velravik_5.9.74.apk"));
    }
}
