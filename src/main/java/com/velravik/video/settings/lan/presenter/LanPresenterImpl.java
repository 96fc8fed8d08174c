/*
 * Presenter for the LAN settings screen. loadNetInfo fetches the device's network settings through
 * the model on a new thread and passes each field to the view on the Android main thread.
 * setNetwork reads the edited fields back from the view into a SetNetInfoRequest and sends it
 * through the device SDK command service. Both paths show the loading indicator first and hide it
 * in onNext or onError. After starting a request, each path calls startTime with the same device
 * id.
 */
package com.velravik.video.settings.lan.presenter;

import app.SuspendManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetNetInfoRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.settings.lan.LanView;
import com.velravik.video.settings.lan.model.LanModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LanPresenterImpl  implements LanPresenter, SuspendManager.TimeCount
{
    /**
     * Both fields are set once by the constructor; every callback below checks view for null
     * before using it.
     */
    LanModel model;
    LanView view;

    public LanPresenterImpl(LanModel model,LanView view)
    {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadNetInfo(String deviceId)
    {
        view.showLoading();
        // The request runs on a fresh thread, and its results are delivered on the main thread.
        // startTime at the end of this method runs as soon as the request is subscribed, not when
        // the response arrives.
        model.getNetInfo(deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetNetInfoResponse>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (view != null)
                        {
                            view.hideLoading();
                            view.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GetNetInfoResponse getNetInfoResponse)
                    {
                        if (view != null)
                        {
                            view.hideLoading();
                            view.onGetDnsType(getNetInfoResponse.getDns_type());
                            view.onGetPrefferdDns(getNetInfoResponse.getDns_name1());
                            view.onGetAlternativeDns(getNetInfoResponse.getDns_name2());
                            view.onGetIpType(getNetInfoResponse.getIp_type());
                            view.onGetIpAddress(getNetInfoResponse.getIpaddr());
                            view.onGetSubnetMask(getNetInfoResponse.getNetmask());
                            // A port of 0 counts as unset and is replaced with 80 on the response
                            // object before it reaches the view, so a response with http_port 0
                            // shows 80.
                            if (getNetInfoResponse.getHttp_port() == 0) {
                                getNetInfoResponse.setHttp_port(80);
                            }
                            view.onGetHttpPort(getNetInfoResponse.getHttp_port());
                            view.onGetGateway(getNetInfoResponse.getGateway());

                        }
                    }
                });
        startTime(deviceId);
    }

    @Override
    public void setNetwork(String deviceId) {
        // If the device is not in the cache, the call ends without any feedback to the view.
        Device device = model.getCachedDevice(deviceId);
        if (device != null) {
            // All five text fields must be non-empty. If any is empty, no request is sent, no
            // loading indicator appears, startTime is not called and the view is not told. DNS
            // type, IP type and HTTP port are not checked.
            if (!view.getPrefferdDns().isEmpty() && !view.getAlternativeDns().isEmpty() && !view.getGateway()
                    .isEmpty() && !view.getIp().isEmpty() && !view.getNetMask().isEmpty()) {
                SetNetInfoRequest request = new SetNetInfoRequest();
                // The channel number is always 1.
                request.setCh_no(1);
                request.setDns_name1(view.getPrefferdDns());
                request.setDns_name2(view.getAlternativeDns());
                request.setDns_type(view.getDnsType());
                request.setGateway(view.getGateway());
                request.setIp_type(view.getIpType());
                request.setIpaddr(view.getIp());
                request.setNetmask(view.getNetMask());
                request.setHttp_port(view.getHttpPort());
                view.showLoading();
                // No subscribeOn is applied here, unlike loadNetInfo; only the callbacks are moved
                // to the main thread.
                Velravik.get().getDeviceSdk().command().setNetInfo(device.getCmdDeviceInfo(), request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.onSetNetInfoFail(e.getMessage());
                                }
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.onSetNetInfoSucc();
                                }
                            }
                        });
                // This is reached only when a request was actually sent.
                startTime(deviceId);
            }
        }
    }

    @Override
    public void startTime(String deviceID) {
        // Implements SuspendManager.TimeCount by getting the SuspendManager instance for this
        // device id and starting its timer.
        SuspendManager.getInstance(deviceID).startTime();
    }
}
