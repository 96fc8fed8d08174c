package com.velravik.sdk.netstate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.netstate.bean.NetDetailInfo;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;

/**
 * On a connectivity change, records the new network and, when it is another network than
 * before, tells {@link NetChangeManager}'s callbacks, and the screens when the network was lost or
 * came back.
 */
public class NetCheckReceiver extends BroadcastReceiver {
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
            return;
        }
        NetDetailInfo current = NetStateDetailUtil.refresh(context);
        NetDetailInfo previous = NetStateDetailUtil.getPreNetInfo();
        boolean changed = current == null ? previous != null : !current.isSameNetwork(previous);
        if (changed) {
            NetDetailType type = current == null ? NetDetailType.NO_NET : current.getType();
            NetChangeManager.getSingleInstance().notifyChange(type);
            // Losing or regaining the network shows or hides the screens' "network lost" bar
            // (BaseActivity's NetworkStateBroadCastReceiver).
            if (current == null || previous == null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(current == null
                        ? "com.velravik.video.network_disconnected" : "com.velravik.video.network_recover"));
            }
        }
    }
}
