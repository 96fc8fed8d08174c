package com.velravik.sdk.netstate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.netstate.bean.NetDetailInfo;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;

/**
 * On a connectivity change, records the new network and, when it is another network than
 * before, tells {@link NetChangeManager}'s callbacks.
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
        }
    }
}
