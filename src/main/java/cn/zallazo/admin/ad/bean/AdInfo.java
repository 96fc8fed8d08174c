package cn.zallazo.admin.ad.bean;

/**
 * Stand-in type of the ad SDK behind this package (outside code): the ad a listener is told
 * about. The stand-in loads no ad, so it never makes one.
 */
public class AdInfo {
}
