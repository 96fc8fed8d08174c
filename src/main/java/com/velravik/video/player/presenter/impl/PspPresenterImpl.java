/*
 * Sends preset point (PSP) commands for one channel of a device through the SDK's presetPoint
 * service: list, set, fetch image and call. Each method builds a request from the channel and ids,
 * subscribes with results observed on the Android main thread, and forwards the outcome to
 * IPspView. Listing and setting failures are reported as localized messages from string resources.
 * Image and call failures are ignored.
 */
package com.velravik.video.player.presenter.impl;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.player.presenter.IPspPresenter;
import com.velravik.video.player.view.IPspView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PspPresenterImpl implements IPspPresenter{

    private IPspView pspView;

    public PspPresenterImpl(IPspView pspView){
        this.pspView = pspView;
    }

    @Override
    public void obtainPsPPoint(Device device, int channel) {
        GetPSPRequest  request = new GetPSPRequest();
        request.setCh_no(channel);

        Velravik.get().getDeviceSdk().command().presetPoint()
                .getPSP(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPSPResponse>() {
                    @Override
                    public void call(GetPSPResponse getPSPResponse) {
                        // Nothing reaches the view when it is null or when the response carries no
                        // PSP array.
                        if(null == pspView || null == getPSPResponse.getPsp()){
                            return;
                        }
                        ArrayList<Psp_PspInfo> psplist = new ArrayList<Psp_PspInfo>();
                        // Keeps only entries whose is_set flag is true, in their original order;
                        // for example with three entries where only the first and third are set,
                        // the view gets a list of two.
                        for (int i = 0; i < getPSPResponse.getPsp().length; i++) {
                            if (getPSPResponse.getPsp()[i].is_set()) {
                                psplist.add(getPSPResponse.getPsp()[i]);
                            }
                        }
                        pspView.onGetPspPoint(psplist);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(null != pspView){
                            pspView.onError(VelravikApplication.mContext.getString(R.string.get_psp_fail));
                        }
                    }
                });

    }

    @Override
    public void setPspPoint(Device device, int channel, Psp_PspInfo pspInfo, final boolean isDelete) {
        SetPSPRequest  request = new SetPSPRequest();
        request.setCh_no(channel);
        request.setPsp(pspInfo);

        Velravik.get().getDeviceSdk().command().presetPoint()
                .setPSP(device.getCmdDeviceInfo(),request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        pspView.onSetPspSuccess(isDelete);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pspView.onError(VelravikApplication.mContext.getString(R.string.set_psp_fail));
                    }
                });
    }

    @Override
    public void obtainPspImage(Device device, int channel, final int pspId) {
        GetPspImageRequest request = new GetPspImageRequest();
        request.setCh_no(channel);
        request.setPsp_id(pspId);

        Velravik.get().getDeviceSdk().command().presetPoint()
                .getPspImage(device.getCmdDeviceInfo(),request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPspImageResponse>() {
                    @Override
                    public void call(GetPspImageResponse getPspImageResponse) {
                        // Only the first image in the response is passed on, paired with the pspId
                        // that was asked for.
                        pspView.onGetPspImage(pspId, getPspImageResponse.getImage()[0]);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void callPsp(Device device, int channel, int presetId) {
        CallPSPRequest request = new CallPSPRequest();
        request.setCh_no(channel);
        request.setPsp_id(presetId);

        // Neither success nor failure of the call is reported to the view.
        Velravik.get().getDeviceSdk().command().presetPoint().callPSP(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
