/*
 * Shows a local picture file through the EapilRender fisheye renderer on a GLSurfaceView, with
 * popups for view mode and mounting orientation and touch input for panning and pinch-zoom.
 * onCreate reads the path from the intent and derives a device id and an optional orientation
 * digit from the file name. It then wires the renderer into the surface and starts a HandlerThread
 * that decodes the file once and re-submits its pixels every 500 ms until onDestroy clears a
 * volatile flag. Touches become the renderer's button down/move/up and scale calls; in VR mode
 * pinch scaling and drag moves are not sent.
 */
package com.velravik.video.localfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velravik.video.R;
import com.velravik.video.player.category.ipc.tool.FishModeTool;
import com.velravik.video.player.category.ipc.tool.FisherInstallTool;
import com.velravik.video.sdk.helper.EapilInstance;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.util.DensityConverter;
import com.eapil.lib.EapilRender;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LocalPictureActivity extends Activity implements View.OnClickListener {

    private GLSurfaceView surfaceViewMain;
    private GestureDetector mGestureDetector;
    private EapilRender eapilRender;

    private ImageView fisherMode;
    private ImageView fisherLocation;

    FishModeTool fishModeTool;
    FisherInstallTool fisherInstallTool;

    /**
     * Set to scaleMode during a two-finger pinch and switched to moveMode on finger up. It starts
     * at 0, which is neither, so scrolls pan before any pinch.
     */
    private int currentMode;
    private static final int scaleMode = 1;
    private static final int moveMode = 2;
    /**
     * Finger distance at the start of a pinch. onDown resets it to 0, so the first two-pointer
     * move of each touch sequence records a fresh baseline.
     */
    private float baseValue;
    private PointF startPoint = new PointF();

    private HandlerThread decodeThread;
    private Handler decodeHandler;
    String device_id;

    private PointF startMovePoint = new PointF();
    String filePath;

    /**
     * Read by the decode thread's loop and cleared on the UI thread in onDestroy, hence volatile.
     */
    private volatile boolean hasTranslateData = true;

    /**
     * The path travels under the "file_path" extra, which initData reads back.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent();
        intent.putExtra("file_path", path);
        intent.setClass(context, LocalPictureActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onescreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initData();
        surfaceViewMain = (GLSurfaceView) findViewById(R.id.ep_surface_first);
        fisherMode = (ImageView) findViewById(R.id.fisher_mode);
        fisherLocation = (ImageView) findViewById(R.id.fisher_install);

        fisherMode.setOnClickListener(this);
        fisherLocation.setOnClickListener(this);

        eapilRender = new EapilRender(this.getApplicationContext());
        eapilRender.initRender();
        // GLSurfaceView requires the client version and context factory to be set before
        // setRenderer, so this order must be kept.
        surfaceViewMain.setEGLContextClientVersion(2);
        surfaceViewMain.setEGLContextFactory(eapilRender.new EapilGLContextFactory());
        surfaceViewMain.setRenderer(eapilRender.new EapilGLSurfaceRender());
        mGestureDetector = new GestureDetector(this.getApplicationContext(), new MotionGestureListener());
        // Both tools take eapilRender and device_id, so they must be built after initData and the
        // renderer.
        initFishMode();
        initFisherLocation();
        // the single digit after "_mode_" in the file name is the camera orientation
        if (filePath.contains("_mode_")) {
            // For a name like "cam_ch0_mode_3.jpg", the substring starting just past "_mode_" is
            // one character long, giving "3". isDigitsOnly rejects a letter there, so no
            // orientation is applied.
            int startIndex = filePath.indexOf("_mode_");
            String mode = filePath.substring(startIndex + "_mode_".length(), startIndex + "_mode_".length() + 1);
            if (TextUtils.isDigitsOnly(mode)) {
                fisherInstallTool.showCameraOrientation(EapilInstance.CameraOrientation.getOrientation(Integer.parseInt(mode)));
            }
        }
        init();
    }


    private void initData() {

        filePath = getIntent().getStringExtra("file_path");
        // The device id is the text between the last '/' and the first "_ch" in the whole path.
        // For example, "/sdcard/pics/A1B2_ch0_mode_1.jpg" gives "A1B2".
        device_id = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.indexOf("_ch"));
        EapilInstance.initIfNotInitEapilSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        eapilRender.renderWideScreen();
        // The guard keeps repeated calls from starting a second decode thread.
        if (decodeHandler == null) {
            decodeThread = new HandlerThread("LocalPicture-HandlerThread");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    InputStream fis = null;
                    byte[] array;
                    Bitmap bitmap;
                    try {
                        fis = new FileInputStream(filePath);
                        bitmap = BitmapFactory.decodeStream(fis);
                        // If the file is not a decodable image, nothing is rendered, and the
                        // finally block still closes the stream.
                        if (bitmap == null) {
                            return;
                        }
                        array = getPixelsBGRA(bitmap);
                        // The same pixel array is pushed every 500 ms until the flag is cleared.
                        // Quitting the looper alone would not stop this running task; the flag or
                        // an interrupt ends it.
                        while (hasTranslateData) {
                            eapilRender.renderTranslateRGBAData(array, bitmap.getWidth(), bitmap.getHeight());
                            Thread.sleep(500);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.fisher_mode:
                showFishModePopup();
                break;
            case R.id.fisher_install:
                showFisherLocationPopup();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events with exactly two pointers are treated as a pinch, and only outside VR
        // mode.
        if (event.getAction() == MotionEvent.ACTION_MOVE && fishModeTool.getFishMode() != EapilRenderHelper.EapilMode.VR) {
            if (event.getPointerCount() == 2) {
                currentMode = this.scaleMode;
                float newDist = spacing(event);
                if (baseValue == 0) {
                    baseValue = newDist;
                } else {
                    // A 10 px dead zone around the baseline. With base 200, a distance of 250
                    // gives scale 1.25 and sends 125, while 150 gives 0.75 and sends -75. A
                    // negative value marks a shrink, and its size is the ratio in percent.
                    if (newDist - baseValue >= 10 || newDist - baseValue <= -10) {
                        float scale = newDist / baseValue;
                        if (scale > 1) {
                            short scaleSize = (short) (scale * 100);
                            eapilRender.renderButtonScale(scaleSize);
                        } else {
                            short scaleSize = (short) (-scale * 100);
                            eapilRender.renderButtonScale(scaleSize);
                        }
                    }
                }
                return true;
            }
        }

        // Single-finger events go to the gesture detector, which calls onDown and onScroll below.
        if (event.getPointerCount() < 2) {
            mGestureDetector.onTouchEvent(event);
        }

        // Lifting the finger releases the renderer press and leaves scaleMode, so later drags pan
        // again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            eapilRender.renderButtonUp();
            if (currentMode == scaleMode) {
                currentMode = moveMode;
            }
        }
        return true;
    }

    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            baseValue = 0;
            startPoint.x = startMovePoint.x = e.getX();
            startPoint.y = startMovePoint.y = e.getY();
            // The touch start is sent to the renderer as integer pixel coordinates.
            eapilRender.renderButtonDown((int) startPoint.x, (int) startPoint.y);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (fishModeTool.getFishMode() == EapilRenderHelper.EapilMode.VR) {
                return true;
            }
            // The absolute position of e2 is sent, not the scroll distances. While a pinch is
            // still in scaleMode, these moves are dropped.
            if (currentMode != scaleMode) {
                final float currentX = e2.getX();
                final float currentY = e2.getY();
                startMovePoint.x = currentX;
                startMovePoint.y = currentY;
                eapilRender.renderButtonMove((int) startMovePoint.x, (int) startMovePoint.y);
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the looper quits, so the decode loop exits on its next check
        // and the thread can then end.
        hasTranslateData = false;
        eapilRender.unInitRender();
        if (decodeHandler != null && decodeThread != null) {
            decodeThread.getLooper().quit();
        }
    }


    /**
     * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Copies the bitmap's raw pixels in its own config's byte order. A 1920x1080 ARGB_8888 bitmap,
     * the default from decodeStream, gives 4 bytes per pixel, or 8,294,400 bytes.
     */
    public byte[] getPixelsBGRA(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes); // Create a new buffer
        image.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        return buffer.array();
    }

    /**
     * The tool is created and prepared only once, but the device id and initLocation are applied
     * on every call.
     */
    void initFishMode() {
        if (fishModeTool == null) {
            fishModeTool = new FishModeTool(this, eapilRender);
            fishModeTool.prepareData(fisherMode, fisherMode);
        }
        fishModeTool.setDevice_id(device_id);
        fishModeTool.initLocation();
    }

    private void showFishModePopup() {

        // The popup offsets are given in dp and converted to pixels for the current screen
        // density.
        fishModeTool.showLocation(DensityConverter.dp2px(this, 80),
                DensityConverter.dp2px(this, 100));
    }

    /**
     * Like initFishMode, this creates the tool once and then refreshes the device id, but it does
     * not call initLocation.
     */
    void initFisherLocation() {
        if (fisherInstallTool == null) {
            fisherInstallTool = new FisherInstallTool(this, eapilRender);
            fisherInstallTool.prepareData(fisherLocation, fisherLocation);
        }
        fisherInstallTool.setDevice_id(device_id);
    }

    private void showFisherLocationPopup() {
        fisherInstallTool.showLocation(DensityConverter.dp2px(this, 30), DensityConverter.dp2px(this, 100));
    }
}
