/*
 * Keeps a device list adapter in step with thumbnail updates: a receiver on the hosting activity
 * listens for the thumbnail-update action and asks the adapter to redraw. It is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.velravik.video.player.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.velravik.video.mainpage.devicelist.AbsMainListFragment;

public abstract class VideoListBaseFragment extends AbsMainListFragment {

    protected BaseAdapter ipcListAdapter;

    /**
     * Redraws only when the action matches and a subclass has set ipcListAdapter.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velravik.video.ACTION_UPDATE_DEVICE_THUMB".equals(intent.getAction())) {
                if (ipcListAdapter != null) {
                    ipcListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.velravik.video.ACTION_UPDATE_DEVICE_THUMB");
        Activity activity = getActivity();
        // Without an attached activity, registration is skipped.
        if (activity == null) {
            return;
        }
        // From Android 13, context receivers must declare an export flag; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }

    }

    void unRegisterReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }
}
