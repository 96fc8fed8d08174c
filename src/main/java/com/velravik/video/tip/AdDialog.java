/*
 * Shows a promotional image in a modal dialog and, when the image is tapped, opens a service order
 * page for the activity's current device. show(url, promotion) stores the promotion and lets Glide
 * load the image. The dialog appears only once that image is ready, and at that point the activity
 * records the promotion as read. Tapping the image dismisses the dialog, takes the device from the
 * device cache by the activity's device id and fetches its cloud info cache-first. The result,
 * observed on the main thread, picks an update-service page or an add-service page, both carrying
 * the promotion's activity id.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.constant.AchieveType;
import com.velravik.video.cloud.constant.CloudDetailState;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.util.ClassCodeUtil;
import com.velravik.video.util.ServiceTypeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdDialog extends Dialog implements View.OnClickListener {

    private ImageView close;

    private ImageView content;


    private VideoBaseActivity activity;

    private Promotion promotion;

    public AdDialog(VideoBaseActivity context) {
        super(context, R.style.common_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_service_dialog, null);
        setContentView(view);
        // A transparent window background leaves only the inflated layout's images visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.activity = context;

        close = view.findViewById(R.id.close);
        content = view.findViewById(R.id.content);

        close.setOnClickListener(this);
        content.setOnClickListener(this);

        // Outside touches don't cancel, so the user has to tap close or the image.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == close.getId()) {
            dismiss();
        } else if (v.getId() == content.getId()) {

            // Dismissed before the asynchronous lookup starts, so the dialog is gone whatever the
            // lookup later does.
            dismiss();

            // Held in a final local so both callbacks below can use the same cached device.
            final Device device = DeviceCache.getInstance().getDevice(activity.device_id);

            CloudHelper.getCloudInfoByDevice(device, AchieveType.CACHE_FIRST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeviceCloudInfo>() {
                        @Override
                        public void call(DeviceCloudInfo deviceCloudInfo) {
                            // Only a known cloud state other than NOT_OPEN leads to the update
                            // page. A null info object, a null state or NOT_OPEN all fall through
                            // to the add page.
                            if (deviceCloudInfo != null && deviceCloudInfo.getCloudState() != null && deviceCloudInfo.getCloudState() != CloudDetailState.NOT_OPEN) {
                                OrderDetailWebViewActivity.startActivityForUpdateService(activity,
                                        deviceCloudInfo.getCloudInfo(), deviceCloudInfo.getDevice().getAlias(),
                                        ClassCodeUtil.convertClassCode(deviceCloudInfo.getDevice().getDeviceType()),
                                        true, promotion.activityId);
                            } else {
                                // The add page is built from the cached device, not from the
                                // device inside the cloud info.
                                OrderDetailWebViewActivity.startActivityForAddService(activity,
                                        device.getDeviceId(),
                                        ServiceTypeUtil.getServiceType(device),
                                        device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()),
                                        true, promotion.activityId);
                            }


                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed lookup opens the same add-service page as an unopened cloud
                            // service.
                            OrderDetailWebViewActivity.startActivityForAddService(activity,
                                    device.getDeviceId(),
                                    ServiceTypeUtil.getServiceType(device),
                                    device.getAlias(), ClassCodeUtil.convertClassCode(device.getDeviceType()),
                                    true, promotion.activityId);
                        }
                    });

        }
    }


    /**
     * Doesn't show the dialog directly. It appears only from the Glide target once the image has
     * loaded, so a failed load never shows it.
     */
    public void show(String adImageUrl, Promotion promotion) {

        this.promotion = promotion;

        Glide.with(activity).load(adImageUrl).transition(new DrawableTransitionOptions().crossFade()).into(new DrawableImageViewTarget(content) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // The close button is revealed only after the image is in place.
                close.setVisibility(View.VISIBLE);
                AdDialog.this.show();

                // Read status is saved only after the dialog has actually been shown.
                activity.saveAdReadStaus(AdDialog.this.promotion);
            }
        });


    }
}
