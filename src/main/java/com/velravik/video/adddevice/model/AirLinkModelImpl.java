package com.velravik.video.adddevice.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velravik.sdk.device.airlink.Airlink;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.video.adddevice.presenter.SearchDevPresenterImpl;
import com.velravik.video.base.context.BaseApplication;

public class AirLinkModelImpl implements IAirLinkModel {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the platform's coded settings (Base64) byte by byte, each byte as one packet length,
     * and tells a running device search the check code of the devices that will join. The code is
     * posted to the main thread, so a search started right after the air link hears it too.
     */
    @Override
    public void startAirLink(GetSerialWifiInfoResult result) {
        byte[] coded = Base64.decode(result.getSerialWifiInfo(), Base64.DEFAULT);
        int[] serialData = new int[coded.length];
        for (int i = 0; i < coded.length; i++) {
            serialData[i] = coded[i] & 0xFF;
        }
        Airlink.getInstance().start(serialData);

        final Intent intent = new Intent(SearchDevPresenterImpl.CheckCodeQueryBroadcastReceiver.ACTION_OBTAIN_CHECKCODE);
        intent.putExtra(SearchDevPresenterImpl.CheckCodeQueryBroadcastReceiver.EXTRA_CHECK_CODE, result.getCheckCode());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(BaseApplication.mContext).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void stopAirLink() {
        Airlink.getInstance().stop();
    }
}
