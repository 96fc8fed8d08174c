package cn.zallazo.admin.ad.bean;

/**
 * Stand-in type of the ad SDK behind this package (outside code): the third-party ad platforms
 * it knows.
 */
public enum AdPlatforms {
    zhike
}
