/*
 * Calls the device-info presenter directly, with a callback that stores what it shows. It checks
 * the entity built for a camera owned by a second user and online. It then checks the Wi-Fi helper
 * that reports a network's security from the phone's scan results. The scan results are set on
 * Robolectric's Wi-Fi manager shadow, and the helper's answer depends on whether fine location has
 * been granted.
 */
package com.velravik.video.adddevice.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.adddevice.util.WifiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.AddDeviceFixtures;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class QueryDevInfoPresenterImplTest {
    @Rule public StandInRule standIn = new StandInRule();

    // Nothing calls this presenter in the app: a device's platform state is queried into the found-devices cache; the phone's
    // scan tells a Wi-Fi's security once location may be read
    @Test
    public void queryDeviceAndWifiSecurity() throws Exception {
        AddDeviceFixtures.signedIn(standIn);
        String otherId = standIn.addUser("other@example.com", "secret2");
        // Owned by the second user and online, so the entity should read as added by someone else,
        // with that user's name as owner.
        AddDeviceFixtures.camera(standIn.state(), "cam800", otherId, true);
        AtomicReference<DeviceInfoEntity> shown = new AtomicReference<>();
        // The callback is shown's setter, so the answer is whatever the presenter passes to its
        // view.
        new QueryDevInfoPresenterImpl(shown::set).queryDevInfo("cam800");
        AddDeviceFixtures.waitFor("the answer", () -> shown.get() != null);
        assertEquals(AddedState.OTHER_ADDED, shown.get().getAddedState());
        assertEquals(OnlineType.ONLINE, shown.get().getOnlineType());
        assertEquals("other@example.com", shown.get().getOwnerName());
        // An equal entity is expected in the found-devices cache under the device id.
        assertEquals(shown.get(), DevInfoEntityCache.getInstance().getDeviceInfoEntity("cam800"));

        Application app = RuntimeEnvironment.getApplication();
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(home));
        // Without fine location the helper gives null, even though the scan holds HomeNet.
        assertNull(WifiUtil.getCapabilities(app, "HomeNet"));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is granted, the matching scan result's capabilities string comes
        // back as is; an SSID absent from the scan still gives null.
        assertEquals("[WPA2-PSK-CCMP][ESS]", WifiUtil.getCapabilities(app, "HomeNet"));
        assertNull(WifiUtil.getCapabilities(app, "Elsewhere"));
    }
}
