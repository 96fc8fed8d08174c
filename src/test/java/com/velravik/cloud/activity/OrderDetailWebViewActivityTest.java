/*
 * Drives OrderDetailWebViewActivity through a shadow WebView that keeps the last posted URL and
 * body and counts posts and loads, so each test reads what the page sent to the pay server and how
 * it handled a pay link. setUp collects the page's analytics broadcasts, opens the page to add a
 * service to camera "order1" and waits for its first post. The tests then feed links to the page's
 * WebViewClient through override and check the posts, toasts, started activities and back handling
 * that follow. The WeChat test rebuilds the activity, so it re-points page and web at the new
 * instance.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.MainPageSupport.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.cloud.R;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.BellFixtures;
import app.CloudFixtures;
import app.ShareFixtures;
import app.StandInRule;

/**
 * The shadow swaps in for every WebView the page creates; CloudFixtures.web casts a WebView to it
 * to read postedUrl, postedBody, posts and loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudFixtures.PostingWebView.class)
public class OrderDetailWebViewActivityTest {
    /**
     * Prefix of the in-page pay links the page intercepts; tests append the action_status value
     * and further query parameters, so ACTION + "2" reads as action_status=2.
     */
    private static final String ACTION = "http://velravik_pay_wap/?action_status=";
    private static final String ORDER_PAGE = CloudFixtures.PAY_SERVER + "/Danapay/View/view";

    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Filled by the receiver registered in setUp in arrival order, so index 0 and 1 are the first
     * events of the page load and the last entry is the newest.
     */
    private final List<Intent> analytics = new ArrayList<>();
    private OrderDetailWebViewActivity page;
    private WebView web;

    @Before
    public void setUp() {
        // Creating the fixtures and the camera adds device "order1" to the rule's state before the
        // page asks for it.
        CloudFixtures f = new CloudFixtures(standIn);
        f.camera("order1");
        BellFixtures.loadDevices();
        // Registered before the page starts so the events it sends while loading are not missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        analytics.add(intent);
                    }
                }, new IntentFilter("Cloud_Service_Analytics"));
        // ShareFixtures.launch runs the starter against a host and returns the
        // OrderDetailWebViewActivity it started, for device "order1" of type IPCAM.
        page = ShareFixtures.launch(host -> OrderDetailWebViewActivity.startActivityForAddService(host, "order1",
                ServiceType.IPCAM, "ipc order1", new String[]{"1"}, false, 0), OrderDetailWebViewActivity.class);
        web = page.findViewById(R.id.velravik_cloud_order_detail_webview);
        // Every test starts with the order page posted once; the later tests expect the count to
        // go to 2 when the page posts it again.
        waitFor(() -> CloudFixtures.web(web).posts == 1);
    }

    /** The order page of the device is posted to the pay server the platform names. */
    @Test
    public void postsTheDevicesOrderToThePayServer() {
        CloudFixtures.PostingWebView posted = CloudFixtures.web(web);
        assertEquals(ORDER_PAGE, posted.postedUrl);
        // The post body is JSON: a view name plus a params_obj with the device, expire_time and
        // the cached user's token.
        JsonObject body = JsonParser.parseString(posted.postedBody).getAsJsonObject();
        assertEquals("view_V5", body.get("view_str").getAsString());
        JsonObject params = body.getAsJsonObject("params_obj");
        assertEquals("order1", params.get("device_id").getAsString());
        assertEquals("-1", params.get("expire_time").getAsString());
        assertEquals(UserCache.getCache().getUser().getToken(), params.get("token").getAsString());

        // Finishing the load is what sends the analytics events; idling the main looper delivers
        // the local broadcasts, which arrive as type 0 and then type 2.
        posted.getWebViewClient().onPageFinished(web, ORDER_PAGE);
        ShadowLooper.idleMainLooper();
        assertEquals(0, analytics.get(0).getIntExtra("type", -1));
        assertEquals(2, analytics.get(1).getIntExtra("type", -1));
    }

    /** A card payment opens the drop-in, which answers unpaid: the order page comes back. */
    @Test
    public void cardPaymentIsUnpaidAndReturnsToTheOrderPage() {
        // The braintree link opens the drop-in, which answers unpaid here, and the page posts the
        // order page again, taking posts from 1 to 2.
        override(ACTION + "0&pay_method=braintree&trade_status=3&purpose=create&service_id=5&device_id=order1");
        waitFor(() -> CloudFixtures.web(web).posts == 2);
        assertEquals(ORDER_PAGE, CloudFixtures.web(web).postedUrl);
        // the spent client token is dropped and the next one fetched ahead
        waitFor(() -> UserCache.getCache().getClientTokenResponse() != null);
    }

    /** Without WeChat its pay link says so and asks for the order state; Alipay links go to the app. */
    @Test
    public void weChatMissingQueriesTheOrderAndAlipayLinksOpenTheApp() {
        // WeChat is not installed in the test's package manager, so the page shows the "not
        // installed" toast and posts an order query instead.
        override(ACTION + "0&pay_method=wxpay&trade_status=3&order_id=o1&appid=a");
        assertEquals(page.getString(R.string.not_install_this_app), ShadowToast.getTextOfLatestToast());
        assertEquals(CloudFixtures.PAY_SERVER + "/Danacloud/Cloudorder/orderQuery", CloudFixtures.web(web).postedUrl);

        // An alipays link is handed to the system as an activity whose data is the link itself.
        override("alipays://platformapi/startapp?x=1");
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?x=1", alipay.getDataString());
    }

    /**
     * With WeChat installed its pay link goes to WeChat, which answers unpaid: back in the
     * app the order of the link is queried; WeChat's "canceled" brings the order page back.
     */
    @Test
    public void weChatPaymentQueriesTheOrderOnReturnAndCancelReturnsToTheOrderPage() {
        // Installing the package and then rebuilding the activity from the same intent gives a
        // page that finds WeChat; page and web must follow the new instance.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        ActivityController<OrderDetailWebViewActivity> controller = Robolectric.buildActivity(
                OrderDetailWebViewActivity.class, page.getIntent()).setup();
        page = controller.get();
        web = page.findViewById(R.id.velravik_cloud_order_detail_webview);
        waitFor(() -> CloudFixtures.web(web).posts == 1);

        override(ACTION + "0&pay_method=wxpay&trade_status=3&order_id=o7&prepayid=p1&time_len=12");
        // Pausing and resuming stands for coming back from WeChat; on resume the page posts the
        // order query with order_id "o7" and time_len 12 taken from the link.
        controller.pause().resume();
        assertEquals(CloudFixtures.PAY_SERVER + "/Danacloud/Cloudorder/orderQuery", CloudFixtures.web(web).postedUrl);
        JsonObject query = JsonParser.parseString(CloudFixtures.web(web).postedBody).getAsJsonObject();
        assertEquals("o7", query.get("order_id").getAsString());
        assertEquals(12, query.get("time_len").getAsInt());

        // The broadcast carries error code -2, the cancel answer; after 50 ms the page has posted
        // the order page again.
        page.sendBroadcast(new Intent("WXPayonRespAction").setPackage(page.getPackageName()).putExtra("WXPayonRespErrCode", -2));
        ShareFixtures.idleFor(50);
        assertEquals(ORDER_PAGE, CloudFixtures.web(web).postedUrl);
    }

    /** The page gets the camera's cached snapshot only while it is on the pay server. */
    @Test
    public void snapshotGoesOnlyToThePayServerPage() throws Exception {
        // The file name joins the device id and the number later passed to getRtImg, so
        // getRtImg(1) finds this snapshot and getRtImg(2) does not.
        File file = new File(page.getExternalFilesDir(null), "com.velravik.unify/owner@example.com/cache/order1_1.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 3 image, so a decoded width of 4 proves this very file came back.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bridge object is reached through the shadow and its method by reflection;
        // setAccessible lets the call succeed even if its class is not public.
        Object dnjs = shadowOf(web).getJavascriptInterface("dnjs");
        Method getRtImg = dnjs.getClass().getMethod("getRtImg", int.class);
        getRtImg.setAccessible(true);

        // Starting a page on the pay server, with a query string, marks the page as on the pay
        // server, so the snapshot is returned as Base64 PNG in imgData.
        CloudFixtures.web(web).getWebViewClient().onPageStarted(web, ORDER_PAGE + "?step=2", null);
        String data = new JSONObject((String) getRtImg.invoke(dnjs, 1)).getString("imgData");
        byte[] png = Base64.getDecoder().decode(data);
        assertEquals(4, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        assertEquals("", new JSONObject((String) getRtImg.invoke(dnjs, 2)).getString("imgData"));

        // Once a page on another host starts, the same request gets an empty imgData.
        CloudFixtures.web(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/pay", null);
        assertEquals("", new JSONObject((String) getRtImg.invoke(dnjs, 1)).getString("imgData"));
    }

    /** "Orders" in the title opens the device's order history on the pay server. */
    @Test
    public void ordersInTheTitleOpenTheDevicesOrderHistory() {
        ViewGroup bar = page.findViewById(R.id.velravik_cloud_transport_main_titlebar);
        // The title bar's third child is the "Orders" entry.
        ShareFixtures.click(bar.getChildAt(2));
        HistoryOrdersActivity history = ShareFixtures.next(page, HistoryOrdersActivity.class);
        // The history page's WebView is the first child of its content view, and it too is the
        // posting shadow.
        CloudFixtures.PostingWebView posted = CloudFixtures.web((WebView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(CloudFixtures.PAY_SERVER + "/Danacloud/Cloudorder/showOrderlist", posted.postedUrl);
        assertEquals("order1", JsonParser.parseString(posted.postedBody).getAsJsonObject().get("device_id").getAsString());
    }

    /** Each action status of a pay link sets what back does; a paid status reaches analytics. */
    @Test
    public void actionStatusesDecideWhatBackDoes() {
        // Loading the pay page first gives back a page to return to.
        override(CloudFixtures.PAY_SERVER + "/Danapay/View/pay");
        // With action_status 4 and trade_status 1, back reloads once, lands on the pay page and
        // keeps the activity open.
        override(ACTION + "4&trade_status=1&pay_method=alipay");
        int loads = CloudFixtures.web(web).loads;
        page.onBackPressed();
        assertEquals(loads + 1, CloudFixtures.web(web).loads);
        assertEquals(CloudFixtures.PAY_SERVER + "/Danapay/View/pay", web.getUrl());
        assertFalse(page.isFinishing());
        // The newest analytics event reports the payment: type 1 with the link's pay_method.
        Intent paid = analytics.get(analytics.size() - 1);
        assertEquals(1, paid.getIntExtra("type", -1));
        assertEquals("alipay", paid.getStringExtra("payMethod"));

        // With action_status 3, back neither loads a page nor closes the activity.
        override(ACTION + "3");
        page.onBackPressed();
        assertEquals(loads + 1, CloudFixtures.web(web).loads);
        assertFalse(page.isFinishing());

        // With action_status 2, back closes the activity.
        override(ACTION + "2");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** "return to the app" closes the page at once. */
    @Test
    public void returnToAppClosesThePage() {
        // Status 1 closes the page without any back press.
        override(ACTION + "1&trade_status=2");
        assertTrue(page.isFinishing());
    }

    /**
     * Asserts that the WebViewClient claims the link, then idles 50 ms so posts, toasts and
     * started activities are in place before the caller checks them.
     */
    private void override(String url) {
        assertTrue(CloudFixtures.web(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShareFixtures.idleFor(50);
    }
}
