/*
 * Activity that puts a LightController on a black LinearLayout and acts as the LightView for a
 * LightPresenterImpl. onCreate builds the layout, registers the controller's listeners, then
 * creates the presenter and asks it to load the device. User input goes from the listeners to
 * presenter calls, and the presenter's results come back through the LightView methods, which set
 * the controller's mode, brightness and color. Every presenter call uses the single mDeviceId
 * field.
 */
package com.velravik.video.light;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.velravik.sdk.iotdevice.func.smartlight.LightColorTheme;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.entity.device.extend.LightColor;
import com.velravik.ui.ColorPickerView;
import com.velravik.ui.LightController;
import com.velravik.ui.Utils;
import com.velravik.ui.VerticalSeekBar;
import com.velravik.video.light.model.LightModelImpl;
import com.velravik.video.light.presenter.LightPresenterImpl;

/**
 * 开启light 的步骤，初始化。
 */
public class TestLight extends Activity implements LightView {
    /**
     * Created first in onCreate; the listeners and the LightView callbacks below reach the screen
     * only through this controller.
     */
    private LightController mLightController;
    /**
     * Passed unchanged to every presenter call; nothing in this class assigns it another value.
     */
    private String mDeviceId = "";
    /**
     * Assigned at the end of onCreate, after the listeners are registered; the listeners read it
     * only when they fire, not when they are set.
     */
    private LightPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLightController = new LightController(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.BLACK);
        linearLayout.addView(mLightController);
        setContentView(linearLayout);


        // The listener removes itself on the first layout pass, which sets the controller to half
        // the screen size and color 0xFF, so a color that comes from the device later is kept.
        // Example: a 1080×1920 screen gives 540 and 960.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLightController.setLightParams(Utils.screenWidth(TestLight.this) >> 1, Utils.screenHeight(TestLight.this) >> 1, 2);
                mLightController.setColor(0xFF);
            }
        });
        controlBrightness();
        controlColor();
        controlMode();
        cancelEdit();


        // The presenter keeps this activity only through a weak reference, so results that arrive
        // after the activity is collected reach no view.
        mPresenter = new LightPresenterImpl(new LightModelImpl(), this);
        mPresenter.loadData(mDeviceId);
    }

    private void controlColor() {
        mLightController.setOnColorSelectedListener(new ColorPickerView.ColorListener() {
            @Override
            public void onColorSelected(int argb) {
                mPresenter.setLightColor(mDeviceId, argb);
            }
        });
    }

    private void controlBrightness() {
        mLightController.setOnBrightnessProgressChangedListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            // Only releasing the thumb sends a request, so one drag produces a single brightness
            // command with the final progress instead of one command per step.
            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                mPresenter.setBrightness(mDeviceId, seekBar.getProgress());
            }
        });
    }

    private void cancelEdit() {
        mLightController.setOnCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always returns to mode 1, the same mode onGetPowerStatus sets for any
                // status other than OFF.
                mLightController.changeMode(1);
            }
        });
    }


    private void controlMode() {
        mLightController.setOnModeControllerButtonClick(new View.OnClickListener() {
            // The mode is switched here before any request; after a successful power command,
            // onGetPowerStatus replaces it with 0 or 1 from the reported status. Example: a click
            // in mode 2 sets mode 0, and if the device then reports ON the mode becomes 1.
            @Override
            public void onClick(View v) {
                // modes 0 and 2 also toggle the power
                if (mLightController.getMode() == 0) {
                    mLightController.changeMode(2);
                    mPresenter.setPowerOnOff(mDeviceId);

                } else if (mLightController.getMode() == 1) {
                    mLightController.changeMode(2);
                } else if (mLightController.getMode() == 2) {
                    mLightController.changeMode(0);
                    mPresenter.setPowerOnOff(mDeviceId);

                }
            }
        });
    }


    @Override
    public void showOffline() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void onGetPowerStatus(PowerStatus powerStatus) {
        // Only OFF gives mode 0; ON and any other status give mode 1.
        if (powerStatus == PowerStatus.OFF) {
            mLightController.changeMode(0);
        } else {
            mLightController.changeMode(1);
        }
    }

    @Override
    public void onGetBrightness(long brightness) {
        mLightController.setBrightness(brightness);
    }

    @Override
    public void onGetColor(LightColor color) {
        // The presenter calls this with cached colors, with refreshed colors and after color or
        // power commands, and also to restore the cached color after a failed color change.
        mLightController.setColor(color.getColor());
    }

    @Override
    public void onGetTitle(String title) {

    }

    @Override
    public void onGetSupportTimeTask(boolean supportTimeTask) {

    }

    @Override
    public void onGetColorTheme(LightColorTheme lightColorTheme) {

    }

    @Override
    public void onGetDeviceIsMine(boolean isMine) {

    }
}
