/*
 * Calls NetCheckReceiver.onReceive by hand on top of Robolectric's connectivity and Wi-Fi shadows,
 * and records what the NetChangeManager singleton passes to a subscribed NetChangeCallback. Each
 * broadcast is compared with the network seen on the previous one. A different Wi-Fi is reported
 * once, and NetStateDetailUtil then holds both the previous and the current network info. An
 * unchanged network is not reported. A lost network clears the current info without notifying a
 * callback whose isNoNetNotify returns false.
 */
package com.velravik.sdk.netstate.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCheckReceiverTest {

    @Test
    @SuppressWarnings("deprecation")
    public void anotherWifiIsReportedWithThePreviousOneKept() {
        Context context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final List<NetDetailType> calls = new ArrayList<>();
        NetChangeManager.getSingleInstance().subscribeObserver(new NetChangeCallback() {
            @Override
            public boolean isNoNetNotify() {
                // Returning false opts out of being told when the network is lost; the last step
                // of the test relies on this.
                return false;
            }

            @Override
            public void netChangeCall(NetDetailType netDetailType) {
                calls.add(netDetailType);
            }
        });
        // A connected, available Wi-Fi network; the 0 is the subtype argument.
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
        shadowOf(wifi).setConnectionInfo(wifiInfo("Home", "00:11:22:33:44:55"));
        NetCheckReceiver receiver = new NetCheckReceiver();
        Intent change = new Intent(NetCheckReceiver.ACTION_CONNECTIVITY_CHANGE);
        // The first broadcast records Home as the current network; anything it reported is cleared
        // so that only the switch is counted.
        receiver.onReceive(context, change);
        calls.clear();

        shadowOf(wifi).setConnectionInfo(wifiInfo("Office", "66:77:88:99:aa:bb"));
        // Office has a different SSID and BSSID, so this broadcast is a change: exactly one WIFI
        // call, and Home moves to the previous info.
        receiver.onReceive(context, change);
        assertEquals(1, calls.size());
        assertEquals(NetDetailType.WIFI, calls.get(0));
        assertEquals("Home", NetStateDetailUtil.getPreNetInfo().getSsid());
        assertEquals("Office", NetStateDetailUtil.getCurrentNetInfo().getSsid());

        // the same network again is no change
        receiver.onReceive(context, change);
        assertEquals(1, calls.size());

        // a lost network is not told to a callback that doesn't ask for it
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the current info becomes null and the callback gets no call.
        receiver.onReceive(context, change);
        assertEquals(1, calls.size());
        assertEquals(null, NetStateDetailUtil.getCurrentNetInfo());
    }

    /**
     * Builds the WifiInfo through its Robolectric shadow, so the test can give it a chosen SSID
     * and BSSID.
     */
    private static WifiInfo wifiInfo(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        return info;
    }
}
