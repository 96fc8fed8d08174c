package com.velravik.adn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.velravik.push.utils.PushUtils;
import com.velravik.video.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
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
     * J-AD-01, J-AD-02: the manager starts with the OAID kept in its preferences; a splash ad is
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

    /** J-AD-05: a slot shown more than three times today offers no ad until the next day; other slots still do. */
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
