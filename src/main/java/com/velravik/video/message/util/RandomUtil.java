package com.velravik.video.message.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.sharedevice.util.ShareUtil;

import java.util.Random;

/**
 * Random values for sample rows.
 */
public class RandomUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /** A string of `length` letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The device icon of a random product type. */
    public static Drawable randomDrawable(Context context) {
        ProductType[] types = ProductType.values();
        return ShareUtil.getDeviceIconByType(types[RANDOM.nextInt(types.length)], context);
    }
}
