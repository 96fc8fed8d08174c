package com.velravik.video.localfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.category.local_alarm.LocalMediaActivity;
import com.velravik.video.util.ProtectService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.BellFixtures;
import app.DeviceFixtures;
import app.MainPageSupport;
import app.StandInRule;
import app.VelravikApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account's own snapshots and recordings: the scan at start, "my files", the gallery and a recording played. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    /**
     * Account name shared by the sign-in and by every FileUtils folder lookup, so the written
     * files land in the signed-in account's folders.
     */
    private static final String ACCOUNT = "owner@example.com";
    @Rule public StandInRule standIn = new StandInRule();
    private String ownerId;

    /**
     * Each test starts installed and signed in, with no files written yet; addFiles or the test
     * itself writes them.
     */
    @Before
    public void setUp() throws Exception {
        BellFixtures.installApp();
        ownerId = standIn.addUser(ACCOUNT, "secret1");
        standIn.signIn(ACCOUNT, "secret1");
    }

    /** A snapshot and a recording (with its picture) in the account's folders; returns the recording. */
    private static String addFiles() throws Exception {
        write(new File(FileUtils.getSnapshotDir(ACCOUNT), "cam1_20261201.png"));
        // The recording goes in a "record" folder beside the snapshot folder, which is the parent
        // of the snapshot directory joined with "record/...".
        String record = new File(new File(FileUtils.getSnapshotDir(ACCOUNT)).getParentFile(), "record/cam1-alias_1ch_1.mp4").getPath();
        write(new File(record));
        // The recording's picture sits at the path FileUtils derives from the recording path and
        // its ".mp4" extension.
        write(new File(FileUtils.getRecordFileThumbPath(ACCOUNT, record, ".mp4")));
        return record;
    }

    private static void write(File file) throws Exception {
        // Creates any missing folders first, so a fresh account folder tree does not make the
        // write fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough for the scan and the lists, which only need the files to
            // exist; only the picture viewer test writes a real image.
            out.write(new byte[]{1, 2, 3});
        }
    }

    // The main page has the account's files scanned into the shared media list
    @Test
    public void theMainPageScansTheAccountFiles() throws Exception {
        addFiles();
        // Clearing the shared list means the wait below can only pass on a list built by this
        // scan, not on one left by an earlier test.
        VelravikApplication.cachedMedias = null;
        MainPageSupport.startMain(new Intent());
        Intent scan;
        // The main page may start other services first, so started-service intents are skipped
        // until the one for ProtectService turns up.
        do {
            scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ProtectService.class.getName().equals(scan.getComponent().getClassName()));
        // Robolectric does not run started services by itself, so the captured intent is handed to
        // a service built here and delivered as start id 1.
        Robolectric.buildIntentService(ProtectService.class, scan).create().startCommand(0, 1);
        // addFiles writes three files, but one is the recording's picture, so two entries are
        // expected.
        BellFixtures.waitFor(() -> VelravikApplication.cachedMedias != null && VelravikApplication.cachedMedias.size() == 2);
    }

    // "my files" lists the files by date; a recording opens in the gallery and plays from there
    @Test
    public void myFilesOpensTheGalleryWhichPlaysARecording() throws Exception {
        String record = addFiles();
        MainActivity main = MainPageSupport.startMain(new Intent()).get();
        main.findViewById(R.id.main_menu_file).performClick();
        // The click only records the start of the next screen; open builds that screen from the
        // recorded intent.
        FileExplore files = BellFixtures.open(FileExplore.class, host -> host.startActivity(Shadows.shadowOf(main).getNextStartedActivity()));
        RecyclerView list = files.findViewById(R.id.rv_file_explore);
        // Both files fall under one date, so the list holds a single card.
        BellFixtures.waitFor(() -> list.getChildCount() == 1);
        ViewGroup card = (ViewGroup) list.getChildAt(0);
        // The card's second child holds one cell per file, two here; the second cell is the
        // recording.
        ViewGroup cells = (ViewGroup) card.getChildAt(1);
        assertEquals(2, cells.getChildCount());
        cells.getChildAt(1).performClick();
        GalleryExplore gallery = BellFixtures.open(GalleryExplore.class, host -> host.startActivity(Shadows.shadowOf(files).getNextStartedActivity()));
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.view_pager);
        // The gallery opens at the tapped file, index 1, not at the first file.
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ViewGroup) pager.getChildAt(i)).getChildCount() == 2) {
                pager.getChildAt(i).performClick(); // the recording's page, with its play mark
            }
        }
        // ShadowMediaPlayer needs a duration registered for a source before it can play it, here
        // 5000 ms; this player is keyed by the file Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(record))),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        LocalAlarmRecordActivity player = BellFixtures.open(LocalAlarmRecordActivity.class, host -> host.startActivity(Shadows.shadowOf(gallery).getNextStartedActivity()));
        BellFixtures.waitFor(() -> !player.findViewById(R.id.video_thumbnail).isShown());
        // The player's title is the recording's file name, with no folder.
        assertEquals("cam1-alias_1ch_1.mp4", player.title.getText().toString());
    }

    // A panoramic recording of an unknown device plays with the built-in lens template, its seek bar and mode popup
    @Test
    public void aPanoramicRecordingPlaysWithItsSeekBar() throws Exception {
        String record = addFiles();
        // Here the media info is keyed by the plain path string instead of a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record), new ShadowMediaPlayer.MediaInfo(5000, 0));
        LocalMediaActivity player = BellFixtures.open(LocalMediaActivity.class,
                host -> LocalMediaActivity.startAcitivity(host, record, null));
        SeekBar seek = player.findViewById(R.id.seek_bar);
        // The 5000 ms duration is shown in whole seconds: 5000 / 1000 gives a seek bar maximum of
        // 5.
        BellFixtures.waitFor(() -> seek.getMax() == 5);
        // A progress of at least 1 means playback has moved at least one second.
        BellFixtures.waitFor(() -> seek.getProgress() >= 1);
        player.findViewById(R.id.fisher_mode).performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    // A recording of a known camera without lens data plays with the built-in template; while the screen is away its seek bar stands still
    @Test
    public void aPausedPanoramicRecordingKeepsItsPlace() throws Exception {
        String record = addFiles();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Adding and loading "pano2" before the screen opens lets the id passed below resolve to a
        // known camera.
        DeviceFixtures.addDevice(standIn.state(), ownerId, "pano2", ProductType.IPC, true);
        BellFixtures.loadDevices();
        // build keeps the controller, which the test needs for pause and resume below.
        ActivityController<LocalMediaActivity> screen = BellFixtures.build(LocalMediaActivity.class,
                host -> LocalMediaActivity.startAcitivity(host, record, "pano2"));
        SeekBar seek = screen.get().findViewById(R.id.seek_bar);
        BellFixtures.waitFor(() -> seek.getProgress() >= 1);
        screen.pause();
        // Progress is read only after the pause, so the next ten seconds of main-looper time must
        // leave it unchanged.
        int at = seek.getProgress();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(at, seek.getProgress());
        // Pausing stops playback but leaves the screen open, ready to resume.
        assertFalse(screen.get().isFinishing());
        screen.resume();
        BellFixtures.waitFor(() -> seek.getProgress() > at);
    }

    // Nothing opens this screen in the app, so it is started directly: a fisheye picture opens with its display modes
    @Test
    public void aFisheyePictureOpensWithItsModes() throws Exception {
        File picture = new File(FileUtils.getSnapshotDir(ACCOUNT), "pano1_ch1_mode_2.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 32 by 16 PNG, so the viewer has an image it can decode.
            Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPictureActivity.class)
                .putExtra("file_path", picture.getPath());
        LocalPictureActivity viewer = Robolectric.buildActivity(LocalPictureActivity.class, intent).setup().get();
        viewer.findViewById(R.id.fisher_mode).performClick();
        PopupWindow modes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(modes.isShowing());
        ((ListView) modes.getContentView().findViewById(R.id.lv_fisher_mode)).performItemClick(null, 1, 0);
        assertFalse(modes.isShowing());
        // The install button opens a second popup of its own.
        viewer.findViewById(R.id.fisher_install).performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
