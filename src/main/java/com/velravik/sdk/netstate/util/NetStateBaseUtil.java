/*
 * Answers whether the phone has a connected active network, using the context held by the Velravik
 * singleton's builder.
 */
package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velravik.sdk.Velravik;

/**
 * Whether the phone has a network at all.
 */
public class NetStateBaseUtil {

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        Context context = Velravik.get().getBuilder().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
