/*
 * Shows a loading state, reads the device's base info on channel 1, then hands the card size and
 * free space to NewDeviceSdInfoActivity and finishes, so this screen only acts as a loader in
 * front of the card screen. On failure it shows an ErrorDialog, and dismissing that dialog also
 * finishes the activity.
 */
package com.velravik.video.settings.sd_manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.sdinfo_needchange.NewDeviceSdInfoActivity;
import com.velravik.video.tip.ErrorDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the size and free space of a device's card and opens the card screen
 * (NewDeviceSdInfoActivity) with them, which also formats the card; then closes.
 */
public class SdManageActivity extends BaseActivity {
    /**
     * Extra key prefixed with the class name, so it is unlikely to clash with other extras on the
     * intent.
     */
    private static final String KEY_DEVICE_ID = SdManageActivity.class.getName() + ".KEY_DEVICE_ID";

    /**
     * The device id reaches onCreate only through this extra.
     */
    public static void startActivity(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, SdManageActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        GetBaseInfoRequest request = new GetBaseInfoRequest();
        // Channel 1 is fixed; the card figures come from that channel's base info.
        request.setCh_no(1);
        loading();
        Velravik.get().getDeviceSdk().command()
                .getBaseInfo(DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBaseInfoResponse>() {
                    @Override
                    public void call(GetBaseInfoResponse info) {
                        // Loading is cancelled on both paths before leaving the screen or showing
                        // the dialog.
                        cancelLoading();
                        NewDeviceSdInfoActivity.startActivity(SdManageActivity.this, deviceId, info.getSdc_size(), info.getSdc_free());
                        // Finishing after starting the card screen removes this loader from the
                        // back stack, so Back from the card screen does not return here.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ErrorDialog dialog = ErrorDialog.create(SdManageActivity.this, throwable instanceof PlatformApiError
                                ? ((PlatformApiError) throwable).getErrorDescription() : throwable.toString());
                        // Finishing on dismiss means an error always ends this screen; no retry is
                        // offered.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
    }
}
