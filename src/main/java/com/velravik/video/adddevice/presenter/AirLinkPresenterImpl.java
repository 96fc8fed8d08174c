/*
 * Runs the AirLink Wi-Fi setup for a device. It first fetches setup data for the chosen network
 * from AirlinkService and hands it to the bound view, then feeds that data to the model in a timed
 * start, stop, start cycle that stopAirLink can cancel. bindAirLinkView must be called before
 * results can reach a view, and callbacks skip a null view. The only state kept between calls is
 * the view and the subscription of the latest cycle.
 */
package com.velravik.video.adddevice.presenter;

import com.velravik.sdk.device.airlink.Airlink;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.utils.PhoneUtil;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.model.AirLinkModelImpl;
import com.velravik.video.adddevice.model.IAirLinkModel;
import com.velravik.video.adddevice.view.IAirlinkView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AirLinkPresenterImpl implements IAirLinkPresenter {
    private IAirLinkModel mMode = new AirLinkModelImpl();
    private IAirlinkView mView = null;
    private Subscription mAirlinkSubscribe;
    @Override
    public void bindAirLinkView(IAirlinkView iAirlinkView){
        this.mView = iAirlinkView;
    }
    @Override
    public void startAirLink(GetSerialWifiInfoResult result) {

        // The cycle starts broadcasting at once, stops 50 seconds later and starts again after
        // another 50 seconds. delay runs on RxJava's computation scheduler by default and there is
        // no observeOn, so the later model calls run off the main thread.
        mAirlinkSubscribe = Observable.just(result)
                .map(new Func1<GetSerialWifiInfoResult, GetSerialWifiInfoResult>() {
                    @Override
                    public GetSerialWifiInfoResult call(GetSerialWifiInfoResult getSerialWifiInfoResult) {
                        mMode.startAirLink(getSerialWifiInfoResult);
                        return getSerialWifiInfoResult;
                    }
                })
                .delay(50,TimeUnit.SECONDS)
                .map(new Func1<GetSerialWifiInfoResult, GetSerialWifiInfoResult>() {
                    @Override
                    public GetSerialWifiInfoResult call(GetSerialWifiInfoResult getSerialWifiInfoResult) {
                        mMode.stopAirLink();
                        return getSerialWifiInfoResult;
                    }
                })
                .delay(50, TimeUnit.SECONDS)
                .subscribe(
                        new Action1<GetSerialWifiInfoResult>() {
                            @Override
                            public void call(GetSerialWifiInfoResult getSerialWifiInfoResult) {
                                mMode.startAirLink(getSerialWifiInfoResult);
                            }
                        },
                        new Action1<Throwable>() {
                            // Errors are dropped without any report to the view.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }
                );
    }

    @Override
    public void stopAirLink() {

        // Unsubscribing cancels any pending delayed step of the cycle, and the model is stopped in
        // every case, even when no cycle was started.
        if(mAirlinkSubscribe != null && !mAirlinkSubscribe.isUnsubscribed()){
            mAirlinkSubscribe.unsubscribe();
        }
        mMode.stopAirLink();
    }

    @Override
    public void getAirLinkConfigInfo(final WifiInfoEntity wifiInfoEntity) {
        Airlink.getInstance().setInterval(200);
        // just(null) serves as a single trigger, so the Wi-Fi lookup and the request are built
        // only when the chain is subscribed. Any exception thrown there, such as from a malformed
        // BSSID, reaches the error callback instead of the caller.
        Observable.just(null)
                .flatMap(new Func1<Object, Observable<GetSerialWifiInfoResult>>() {
                    @Override
                    public Observable<GetSerialWifiInfoResult> call(Object o) {
                        // Without current Wi-Fi info the chain ends in an error, which the view
                        // sees as onGetAirlinkConfigInfoFailed.
                        if(NetStateDetailUtil.getCurrentWifiInfo() != null) {
                            String bssid = NetStateDetailUtil.getCurrentWifiInfo().getBssid();
                            int[] bssidArray = convertBssidToIntArray(bssid);
                            return AirlinkService.getService()
                                    .getSerialWifiInfo(1, UserCache.getCache().getUser().getAccountName(), PhoneUtil.getAirlinkLanguage(), wifiInfoEntity.getSsid(), wifiInfoEntity.getPassword(), bssidArray);
                        }
                            return Observable.error(null);
                      }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<GetSerialWifiInfoResult>() {
                            @Override
                            public void call(GetSerialWifiInfoResult getSerialWifiInfoResult) {
                                if (mView != null)
                                    mView.onGetAirlinkConfigInfoSuccess(getSerialWifiInfoResult);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mView != null) {
                                    mView.onGetAirlinkConfigInfoFailed();
                                }
                            }
                        }
                );
    }

    /**
     * Parses a colon-separated BSSID into six ints, reading each part as hex; for example
     * "aa:bb:cc:00:11:0f" gives [170, 187, 204, 0, 17, 15]. Extra parts are ignored, while fewer
     * than six parts or a non-hex part throws.
     */
    private int[] convertBssidToIntArray(String bssidStr){
        String bssidSubStr[] = bssidStr.split(":");
        int[] bssidIntArray = new int[6];
        for(int i = 0 ; i < 6;i++){
            bssidIntArray[i] = Integer.parseInt(bssidSubStr[i],16);
        }
        return bssidIntArray;
    }
}
