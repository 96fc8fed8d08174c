package com.velravik.video.temperature.timetask;

import android.app.Activity;
import android.content.Intent;

import com.velravik.video.timetask.TimeTaskListActivity;

/**
 * The timed tasks (schedule) of a thermostat: when it is switched on and off.
 */
public class TemperatureTimeTaskListActivity extends TimeTaskListActivity {
    public static void startActivity(Activity activity, int requestCode, String deviceId) {
        Intent intent = new Intent(activity, TemperatureTimeTaskListActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        activity.startActivityForResult(intent, requestCode);
    }
}
