package com.velravik.video.adddevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.util.SpUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.StandInRule;
import app.VelravikApplication;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() {
        SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
        VelravikApplication.get().initAll();
        standIn.addUser("owner@example.com", "secret1");
        standIn.signIn("owner@example.com", "secret1");
    }

    @Test
    public void explore() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("HomeNet");
        Shadows.shadowOf(info).setBSSID("12:34:56:78:9a:bc");
        Shadows.shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        Intent qi = new Intent(ctx, com.velravik.video.qrcodescan.QrScanActivity.class).putExtra("scan_type", com.velravik.video.qrcodescan.QrScanActivity.ScanType.ADD_DEVICE).putExtra("connection_mode", ConnectionMode.WIRE);
        Activity q = Robolectric.buildActivity(com.velravik.video.qrcodescan.QrScanActivity.class, qi).setup().get();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        print(q.getWindow().getDecorView(), "");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        a.findViewById(com.velravik.video.R.id.velravik_main_titlebar_add).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity w = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        print(w.getWindow().getDecorView(), "");
    }

    static void print(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v.getVisibility() == View.VISIBLE ? "" : " [hidden]") + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
