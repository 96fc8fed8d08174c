package com.velravik.push.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Receives every push a registered {@link com.velravik.push.PushDog} lets through. The intent
 * carries the push's action and extras, and its platform in the "push_platform" extra.
 */
public interface PushWatcher {
    void onReceive(Context context, Intent intent);
}
