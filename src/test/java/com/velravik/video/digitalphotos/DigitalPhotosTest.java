/*
 * Tests the photo frame's upload page, opened from the frame's card on the main page. Pictures are
 * small files in FileUtil.getMainDir(). The history file history.dan holds JSON objects, each
 * ending in @@@ and mapping a time label to a list of paths, and the page shows one card per label
 * with the newest first. Tests drive the album and camera buttons through activity results, then
 * read the cards from the RecyclerView after laying it out at a fixed size so its children exist.
 * In edit mode the camera button toggles select-all and the settings button deletes, which the
 * deletion tests rely on.
 */
package com.velravik.video.digitalphotos;

import static app.MainPageSupport.click;
import static app.MainPageSupport.idle;
import static app.MainPageSupport.list;
import static app.MainPageSupport.nextScreen;
import static app.MainPageSupport.row;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.startMain;
import static app.MainPageSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.ui.imagepicker.bean.IMedia;
import com.velravik.ui.imagepicker.bean.ImageItem;
import com.velravik.ui.imagepicker.ui.ImageGridActivity;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.localfile.GalleryExplore;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.util.FileUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.BellFixtures;
import app.DeviceFixtures;
import app.StandInRule;

/** The photo frame's upload page (DigitalPhotos) and its list card. */
@RunWith(RobolectricTestRunner.class)
public class DigitalPhotosTest {
    /**
     * Holds the state that the fixtures and the screens read.
     */
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Id of the signed-in owner of the frame.
     */
    private String owner;
    /**
     * Set by openFromList and by the offline test, then used to find the screen started next.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        BellFixtures.installApp();
        owner = standIn.signInOwner();
        // Every test starts with one online frame, ph1, owned by the signed-in user.
        DeviceFixtures.addDevice(standIn.state(), owner, "ph1", ProductType.SMART_PHOTO, true);
    }

    /**
     * Writes a three-byte file of that name into the main folder, replacing any file already
     * there, and returns it.
     */
    private static File picture(String name) throws IOException {
        File file = new File(FileUtil.getMainDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Two uploads of earlier days in the history file, the second of two pictures. */
    private static void history() throws IOException {
        // FileWriter overwrites the history file; each record is a JSON object followed by @@@,
        // and the second record's two paths give its card two cells.
        try (FileWriter writer = new FileWriter(new File(FileUtil.getMainDir(), "history.dan"))) {
            writer.write("{\"2026-12-01 10:00\":[\"" + picture("a.jpg").getPath() + "\"]}@@@");
            writer.write("{\"2026-12-02 11:30\":[\"" + picture("b.jpg").getPath() + "\",\"" + picture("c.jpg").getPath() + "\"]}@@@");
        }
    }

    /** Taps the frame's card on the main page and builds the page it starts. */
    private DigitalPhotos openFromList() {
        main = startMain(new Intent()).get();
        waitFor(() -> list(main) != null && row(main, R.id.tv_dev_alias, "smart_photo ph1") != null);
        ListView lv = list(main);
        View row = row(main, R.id.tv_dev_alias, "smart_photo ph1");
        // Taps the card through the ListView's item click, as a user would.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        DigitalPhotos page = Robolectric.buildActivity(DigitalPhotos.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles so the page has finished reading the history before the callers look at the cards.
        idle();
        return page;
    }

    /** Grants the album's permissions, taps it and returns the picker it opens. */
    private static Intent openAlbum(DigitalPhotos page) {
        // Grants storage, audio and camera up front so the album click finds all three already
        // held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        BellFixtures.click(page, R.id.album);
        // The picker is started for a result; its intent is returned so the result can later be
        // matched to that request.
        return Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
    }

    /** The picker answers with one new picture of that name. */
    private static void pickPicture(DigitalPhotos page, Intent picker, String name) throws IOException {
        ImageItem item = new ImageItem();
        item.path = picture(name).getPath();
        ArrayList<IMedia> picked = new ArrayList<>();
        picked.add(item);
        // Answers with RESULT_OK and an ArrayList of IMedia under extra_result_items, holding the
        // single picked picture.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
    }

    private static RecyclerView dates(DigitalPhotos page) {
        return page.findViewById(R.id.recycle_view);
    }

    /** The picture cells of the date card at a position. */
    private static ViewGroup cells(DigitalPhotos page, int position) {
        RecyclerView dates = dates(page);
        // Lays out the list at exactly 720 by 4000 so the RecyclerView creates its card views;
        // without a layout getChildAt would return null. The height leaves room for the few cards
        // these tests make, so child index matches card position.
        dates.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        dates.layout(0, 0, 720, 4000);
        // Child 0 of a card is its time label and child 1 holds its picture cells.
        return (ViewGroup) ((ViewGroup) dates(page).getChildAt(position)).getChildAt(1);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** The uploads kept in the history file, one card a date, the newest first. */
    @Test
    public void historyIsGroupedByDate() throws IOException {
        history();
        DigitalPhotos page = openFromList();
        // Two records with different labels give two cards.
        assertEquals(2, dates(page).getAdapter().getItemCount());
        // The newest record is card 0, and it has two pictures.
        assertEquals(2, cells(page, 0).getChildCount());
        assertEquals("2026-12-02 11:30", ((TextView) ((ViewGroup) dates(page).getChildAt(0)).getChildAt(0)).getText().toString());
        // Edit is enabled because the history is not empty.
        assertTrue(page.findViewById(R.id.edit).isEnabled());
    }

    /** A new frame has no uploads yet, so its Edit button is off and a tap on it changes nothing. */
    @Test
    public void editIsOffOnANewFrame() {
        DigitalPhotos page = openFromList();
        View edit = page.findViewById(R.id.edit);
        assertFalse(edit.isEnabled());
        long t = SystemClock.uptimeMillis();
        // Raw touch events are used because performClick runs the click listener even on a
        // disabled view, whereas touches on a disabled view do not click it.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // An unchanged title and a visible album show that edit mode was not entered.
        assertEquals(page.getString(R.string.digital_photos), title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.album).getVisibility());
    }

    /** The album asks for permissions and opens the picker; the picked pictures join the history and go to the upload service. */
    @Test
    public void picturesFromTheAlbumAreUploaded() throws IOException {
        DigitalPhotos page = openFromList();
        Intent picker = openAlbum(page);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        pickPicture(page, picker, "d.jpg");
        // The new picture gets a card at once, before any upload is seen.
        assertEquals(1, dates(page).getAdapter().getItemCount());
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each getNextStartedService call removes one started service, so the loop skips other
            // services until it reaches UploadService, and the wait repeats until it does.
            for (Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null && started[0] == null;
                 i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                started[0] = UploadService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return started[0] != null;
        });
        Intent upload = started[0];
        assertEquals("ph1", upload.getStringExtra(UploadService.DEVICE_ID));
        // The upload list holds exactly the one picked picture.
        assertEquals(1, ((List<?>) upload.getSerializableExtra(UploadService.UPLOAD_LIST)).size());
    }

    /** The camera button opens the capture page; a video taken there joins the history as a recording. */
    @Test
    public void aVideoTakenWithTheCameraJoinsTheHistory() throws IOException {
        DigitalPhotos page = openFromList();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        BellFixtures.click(page, R.id.camera);
        Intent capturePage = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CameraModelActivity.class.getName(), capturePage.getComponent().getClassName());
        // The capture page is built from the intent the upload page started.
        CameraModelActivity camera = Robolectric.buildActivity(CameraModelActivity.class, capturePage).setup().get();
        BellFixtures.click(camera, R.id.camera_model_video);
        Intent recorder = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        // Reads the capture page's private file field to learn where the recording goes, then
        // writes bytes there as a recorder would.
        File video = ReflectionHelpers.getField(camera, "file");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The recorder's result carries no data, only RESULT_OK.
        Shadows.shadowOf(camera).receiveResult(recorder, Activity.RESULT_OK, null);
        // The capture page finishes itself once a recording is done.
        assertTrue(camera.isFinishing());
        // Hands the capture page's result code and intent to the upload page, as the system would
        // when that page finishes.
        Shadows.shadowOf(page).receiveResult(capturePage, Shadows.shadowOf(camera).getResultCode(), Shadows.shadowOf(camera).getResultIntent());
        // The recording makes one card.
        assertEquals(1, dates(page).getAdapter().getItemCount());
        // a recording's cell has a play mark between its picture and its selection mark
        assertEquals(3, ((ViewGroup) cells(page, 0).getChildAt(0)).getChildCount());
    }

    /** Edit mode selects all and deletes after confirming; the history file keeps what is left. */
    @Test
    public void editModeDeletesTheSelectedUploads() throws IOException {
        history();
        DigitalPhotos page = openFromList();
        BellFixtures.click(page, R.id.edit);
        // With nothing selected, delete only shows a toast and opens no dialog.
        BellFixtures.click(page, R.id.settings);
        assertEquals(page.getString(R.string.none_delete_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        cells(page, 0).getChildAt(0).performClick();
        // The title shows the count of selected items between the selected and item strings.
        assertEquals(page.getString(R.string.selected) + 1 + page.getString(R.string.item), title(page));
        BellFixtures.click(page, R.id.camera);
        // Select-all counts the pictures of both cards, 1 plus 2, giving 3.
        assertEquals(page.getString(R.string.selected) + 3 + page.getString(R.string.item), title(page));
        // A second click clears the selection, so the delete that follows takes only the cell
        // picked next.
        BellFixtures.click(page, R.id.camera);
        // Cell 1 of the newest card is c.jpg, the picture the delete takes.
        cells(page, 0).getChildAt(1).performClick();
        BellFixtures.click(page, R.id.settings);
        // Delete in the confirmation dialog carries out the removal.
        shown(Dialog.class).findViewById(R.id.delete).performClick();
        idle();
        // Both cards keep a picture, so both remain; the newest now has one cell.
        assertEquals(2, dates(page).getAdapter().getItemCount());
        assertEquals(1, cells(page, 0).getChildCount());
        // The history file is read back to check that the removal was saved.
        String kept = new String(Files.readAllBytes(new File(FileUtil.getMainDir(), "history.dan").toPath()));
        assertTrue(kept.contains("a.jpg") && kept.contains("b.jpg"));
        assertFalse(kept.contains("c.jpg"));
    }

    /** Two uploads in the same minute are both kept on the date's card. */
    @Test
    public void uploadsOfTheSameMinuteShareTheirCard() throws IOException {
        // Both records carry the same time label.
        try (FileWriter writer = new FileWriter(new File(FileUtil.getMainDir(), "history.dan"))) {
            writer.write("{\"2026-12-01 10:00\":[\"" + picture("a.jpg").getPath() + "\"]}@@@");
            writer.write("{\"2026-12-01 10:00\":[\"" + picture("b.jpg").getPath() + "\"]}@@@");
        }
        DigitalPhotos page = openFromList();
        // Records with the same label are merged into one card with both pictures.
        assertEquals(1, dates(page).getAdapter().getItemCount());
        assertEquals(2, cells(page, 0).getChildCount());
    }

    /** After a first delete and a new upload, deleting everything also takes the new upload. */
    @Test
    public void aLaterDeleteTakesTheNewUploadsToo() throws IOException {
        history();
        DigitalPhotos page = openFromList();
        // The picker is opened early so that its intent can answer after the first delete.
        Intent picker = openAlbum(page);
        BellFixtures.click(page, R.id.edit);
        // Cell 0 of the newest card is b.jpg; after its delete, both cards still hold a picture.
        cells(page, 0).getChildAt(0).performClick();
        BellFixtures.click(page, R.id.settings);
        shown(Dialog.class).findViewById(R.id.delete).performClick();
        idle();

        pickPicture(page, picker, "d.jpg");
        // The new upload adds a third card beside the two that remain.
        assertEquals(3, dates(page).getAdapter().getItemCount());
        // Select-all now takes in d.jpg as well, which was added after the first delete.
        BellFixtures.click(page, R.id.camera);
        BellFixtures.click(page, R.id.settings);
        shown(Dialog.class).findViewById(R.id.delete).performClick();
        idle();
        // Deleting every picture leaves no card at all.
        assertEquals(0, dates(page).getAdapter().getItemCount());
        assertFalse(new String(Files.readAllBytes(new File(FileUtil.getMainDir(), "history.dan").toPath())).contains("d.jpg"));
    }

    /** A picture opens in the gallery, the settings button the frame's settings. */
    @Test
    public void aPictureOpensInTheGallery() throws IOException {
        history();
        DigitalPhotos page = openFromList();
        // Opens the second picture of the newest card, and the gallery gets index 1 for it.
        cells(page, 0).getChildAt(1).performClick();
        Intent gallery = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(GalleryExplore.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("currentPlayingIndex", -1));
        // GalleryExplore must build from the intent the page sent.
        assertNotNull(Robolectric.buildActivity(GalleryExplore.class, gallery).setup().get());
        BellFixtures.click(page, R.id.settings);
        assertEquals(SettingActivity.class.getName(), nextScreen(page));
    }

    /** An offline frame's card offers network help. */
    @Test
    public void anOfflineFramesCardOffersNetworkHelp() {
        // The false argument adds the second frame offline, which gives its card the tips_footer.
        DeviceFixtures.addDevice(standIn.state(), owner, "ph2", ProductType.SMART_PHOTO, false);
        main = startMain(new Intent()).get();
        waitFor(() -> list(main) != null && row(main, R.id.tv_dev_alias, "smart_photo ph2") != null);
        click(row(main, R.id.tv_dev_alias, "smart_photo ph2").findViewById(R.id.tips_footer));
        assertEquals(WifiHelpActivity.class.getName(), nextScreen(main));
    }
}
