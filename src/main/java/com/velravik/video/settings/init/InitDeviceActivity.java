/*
 * Lets the user reset a device to factory settings after a confirmation dialog, as the
 * InitDeviceView for InitDevicePresenterImpl. The reset goes to the presenter only on OK; loading,
 * errors and a finished reset come back through the view methods, and a finished reset closes the
 * screen. The view's restart and SD-format callbacks are also answered here, with toasts, the
 * loading indicator or the error dialog.
 */
package com.velravik.video.settings.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.init.presenter.InitDevicePresenter;
import com.velravik.video.settings.init.presenter.InitDevicePresenterImpl;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ToastUtil;

/**
 * Puts a device back to its factory settings, after the user confirms.
 */
public class InitDeviceActivity extends BaseActivity implements InitDeviceView {
    private static final String KEY_DEVICE_ID = InitDeviceActivity.class.getName() + ".KEY_DEVICE_ID";

    private String deviceId;
    private InitDevicePresenter presenter;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, InitDeviceActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_device);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        presenter = new InitDevicePresenterImpl(this);
        findViewById(R.id.init_device_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.init_device_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InfoDialog(InitDeviceActivity.this)
                        .hasTitleView(false)
                        .setInfoMessage(R.string.init_device_confirm)
                        .onDialogClick(new InfoDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                                // The dialog is dismissed whichever button was pressed; only OK
                                // starts the reset.
                                dialog.dismiss();
                                if (button == InfoDialog.BUTTON.OK) {
                                    presenter.resetDevice(deviceId);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    @Override
    public void showError(String error) {
        // While the activity is paused the message is dropped rather than shown.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, error).show();
        }
    }

    @Override
    public void onResetSucc() {
        // The toast uses the application context because finish() follows right away and the toast
        // must outlive the activity.
        ToastUtil.showToast(getApplicationContext(), R.string.init_device_done);
        finish();
    }

    @Override
    public void onRestartSucc() {
        ToastUtil.showToast(getApplicationContext(), R.string.success);
    }

    /**
     * Shows the same indicator as showLoading.
     */
    @Override
    public void onFormatSDStart() {
        loading();
    }

    /**
     * Progress values are ignored; only start, success and failure are shown.
     */
    @Override
    public void onFormatSDProgress(int progress) {
    }

    @Override
    public void onFormatSDSucc() {
        ToastUtil.showToast(getApplicationContext(), R.string.formatted_success);
    }

    @Override
    public void onFormatSDFailure(String errorMsg) {
        // Goes through showError, so a failure on a paused screen is not shown.
        showError(errorMsg);
    }
}
