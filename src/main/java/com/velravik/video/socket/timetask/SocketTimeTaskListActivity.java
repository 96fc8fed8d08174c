/*
 * Starts the shared timed-task list for one device: the id goes in the parent's KEY_DEVICE_ID
 * extra, and the caller receives the outcome in onActivityResult.
 */
package com.velravik.video.socket.timetask;

import android.app.Activity;
import android.content.Intent;

import com.velravik.video.timetask.TimeTaskListActivity;

/**
 * The timed tasks of a smart socket or switch.
 */
public class SocketTimeTaskListActivity extends TimeTaskListActivity {
    public static void startActivity(Activity activity, int requestCode, String deviceId) {
        Intent intent = new Intent(activity, SocketTimeTaskListActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        activity.startActivityForResult(intent, requestCode);
    }
}
