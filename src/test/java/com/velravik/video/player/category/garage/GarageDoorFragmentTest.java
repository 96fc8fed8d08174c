/*
 * Robolectric tests for the garage door page. Each test signs a user in, opens VideoActivity for
 * gar1 as the garage list does, waits for the video stream, then presses the page's garage
 * controls. setUp adds two accounts and one camera-equipped garage opener owned by the first; a
 * test may share the device to the second account before open, which signs in and loads the device
 * list itself. The door's position is read from the iotStates map in the StandInRule state, stream
 * state from avStatus bits, and started pages from the activity's shadow.
 */
package com.velravik.video.player.category.garage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.video.R;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.view.VideoSettingView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

import app.BellFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The garage door's live page (VideoActivity hosting GarageDoorFragment), as the garage list opens it. */
@RunWith(RobolectricTestRunner.class)
public class GarageDoorFragmentTest {
    /**
     * Device type used when reading the garage's stream bits through avStatus.
     */
    private static final int GARAGE_TYPE = 7;

    @Rule public StandInRule standIn = new StandInRule();
    private String owner;
    /**
     * Second account; it sees gar1 only after a test shares the device with it.
     */
    private String friend;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
        friend = standIn.addUser("friend@example.com", "secret2");
        // After setUp only the device exists; no one is signed in until open runs.
        BellFixtures.addDevice(standIn, owner, "gar1", "GARAGE_DOOR_OPENER_WITH_CAMERA", "VISUAL_GARAGE_DOOR");
    }

    /** Signs the user in, lists the devices and opens the garage page as the list card does. */
    private VideoActivity open(String user, String password) throws Exception {
        // Signing in and loading the list happen here, after any share, so the loaded device
        // carries the sharer's permissions.
        standIn.signIn(user, password);
        BellFixtures.loadDevices();
        VideoActivity page = BellFixtures.open(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "gar1", false, true, false));
        // Open returns only once the thumbnail is gone and the video bit is set.
        View thumbnail = page.findViewById(R.id.video_thumbnail);
        BellFixtures.waitFor(() -> thumbnail.getVisibility() == View.GONE
                && (BellFixtures.avStatus("gar1", GARAGE_TYPE) & BellFixtures.AV_VIDEO) != 0);
        return page;
    }

    private static boolean shown(Activity page, int id) {
        // Checks only this view's own visibility, unlike isShown, so a VISIBLE view inside a
        // hidden parent still counts as shown.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity page, int id) {
        BellFixtures.click(page, id);
    }

    private boolean doorOpen() {
        // Reads the shared state under its lock. With no gar1 entry yet, the door counts as
        // closed, so a wait before the first move sees false rather than a NullPointerException.
        synchronized (standIn.state()) {
            return standIn.state().iotStates.containsKey("gar1")
                    && standIn.state().iotStates.get("gar1").get("door_open").getAsBoolean();
        }
    }

    // Live view with the phone's time, then full screen in landscape
    @Test
    public void liveViewShowsPhoneTimeAndTurnsToLandscape() throws Exception {
        VideoActivity page = open("owner@example.com", "secret1");
        TextView time = page.findViewById(R.id.video_time);
        // The time label fills asynchronously, so the test waits until it has any text.
        BellFixtures.waitFor(() -> time.getText().length() > 0);

        // the full-screen button asks for landscape; the page handles the turn itself
        click(page, R.id.garage_scale);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(page.getResources().getConfiguration());
        page.onConfigurationChanged(land);
        // In landscape the overlay title and the landscape switch row show, while the portrait
        // controller and the title bar are hidden.
        assertTrue(shown(page, R.id.layout_video_orientation_title));
        assertTrue(shown(page, R.id.layout_video_land_switch));
        assertFalse(shown(page, R.id.layout_video_controller_bottom_layout));
        assertFalse(shown(page, R.id.video_title_bar));
    }

    // The owner's switch opens the door, and closes it again
    @Test
    public void switchMovesTheDoor() throws Exception {
        VideoActivity page = open("owner@example.com", "secret1");
        // Each press toggles the door: the first wait checks the device state turned open, and the
        // second checks it turned closed again.
        click(page, R.id.garage_switch);
        BellFixtures.waitFor(this::doorOpen);
        click(page, R.id.garage_switch);
        BellFixtures.waitFor(() -> !doorOpen());
    }

    @Test
    public void sharerWithoutGarageControlHasNoSwitchAndIsRefused() throws Exception {
        // The friend gets only LIVE_TALK, so the switch is hidden and talk is shown.
        BellFixtures.share(standIn, "gar1", owner, friend, SharePermission.LIVE_TALK);
        VideoActivity page = open("friend@example.com", "secret2");
        assertFalse(shown(page, R.id.garage_switch));
        assertTrue(shown(page, R.id.garage_talk));

        // 0 means no answer yet, -1 marks an unexpected success, and any other value is the
        // failure code; an error code of 0 would keep the wait going.
        AtomicInteger failure = new AtomicInteger();
        // The command goes straight through the SDK, not the hidden switch, to check that the
        // request itself is refused and not just the button hidden.
        Velravik.get().getIotDeviceService().getGarageDoorFunc(DeviceCache.getInstance().getDevice("gar1"))
                .controlGarageDoor(1, new GarageDoorFunc.GarageDoorHandler() {
                    @Override
                    public void onSuccess(BaseGarageDoorResult result) {
                        failure.set(-1);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        failure.set(errorCode);
                    }
                });
        BellFixtures.waitFor(() -> failure.get() != 0);
        // The refusal must come back as code 2504 and leave the door closed.
        assertEquals(2504, failure.get());
        assertFalse(doorOpen());
    }

    @Test
    public void sharerWithGarageControlMovesTheDoorButLacksTalkAndMessages() throws Exception {
        // With GARAGE_CONTROL only, talk and messages are hidden, yet the switch still opens the
        // door.
        BellFixtures.share(standIn, "gar1", owner, friend, SharePermission.GARAGE_CONTROL);
        VideoActivity page = open("friend@example.com", "secret2");
        assertFalse(shown(page, R.id.garage_talk));
        assertFalse(shown(page, R.id.garage_message));
        click(page, R.id.garage_switch);
        BellFixtures.waitFor(this::doorOpen);
    }

    // Listen, talk (with the microphone granted), capture and open it, record and open it
    @Test
    public void listenTalkCaptureAndRecord() throws Exception {
        VideoActivity page = open("owner@example.com", "secret1");
        click(page, R.id.garage_audio);
        // Listening is checked here through the audio bit alone, with no icon check.
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("gar1", GARAGE_TYPE) & BellFixtures.AV_AUDIO) != 0);

        // Granting RECORD_AUDIO first lets the talk press start talking without a permission
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(page, R.id.garage_talk);
        BellFixtures.waitFor(() -> (BellFixtures.avStatus("gar1", GARAGE_TYPE) & BellFixtures.AV_TALK) != 0);

        // the thumbnail of the capture (its play mark hidden) comes for a few seconds; a tap opens it
        click(page, R.id.garage_capture);
        BellFixtures.waitFor(() -> page.findViewById(R.id.screen_video_iv).getVisibility() == View.GONE);
        click(page, R.id.screen_fl);
        assertEquals(GalleryExplore.class.getName(), next(page).getComponent().getClassName());

        // The record timer shows while recording; pass(1200) lets more than a second run before
        // the stop press. The stopped recording's thumbnail then shows its play mark and opens the
        // local recording player.
        click(page, R.id.garage_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout));
        BellFixtures.pass(1200);
        click(page, R.id.garage_record);
        BellFixtures.waitFor(() -> !shown(page, R.id.layout_video_record_time_layout)
                && page.findViewById(R.id.screen_video_iv).getVisibility() == View.VISIBLE);
        click(page, R.id.screen_fl);
        assertEquals(LocalAlarmRecordActivity.class.getName(), next(page).getComponent().getClassName());
    }

    // Messages open the device's alarm list; the settings overlay in landscape
    @Test
    public void messagesAndVideoSettings() throws Exception {
        VideoActivity page = open("owner@example.com", "secret1");
        click(page, R.id.garage_message);
        // The messages button opens the alarm list at once.
        Intent messages = next(page);
        assertEquals(WarningMessageActivity.class.getName(), messages.getComponent().getClassName());

        // The landscape more button adds a settings overlay to the content frame, and the overlay
        // must be VISIBLE.
        click(page, R.id.video_land_more);
        VideoSettingView settings = findSettings(page);
        assertTrue(settings.getVisibility() == View.VISIBLE);
    }

    private static Intent next(Activity page) {
        // Takes and removes the next start, so each call sees a new one.
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    private static VideoSettingView findSettings(Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        // Returns the first VideoSettingView directly under the content frame and fails the test
        // when there is none.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VideoSettingView) {
                return (VideoSettingView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no settings overlay");
    }
}
