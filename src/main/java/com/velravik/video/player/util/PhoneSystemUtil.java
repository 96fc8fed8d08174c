/*
 * Detects Flyme by reflection: it returns true when Build has a public hasSmartBar method, and
 * getMethod's exception on other systems becomes false.
 */
package com.velravik.video.player.util;

import android.os.Build;

import java.lang.reflect.Method;

public class PhoneSystemUtil {

    public static boolean isFlyme(){
        try {
            // 这个方法是flyme特有的 拿不到这个方法，会抛异常的-----》反射
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

}
