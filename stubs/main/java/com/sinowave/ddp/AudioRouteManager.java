package com.sinowave.ddp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * Stand-in for the audio-routing helper (com.sinowave.ddp, not served). Sound follows a fixed
 * priority: a wired or USB headset first, then a Bluetooth headset, else the loudspeaker. While
 * the headset receiver is registered, plugging or unplugging a headset applies the priority
 * again.
 */
public class AudioRouteManager {
    private final AudioManager audioManager;
    private final Context context;
    private boolean mediaPlayback;
    private BroadcastReceiver headsetReceiver;

    public AudioRouteManager(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Routes two-way (live) audio by the priority.
     */
    public void changeFollowPriority() {
        changeFollowPriority(false);
    }

    /**
     * Routes by the priority; mediaPlayback is true for recorded playback, which needs no call
     * mode and so no Bluetooth voice link.
     */
    public void changeFollowPriority(boolean mediaPlayback) {
        this.mediaPlayback = mediaPlayback;
        applyPriority();
    }

    public void registerHeadsetBroadcastReceiver() {
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyPriority();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(headsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    public void unregisterHeadsetBroadcastReceiver() {
        if (headsetReceiver == null) {
            return;
        }
        context.unregisterReceiver(headsetReceiver);
        headsetReceiver = null;
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    private void applyPriority() {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(mediaPlayback ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        if (hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET)) {
            useBluetoothVoice(false);
            audioManager.setSpeakerphoneOn(false);
        } else if (hasOutput(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
            // Playback reaches a Bluetooth headset over A2DP by itself; talk needs the SCO link.
            useBluetoothVoice(!mediaPlayback);
            audioManager.setSpeakerphoneOn(false);
        } else {
            useBluetoothVoice(false);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    private void useBluetoothVoice(boolean on) {
        if (on && !audioManager.isBluetoothScoOn()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (!on && audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    private boolean hasOutput(int... types) {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
