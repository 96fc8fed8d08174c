/*
 * Plays a local video file through the Eapil panoramic view on a GLSurfaceView, with touch
 * gestures and the rotation-vector sensor steering the view and a seek bar tracking time. onCreate
 * reads the file path and device id and builds the pano wrapper with a template from the cached
 * device, or a fixed one. The fisheye mode and install tools then share that wrapper. The player's
 * onPrepared callback starts timeHandler, which sets the seek bar range and then ticks once a
 * second on its own counter until it passes the duration, then finishes the activity. Sensor
 * readings go through msHandler and are applied only in VR and ORTH modes, while pinch and drag go
 * to the wrapper outside VR mode.
 */
package com.velravik.video.player.category.local_alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.extend.EapilExtendData;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.player.category.ipc.tool.FishModeTool;
import com.velravik.video.player.category.ipc.tool.FisherInstallTool;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.util.DensityConverter;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;

public class LocalMediaActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    /** 触屏放大缩小 */
    private static final int scaleMode = 1;
    /** 触屏移动 */
    private static final int moveMode = 2;

    private EapilPanoViewWrapper eapilPanoViewWrapper;
    private GestureDetector mGestureDetector;

    /**
     * Mode names compared with current_mode; they pick whether the sensor, pinch and drag paths
     * apply.
     */
    private static final String NORMALMODE = "NORMALMODE";
    private static final String WIDEMODE = "WIDEMODE";
    private static final String VRMODE = "VRMODE";
    private static final String ORTHMODE = "ORTHMODE";
    private static final String PLANTMODE = "PLANTMODE";

    private static final String FILE_PATH = "file_path";
    private static final String DEVICE_ID = "device_id";
    private ImageView fisherMode;
    private ImageView fisherLocation;
    private View mBackBtn;
    private RelativeLayout mContentLayout;
    private String mDeviceId;
    private String current_mode;
    private int currentMode;// 1:连续放大，2:连续移动。
    /**
     * onDown resets this to 0, and 0 means the current pinch has no reference distance yet.
     */
    private float baseValue;// 两触点距离
    private PointF startPoint = new PointF();// 开始点
    private PointF startMovePoint = new PointF();// 开始点
    private SensorManager sensorManager = null;//声明传感器管理对象
    private Sensor vectorSensor;// 旋转矢量传感器对象
    /**
     * 16 floats is a size SensorManager.getRotationMatrixFromVector accepts; getOrientation then
     * fills orientationValues with azimuth, pitch and roll in radians.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientationValues = new float[3];
    RelativeLayout titlelayout;
    SeekBar seekBar;
    TextView currentTime;
    TextView totalTime;
    /**
     * currentPosition is in milliseconds, advanced by timeHandler ticks and overwritten by user
     * seeks. total is the duration in whole seconds and is also the seek bar maximum.
     */
    int currentPosition;
    boolean isDraging;
    int total;
    String filePath;
    FishModeTool fishModeTool;
    FisherInstallTool fisherInstallTool;

    /**
     * Puts the file path and device id under the same keys init reads back.
     */
    public static void startAcitivity(Context context, String path, String deviceId) {
        Intent intent = new Intent(context, LocalMediaActivity.class);
        intent.putExtra(FILE_PATH, path);
        intent.putExtra(DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    /**
     * Unregisters first so that repeated calls never leave a second registration. It re-registers
     * at SENSOR_DELAY_GAME only when enabling in VR or ORTH mode.
     */
    private void setSensorEnable(boolean enable) {
        sensorManager.unregisterListener(this);
        if (enable) {
            if (current_mode.equals(VRMODE) || current_mode.equals(ORTHMODE))
                sensorManager.registerListener(this, vectorSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        mGestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener());
        // 获取传感器管理类，并获取旋转矢量传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        current_mode = NORMALMODE;
        // init must run first, because it sets filePath, the image views and eapilPanoViewWrapper,
        // and both tool initialisers and the mode check below use them.
        init();
        initFishMode();
        initFisherLocation();
        // A single character right after "_mode_" in the path selects the camera orientation. For
        // "clip_mode_2.mp4" the substring is "2", which is all digits, so orientation 2 is shown.
        if (filePath.contains("_mode_")) {
            int index = filePath.indexOf("_mode_");
            String modeStr = filePath.substring(index + 6, index + 7);
            if (TextUtils.isDigitsOnly(modeStr)) {
                fisherInstallTool.showCameraOrientation(EapilInstance.CameraOrientation.getOrientation(Integer.parseInt(modeStr)));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pano view follows the activity lifecycle so rendering stops while paused.
        eapilPanoViewWrapper.onPause();
        // The ticks stand for playback time, so they stop while the player is paused.
        timeHandler.removeMessages(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eapilPanoViewWrapper.onResume();
        // A positive duration is taken to mean the media is already prepared. Before that, the
        // onPrepared callback starts the ticks instead.
        if (eapilPanoViewWrapper.getMediaPlayer().getDuration() > 0) {
            timeHandler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * activity横竖屏切换时的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and both fisheye buttons and goes full screen; portrait
        // brings them back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            titlelayout.setVisibility(View.GONE);
            fisherLocation.setVisibility(View.GONE);
            fisherMode.setVisibility(View.GONE);
            setFullScreen(this);
        } else {
            titlelayout.setVisibility(View.VISIBLE);
            fisherLocation.setVisibility(View.VISIBLE);
            fisherMode.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
        }
    }

    private void init() {
        // The Eapil SDK has to be set up before the wrapper is constructed below.
        EapilInstance.initIfNotInitEapilSDK();
        filePath = getIntent().getStringExtra(FILE_PATH);
        mDeviceId = getIntent().getStringExtra(DEVICE_ID);
        GLSurfaceView eglView = (GLSurfaceView) findViewById(R.id.ep_view_local);
        mBackBtn = findViewById(R.id.image_left_video);
        mBackBtn.setOnClickListener(this);
        fisherMode = (ImageView) findViewById(R.id.fisher_mode);
        fisherLocation = (ImageView) findViewById(R.id.fisher_install);
        fisherMode.setOnClickListener(this);
        fisherLocation.setOnClickListener(this);
        mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        titlelayout = (RelativeLayout) findViewById(R.id.layout_video_player_title_layout);
        TextView title = (TextView) findViewById(com.velravik.video.player.R.id.title);
        title.setText(filePath);
        // The template comes from the cached device's Eapil extend data. With no device id, no
        // cached device or no extend data, the fixed template below is used instead.
        EapilExtendData extendData = !TextUtils.isEmpty(mDeviceId) && DeviceCache.getInstance().getDevice(mDeviceId) != null
                ? DeviceCache.getInstance().getDevice(mDeviceId).getEapilExtendData() : null;
        if (extendData != null) {
            String template = extendData.getTemplate();
            eapilPanoViewWrapper = new EapilPanoViewWrapper(this, template, filePath, eglView);
        } else {
            eapilPanoViewWrapper = new EapilPanoViewWrapper(this, "6c0ca87ff17b22a3c4a1967b41f6c000e79e6deda8e54c2d71b0000eb28e5d05fa856727570bb1dcc2019b1c2152599caa8fd02e295a08bebed5af3bc9e8c748bce0a7529f25861746631ee1282064842482c2e8d65d85de0708aa83373f5c3a712a275220cd560526cb26b60348bcd5c035d1dd0fc80214d8e0a344bedf57881e0cc6b58b1daff5bf680ee240c6aad4923c93e84f7c6230761cd85a02723c3116bf563f89da3f0b914c732a27668838c1f56d7781eb329f3fa9f56c066fe296f9b86ef62065a5d7f824fa4e2fd5105ab0ff501d26469bb04c97ab0a4f459eb33b8e6e12e83b5f1984c8318cdfc3dd190dcedd0cd1fb970124a6e5c887751e77e3a8fc4570702d4089d0364d5e91aebb26e4bbfb83c6372990f152762bdc73ee3b9def867408959c130f796d89ee9f582ee6a4af7d2cb6076825ff140b42d0a820faf9eefb13a30246da594a1c0e37bbfa8fb7bf9029ac61b02df51650d1bb5e4f1a6779fab400e3f7198b83253615e27ef95f03d51d258da88b6420e4fc6b8fd8aa326e1152dc6874c9dc26cd4ba714f0b8d579ffdaccdb6db0566e9f4317e217233fdfe9fd204e04db3369b039160b81f5a1cbc40a52cc194d7e40f873c403646c79402e28b1fc2d90fdab69e51f2caf0c5d317dec53bcd04aa1098003825a",filePath,eglView);
        }
        // Only onPrepared does work: it posts message 1, and timeHandler then reads the duration
        // and starts the once-a-second ticks.
        eapilPanoViewWrapper.getMediaPlayer().setPlayerCallback(new EapilMediaPlayerWrapper.PlayerCallback() {
            @Override
            public void onPrepared() {
                timeHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFrameAvailable() {

            }

            @Override
            public void onCompletion() {

            }
        });
        // Runs after mContentLayout is found, because the seek bar view is added to it.
        initSeekBar();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back does not close the screen. It forces portrait, and 500 ms later hands
        // orientation back to the sensor so the user can rotate again; portrait back behaves
        // normally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 500);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_left_video) {
            // The back icon goes through onBackPressed so the landscape handling above also
            // applies.
            this.onBackPressed();

        } else if (id == R.id.fisher_mode) {
            showFishModePopup();
        } else if (id == R.id.fisher_install) {
            showFisherLocationPopup();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Azimuth, pitch and roll are stored as X, Y and Z and posted as message 101, so rendering
        // happens on the main thread in msHandler.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setSensorX(orientationValues[0]);
            sensorInfo.setSensorY(orientationValues[1]);
            sensorInfo.setSensorZ(orientationValues[2]);
            Message message = Message.obtain();
            message.obj = sensorInfo;
            message.what = 101;
            msHandler.sendMessage(message);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    Handler msHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped unless the current mode is VR or ORTH.
            if (!(current_mode.equals(VRMODE) || current_mode.equals(ORTHMODE))) {
                return;
            }
            switch (msg.what) {
                case 101:
                    SensorInfo sensorX = (SensorInfo) msg.obj;
                    // Radians become degrees. Azimuth drives the vertical angle, roll plus 90 the
                    // horizontal angle, and ORTH also passes the absolute pitch minus 90, so a
                    // pitch of -30 degrees gives -60.
                    float Vertical = (float) Math.toDegrees(sensorX.getSensorX());
                    float CharAngle = (float) Math.toDegrees(sensorX.getSensorY());
                    float Horizontal = (float) Math.toDegrees(sensorX.getSensorZ());
                    if (current_mode.equals(VRMODE)) {
                        //处理传感器数据
                        eapilPanoViewWrapper.renderRotateVR(Horizontal + 90, Vertical, 0);
                    } else {
                        //处理传感器数据
                        eapilPanoViewWrapper.renderRotateVR(Horizontal + 90, Vertical, Math.abs(CharAngle) - 90);
                    }
                    break;
            }
        }
    };


    Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    int duration = eapilPanoViewWrapper.getMediaPlayer().getDuration();
                    totalTime.setText(VideoPresenter.switchRecordTime(duration));
                    // The duration is truncated to whole seconds, so 65500 ms gives total 65 and a
                    // seek bar range of 0 to 65.
                    total = duration/1000;
                    Log.d("eapilLocal","duration : " + duration +"; total : " + total);
                    seekBar.setMax(total);
                    seekBar.setProgress(0);
                    timeHandler.sendEmptyMessageDelayed(2,1000);
                    break;
                case 2:
                    // Once the activity is destroyed, ticks are ignored and no new one is
                    // scheduled, which ends the loop.
                    if (!isActivityDestroyed()) {
                        // The position advances by a fixed 1000 ms per tick instead of being read
                        // from the player. With total 65, the 66th tick makes progress 66, which
                        // exceeds total and finishes the activity.
                        currentPosition += 1000;
                        int progress = currentPosition / 1000;
                        Log.d("eapilLocal","progress : " + progress +"; total : " + total);
                        if (progress <= total) {
                            timeHandler.sendEmptyMessageDelayed(2, 1000);
                            currentTime.setText(VideoPresenter.switchRecordTime(currentPosition));
                            seekBar.setProgress(progress);
                        } else {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch zoom works outside VR mode and needs exactly two pointers on a move event.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !current_mode.equals(VRMODE)) {
            if (event.getPointerCount() == 2) {
                currentMode = scaleMode;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                // The first two-finger move only records the reference distance.
                if (baseValue == 0) {
                    baseValue = value;
                } else {
                    // Changes under 10 px from the reference are ignored, which damps jitter.
                    if (value - baseValue >= 10 || value - baseValue <= -10) {
                        // 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                        float scale = value / baseValue;
                        // Growth is sent as a positive percentage and shrink as a negative one: a
                        // scale of 1.5 sends 150, and 0.8 sends -80.
                        if (scale > 1) {
                            eapilPanoViewWrapper.renderButtonScale((short) (100 * scale));
                        } else {
                            eapilPanoViewWrapper.renderButtonScale((short) (-100 * scale));
                        }
                    }
                }
                // Pinch moves are consumed here and never reach the gesture detector.
                return true;
            }
        }
        // Single-pointer events feed the gesture detector, which calls onDown and onScroll below.
        if (event.getPointerCount() < 2) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            eapilPanoViewWrapper.renderButtonUp();
            // Leaving scaleMode on release stops onScroll from ignoring the next single-finger
            // drag.
            if (currentMode == scaleMode) {
                currentMode = moveMode;
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Wrapper resources are released before the activity finishes destroying.
        eapilPanoViewWrapper.releaseResources();
        super.onDestroy();
    }

    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1,
                                MotionEvent e2, float distanceX, float distanceY) {
            if (!current_mode.equals(VRMODE)) {
                // While the last gesture was a pinch, scrolls are ignored until a finger lifts.
                if (currentMode == scaleMode) {
                    return true;
                }
                float x = e2.getX();
                float y = e2.getY();
                startMovePoint.x = x;
                startMovePoint.y = y;
                // The wrapper gets the current absolute touch position, not the scroll distances.
                eapilPanoViewWrapper.renderButtonMove((int) x, (int) y);
            }
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch clears the pinch reference and sends the press position to the
            // wrapper.
            baseValue = 0;
            startPoint.x = startMovePoint.x = e.getX();
            startPoint.y = startMovePoint.y = e.getY();
            eapilPanoViewWrapper.renderButtonDown((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return true;
        }
    }


    void initFishMode() {
        if (fishModeTool == null) {
            // Created only once; the mode button serves as both arguments of prepareData.
            fishModeTool = new FishModeTool(this, eapilPanoViewWrapper);
            fishModeTool.prepareData(fisherMode, fisherMode);
        }
        fishModeTool.setDevice_id(mDeviceId);
        fishModeTool.initLocation();
    }


    private void showFishModePopup() {
        // The popup offsets of 80 dp and 100 dp are converted to pixels for this screen.
        fishModeTool.showLocation(DensityConverter.dp2px(this, 80), DensityConverter.dp2px(this, 100));
    }

    void initFisherLocation() {
        if (fisherInstallTool == null) {
            fisherInstallTool = new FisherInstallTool(this, eapilPanoViewWrapper);
            fisherInstallTool.prepareData(fisherLocation, fisherLocation);
        }
        // Unlike the mode tool, the install tool gets no initLocation call here.
        fisherInstallTool.setDevice_id(mDeviceId);
    }

    private void showFisherLocationPopup() {
        fisherInstallTool.showLocation(DensityConverter.dp2px(this, 30), DensityConverter.dp2px(this, 100));
    }


    /**
     * The same value as flag and mask sets FLAG_FULLSCREEN and leaves other window flags
     * unchanged.
     */
    protected void setFullScreen(Activity activity) {
        //定义全屏参数
        int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前Activity为全屏显示
        activity.getWindow().setFlags(flag,flag);
    }
    protected void cancelFullScreen(Activity activity) {
        //取消设置Window为全屏显示
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The seek bar row is inflated in code, 30 dp high, and pinned 15 dp above the bottom of the
     * content layout.
     */
    void initSeekBar(){
        View view = View.inflate(getBaseContext(), R.layout.layout_seekbar,null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.dp2px(getBaseContext(),30));
        layoutParams.bottomMargin = DensityConverter.dp2px(getBaseContext(),15);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParams);
        seekBar = view.findViewById(R.id.seek_bar);
        currentTime = view.findViewById(R.id.current_time);
        totalTime = view.findViewById(R.id.total_time);
        currentTime.setTextColor(Color.WHITE);
        totalTime.setTextColor(Color.WHITE);
        mContentLayout.addView(view);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("currentPosition","progress = "+progress);
                // Only user drags seek. The timeHandler's setProgress also fires this callback,
                // but with fromUser false, so it does not seek. Dragging to 20 seeks to 20000 ms,
                // and the ticks continue counting from there.
                if(fromUser) {
                    currentPosition = progress * 1000;
                    eapilPanoViewWrapper.getMediaPlayer().seekTo(currentPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraging = false;
            }
        });

    }


}
