package cn.zallazo.admin.util;

import android.content.Context;

/**
 * Stand-in for the OAID helper of the ad SDK behind this package (outside code). The OAID comes
 * from the phone maker's identifier service, which is not here, so the device has none: the
 * answer is empty, which the ad manager treats as "no OAID".
 */
public class OAIDUtil {
    public static String getOaid(Context context) {
        return "";
    }
}
