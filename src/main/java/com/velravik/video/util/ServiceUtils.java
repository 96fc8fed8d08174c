/*
 * Starts the local-file scan in ProtectService and reports facts about the device: whether Google
 * Play services is usable and which ROM it runs. The ROM is detected once and then reused. The
 * OPPO ROM version property is read by running getprop, with upper-cased Build.MANUFACTURER as the
 * fallback, and the result is cached in sName.
 */
package com.velravik.video.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.VelravikApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServiceUtils {
    public static final String ROM_OPPO = "OPPO";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";

    /**
     * Set by the first call to check and reused for the rest of the process.
     */
    private static String sName;

    /**
     * 扫描本地文件
     */
    public static void scanLocalFile(Context context) {
        if (isOppoAvail()) {
            return;
        }
        Intent intent = new Intent(context,ProtectService.class);
        intent.putExtra("CMD",ProtectService.CMD_SCAN_LOCALFILE);
        // Any exception from startService is swallowed, so the scan just doesn't run and the
        // caller is not told.
        try {
            context.startService(intent);
        }catch (Exception e){
        }
    }

    public static boolean isGooglePlayServicesAvailable(){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(VelravikApplication.get());

        // An outdated but installed Play services install also counts as available.
        return result == ConnectionResult.SUCCESS || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    public static boolean isOppoAvail(){
        return check(ROM_OPPO) && isLowLollipop();
    }

    /**
     * 判断rom
     */
    public static boolean check(String rom){
        // After the first detection every call is a string compare against the cached name.
        if (sName != null) {
            return sName.equals(rom);
        }

        // A non-empty OPPO version property marks the ROM as OPPO whatever the manufacturer string
        // says.
        if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            sName = ROM_OPPO;
        }
        else {
            // Upper-casing lets a caller compare against upper-case names such as ROM_OPPO.
            sName = Build.MANUFACTURER.toUpperCase();
        }
        return sName.equals(rom);
    }

    private static boolean isLowLollipop(){
            return false;

    }

    private static String getProp(String name){
        String line = null;
        BufferedReader input = null;
        try{
            // Runs the getprop command and reads only the first line of its output. The result is
            // null on IOException or when there is no output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }catch (IOException ex){
            return null;
        }finally {
            if (input != null) {
                try {
                    input.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return line;

    }
}
