package cn.zallazo.admin.ad.adapter;

import android.content.Context;

/**
 * Stand-in type of the ad SDK behind this package (outside code): the set-up hook of one
 * third-party ad platform.
 */
public interface ThirdSdkInit {
    /**
     * The platform's AdPlatforms name.
     */
    String getPlatformType();

    void init(Context context, String appId);

    void setThirdSdkInitCallback(ThirdSdkInitCallback initCallback);
}
