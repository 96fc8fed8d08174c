package com.velravik.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.platform.service.LocationService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.platform.service.v5.DeviceService;
import com.velravik.sdk.utils.LogFileUtil;

/**
 * Entry point of the SDK: holds the builder that the application configures and hands out the
 * services.
 */
public class Velravik {
    private static volatile Velravik sInstance;
    private SdkBuilder mBuilder;
    private boolean mInstalled;
    private Context mNetRelayContext;

    private Velravik() {
    }

    public static Velravik get() {
        if (sInstance == null) {
            synchronized (Velravik.class) {
                if (sInstance == null) {
                    sInstance = new Velravik();
                }
            }
        }
        return sInstance;
    }

    public void setBuilder(SdkBuilder builder) {
        this.mBuilder = builder;
    }

    public SdkBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * Installs the SDK once the user has agreed to the privacy terms: the builder must be set.
     */
    public synchronized void install() {
        if (mBuilder == null) {
            throw new IllegalStateException("Velravik.get().setBuilder(...) must be called before install()");
        }
        mInstalled = true;
        // The app hears of network changes on its local broadcasts (NetCheckReceiver): Android's
        // connectivity broadcast is handed on there, once per application context.
        Context context = mBuilder.getContext().getApplicationContext();
        if (context != mNetRelayContext) {
            mNetRelayContext = context;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(intent));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Starts or stops copying the logcat to a file, as the log-save setting now says. */
    public void adbLog() {
        LogFileUtil.syncLogcatCopy();
    }

    /** The device link: commands, video and audio of cameras and other devices. */
    public SdkManager getDeviceSdk() {
        return SdkManager.get();
    }

    /** The function objects of lights, sockets, sensors, locks and the other IoT devices. */
    public IotDeviceService getIotDeviceService() {
        return IotDeviceService.getService();
    }

    public CloudService getCloudService() {
        return CloudService.getService();
    }

    /** The user's device list and the adding of devices. */
    public DeviceService getPlatformDeviceService() {
        return DeviceService.getService();
    }

    public DeviceInfoService getDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    public DeviceInfoService getPlatformDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    public AccountService getAccountServiceV5() {
        return AccountService.getService();
    }

    public LocationService getLocaitonService() {
        return LocationService.getService();
    }

    public AirlinkService getAirlinkService() {
        return AirlinkService.getService();
    }
}
