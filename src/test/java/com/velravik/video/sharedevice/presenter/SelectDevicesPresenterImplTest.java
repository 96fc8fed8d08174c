/*
 * Drives SelectDevicesPresenterImpl directly through an anonymous view. Its callbacks record the
 * offered list in shown and the share outcome in result, and its exception callback fails the
 * test. With cam1 already shared, the presenter offers bell1 alone. Sharing bell1 reports true and
 * adds its share; sharing it again while that invitation waits reports false.
 */
package com.velravik.video.sharedevice.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sharedevice.model.SimpleDeviceInfo;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.sharedevice.view.SelectNotSharedDevicesViewInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.BellFixtures;
import app.MainPageSupport;
import app.ShareFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class SelectDevicesPresenterImplTest {
    @Rule public StandInRule standIn = new StandInRule();

    private List<SimpleDeviceInfo> shown;
    /**
     * Boxed so that null means no answer yet; the second share attempt resets it before waiting.
     */
    private Boolean result;

    /** No screen calls this presenter in the app: the devices not yet shared with a friend are offered, and the picked ones shared. */
    @Test
    public void offersNotSharedDevicesAndSharesThePickedOnes() {
        ShareFixtures f = new ShareFixtures(standIn);
        f.device("cam1", "IPC");
        f.device("bell1", "DOORBELL");
        f.device("lock1", "SMART_LOCK");
        f.share("cam1", true, "");
        BellFixtures.loadDevices();
        SelectNotSharedDevicesViewInterface view = new SelectNotSharedDevicesViewInterface() {
            @Override
            public void onShowDevices(List<SimpleDeviceInfo> devices) {
                shown = devices;
            }

            @Override
            public void onShareDevicesResult(boolean hasSuccess) {
                result = hasSuccess;
            }

            @Override
            public void onShareDevicesException(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        };
        SelectDevicesPresenterImpl presenter = new SelectDevicesPresenterImpl(view, RuntimeEnvironment.getApplication());

        // ShareUtil.getNotSharedDeviceIds is given the already-shared cam1; lock1 is not shared
        // either, yet the single offered entry is bell1.
        presenter.getNotSharedDeviceList(ShareUtil.getNotSharedDeviceIds(Arrays.asList("cam1")));
        assertEquals(1, shown.size());
        assertEquals("My bell1", shown.get(0).getDeviceAlias());
        assertTrue(shown.get(0).isEditable());

        presenter.shareDevicesToFriend(ShareFixtures.FRIEND, Arrays.asList("bell1"));
        // The share answer is polled for until result is set, rather than read right after the
        // call.
        MainPageSupport.waitFor(() -> result != null);
        assertTrue(result);
        // The share now exists in the rule's state as well as being reported through the callback.
        assertNotNull(f.shareOf("bell1"));

        result = null;
        presenter.shareDevicesToFriend(ShareFixtures.FRIEND, Arrays.asList("bell1"));   // the invitation still waits
        MainPageSupport.waitFor(() -> result != null);
        assertFalse(result);
    }
}
