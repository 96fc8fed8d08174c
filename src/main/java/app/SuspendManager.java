package app;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Lets a battery device that suspends go back to sleep: while its screens are open and nothing
 * plays, idle seconds are counted, and after SUSPEND_SECONDS the app closes its link to the
 * device. A playing stream stops the count; each command restarts it. One instance per device.
 */
public class SuspendManager {
    private static final int SUSPEND_SECONDS = 30;

    private static final Map<String, SuspendManager> sInstances = new HashMap<>();

    private final String mDeviceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCount++;
            if (mCount >= SUSPEND_SECONDS) {
                closeLink();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Presenters that send commands to a device restart its count through this.
     */
    public interface TimeCount {
        void startTime(String deviceId);
    }

    private SuspendManager(String deviceId) {
        mDeviceId = deviceId;
    }

    public static synchronized SuspendManager getInstance(String deviceId) {
        SuspendManager manager = sInstances.get(deviceId);
        if (manager == null) {
            manager = new SuspendManager(deviceId);
            sInstances.put(deviceId, manager);
        }
        return manager;
    }

    /**
     * The device's page opens: counting starts from 0 (the device is the instance's).
     */
    public void startSuspendTimer(Device device) {
        startTime();
    }

    /**
     * The device's page closes: no count runs on.
     */
    public void cancelSuspendTimer() {
        stopTime();
        mCount = 0;
    }

    /**
     * Counts idle seconds from 0 again.
     */
    public void startTime() {
        mHandler.removeCallbacks(mTick);
        mCount = 0;
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * Pauses the count (the device is in use).
     */
    public void stopTime() {
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Sets the idle seconds counted so far.
     */
    public void setCount(int count) {
        mCount = count;
    }

    private void closeLink() {
        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        if (device == null) {
            return;
        }
        Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo())
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The link is gone already.
                    }
                });
    }
}
