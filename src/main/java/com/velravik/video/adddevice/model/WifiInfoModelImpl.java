/*
 * Builds the phone's current Wi-Fi as a WifiInfoEntity: its SSID, the security the scan reports
 * for it, and a password looked up from two places.
 */
package com.velravik.video.adddevice.model;

import android.text.TextUtils;

import com.velravik.sdk.netstate.bean.NetDetailInfo;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.util.WifiCache;
import com.velravik.video.adddevice.util.WifiUtil;
import com.velravik.video.base.context.BaseApplication;

import java.util.concurrent.Callable;

import app.VelravikApplication;
import rx.Observable;

public class WifiInfoModelImpl implements IWifiInfoModel {

    /**
     * Runs on the subscribing thread. The password is the one the user last entered for this
     * SSID, else the one the platform keeps for the user's devices, else "". Fails off Wi-Fi.
     */
    @Override
    public Observable<WifiInfoEntity> obtainWifiInfoFromPhone() {
        // fromCallable defers the work until subscription, and the exception thrown below reaches
        // the subscriber as onError.
        return Observable.fromCallable(new Callable<WifiInfoEntity>() {
            @Override
            public WifiInfoEntity call() {
                NetDetailInfo wifi = NetStateDetailUtil.getCurrentWifiInfo();
                if (wifi == null) {
                    throw new IllegalStateException("the phone is not on Wi-Fi");
                }
                String ssid = wifi.getSsid();
                String capabilities = WifiUtil.getCapabilities(BaseApplication.mContext, ssid);
                // A null capabilities string becomes "" so the entity always holds a string.
                return new WifiInfoEntity(ssid, findPassword(ssid), capabilities == null ? "" : capabilities);
            }
        });
    }

    /**
     * WifiCache is checked first; a cached entry with a null password falls through to the synced
     * list. In that list the first entry with the same SSID and a non-null password wins, so for
     * two entries for "Home" the earlier one is used.
     */
    private static String findPassword(String ssid) {
        WifiInfoEntity saved = WifiCache.getInstance().getWifiInfo(ssid);
        if (saved != null && saved.getPassword() != null) {
            return saved.getPassword();
        }
        for (WifiInfoEntity synced : VelravikApplication.syncedWifiInfos) {
            if (TextUtils.equals(ssid, synced.getSsid()) && synced.getPassword() != null) {
                return synced.getPassword();
            }
        }
        // No password known gives "" rather than null.
        return "";
    }
}
