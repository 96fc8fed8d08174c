package com.velravik.adn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.adn.ipc.AdnIpcMessageService;
import com.velravik.adn.ipc.AdnSubProcessServiceConnection;
import com.velravik.adn.providers.JZSplashAdapterImpl;
import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.MainPageSupport;
import app.StandInRule;

/** The ad network's own rules: its splash-ad policy and the daily cap of each service-ad slot. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkManagerTest {
    private static final String SP = "com.velravik.adn.sp";

    @Rule public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() {
        MainPageSupport.installSdk();
        PushUtils.setIsOverSea(false);
    }

    @After
    public void tearDown() {
        PushUtils.setIsOverSea(false);
    }

    /**
     * The manager starts with the OAID kept in its preferences; a splash ad is
     * refused when the app was opened from a push, overseas, and when the platform's policy names
     * no ad platform (the stand-in configures none).
     */
    @Test
    public void splashAdIsRefusedByPushOverseasAndAPolicyWithoutPlatform() {
        SpUtil.put(SP, "OPEN_ANONYMOUS_ID", "oaid-1");
        assertTrue(AdNetworkManager.INSTANCE.initManager(RuntimeEnvironment.getApplication()).toBlocking().value());

        assertRefused(new Intent().putExtra("pushMsgHere", true), "is launch from push");
        PushUtils.setIsOverSea(true);
        assertRefused(null, "is oversea");
        PushUtils.setIsOverSea(false);
        assertRefused(null, "platform  not support");
    }

    /** A slot shown more than three times today offers no ad until the next day; other slots still do. */
    @Test
    public void serviceAdSlotStopsAfterItsDailyCap() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        SpUtil.put(SP, "SERVICE_ADS_DATE_PREFIX_71006925", today);
        SpUtil.put(SP, "SERVICE_ADS_COUNT_PREFIX_71006925", 4L);
        assertNull(AdNetworkManager.INSTANCE.getHomePageServiceAdapter());
        assertNotNull(AdNetworkManager.INSTANCE.getMessagePageServiceAdapter());

        SpUtil.put(SP, "SERVICE_ADS_DATE_PREFIX_71006925", "20000101");
        assertNotNull(AdNetworkManager.INSTANCE.getHomePageServiceAdapter());
        assertEquals(0L, (long) SpUtil.get(SP, "SERVICE_ADS_COUNT_PREFIX_71006925", -1L));

        PushUtils.setIsOverSea(true);
        assertNull(AdNetworkManager.INSTANCE.getMessageListPageServiceAdapter());
    }

    /**
     * The app's activities report to the ad process service; when the app comes back to
     * the foreground, a signed-in user is offered a warm splash from the platform's policy, a
     * signed-out one is not.
     */
    @Test
    public void comingBackToTheForegroundOffersAWarmSplashOnlyWhenSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.put(SP, "OPEN_ANONYMOUS_ID", "oaid-1");
        AdNetworkManager.INSTANCE.initManager(app).toBlocking().value();
        JsonObject policy = new JsonObject();
        policy.addProperty("ad_plt_id", "83ec76d3a5f3a24a");
        policy.add("blocked_package_list", new JsonArray());
        standIn.state().splashAdPolicies.add(policy);
        standIn.signInOwner();
        List<AdnSplashAdapter> offered = new ArrayList<>();
        AdNetworkManager.INSTANCE.setHotStartSplashHandler(offered::add);
        // Android hands the bound service's binder to the connection
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdnIpcMessageService.class),
                Robolectric.setupService(AdnIpcMessageService.class).onBind(new Intent()));
        try (AdnSubProcessServiceConnection ignored = new AdnSubProcessServiceConnection(app)) {
            MainPageSupport.idle();
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            leaveAndComeBack(screen);
            MainPageSupport.waitFor(() -> !offered.isEmpty());
            assertTrue(offered.get(0) instanceof JZSplashAdapterImpl);

            UserCache.getCache().release();
            leaveAndComeBack(screen);
            Thread.sleep(1000);
            MainPageSupport.idle();
            assertEquals(1, offered.size());
        } finally {
            AdNetworkManager.INSTANCE.setHotStartSplashHandler(null);
        }
    }

    private static void leaveAndComeBack(ActivityController<Activity> screen) {
        screen.pause().stop();
        MainPageSupport.idleFor(600);
        screen.restart().resume();
        MainPageSupport.idle();
    }

    private static void assertRefused(Intent launch, String reason) {
        try {
            AdNetworkManager.INSTANCE.requestSplashAdapter(launch, new AdnSplashConfig(true)).toBlocking().value();
            fail("a splash ad was offered");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(cause.getMessage(), cause.getMessage().contains(reason));
        }
    }
}
