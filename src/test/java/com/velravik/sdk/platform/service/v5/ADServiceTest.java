/*
 * Checks that ADService's banner and splash requests go through the local PlatformServer and come
 * back as result objects, and that a server error code and description reach the caller as
 * PlatformApiError.
 */
package com.velravik.sdk.platform.service.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.dns.host.DnsManager;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.result.v5.ad.GetBannerADResult;
import com.velravik.sdk.platform.result.v5.ad.GetSplashADResult;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADServiceTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        // Points the SDK at the local server by storing its address where DnsManager looks it up.
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerAdsComeBackThroughTheStandIn() {
        // The request id 7 comes back on the result, and with no banners seeded the body list is
        // empty.
        GetBannerADResult result = ADService.getInstance().getBannerAD(7, 1080, 1920, 440).toBlocking().first();

        assertEquals(7, result.getRequestId());
        assertTrue(result.response.body.isEmpty());
    }

    @Test
    public void theSplashAdComesBackAsOneObject() {
        JsonObject ad = new JsonObject();
        ad.addProperty("ad_img_url", "https://ads.example/splash.png");
        // Seeding splashAd on the server state makes the splash response return that single
        // object.
        server.state().splashAd = ad;

        GetSplashADResult result = ADService.getInstance().getSplashAD(2, 1080, 1920, 440).toBlocking().first();

        assertEquals("https://ads.example/splash.png", result.response.body.ad_img_url);
    }

    @Test
    public void aServerErrorCodeReachesTheSubscriberAsPlatformApiError() {
        try {
            // A pixel_x of 0 makes the server reject the request, and toBlocking() rethrows the
            // PlatformApiError carrying the server's code and message.
            ADService.getInstance().getBannerAD(1, 0, 1920, 440).toBlocking().first();
            throw new AssertionError("expected an error");
        } catch (PlatformApiError error) {
            assertEquals(PlatformServer.ERROR_BAD_REQUEST, error.getPlatformErrorCode());
            assertEquals("pixel_x must be positive", error.getErrorDescription());
        }
    }
}
