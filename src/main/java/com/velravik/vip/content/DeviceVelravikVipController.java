package com.velravik.vip.content;

import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.cloud.GetLiveVIPInfoResponse;
import com.velravik.sdk.platform.result.cloud.GetLiveVIPInfoResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps the live-VIP state of the user's devices. Live video of a device without VIP stops once
 * the user has left the screen untouched for a while; the touch clock is kept here. The state is
 * read from the platform when a device not yet asked about is looked up, and again by
 * {@link #updataDeviceVipInfo}.
 */
public class DeviceVelravikVipController {

    /** The live-VIP state of one device. */
    public static class DeviceVipInfo {
        private final boolean vip;
        private final boolean freeVip;

        public DeviceVipInfo(boolean vip, boolean freeVip) {
            this.vip = vip;
            this.freeVip = freeVip;
        }

        public boolean isVip() {
            return vip;
        }

        /** The device's free trial is still unused. */
        public boolean haveFreeVip() {
            return freeVip;
        }
    }

    /** What a device counts as until the platform says otherwise. */
    private static final DeviceVipInfo NO_VIP = new DeviceVipInfo(false, false);

    private static volatile DeviceVelravikVipController sInstance;

    private final Map<String, DeviceVipInfo> mVipInfos = new ConcurrentHashMap<>();
    private volatile boolean mVisiTip;
    private volatile long mResetPauseLiveTime = System.currentTimeMillis();
    /** The devices asked about, by the last read or one still running. */
    private final Set<String> mAsked = new HashSet<>();
    private boolean mRequested;

    private DeviceVelravikVipController() {
    }

    public static DeviceVelravikVipController getInstance() {
        if (sInstance == null) {
            synchronized (DeviceVelravikVipController.class) {
                if (sInstance == null) {
                    sInstance = new DeviceVelravikVipController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Never null: a device the platform has not reported has no VIP.
     */
    public DeviceVipInfo getDeviceVipInfo(String deviceId) {
        if (deviceId == null) {
            return NO_VIP;
        }
        boolean asked;
        synchronized (this) {
            asked = mAsked.contains(deviceId);
        }
        if (!asked) {
            updataDeviceVipInfo(deviceId);
        }
        DeviceVipInfo info = mVipInfos.get(deviceId);
        return info == null ? NO_VIP : info;
    }

    /** Whether the menu shows the live-VIP entry. */
    public boolean isVisiTip() {
        boolean requested;
        synchronized (this) {
            requested = mRequested;
        }
        if (!requested) {
            updataDeviceVipInfo();
        }
        return mVisiTip;
    }

    /** When the user last touched the screen, epoch milliseconds. */
    public long getResetPauseLiveTime() {
        return mResetPauseLiveTime;
    }

    /** A touch on the screen restarts the clock of the no-VIP live limit. */
    public void passEvents() {
        mResetPauseLiveTime = System.currentTimeMillis();
    }

    /**
     * Reads the live-VIP state of every cached device again. Until the answer comes the old state
     * stays; a failed read keeps it too.
     */
    public void updataDeviceVipInfo() {
        updataDeviceVipInfo(null);
    }

    /**
     * Reads the cached devices and, when given, one more device.
     */
    private void updataDeviceVipInfo(String extraDeviceId) {
        final List<String> deviceIds = new ArrayList<>();
        List<Device> devices = DeviceCache.getInstance().getAllDevices();
        if (devices != null) {
            for (Device device : devices) {
                deviceIds.add(device.getDeviceId());
            }
        }
        if (extraDeviceId != null && !deviceIds.contains(extraDeviceId)) {
            deviceIds.add(extraDeviceId);
        }
        synchronized (this) {
            mRequested = true;
            mAsked.clear();
            mAsked.addAll(deviceIds);
        }
        CloudService.getInstance().getLiveVIPInfo(1, deviceIds)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<GetLiveVIPInfoResult>() {
                    @Override
                    public void call(GetLiveVIPInfoResult result) {
                        mVipInfos.clear();
                        for (GetLiveVIPInfoResponse.Device device : result.getDevices()) {
                            if (device.device_id != null) {
                                mVipInfos.put(device.device_id, new DeviceVipInfo(device.vip, device.free_vip));
                            }
                        }
                        mVisiTip = result.isShowTip();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        synchronized (DeviceVelravikVipController.this) {
                            // Lets the next look-up ask again.
                            mRequested = false;
                            mAsked.removeAll(deviceIds);
                        }
                    }
                });
    }
}
