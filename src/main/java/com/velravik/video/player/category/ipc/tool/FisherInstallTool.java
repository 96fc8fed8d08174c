/*
 * Lets the user pick how a fisheye camera is mounted from a popup of check boxes and applies that
 * choice to the player. Every constructor builds the popup. setDevice_id then shows four boxes for
 * Eapil devices or two otherwise, and prepareData must supply the icon and anchor before
 * showLocation or a selection. Eapil devices take a camera orientation, which goes to the
 * presenter and is saved per account and device, or goes straight to EapilRender or
 * EapilPanoViewWrapper. Other devices take a dome display scene for the presenter.
 * getFisherLocation restores the saved choice, and each selection notifies the optional callback.
 */
package com.velravik.video.player.category.ipc.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.util.FishUtil;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilInstance.CameraOrientation;
import com.eapil.lib.EapilPanoViewWrapper;
import com.eapil.lib.EapilRender;
import com.zrk.fisheye.render.FishEyeRender;

public class FisherInstallTool {
    private Device device;
    private PopupWindow fisherPopupWindow;
    private CheckBox fisherFirst,fisherSecond,fisherThird,fisherForth;
    private ImageView fisherLocation;
    private View playerZoneLayout;
    private Context context;
    private String device_id;

    private IVideoPresenter videoPresenter;
    private EapilRender eapilRender;
    EapilPanoViewWrapper panoViewWrapper;
    /**
     * Invoked after every box change, once the chosen orientation or scene has already been
     * applied.
     */
    public interface OnInstallOrientationChange{
        void change();
    }
    private  OnInstallOrientationChange onInstallOrientationChange;
    public void setonInstallOrientationChange(OnInstallOrientationChange onInstallOrientationChange){
        this.onInstallOrientationChange = onInstallOrientationChange;
    }

    /**
     * The presenter variant is the only one that saves choices to GlobalPrefs and the only one
     * that can apply dome scenes.
     */
    public FisherInstallTool(Context context,IVideoPresenter videoPresenter) {
        this.context = context;
        this.videoPresenter=videoPresenter;
        initFisherLocation();
    }
    public FisherInstallTool(Activity context,EapilRender eapilRender) {
        this.context = context;
        this.eapilRender=eapilRender;
        initFisherLocation();
    }

    public FisherInstallTool(Activity context,EapilPanoViewWrapper panoViewWrapper){
        this.context=context;
        this.panoViewWrapper = panoViewWrapper;
        initFisherLocation();
    }

    /**
     * Eapil devices get the eapil_down background on all four boxes and on the toolbar icon, with
     * the third and fourth boxes visible. Every other device shows only the first two boxes.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
        device = DeviceCache.getInstance().getDevice(device_id);
        if (DeviceHelper.isEapilDevice(device)){
            fisherFirst.setBackgroundResource(com.velravik.superapp.R.drawable.eapil_down);
            fisherSecond.setBackgroundResource(com.velravik.superapp.R.drawable.eapil_down);
            fisherThird.setBackgroundResource(com.velravik.superapp.R.drawable.eapil_down);
            fisherForth.setBackgroundResource(com.velravik.superapp.R.drawable.eapil_down);
            fisherThird.setVisibility(View.VISIBLE);
            fisherForth.setVisibility(View.VISIBLE);
            if (fisherLocation!=null)fisherLocation.setImageResource(com.velravik.superapp.R.drawable.eapil_down);
        }else {
            fisherThird.setVisibility(View.GONE);
            fisherForth.setVisibility(View.GONE);
        }
    }

    public void prepareData(ImageView fisherLocation, View playerZoneLayout){
     this.fisherLocation=fisherLocation;
     this.playerZoneLayout=playerZoneLayout;
    }
    /**
     * Called from every constructor, so the check boxes exist before setDevice_id styles them. The
     * dismiss listener shows the toolbar icon that showLocation hid.
     */
    private void initFisherLocation() {
        if (fisherPopupWindow == null) {
            fisherPopupWindow = new PopupWindow(context);
            View view = View.inflate(context, R.layout.layout_fisher_location,
                    null);
            initPopup(view);
            fisherFirst = (CheckBox) view.findViewById(R.id.fisher_first);
            fisherSecond = (CheckBox) view.findViewById(R.id.fisher_second);
            fisherThird = (CheckBox) view.findViewById(R.id.fisher_third);
            fisherForth = (CheckBox) view.findViewById(R.id.fisher_forth);
            // Tilts the first box a quarter turn relative to the second, so the two pictures
            // differ by 90 degrees.
            fisherFirst.setRotation(-90);
            fisherSecond.setRotation(0);
            fisherFirst.setOnCheckedChangeListener(onCheckedChangeListener);
            fisherSecond.setOnCheckedChangeListener(onCheckedChangeListener);
            fisherThird.setOnCheckedChangeListener(onCheckedChangeListener);
            fisherForth.setOnCheckedChangeListener(onCheckedChangeListener);
            fisherPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    fisherLocation.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Uses the same popup settings as FishModeTool: tapping outside or pressing back closes it,
     * clipping is off and the size wraps its content.
     */
    private void initPopup(View contentView) {
        fisherPopupWindow.setContentView(contentView);
        fisherPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        fisherPopupWindow.setClippingEnabled(false);
        fisherPopupWindow.setFocusable(true);
        fisherPopupWindow.setOutsideTouchable(true);
        fisherPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        fisherPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hides the toolbar icon while the popup is open. The offsets count from the bottom-right
     * corner of playerZoneLayout's window.
     */
    public void showLocation(int x, int y) {
        fisherLocation.setVisibility(View.INVISIBLE);
        fisherPopupWindow.showAtLocation(playerZoneLayout, Gravity.BOTTOM
                | Gravity.RIGHT, x, y);
    }

    /**
     * Calls dismiss whenever the popup exists, and the dismiss listener then makes the icon
     * visible again.
     */
    public void dismissPopup(){
        if (fisherPopupWindow!=null){
            fisherPopupWindow.dismiss();
        }
    }

    /**
     * With a presenter, the orientation is applied and saved under account name, device_id and
     * "CameraOrientation". Otherwise it goes to whichever render backend exists. The icon is
     * rotated in every case.
     */
    public void showCameraOrientation(EapilInstance.CameraOrientation cameraOrientation){
        if (videoPresenter!=null){
            videoPresenter.setCameraOrientation(cameraOrientation);
            GlobalPrefs
                    .getPreferences(VelravikApplication.get())
                    .putInt(UserCache.getCache().getUser().getAccountName()
                                    + device_id + "CameraOrientation",
                            cameraOrientation.getCode());
        }else if (eapilRender!=null||panoViewWrapper!=null){
            renderOrientation(cameraOrientation);
        }
        // Icon angles: inverted 0, lateral090 90, lateral190 -90, upright 180.
        switch (cameraOrientation){
            case inverted:
                fisherLocation.setRotation(0);
                break;
            case lateral090:
                fisherLocation.setRotation(90);
                break;
            case lateral190:
                fisherLocation.setRotation(-90);
                break;
            case upright:
                fisherLocation.setRotation(180);
                break;

        }
    }

    /**
     * Turns an orientation into initial camera angles. inverted becomes y 180, lateral090 becomes
     * z 90, lateral190 becomes z -90, and upright leaves all three at 0. eapilRender is used when
     * present, otherwise panoViewWrapper.
     */
    private void renderOrientation(EapilInstance.CameraOrientation cameraOrientation){
        float x=0f,y=0f,z=0f;
        switch (cameraOrientation){
            case inverted:
                y=180;
                x=0;
                break;
            case lateral090:
                z=90;
                x=0;
                break;
            case lateral190:
                z=-90;
                x=0;
                break;
            case upright:
                break;

        }
        if(eapilRender!=null){
            eapilRender.renderInitCameraAttribute(x,y,z);
        }else {
            panoViewWrapper.renderInitCameraAttribute(x,y,z);
        }
    }

    /**
     * Fires on both checking and unchecking, so every tap reapplies the box's setting. The first
     * two boxes mean an orientation for Eapil devices and a dome scene otherwise. The last two
     * always mean an orientation.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.fisher_first:
                    if (DeviceHelper.isEapilDevice(device))
                        showCameraOrientation(CameraOrientation.lateral190);
                    else
                        showFisherLocation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                    break;
                case R.id.fisher_second:
                    if (DeviceHelper.isEapilDevice(device))
                        showCameraOrientation(CameraOrientation.inverted);
                    else
                        showFisherLocation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                    break;
                case R.id.fisher_third:
                    showCameraOrientation(CameraOrientation.lateral090);
                    break;
                case R.id.fisher_forth:
                    showCameraOrientation(CameraOrientation.upright);
                    break;
            }
            if (onInstallOrientationChange!=null)onInstallOrientationChange.change();
            dismissPopup();
        }
    };

    /**
     * Eapil devices restore the saved orientation code, defaulting to 0. Other devices get
     * DOME_HORIZONTAL when FishUtil reports 1 and DOME_VERTICAL for any other value.
     */
    public void getFisherLocation() {
        if (DeviceHelper.isEapilDevice(device)){
            showCameraOrientation(CameraOrientation.getOrientation(GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getAccountName() + device_id + "CameraOrientation", 0)));
            return;
        }

        FishEyeRender.DisplayScene scene = FishEyeRender.DisplayScene.DOME_VERTICAL;
        if (FishUtil.getFishDisplayScene(device_id) == 1)
            scene = FishEyeRender.DisplayScene.DOME_HORIZONTAL;
        showFisherLocation(scene);
    }

    /**
     * Saves the scene's int value under account name, device_id and "InstallOrientation" only when
     * a presenter exists. It then forwards the scene to the presenter.
     */
    public void showFisherLocation(FishEyeRender.DisplayScene displayScene) {
        if (videoPresenter!=null)
        GlobalPrefs
                .getPreferences(VelravikApplication.get())
                .putInt(UserCache.getCache().getUser().getAccountName()
                                + device_id + "InstallOrientation",
                        displayScene.getIntVal());
        // The icon angle comes from FishUtil's value for the device, not from the displayScene
        // argument: 0 gives 0 degrees, 1 gives -90, and anything else leaves the icon unchanged.
        switch (FishUtil.getFishDisplayScene(device_id)) {
            case 0:
                fisherLocation.setRotation(0);
                break;
            case 1:
                fisherLocation.setRotation(-90);
                break;
            default:
                break;
        }
        videoPresenter.setInstallOrientation(displayScene);
    }
}
