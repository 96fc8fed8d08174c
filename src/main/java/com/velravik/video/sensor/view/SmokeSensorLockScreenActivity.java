/*
 * Shows a full-screen smoke alarm over the lock screen for the device id in the "device_id" extra,
 * turning the screen on and playing a looping alarm sound. onCreate sets the window flags and
 * finds the views, then passes its own intent to onNewIntent, which also handles later intents.
 * Each alarm therefore reloads the device name and starts the sound and timer if they are not
 * already running. A once-a-second timer task stops both after about 30 seconds, and pausing the
 * screen stops them at once. Confirm opens live video from the sensor's hub when it can, and
 * otherwise opens the warning messages.
 */
package com.velravik.video.sensor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.util.PlayRingUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SmokeSensorLockScreenActivity extends BaseActivity implements View.OnClickListener {

    private TextView deviceName;

    private TextView alarmTime;

    private TextView alarmType;

    private String deviceId;

    private PowerManager pm;

    PlayRingUtil mPlayRingUtil = new PlayRingUtil();

    private Timer timer;

    private TimerTask timerTask;

    private int timeCount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.title).setVisibility(View.GONE);
        setContentView(R.layout.activity_smoke_detector);
        deviceId = getIntent().getStringExtra("device_id");
        // These flags let the window show above the keyguard, dismiss it, turn the screen on, and
        // keep it on while the alarm is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        initView();
        // Passing the launching intent through onNewIntent puts the first launch and any repeated
        // alarm on one path.
        onNewIntent(getIntent());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // pm is fetched only for the first intent, so the screen wake-up below runs only for the
        // first alarm this instance handles.
        if (pm == null) {
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                //唤醒屏幕
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
            }
        }
        deviceId = intent.getStringExtra("device_id");
        initData();
        startTime();
    }

    private void initData() {
        // If the device is not in the cache, the name text is left unchanged.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null) {
            deviceName.setText(device.getAlias());
        }
    }

    private void initView() {
        TextView alamCall = (TextView) findViewById(R.id.alarm_cancel);
        TextView checkVideo = (TextView) findViewById(R.id.alarm_confirm);
        deviceName = (TextView) findViewById(R.id.alarm_device);
        alarmTime = (TextView) findViewById(R.id.alarm_time);
        alarmType = (TextView) findViewById(R.id.alarm_type);

        checkVideo.setOnClickListener(this);
        alamCall.setOnClickListener(this);
    }

    //启动定时器
    private void startTime() {
        // Both null checks let a repeated intent reuse a running timer, so a second alarm does not
        // restart the sound or reset the count.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override public void run() {
                    timeCount++;
                    // The task runs on the Timer's thread every 1000 ms after a 1000 ms delay, so
                    // this check first passes on tick 31, about 31 seconds after the start, and
                    // then stops the timer and the sound.
                    if (timeCount > 30) {
                        stopTime();
                        //停止播放语音
                        if (mPlayRingUtil.isPlaying()) {
                            stopRing();
                        }
                    }
                }
            };
        }
        if (timer == null) {
            mPlayRingUtil.play(this, "ZAlarmFire.mp3", true);
            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    //停止定时器
    public void stopTime() {
        // Nulling timer and timerTask and zeroing timeCount let the next startTime build a fresh
        // task and play the sound again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timeCount = 0;
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.alarm_cancel) {
            finish();
        } else if (v.getId() == R.id.alarm_confirm) {
            // Confirm opens live video only if the sensor and its hub are in the cache and the hub
            // is both IPC and HUB. Otherwise it opens the message list.
            Device sensorDevice = DeviceCache.getInstance().getDevice(deviceId);
            // A sensor that is not in the cache gives a null hub id; when getDevice returns
            // nothing for it, the code falls through to the message screen.
            String hubId = sensorDevice != null ? sensorDevice.getHubDeviceId() : null;
            Device device = DeviceCache.getInstance().getDevice(hubId);
            if (device != null) {
                if (device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes()
                                                                          .contains(ProductType.HUB)) {
                    gotoVideo(device);
                } else {
                    gotoMessage();
                }
            } else {
                gotoMessage();
            }
            // finish runs after either screen is started, so the alarm screen closes in both
            // cases.
            finish();
        } else {
            // Any other view id also opens messages, although only the two alarm buttons have this
            // listener attached.
            gotoMessage();
            finish();
        }
    }

    public void gotoVideo(Device device) {
        IpcHubActivity.startActivity(this, device.getDeviceId(), false, true);
    }

    public void gotoMessage() {
        WarningMessageActivity.startActivity(this, deviceId);
    }

    private void stopRing() {
        mPlayRingUtil.stop();
    }

    @Override protected void onPause() {
        super.onPause();
        // Pausing stops both the sound and the timer, so the alarm does not keep ringing once
        // another screen covers this one.
        stopRing();
        stopTime();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
