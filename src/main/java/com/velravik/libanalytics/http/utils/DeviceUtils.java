/*
 * Static helpers that read device, app and network facts from Android system services, package
 * info and /proc/cpuinfo, mostly returning a fallback value instead of throwing. The methods stand
 * alone except in a few places. getCurrentNetDBM calls getProvidersName and decodes its
 * URL-encoded operator value, and its listener writes signal readings into the AppConfig held by
 * EventManager. isCPU64 builds on getFieldFromCpuinfo. getNetworkType only translates a
 * NetworkUtils type into NetType values and touches no system state.
 */
package com.velravik.libanalytics.http.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.velravik.libanalytics.http.AppConfig;
import com.velravik.libanalytics.http.EventManager;
import com.velravik.libanalytics.http.enums.NetOperator;
import com.velravik.libanalytics.http.enums.NetType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class DeviceUtils {
    public static boolean checkPermission(Context context,
                                          String permission) {
        // Compares with 0, the value of PackageManager.PERMISSION_GRANTED, so any other result
        // returns false; the check is made against this app's own package name.
        return context
                .getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        // "1.0" is returned whenever the lookup throws; a null versionName in the package info is
        // returned unchanged.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // keep the default version name
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        // Only NameNotFoundException is caught, so -1 means the package lookup failed; other
        // runtime exceptions reach the caller.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep -1
        }
        return versionCode;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getProcessName(Context context, int pid) {
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager) context
                .getSystemService("activity");

        List<ActivityManager.RunningAppProcessInfo> infos = null;
        if (am != null) {
            infos = am.getRunningAppProcesses();
        }
        // Null is returned when the service or its process list is unavailable, and also after the
        // loop when no process has the pid; the first matching entry wins.
        if (infos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : infos) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        // Without the ACCESS_NETWORK_STATE grant this returns false without querying
        // ConnectivityManager, so false means either no permission or no connected active network.
        if (!DeviceUtils.checkPermission(context,
                "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static String getAndroidId(Context paramContext) {
        String str = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
        if (str == null) {
            return null;
        }
        // Upper-cases the id, e.g. "ab12" becomes "AB12"; a null setting is passed back as null.
        return str.toUpperCase();
    }

    public static String getUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        // Any failure while collecting the parts leaves just "app_android", while a null context
        // gives the empty string instead.
        String userAgent = "app_android";
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(pkName, 0).versionCode);
            String model = Build.MODEL;
            String systemVersion = Build.VERSION.RELEASE;
            String t = context.getResources().getConfiguration().locale.getLanguage();
            // Builds app_android/versionName/versionCode/model/release/language; e.g. version 1.2,
            // code 12, model M1, release 11 and language en give "app_android/1.2/12/M1/11/en".
            userAgent = String.format(userAgent + "/%s/%s/%s/%s/%s", versionName, versionCode, model, systemVersion, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    // 监听信号强度并写入 AppConfig
    public static void getCurrentNetDBM(final Context context) {
        // Each call registers a new listener and returns nothing; every later signal change
        // overwrites AppConfig's signal intensity, and the update is skipped while EventManager
        // has no AppConfig.
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener sListener = new PhoneStateListener() {
            private int asu = 0;
            private int lastSignal = 0;

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                String ssignal = signalStrength.toString();
                String[] parts = ssignal.split(" ");
                // The config is fetched on every callback, so a config set after registration
                // still receives later readings.
                AppConfig appConfig = EventManager.getAppConfig();
                if (appConfig != null) {
                    try {
                        // The branch is chosen by the current network type: LTE is checked first,
                        // then the four 3G types, and every other type falls through to the GSM
                        // formula.
                        if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                            // Reads the dBm of the registered LTE cell, or -1 when none is reported.
                            lastSignal = -1;
                            List<CellInfo> cellInfos = tm.getAllCellInfo();
                            if (cellInfos != null) {
                                for (CellInfo cellInfo : cellInfos) {
                                    if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                                        lastSignal = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                                        break;
                                    }
                                }
                            }
                            appConfig.setSignal_intensity(lastSignal);
                            Log.d("Event-->", "onSignalStrengthsChanged: setSignal_intensity" + lastSignal);
                        } else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                                || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                                || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                                || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                            String iccid = URLDecoder.decode(DeviceUtils.getProvidersName(context));
                            // The first operator literal stores -1, and the other two store the
                            // CDMA and EVDO dBm readings; an operator matching none of the three
                            // leaves the stored intensity unchanged.
                            if (Objects.equals(iccid, "中国移动")) {
                                appConfig.setSignal_intensity(-1);
                            } else if (Objects.equals(iccid, "中国联通")) {
                                int cdmaDbm = signalStrength.getCdmaDbm();
                                appConfig.setSignal_intensity(cdmaDbm);
                                Log.d("Event-->", "onSignalStrengthsChanged: setSignal_intensity  cdmaDbm: " + cdmaDbm);
                            } else if (Objects.equals(iccid, "中国电信")) {
                                int evdoDbm = signalStrength.getEvdoDbm();
                                appConfig.setSignal_intensity(evdoDbm);
                                Log.d("Event-->", "onSignalStrengthsChanged: setSignal_intensity  evdoDbm: " + evdoDbm);
                            }
                        } else {
                            // Converts GSM ASU to dBm as 2 * asu - 113. For example, asu 10 gives
                            // -93 dBm.
                            int i = (signalStrength.getGsmSignalStrength() * 2) - 113;
                            appConfig.setSignal_intensity(i);
                            Log.d("Event-->", "onSignalStrengthsChanged: setSignal_intensity  dbm: " + i);
                        }
                    } catch (SecurityException e) {
                        // Cell queries can throw SecurityException without the needed permission;
                        // the intensity is then set to -1, the same value used when no registered
                        // LTE cell is found.
                        Log.d("Event-->", "onSignalStrengthsChanged: no permission, set -1");
                        appConfig.setSignal_intensity(-1);
                    }


                }
            }
        };
        // LISTEN_SIGNAL_STRENGTHS makes the platform call onSignalStrengthsChanged on each signal
        // change; the listener is held only in a local variable, so this method keeps no handle to
        // unregister it.
        tm.listen(sListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static String getProvidersName(Context context) {
        String operator = null;
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null operator code returns NONE's value at once, before any prefix matching.
        String iccid = iPhoneManager.getSimOperator();
        if (iccid == null) {
            return NetOperator.NONE.getTypeValue();
        }
        // Matches the SIM's MCC+MNC code by prefix: 46000 and 46002 map to one operator value,
        // 46001 and 46003 each to another. With no match, operator stays null and the encode step
        // turns it into the text "null".
        if (iccid.startsWith("46000") || iccid.startsWith("46002")) {
            // 中国移动
            operator = NetOperator.CHINA_MOBILE.getTypeValue();
        } else if (iccid.startsWith("46001")) {
            //联通
            operator = NetOperator.CHINA_UNICOM.getTypeValue();
        } else if (iccid.startsWith("46003")) {
            // 中国电信
            operator = NetOperator.CHINA_TELECOM.getTypeValue();
        }
        try {
            // Encodes as UTF-8, so callers such as getCurrentNetDBM must decode the result; the
            // early NONE return above is not encoded.
            operator = URLEncoder.encode(operator + "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return operator;
    }


    public static boolean isCPU64() {
        String processor = null;
        try {
            // An IOException while reading /proc/cpuinfo is logged and treated like a missing
            // field, which gives false.
            processor = getFieldFromCpuinfo("Processor");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (processor == null) {
            return false;
        }
        // The substring check is case-sensitive, so only a lowercase "aarch64" in the Processor
        // value returns true.
        return processor.contains("aarch64");
    }

    public static String getFieldFromCpuinfo(String field) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            // field is placed into the regex unescaped, so regex metacharacters in it keep their
            // meaning; matches() needs the whole line to fit, so the field name must start the
            // line. For the line "Processor : X" and field "Processor", group 1 is "X".
            Pattern p = Pattern.compile(field + "\\s*:\\s*(.*)");
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    // Returns the first matching line's value; the finally block still closes the
                    // reader on this early return, and null is returned when no line matches.
                    return m.group(1);
                }
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

    // 获取网络类型 wifi 4g  3g  2g
    public static String getNetworkType(NetworkUtils.NetworkType networkType) {
        String netType;
        // 3G maps to NetType.SCDMA and 2G to NetType.GSM; unknown, no network and any constant not
        // listed all map to NetType.OTHER.
        switch (networkType) {
            case NETWORK_WIFI:
                netType = NetType.WIFI.getTypeValue();
                break;

            case NETWORK_4G:
                netType = NetType.LTE.getTypeValue();
                break;
            case NETWORK_3G:
                netType = NetType.SCDMA.getTypeValue();
                break;
            case NETWORK_2G:
                netType = NetType.GSM.getTypeValue();
                break;

            case NETWORK_UNKNOWN:
            case NETWORK_NO:
            default:
                netType = NetType.OTHER.getTypeValue();
                break;
        }
        return netType;
    }

}
