/*
 * Manages the fisheye viewing mode of a camera player. A popup list offers the modes that suit the
 * current device, and a picked mode is sent to whichever backend the tool was built with: the
 * video presenter, EapilRender or EapilPanoViewWrapper. The toolbar icon is then updated to match.
 * Callers run prepareData, then setDevice_id, then initLocation before showLocation, because each
 * step reads fields the previous one sets. With a presenter, non-VR modes are saved per account
 * and device, and requestFishMode restores them. VR locks the activity to landscape and turns
 * rotation-vector readings, posted through a Handler, into view rotation.
 */
package com.velravik.video.player.category.ipc.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.superapp.R;
import com.velravik.video.player.category.local_alarm.SensorInfo;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.sdk.helper.EapilRenderHelper.EapilMode;
import com.velravik.video.sdk.player.FishMode;
import com.eapil.lib.EapilPanoViewWrapper;
import com.eapil.lib.EapilPlayerType;
import com.eapil.lib.EapilRender;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as both the popup's item-click listener and the VR sensor listener, so
 * setSensorEnable registers this instance itself.
 */
public class FishModeTool implements AdapterView.OnItemClickListener, SensorEventListener {
    private Activity context;
    private ImageView fisherMode;
    private View playerZoneLayout;
    private PopupWindow modePopup;
    private String device_id;
    private Device device;
    /**
     * showFishMode writes this field only for non-VR modes, so while VR is showing it still holds
     * the mode chosen before VR, and resetFishMode returns to that mode.
     */
    private EapilMode fishMode;
    /**
     * Tags the sensor messages that msHandler acts on; handleMessage ignores messages with any
     * other what value.
     */
    private static final int VR_CODE = 101;
    private EapilRender eapilRender;
    private IVideoPresenter videoPresenter;
    private SensorManager sensorManager;
    private Sensor vectorSensor;
    /**
     * Backs the popup's adapter and is indexed by onItemClick. It is filled only once, inside the
     * modePopup == null guard of initLocation.
     */
    List<FishModeItem> fishModes = new ArrayList<>();

    public EapilMode getFishMode() {
        return fishMode;
    }

    /**
     * Presenter-backed variant, used with both Eapil and non-Eapil devices. getDefaultSensor
     * returns null on hardware without a rotation-vector sensor.
     */
    public FishModeTool(Activity context, IVideoPresenter videoPresenter) {
        this.context = context;
        this.videoPresenter = videoPresenter;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }
    /**
     * Direct EapilRender variant. With no presenter set, showFishMode drives the render through
     * renderMode and nothing is saved to prefs.
     */
    public FishModeTool(Activity context, EapilRender eapilRender) {
        this.context = context;
        this.eapilRender = eapilRender;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    EapilPanoViewWrapper panoViewWrapper;

    /**
     * Variant for EapilPanoViewWrapper. renderMode and the VR handler fall back to it whenever
     * neither a presenter nor an EapilRender was given.
     */
    public FishModeTool(Activity context, EapilPanoViewWrapper panoViewWrapper) {
        this.context = context;
        this.panoViewWrapper = panoViewWrapper;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        vectorSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Must follow prepareData because it may change the fisherMode icon. The cached Device it
     * loads decides the mode list in initLocation and the default in requestFishMode. Fish devices
     * that are neither Eapil nor external start with the fish_90 icon.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
        device = DeviceCache.getInstance().getDevice(device_id);
        if (DeviceHelper.isFishDevice(device)) {
            if (!DeviceHelper.isEapilDevice(device) && !DeviceHelper.isFishExternal(device))
                fisherMode.setImageResource(R.drawable.fish_90);
        }
    }


    public void prepareData(ImageView fisherMode, View playerZoneLayout) {
        this.fisherMode = fisherMode;
        this.playerZoneLayout = playerZoneLayout;
    }

    /**
     * Builds the popup once, and the mode list depends on the device loaded by setDevice_id. Eapil
     * devices get codes 0 to 3 plus 102, which is five rows. Other non-external devices get 101
     * and 102. External fish devices get an empty list. Later device changes do not rebuild the
     * popup.
     */
    public void initLocation() {
        if (modePopup == null) {
            modePopup = new PopupWindow(context);
            View view = View.inflate(context, com.velravik.video.R.layout.layout_fisher_mode,
                    null);
            ListView lv_fisher_mode=(ListView) view.findViewById(com.velravik.video.R.id.lv_fisher_mode);
            lv_fisher_mode.setOnItemClickListener(this);
            if (DeviceHelper.isEapilDevice(device)){
                for (int i=0;i<4;i++){
                    FishModeItem item = new FishModeItem();
                    item.setFishMode(EapilMode.getMode(i));
                    fishModes.add(item);
                }
                FishModeItem item = new FishModeItem();
                item.setFishMode(EapilMode.getMode(102));
                fishModes.add(item);
            } else if(!DeviceHelper.isFishExternal(device)){
                for (int i=0;i<2;i++){
                    FishModeItem item = new FishModeItem();
                    item.setFishMode(EapilMode.getMode(i+101));
                    fishModes.add(item);
                }
            }
            lv_fisher_mode.setAdapter(new FishModeAdapter(fishModes));

            initPopup(view);
            // showLocation hides the toolbar icon while the popup is open, and this listener shows
            // it again however the popup closes.
            modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    fisherMode.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position can index fishModes directly because the adapter wraps that same list
        // instance.
        showFishMode(fishModes.get(position).getFishMode());
        dismissPopup();
    }

    /**
     * The default mode code is 0 for Eapil or external devices and 101 otherwise. The key joins
     * the account name, device_id and "fisherMode", so account "a" with device "d1" reads
     * "ad1fisherMode". This needs a logged-in user in UserCache and a prior setDevice_id.
     */
    public void requestFishMode() {
        int getInt = 0;
        if (DeviceHelper.isEapilDevice(device) || DeviceHelper.isFishExternal(device))
            getInt = 0;
        else
            getInt = 101;
        int int1 = GlobalPrefs.getPreferences(VelravikApplication.get())
                .getInt(
                        UserCache.getCache().getUser().getAccountName()
                                + device_id + "fisherMode",
                        getInt);
        fishMode = EapilMode.getMode(int1);
        showFishMode(fishMode);
    }

    /**
     * Re-applies the remembered non-VR mode, for example to leave VR, which also unregisters the
     * sensor.
     */
    public void resetFishMode() {
        showFishMode(fishMode);
    }

    /**
     * VR forces landscape and starts sensor updates but is neither remembered nor saved. Every
     * other mode stops the sensor, becomes the remembered mode and is saved when a presenter
     * exists. A presenter for an Eapil device gets the full mode. For other devices only FOUR maps
     * to FOUR_SPLIT, and every other mode maps to NORMAL. Without a presenter, renderMode drives
     * the render directly.
     */
    public void showFishMode(EapilMode fishMode) {
        if (fishMode == EapilMode.VR) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setSensorEnable(true);
        } else {
            setSensorEnable(false);
            this.fishMode = fishMode;
            if (videoPresenter != null) {
                GlobalPrefs
                        .getPreferences(VelravikApplication.get())
                        .putInt(UserCache.getCache().getUser().getAccountName()
                                + device_id + "fisherMode", fishMode.getCode());
            }
        }
        if (videoPresenter != null) {
            if (DeviceHelper.isEapilDevice(device)){
                videoPresenter.setFishMode(fishMode);
            }
            else {
                videoPresenter.changeFishMode(fishMode == EapilMode.FOUR ? FishMode.FOUR_SPLIT : FishMode.NORMAL);
            }
        } else {
            renderMode(fishMode);
        }
        // Uses the same mode-to-icon mapping as FishModeAdapter.getView, so the toolbar icon
        // matches the popup row that was picked.
        switch (fishMode) {
            case BALL:
                fisherMode.setImageResource(R.drawable.one_screen_icon);
                break;
            case FOUR:
                fisherMode.setImageResource(R.drawable.fish_90);
                break;
            case NORMAL:
                fisherMode.setImageResource(R.drawable.fish_360);
                break;
            case PLANET:
                fisherMode.setImageResource(R.drawable.little_planet_icon);
                break;
            case WIDESCREEN:
                fisherMode.setImageResource(R.drawable.widescreen_icon);
                break;
            case VR:
                fisherMode.setImageResource(R.drawable.vr_icon);
            default:
                break;
        }
    }

    /**
     * Reached only when no presenter is set, and it prefers eapilRender over panoViewWrapper in
     * each case. FOUR also sets a ball position range for the four-screen type with the fixed
     * arguments 0.48f, 3.8f and 3.3f.
     */
    private void renderMode(EapilMode fishMode) {
        switch (fishMode) {
            case BALL:
                if (eapilRender != null) {
                    eapilRender.renderBallType();
                } else {
                    panoViewWrapper.renderBallType();
                }
                break;
            case FOUR:
                if(eapilRender != null){
                    eapilRender.renderFourScreenType();
                    eapilRender.renderSetBallPosRangeType(EapilPlayerType.RENDERBALLFOURSCREEN, 0.48f, 3.8f, 3.3f);
                }else if(panoViewWrapper != null){
                    panoViewWrapper.renderFourScreenType();
                    panoViewWrapper.renderSetBallPosRangeType(EapilPlayerType.RENDERBALLFOURSCREEN, 0.48f, 3.8f, 3.3f);
                }else {
                    videoPresenter.changeFishMode(FishMode.FOUR_SPLIT);
                }
                break;
            case NORMAL:
                if (videoPresenter != null) {
                    videoPresenter.changeFishMode(FishMode.NORMAL);
                }
                break;
            case PLANET:
                if (eapilRender != null) {
                    eapilRender.renderSmallPlant();
                } else {
                    panoViewWrapper.renderSmallPlant();
                }
                break;
            case WIDESCREEN:
                if (eapilRender != null) {
                    eapilRender.renderWideScreen();
                } else {
                    panoViewWrapper.renderWideScreen();
                }
                break;
            case VR:
                if (eapilRender != null) {
                    eapilRender.renderVR();
                } else {
                    panoViewWrapper.renderVR();
                }
        }
    }

    /**
     * A background drawable, combined with focusable and outside-touchable, lets a touch outside
     * the popup or the back key close it. Clipping is disabled so the popup may extend past the
     * screen edges.
     */
    private void initPopup(View contentView) {
        modePopup.setContentView(contentView);
        modePopup.setBackgroundDrawable(new BitmapDrawable());
        modePopup.setClippingEnabled(false);
        modePopup.setFocusable(true);
        modePopup.setOutsideTouchable(true);
        modePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        modePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * x and y are offsets from the bottom-right corner of playerZoneLayout's window. initLocation
     * and prepareData must run first so the popup and anchor exist.
     */
    public void showLocation(int x, int y) {
        fisherMode.setVisibility(View.INVISIBLE);
        modePopup.showAtLocation(playerZoneLayout, Gravity.BOTTOM
                | Gravity.RIGHT, x, y);
    }

    /**
     * Does nothing if initLocation never built the popup or if it is already closed.
     */
    public void dismissPopup() {
        if (modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Converts the rotation vector into a 4x4 matrix and then into azimuth, pitch and roll in
        // radians. SensorInfo copies the three values because the shared arrays are overwritten by
        // the next event before the Handler may run.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix,
                    event.values);
            SensorManager.getOrientation(rotationMatrix, orientationValues);

            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setSensorX(orientationValues[0]);
            sensorInfo.setSensorY(orientationValues[1]);
            sensorInfo.setSensorZ(orientationValues[2]);
            Message message = Message.obtain();
            message.obj = sensorInfo;
            message.what = VR_CODE;
            msHandler.sendMessage(message);
        }
    }

    /**
     * Scratch buffers reused for every sensor event. The length of 16 makes
     * getRotationMatrixFromVector fill the 4x4 form.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientationValues = new float[3];

    // Turns the device orientation into a VR view rotation
    Handler msHandler = new Handler() {
        // Runs on the looper of the thread that built this tool. Radians become degrees, and roll
        // plus 90 is passed first with azimuth second. For example, roll 0 and azimuth π/2 give
        // (90, 90, 0). The target order is presenter, then eapilRender, then panoViewWrapper.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case VR_CODE: {
                    SensorInfo sensorInfo = (SensorInfo) msg.obj;
                    float x = (float) Math.toDegrees(sensorInfo.getSensorX());
                    float y = (float) Math.toDegrees(sensorInfo.getSensorY());
                    float z = (float) Math.toDegrees(sensorInfo.getSensorZ());
                    if (videoPresenter != null) {
                        videoPresenter.changeRotateVR(z + 90, x, 0f);
                    } else if (eapilRender != null) {
                        eapilRender.renderRotateVR(z + 90, x, 0f);
                    } else {
                        panoViewWrapper.renderRotateVR(z + 90, x, 0f);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Always unregisters first, so every non-VR mode stops updates and each VR entry registers
     * afresh at game rate.
     */
    private void setSensorEnable(boolean isEnbale) {
        sensorManager.unregisterListener(this);
        if (isEnbale)
            sensorManager.registerListener(this, vectorSensor,
                    SensorManager.SENSOR_DELAY_GAME);
    }
    /**
     * Holds the single mode shown by one popup row.
     */
    private class FishModeItem{
        private EapilMode fishMode;

        public EapilMode getFishMode() {
            return fishMode;
        }

        public void setFishMode(EapilMode fishMode) {
            this.fishMode = fishMode;
        }
    }
    /**
     * Row count and items come straight from the shared fishModes list, and a null list yields
     * zero rows.
     */
    private class FishModeAdapter extends BaseAdapter{
        List<FishModeItem> modeItems;
        FishModeAdapter(List<FishModeItem> modeItems){
            this.modeItems=modeItems;
        }
        @Override
        public int getCount() {
            return modeItems==null?0:modeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return modeItems==null?null:modeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null){
                convertView=LayoutInflater.from(context).inflate(com.velravik.video.R.layout.layout_fisher_mode_item,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            FishModeItem FishModeItem=modeItems.get(position);
            switch (FishModeItem.getFishMode()) {
                case BALL:
                    viewHolder.fishMode.setImageResource(R.drawable.one_screen_icon);
                    break;
                case FOUR:
                    viewHolder.fishMode.setImageResource(R.drawable.fish_90);
                    break;
                case NORMAL:
                    viewHolder.fishMode.setImageResource(R.drawable.fish_360);
                    break;
                case PLANET:
                    viewHolder.fishMode.setImageResource(R.drawable.little_planet_icon);
                    break;
                case WIDESCREEN:
                    viewHolder.fishMode.setImageResource(R.drawable.widescreen_icon);
                    break;
                case VR:
                    viewHolder.fishMode.setImageResource(R.drawable.vr_icon);
                default:
                    break;
            }

            return convertView;
        }

    }
    /**
     * Caches the row's icon view so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView fishMode;
        ViewHolder(View view){
            fishMode=(ImageView) view.findViewById(com.velravik.video.R.id.fish_mode_item);
        }
    }
}
