/*
 * Drives ContentController.startVideo and stopVideo against a VelravikPlayer on a TextureView and
 * checks the sequence of MediaState values reported to the video listener. The DeviceLink
 * singleton is reset before and after each test, so online flags set with setOnline in one test
 * cannot leak into the next. awaitState idles the main looper in a polling loop so that queued
 * reports are delivered, then asserts that the wanted state arrived.
 */
package com.velravik.player.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.TextureView;

import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.sdk.player.VelravikPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoControllerTest {
    /**
     * A synchronized list, so the listener can add to it while awaitState reads it from another
     * thread.
     */
    private final List<MediaState> states = Collections.synchronizedList(new ArrayList<MediaState>());
    private ContentController controller;
    private VelravikPlayer player;

    @Before
    public void setUp() {
        DeviceLink.get().reset();
        Application app = RuntimeEnvironment.getApplication();
        controller = new ContentController();
        controller.setSource(new DataSource(new ArrayList<>()), app);
        // Only video states are recorded; the other four callbacks are left empty.
        controller.setOnMediaStateChangedListener(new OnMediaStateChangedListener() {
            @Override
            public void onVideoStateChanged(UniqueId id, MediaState mediaState) {
                states.add(mediaState);
            }

            @Override
            public void onAudioStateChanged(UniqueId id, MediaState mediaState) {
            }

            @Override
            public void onCaptureStateChanged(UniqueId id, MediaState mediaState) {
            }

            @Override
            public void onTalkStateChanged(UniqueId id, MediaState mediaState) {
            }

            @Override
            public void onVideoRecordStateChanged(UniqueId id, MediaState mediaState) {
            }
        });
        player = new VelravikPlayer(app, new TextureView(app), null);
    }

    @After
    public void tearDown() {
        // Released first and the link reset last, in the reverse order of setUp.
        controller.release();
        DeviceLink.get().reset();
    }

    /** Runs main-thread reports until the state arrives, for at most 5 s. */
    private void awaitState(MediaState state) throws InterruptedException {
        // The deadline uses wall-clock time. Each round idles the main looper and then sleeps 20
        // ms, so at most about 250 rounds run before the assertion.
        long end = System.currentTimeMillis() + 5000;
        while (!states.contains(state) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The failure message lists every state seen so far, which shows where the sequence
        // stopped.
        assertTrue("no " + state + " in " + states, states.contains(state));
    }

    @Test
    public void liveVideoIsStartedThenRunsWithItsFirstPictureAndStops() throws Exception {
        UniqueId id = new UniqueId.DeviceId("cam1");
        // Plays into window 0 with default parameters.
        controller.startVideo(id, 0, player, new VideoController.Parameter());

        awaitState(MediaState.RUNNING);
        // STARTED must be the very first report, ahead of RUNNING.
        assertEquals(MediaState.STARTED, states.get(0));
        // A non-null screenshot is taken as proof that a first picture reached the player.
        assertTrue(player.getScreenShot() != null);

        controller.stopVideo(id, 0, player, false, false, false);
        awaitState(MediaState.STOPPED);
        assertTrue(!player.isRendering());
    }

    @Test
    public void anOfflineDeviceFailsToStartAndALostDeviceDisconnects() throws Exception {
        // cam2 is marked offline before the start, so the start must report START_FAIL.
        DeviceLink.get().setOnline("cam2", false);
        controller.startVideo(new UniqueId.DeviceId("cam2"), 0, player, new VideoController.Parameter());
        awaitState(MediaState.START_FAIL);

        // Cleared so that the next awaits see only cam3's states.
        states.clear();
        controller.startVideo(new UniqueId.DeviceId("cam3"), 0, player, new VideoController.Parameter());
        awaitState(MediaState.RUNNING);
        // Taking a running device offline must turn into a DIS_CONNECTED report.
        DeviceLink.get().setOnline("cam3", false);
        awaitState(MediaState.DIS_CONNECTED);
    }
}
