/*
 * Runs the Wi-Fi device search end to end. The Wi-Fi entry screen starts the air link and hands
 * off to the search screen, whose list is filled from the found-devices cache and the platform's
 * device records in the rule's state. setUp swaps RxJava's computation scheduler for a test clock,
 * so the search's timed queries fire only when a test advances it; tearDown puts the real
 * schedulers back. The second test builds the search screen straight from Wi-Fi settings fetched
 * from the air-link service. It then ends the search's time through a private counter.
 */
package com.velravik.video.adddevice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.device.link.DeviceLink;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.tip.InfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.AddDeviceFixtures;
import app.StandInRule;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SearchDevActivityTest {
    @Rule public StandInRule standIn = new StandInRule();
    /** The search's timers (device queries every 10 s, air-link pauses) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        AddDeviceFixtures.signedIn(standIn);
        AddDeviceFixtures.onWifi("HomeNet", "12:34:56:78:9a:bc");
        // Every computation scheduler RxJava asks for is replaced by this one test clock, so the
        // 10 s query interval never runs on real time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Clears the hook so later tests in the same process get real schedulers again.
        RxJavaHooks.reset();
    }

    // The Wi-Fi entry's Next runs the air link; a camera in range joins, the search finds it and lists it
    // as one to add
    @Test
    public void airLinkFindsDeviceToAdd() throws Exception {
        // The camera starts with no owner and offline, so the search should list it as one that
        // can be added.
        AddDeviceFixtures.camera(standIn.state(), "cam500", null, false);
        // Puts the camera within reach of the link at this address, so the air link can make it
        // join.
        DeviceLink.get().putInRange("cam500", "192.168.1.50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSettingActivity.class)
                .putExtra("connection_mode", ConnectionMode.WIFI);
        WifiSettingActivity wifi = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) wifi.findViewById(R.id.edt_wifi_password)).setText("secret12");
        wifi.findViewById(R.id.btn_wifi_next).performClick();
        // The Wi-Fi screen finishes once it has started the search.
        AddDeviceFixtures.waitFor("the search", wifi::isFinishing);

        ActivityController<SearchDevActivity> controller = Robolectric.buildActivity(SearchDevActivity.class,
                Shadows.shadowOf(wifi).getNextStartedActivity()).setup();
        SearchDevActivity search = controller.get();
        // An entry for the camera in the cache is the sign that the join has been seen.
        AddDeviceFixtures.waitFor("the device to join", () -> DevInfoEntityCache.getInstance().getDeviceInfoEntity("cam500") != null);
        // One 10 s tick on the test clock brings the next device query, whose answer fills the
        // list.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        // Each try lets 20 ms of main-looper time pass so the adapter can lay out its rows.
        // Exactly one row is expected because one camera is in range.
        AddDeviceFixtures.waitFor("the list", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.getChildCount() == 1;
        });
        View row = list.getChildAt(0);
        assertEquals("cam500", ((TextView) row.findViewById(R.id.tv_search_dev_id)).getText().toString());
        assertEquals(search.getString(R.string.search_dev_can_add), ((TextView) row.findViewById(R.id.tv_search_dev_state)).getText().toString());
        synchronized (standIn.state()) {
            assertEquals("ONLINE", standIn.state().devices.get("cam500").get("online_type").getAsString());
        }

        row.findViewById(R.id.btn_search_dev_action).performClick();
        // The row's action opens the add page for that device id.
        assertEquals("cam500", AddDeviceFixtures.next(search, AddDeviceActivity.class).getIntent().getStringExtra("device_id"));
        controller.pause();
    }

    // Help and "scan QR" shortcuts; a search that ends with nothing to add offers the question page
    @Test
    public void nothingFoundOffersHelp() throws Exception {
        // Gets the Wi-Fi settings the search screen expects in its wifi_info extra by asking the
        // air-link service directly and blocking for its first answer.
        GetSerialWifiInfoResult settings = AirlinkService.getService().getSerialWifiInfo(1, AddDeviceFixtures.USER, "en",
                "HomeNet", "secret12", new int[]{0x12, 0x34, 0x56, 0x78, 0x9a, 0xbc}).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDevActivity.class)
                .putExtra("connection_mode", ConnectionMode.WIFI).putExtra("wifi_info", settings);
        ActivityController<SearchDevActivity> controller = Robolectric.buildActivity(SearchDevActivity.class, intent).setup();
        SearchDevActivity search = controller.get();
        // The action bar's right-hand button opens the question page.
        search.findViewById(R.id.tv_action_bar_right).performClick();
        AddDeviceFixtures.next(search, QuestionActivity.class);
        ShadowLooper.idleMainLooper();
        search.findViewById(R.id.scan_qr_added).performClick();
        assertEquals(QrScanActivity.ScanType.ADD_DEVICE,
                AddDeviceFixtures.next(search, QrScanActivity.class).getIntent().getSerializableExtra("scan_type"));

        // the user comes back when the 150 s search has run out
        controller.pause();
        // The test sets the private timeNUM field to 150 while the screen is paused. It expects
        // resume to treat the search as over and show the not-found dialog.
        Field elapsed = SearchDevActivity.class.getDeclaredField("timeNUM");
        elapsed.setAccessible(true);
        elapsed.setInt(search, 150);
        controller.resume();
        AddDeviceFixtures.waitFor("the not-found dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.notfind_dev), dialog.getInfoMessage().getText().toString());
        // Acknowledging the dialog leads to the question page, whose retry goes back to Wi-Fi
        // entry.
        dialog.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        QuestionActivity question = AddDeviceFixtures.next(search, QuestionActivity.class);
        question.findViewById(R.id.btn_question_retry).performClick();
        AddDeviceFixtures.next(question, WifiSettingActivity.class);
        controller.pause();
    }
}
