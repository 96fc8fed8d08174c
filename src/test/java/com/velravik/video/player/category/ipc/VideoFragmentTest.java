package com.velravik.video.player.category.ipc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.video.R;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.BellFixtures;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A camera's live page (VideoActivity hosting VideoFragment), as the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private static final int IPC_TYPE = 1;

    @Rule public StandInRule standIn = new StandInRule();
    private String owner;
    private ActivityController<VideoActivity> controller;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.addUser("owner@example.com", "secret1");
    }

    /** Adds the camera with these features, signs the owner in and opens its page as the list does. */
    private VideoActivity open(String... features) throws Exception {
        BellFixtures.addDevice(standIn, owner, "cam1", "IPC", "IPC", features);
        standIn.signIn("owner@example.com", "secret1");
        BellFixtures.loadDevices();
        controller = BellFixtures.build(VideoActivity.class,
                host -> VideoActivity.startPlayingActivity(host, "cam1", false, true, false));
        VideoActivity page = controller.get();
        BellFixtures.waitFor(() -> !shown(page, R.id.video_thumbnail) && streams(BellFixtures.AV_VIDEO));
        return page;
    }

    private static boolean streams(int bit) {
        return (BellFixtures.avStatus("cam1", IPC_TYPE) & bit) != 0;
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity page, int id) {
        BellFixtures.click(page, id);
    }

    private static Intent next(Activity page) {
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    // J-LIVE-01: the stream runs, stops on leaving for a while, runs again on return, ends on leaving
    @Test
    public void playsLiveAndReconnectsOnResume() throws Exception {
        VideoActivity page = open();
        assertTrue(page.findViewById(R.id.video_capture).isEnabled());
        controller.pause().stop();
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_VIDEO));
        controller.restart().start().resume();
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_VIDEO));
        controller.pause().stop().destroy();
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_VIDEO));
    }

    // J-LIVE-02: listen, and mute without stopping the sound while recording
    @Test
    public void listensAndMutesWhileRecording() throws Exception {
        VideoActivity page = open("MIC");
        click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_AUDIO));
        click(page, R.id.video_audio);
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_AUDIO));

        click(page, R.id.video_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout) && streams(BellFixtures.AV_AUDIO));
        click(page, R.id.video_audio);
        BellFixtures.pass(300);
        assertTrue(streams(BellFixtures.AV_AUDIO));
    }

    // J-LIVE-03: push to talk, with the microphone granted
    @Test
    public void talksWhileTheTabIsHeld() throws Exception {
        VideoActivity page = open("SPEAKER");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(page, R.id.video_talk);
        BellFixtures.waitFor(() -> streams(BellFixtures.AV_TALK));
        click(page, R.id.video_talk);
        BellFixtures.waitFor(() -> !streams(BellFixtures.AV_TALK));
    }

    // J-LIVE-04: a capture shows its thumbnail, which opens the gallery
    @Test
    public void captureOpensTheGallery() throws Exception {
        VideoActivity page = open();
        click(page, R.id.video_capture);
        org.robolectric.shadows.ShadowLog.stream = System.out; for (int i = 0; i < 10; i++) { BellFixtures.pass(300); System.out.println("DBG fl=" + page.findViewById(R.id.screen_fl).getVisibility() + " iv=" + page.findViewById(R.id.screen_video_iv).getVisibility() + " en=" + page.findViewById(R.id.video_capture).isEnabled()); }
        BellFixtures.waitFor(() -> shown(page, R.id.screen_fl) && !shown(page, R.id.screen_video_iv));
        click(page, R.id.screen_fl);
        assertEquals(GalleryExplore.class.getName(), next(page).getComponent().getClassName());
    }

    // J-LIVE-05: a recording shows its thumbnail, which plays the file
    @Test
    public void recordingPlaysFromItsThumbnail() throws Exception {
        VideoActivity page = open();
        click(page, R.id.video_record);
        BellFixtures.waitFor(() -> shown(page, R.id.layout_video_record_time_layout));
        BellFixtures.pass(1200);
        click(page, R.id.video_record);
        BellFixtures.waitFor(() -> !shown(page, R.id.layout_video_record_time_layout)
                && shown(page, R.id.screen_video_iv));
        click(page, R.id.screen_fl);
        Intent play = next(page);
        assertEquals(LocalAlarmRecordActivity.class.getName(), play.getComponent().getClassName());
    }
}
