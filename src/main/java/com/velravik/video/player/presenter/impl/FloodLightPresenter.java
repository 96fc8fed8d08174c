/*
 * Reads and sets a floodlight's mode through the device SDK command service, and also polls the
 * status every 15 seconds from a java.util.Timer. Each request looks up the device in DeviceCache
 * by the stored id and uses its channel number and command info. A status read caches brightness
 * and the has-brightness flag, which each later mode change sends back unchanged. Responses are
 * observed on the Android main thread before the view is updated. stopTimer ends the polling.
 */
package com.velravik.video.player.presenter.impl;

import android.content.Context;
import android.widget.Toast;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFloodLightRequest;
import com.velravik.sdk.device.service.request.SetFloodLightRequest;
import com.velravik.sdk.device.service.response.GetFloodLightResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.player.presenter.IFloodLPresenter;
import com.velravik.video.player.view.IFloodLightView;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FloodLightPresenter implements IFloodLPresenter {
    private IFloodLightView iFloodLightView;
    private Context mContext;
    private int brightness;
    private boolean isHasBrightness;
    private String deviceId;

    /**
     * Instance field initializers run before this body, so timer and getLightStates already exist
     * when they are scheduled; the first poll happens 15 seconds after construction and then every
     * 15 seconds.
     */
    public FloodLightPresenter(Context context, IFloodLightView iFloodLightView, String deviceId) {
        this.iFloodLightView = iFloodLightView;
        this.mContext = context;
        this.deviceId = deviceId;
        timer.schedule(getLightStates,15000,15000);
    }

    private Timer timer = new Timer();
    private TimerTask getLightStates =  new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer's own thread; the request it starts subscribes on a new thread and
            // delivers its result on the main thread.
            getFloodLightStatus();
        }
    };


    @Override
    public void stopTimer() {
        // A cancelled Timer cannot schedule tasks again, so no more polling happens for this
        // presenter after this call.
        timer.cancel();
        timer = null;
    }

    @Override
    public void setFloodLightStatus(final int status) {
        SetFloodLightRequest request = new SetFloodLightRequest();
        request.setMode(status);
        request.setCh_no(DeviceCache.getInstance().getDevice(deviceId).getChannelNum());
        // These are the values from the last successful status read, or 0 and false if no read has
        // succeeded yet.
        request.setBrightness(brightness);
        request.setHas_brightness(isHasBrightness);
        Velravik.get().getDeviceSdk().command().setFloodLightStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseCmdResponse>() {
                            @Override
                            public void call(BaseCmdResponse cmd) {
                                // The view is told the mode that was requested, not a mode read
                                // back from the device.
                                iFloodLightView.updateFloodLightStatus(status);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The error's message is shown to the user as a short toast.
                                Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    @Override
    public void getFloodLightStatus() {
        GetFloodLightRequest request = new GetFloodLightRequest();
        request.setChannelNo(DeviceCache.getInstance().getDevice(deviceId).getChannelNum());
        Velravik.get().getDeviceSdk().command().getFloodLightStatus(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<GetFloodLightResponse>() {
                            @Override
                            public void call(GetFloodLightResponse getFloodLightResponse) {
                                // Cached so the next setFloodLightStatus call keeps the device's
                                // current brightness settings.
                                brightness = getFloodLightResponse.getBrightness();
                                isHasBrightness = getFloodLightResponse.isHasBrightness();
                                iFloodLightView.updateFloodLightStatus(getFloodLightResponse.getMode());
                            }
                        }, new Action1<Throwable>() {
                            // Failed polls are ignored, so the view keeps showing the last known
                            // mode.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }
                );
    }
}
