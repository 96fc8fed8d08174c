package com.velravik.sdk.push;

import android.content.Context;

import com.velravik.push.PushDog;

/**
 * The app's own push channel.
 */
public class DanaPushService {

    private DanaPushService() {
    }

    /**
     * Stops delivering pushes, e.g. when the user is logged out: the registered PushDog is
     * released, so pushes arriving afterwards are dropped until push is installed again.
     */
    public static void stopService(Context context) {
        PushDog.release();
    }
}
