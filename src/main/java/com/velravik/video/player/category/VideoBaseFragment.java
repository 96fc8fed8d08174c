/*
 * Supplies video fragments with a cloud-service offer dialog, menu show/hide animations and an
 * orientation listener that hands rotation to the sensor. Callers build the listener with
 * startListener and then send any message to orientationHandler, which resets the baseline and
 * enables listening. The first reading after that becomes startRotation, and once the device turns
 * more than 30 degrees from it the activity switches to full-sensor orientation and the listener
 * disables itself.
 */
package com.velravik.video.player.category;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.base.context.BaseFragment;
import com.velravik.video.player.util.AnimationUtil;
import com.velravik.video.player.util.CloudDialog;
import com.velravik.video.util.ClassCodeUtil;

public class VideoBaseFragment extends BaseFragment{

    protected final int SCREEN_TOP = 0;
    protected final int SCREEN_BOTTOM = 1;
    protected final int SCREEN_RIGHT = 2;
    protected OrientationEventListener mOrientationListener; //屏幕方向改变监听器

    CloudDialog cloudDialog;
    /**
     * The device must have at least one product type, since the first one picks the service type
     * passed to OrderDetailWebViewActivity.
     */
    protected void showCloudDialog(final Device device){

        cloudDialog = new CloudDialog(getContext());
        cloudDialog.setOnCloudDialogClickListener(new CloudDialog.OnCloudDialogClickListener() {
            @Override
            public void dismiss() {
                cloudDialog.dismiss();
            }

            @Override
            public void onTryClick() {
                cloudDialog.dismiss();
                OrderDetailWebViewActivity.startActivityForAddService(getActivity(),
                        device.getDeviceId(), DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias()
                        , ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0);
            }
        });
        cloudDialog.show();
    }

    protected void switchVideoMenuByAnimation(View view, boolean toShow) {
        // Uses position 2, the same value as SCREEN_RIGHT.
        switchVideoMenuByAnimation(view, toShow, 2);
    }

    protected void switchVideoMenuByAnimation(View view, boolean toShow, int position) {
        AnimationUtil.switchVideoMenuByAnimation(getContext(), view, toShow, position);
    }

 /**
  * -2 marks that no baseline has been read; the listener replaces it with the first rotation it
  * receives.
  */
 private int startRotation;

    protected final void startListener() {
        mOrientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int rotation) {

                if (startRotation == -2) {
                    startRotation = rotation;
                }
                int diff = Math.abs(startRotation - rotation);

                // Takes the shorter way round the circle, so a start of 350 and a reading of 10
                // give a diff of 340 and an angle of 20, which is too small to switch.
                int angle = (diff > 180) ? (360 - diff): diff;

                if (angle > 30) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR); //交由传感器决定方向
                        // Disabling after the first switch means one turn unlocks the sensor;
                        // listening starts again only after another message to orientationHandler.
                        disable();
                    }

                }
            }
        };
    }
    /**
     * Any message resets the baseline and enables the listener; nothing happens if startListener
     * has not run yet.
     */
    protected Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startRotation = -2;
            if (mOrientationListener != null) {
                mOrientationListener.enable();
            }
        };
    };
}
