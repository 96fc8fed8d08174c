package cn.zallazo.admin.ad.adapter;

/**
 * Stand-in type of the ad SDK behind this package (outside code): told when a third-party ad
 * platform is set up.
 */
public interface ThirdSdkInitCallback {
    void onSucceed(String message);
}
