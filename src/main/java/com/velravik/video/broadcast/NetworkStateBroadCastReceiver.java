/*
 * Shows the host activity's network-disconnected snackbar on the disconnect action and hides it on
 * the recover action.
 */
package com.velravik.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.video.base.context.BaseActivity;

public class NetworkStateBroadCastReceiver extends BroadcastReceiver {
	
	/** 网络断开的Action */
	public final static String ACTION_NETWORK_DISCONNECTED = "com.velravik.video.network_disconnected";
	
	private BaseActivity mActivity;

    public NetworkStateBroadCastReceiver(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action, or those arriving when no activity was given, are ignored;
		// any other action matches neither branch.
		if (intent.getAction() != null && mActivity != null) {
            if (intent.getAction().equals(ACTION_NETWORK_DISCONNECTED)) {
                mActivity.showNetworkDisconnectedSnackbar();
            } else if (intent.getAction().equals("com.velravik.video.network_recover")) {
                mActivity.hideNetworkDisconnectedSnackbar();
            }
        }
		
	}

}
