/*
 * Reads the phone's active network from ConnectivityManager into a NetDetailInfo, with null for
 * none, and keeps the current and previous readings in static fields guarded by the class lock.
 * refresh, run on each connectivity change, moves the current reading into the previous slot and
 * then reads again; getCurrentNetInfo reads lazily the first time it is asked. getCurrentWifiInfo
 * reads fresh on every call and leaves the stored readings alone.
 */
package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.netstate.bean.NetDetailInfo;
import com.velravik.sdk.netstate.constant.NetDetailType;

/**
 * The network the phone is on now and the one it was on before the last change; null stands for
 * no network.
 */
@SuppressWarnings("deprecation")
public class NetStateDetailUtil {
    /**
     * Null both before any refresh and when the phone had no network before the change.
     */
    private static NetDetailInfo sPre;
    private static NetDetailInfo sCurrent;
    /**
     * Tells an unread sCurrent apart from a read that found no network, since both leave it null.
     */
    private static boolean sRead;

    /** Null until the network has changed once. */
    public static synchronized NetDetailInfo getPreNetInfo() {
        return sPre;
    }

    /** As recorded at the last change, or read now when none was recorded yet. */
    public static synchronized NetDetailInfo getCurrentNetInfo() {
        if (!sRead) {
            sCurrent = read(context());
            sRead = true;
        }
        return sCurrent;
    }

    /** The Wi-Fi the phone is on now, or null off Wi-Fi. */
    public static NetDetailInfo getCurrentWifiInfo() {
        NetDetailInfo info = read(context());
        return info != null && info.getType() == NetDetailType.WIFI ? info : null;
    }

    /** Records a change: the current network becomes the previous one. Returns the new one. */
    public static synchronized NetDetailInfo refresh(Context context) {
        // Going through getCurrentNetInfo means a first refresh, with nothing read yet, reads the
        // network right then to fill the previous slot.
        sPre = getCurrentNetInfo();
        sCurrent = read(context);
        return sCurrent;
    }

    private static NetDetailInfo read(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not yet connected counts as none.
        if (network == null || !network.isConnected()) {
            return null;
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_WIFI: {
                // Taken from the application context, as Android advises for WifiManager.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                // Null SSID or BSSID become empty strings, so isSameNetwork can call equals on
                // them safely.
                String ssid = info == null || info.getSSID() == null ? "" : unquote(info.getSSID());
                String bssid = info == null || info.getBSSID() == null ? "" : info.getBSSID();
                return new NetDetailInfo(NetDetailType.WIFI, ssid, bssid);
            }
            case ConnectivityManager.TYPE_ETHERNET:
                // Non-Wi-Fi readings carry empty SSID and BSSID, so two readings of the same type
                // compare as one network.
                return new NetDetailInfo(NetDetailType.ETHERNET, "", "");
            case ConnectivityManager.TYPE_MOBILE:
                return new NetDetailInfo(mobileType(network.getSubtype()), "", "");
            default:
                // Any other connection type, such as Bluetooth or VPN, is reported as
                // MOBILE_UNKNOWN.
                return new NetDetailInfo(NetDetailType.MOBILE_UNKNOWN, "", "");
        }
    }

    /**
     * Maps a TelephonyManager subtype to a generation; for example NETWORK_TYPE_LTE gives
     * MOBILE_4G, and any unlisted subtype, NETWORK_TYPE_UNKNOWN included, gives MOBILE_UNKNOWN.
     */
    private static NetDetailType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetDetailType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetDetailType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetDetailType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetDetailType.MOBILE_5G;
            default:
                return NetDetailType.MOBILE_UNKNOWN;
        }
    }

    /** Android puts quotes around an SSID it could decode as UTF-8. */
    private static String unquote(String ssid) {
        // "Home" with its quotes becomes Home; a lone quote character, length 1, is kept as is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The context all no-argument reads use.
     */
    private static Context context() {
        return Velravik.get().getBuilder().getContext();
    }
}
