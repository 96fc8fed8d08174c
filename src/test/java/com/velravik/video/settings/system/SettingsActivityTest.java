/*
 * Walks the app settings menu reached from MainActivity's menu: autoplay, privacy, about, message
 * push, and the version page with its tap counter for log saving. setUp signs in, builds
 * MainActivity, waits until the application has its agreement info, and then opens
 * SettingsActivity, so every test starts on the settings screen. Sub-pages are opened with clickTo
 * and left with backTo, and the row values on the settings screen are then read again.
 */
package com.velravik.video.settings.system;

import static app.SettingFixtures.backTo;
import static app.SettingFixtures.clickTo;
import static app.SettingFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velravik.sdk.utils.LogFileUtil;
import com.velravik.video.R;
import com.velravik.video.account.view.DanaWebViewActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.util.AutoPlayUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SettingFixtures;
import app.StandInRule;
import app.VelravikApplication;

/** The app settings menu and the version page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    private SettingsActivity settings;

    @Before
    public void setUp() {
        SettingFixtures.signInOwner(standIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy check compares the loaded page with the agreement's privacy URL, so the
        // agreement info must be present before the settings screen opens.
        waitUntil("the agreement info", () -> VelravikApplication.get().getAgreementInfo() != null);
        settings = clickTo(main, R.id.main_menu_setting, SettingsActivity.class);
    }

    /**
     * Each setting row shows its current value in a child tv_value text view; looking it up from
     * the row id keeps the lookup inside that row.
     */
    private TextView value(int rowId) {
        return settings.findViewById(rowId).findViewById(R.id.tv_value);
    }

    private static void tap(View view) {
        view.performClick();
        // idle is called after each click, so each toast read afterwards reflects the tap just
        // made.
        SettingFixtures.idle();
    }

    /** Autoplay is set on its own page and shown on return; the privacy row opens the agreement's page; about shows the version; push can be turned off. */
    @Test
    public void setsAutoplayOpensThePrivacyPageAndTurnsPushOff() {
        assertEquals("Wi-Fi only", value(R.id.autoplay).getText().toString());
        SetAutoPlayActivity autoPlay = clickTo(settings, R.id.autoplay, SetAutoPlayActivity.class);
        autoPlay.findViewById(R.id.allautoLayout).performClick();
        assertEquals(View.VISIBLE, autoPlay.findViewById(R.id.img_allautoright).getVisibility());
        // Choosing the all-autoplay row clears the no-autoplay-or-Wi-Fi-only state, and the
        // settings row then shows Always.
        assertFalse(AutoPlayUtil.isNoAutoorWifiPlay());
        backTo(settings);
        assertEquals("Always", value(R.id.autoplay).getText().toString());

        DanaWebViewActivity privacy = clickTo(settings, R.id.privacy, DanaWebViewActivity.class);
        assertEquals(VelravikApplication.get().getAgreementInfo().getAgreementPrivacyUrl(),
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Besides matching the agreement URL, the loaded address must end in /privacy.html.
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/privacy.html"));

        AboutUsActivity about = clickTo(settings, R.id.about, AboutUsActivity.class);
        assertEquals("Version 5.9.73", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());

        // Push starts On; one click on the switch followed by a return turns the row to Off.
        assertEquals("On", value(R.id.message).getText().toString());
        MessagePushActivity push = clickTo(settings, R.id.message, MessagePushActivity.class);
        push.findViewById(R.id.message_push_stb).performClick();
        backTo(settings);
        assertEquals("Off", value(R.id.message).getText().toString());
    }

    /** The version page shows the version; five quick taps on it turn log saving on, once per visit. */
    @Test
    public void fiveQuickTapsOnTheVersionTurnLogSavingOn() {
        VersionUpdateActivity version = clickTo(settings, R.id.version, VersionUpdateActivity.class);
        TextView current = version.findViewById(R.id.tvCurrVersion);
        assertEquals("Current version: 5.9.73", current.getText().toString());
        assertFalse(LogFileUtil.getSaveFileStatus());
        // Four quick taps leave one to go, as the toast reports; the fifth tap turns log saving
        // on.
        for (int i = 0; i < 4; i++) {
            tap(current);
        }
        assertEquals("click 1 times can open LogSave", ShadowToast.getTextOfLatestToast());
        tap(current);
        assertEquals("LogSaveFunc has open", ShadowToast.getTextOfLatestToast());
        assertTrue(LogFileUtil.getSaveFileStatus());
        // Five more taps in the same visit leave log saving on instead of switching it off again.
        for (int i = 0; i < 5; i++) {
            tap(current);
        }
        assertTrue(LogFileUtil.getSaveFileStatus());
    }
}
