package com.velravik.adn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.velravik.adn.providers.JZSplashAdapterImpl;
import com.velravik.sdk.platform.response.v5.ad.GetBannerADResponse;
import com.velravik.sdk.platform.result.v5.ad.GetBannerADResult;
import com.velravik.sdk.platform.service.v5.ADService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.util.ADUtil;

import java.util.ArrayList;
import java.util.List;

import cn.zallazo.admin.view.AdDialog;
import cn.zallazo.admin.zhike.ZhiKeThirdSdkInit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.MainPageSupport;
import app.StandInRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The warm-start splash screen and the platform's ad API (the ad SDKs and the ad commands show no ad). */
@RunWith(RobolectricTestRunner.class)
public class WarmSplashAdActivityTest {
    @Rule public StandInRule standIn = new StandInRule();

    /** The splash screen loads its adapter's ad; with none to show it closes, as it does without an adapter. */
    @Test
    public void splashWithoutAnAdCloses() {
        MainPageSupport.installSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WarmSplashAdActivity.Companion.startActivity(host, new JZSplashAdapterImpl());
        Intent intent = shadowOf(host).getNextStartedActivity();
        WarmSplashAdActivity splash = Robolectric.buildActivity(WarmSplashAdActivity.class, intent).setup().get();
        MainPageSupport.waitFor(splash::isFinishing);

        WarmSplashAdActivity empty = Robolectric.buildActivity(WarmSplashAdActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** Banners are asked for a screen size (none without one); an ad list keeps in preferences as Base64. */
    @Test
    public void bannerAdsAreAskedForAScreenAndKeptAsBase64() {
        MainPageSupport.installSdk();
        GetBannerADResult banners = ADService.getInstance().getBannerAD(1, 1080, 1920, 480).toBlocking().first();
        assertEquals(0, banners.response.body.size());
        try {
            ADService.getInstance().getBannerAD(1, 0, 1920, 480).toBlocking().first();
            fail("a banner request without a width was answered");
        } catch (RuntimeException e) {
            assertTrue(e instanceof PlatformApiError || e.getCause() instanceof PlatformApiError);
        }

        GetBannerADResponse.Body ad = new GetBannerADResponse.Body();
        ad.ad_img_url = "https://ads.example/banner.png";
        ADUtil.put(ADUtil.SP_VELRAVIK_AD, ADUtil.KEY_BANNER_AD, ADUtil.serializeAndEncodeObjectToBase64(ad));
        GetBannerADResponse.Body kept = (GetBannerADResponse.Body) ADUtil.decodeBase64AndDeserializeObject(
                ADUtil.getString(ADUtil.SP_VELRAVIK_AD, ADUtil.KEY_BANNER_AD));
        assertEquals("https://ads.example/banner.png", kept.ad_img_url);
    }

    /**
     * The ad dialog pinned below the top closes on the first back press when the ad server
     * gives it no touch value; the zhike platform, which needs no setup, reports its init at once.
     */
    @Test
    public void adDialogClosesOnBackWithoutATouchValue() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialog dialog = new AdDialog(host, 40);
        dialog.noChannelSetTouch();
        dialog.show();
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        assertEquals(40, dialog.getWindow().getAttributes().y);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        List<String> inits = new ArrayList<>();
        new ZhiKeThirdSdkInit().setThirdSdkInitCallback(inits::add);
        assertEquals(1, inits.size());
    }
}
