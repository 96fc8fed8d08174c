/*
 * Follows the route from the main screen's menu to VelravikVipWebViewActivity and then exercises
 * the page's JavaScript bridge. The test starts MainActivity, waits until the VIP controller
 * reports its tip visible, taps the menu and its VIP image, and builds the started activity from
 * the captured intent. The bridge object "dnjs" is reached through the shadow WebView and its
 * methods are called by reflection: getDanaLiveVipParams pushes the client's parameters only while
 * the WebView is on the VIP page, and setBackBtn decides whether back closes the page.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.MainPageSupport.waitFor;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.velravik.cloud.R;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.vip.content.DeviceVelravikVipController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import app.CloudFixtures;
import app.MainPageSupport;
import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudFixtures.PostingWebView.class)
public class VelravikVipWebViewActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * The menu's VIP image opens the live-VIP page the platform names, with the user's
     * cookies; the page gets the client's parameters only on its own origin and sets what back does.
     */
    @Test
    public void menuOpensTheVipPageWhichGetsItsParamsAndSetsBack() throws Exception {
        CloudFixtures f = new CloudFixtures(standIn);
        f.camera("vip1");
        ActivityController<MainActivity> controller = MainPageSupport.startMain(new Intent());
        MainActivity main = controller.get();
        // The VIP image is only worth tapping once the controller has set its visibility flag,
        // which happens asynchronously.
        waitFor(() -> DeviceVelravikVipController.getInstance().isVisiTip());
        MainPageSupport.tap(main.findViewById(com.velravik.video.R.id.velravik_main_titlebar_menu));
        // The pause lets the menu open before the second tap reaches its image.
        MainPageSupport.idleFor(300);
        MainPageSupport.tap(main.findViewById(com.velravik.video.R.id.velravik_main_menu_vip_image));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The main screen is torn down before the VIP page is built, so only one activity is live.
        controller.pause().stop().destroy();
        assertEquals(VelravikVipWebViewActivity.class.getName(), intent.getComponent().getClassName());

        VelravikVipWebViewActivity page = Robolectric.buildActivity(VelravikVipWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.velravik_cloud_order_detail_webview);
        String vipPage = standIn.state().liveVipPageUrl;
        // The page loads the URL kept in the rule's state, and the cookie for that URL must carry
        // the cached user's token.
        waitFor(() -> vipPage.equals(shadowOf(web).getLastLoadedUrl()));
        String token = UserCache.getCache().getUser().getToken();
        assertTrue(CookieManager.getInstance().getCookie(vipPage).contains("token=" + token));

        Object dnjs = shadowOf(web).getJavascriptInterface("dnjs");
        Method params = dnjs.getClass().getMethod("getDanaLiveVipParams");
        params.setAccessible(true);
        // The call returns true and, once the looper idles, the page evaluates a
        // setDanaLiveVipParams call whose JSON holds the token.
        assertTrue((Boolean) params.invoke(dnjs));
        MainPageSupport.idle();
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(pushed.startsWith("javascript:setDanaLiveVipParams({"));
        assertTrue(pushed.contains("\"token\":\"" + token + "\""));

        // After moving to another host a marker script is run; a further params call must evaluate
        // nothing, so the marker stays the last script.
        web.loadUrl("https://elsewhere.example/vip");
        web.evaluateJavascript("marker", null);
        params.invoke(dnjs);
        MainPageSupport.idle();
        assertEquals("marker", shadowOf(web).getLastEvaluatedJavascript());

        Method setBackBtn = dnjs.getClass().getMethod("setBackBtn", String.class);
        setBackBtn.setAccessible(true);
        // action_status 3 keeps the page open on back; action_status 2 then lets back close it.
        setBackBtn.invoke(dnjs, "{\"action_status\":3}");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        setBackBtn.invoke(dnjs, "{\"action_status\":2}");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
