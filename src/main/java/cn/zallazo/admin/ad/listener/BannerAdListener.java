package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.exception.AdError;

/**
 * Stand-in type of the ad SDK behind this package (outside code): what happens to a banner
 * (service) ad. The stand-in shows no ad, so only onAdFailed is ever called.
 */
public abstract class BannerAdListener {
    public abstract void onAdReceive(AdInfo adInfo);

    public abstract void onAdExpose(AdInfo adInfo);

    public abstract void onAdClick(AdInfo adInfo);

    public abstract void onAdClose(AdInfo adInfo);

    public abstract void onAdFailed(AdError error);
}
