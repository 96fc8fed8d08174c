/*
 * Shows a device's current and newest firmware, starts an upgrade and tracks its progress. init
 * asks FirmwarePresenter for firmware info, and each answer arrives in onFirmwaveInfo. That method
 * reads the stored upgrade type and status for the device and redraws the version texts, change
 * log, progress bar and action button. While an upgrade runs, a Timer repeats the check every five
 * seconds until the status reports failure or no pending update, or until the screen is destroyed.
 * The action button's text encodes the next step, and onClick dispatches on that text.
 */
package com.velravik.video.settings.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.entity.FirmwaveInfo;
import com.velravik.firmupgrade.helper.UpgradeStatusHelper;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：固件升级的界面
 */
public class FirmwareActivity extends BaseActivity implements FirmwareView {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_device_firmware)
    TextView tvDeviceFirmware;
    @BindView(R.id.tv_wifi_firmware)
    TextView tvWifiFirmware;
    @BindView(R.id.tv_new_firmware)
    TextView tvNewFirmware;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_new_content)
    TextView tvNewContent;
    /**
     * Its label is set by onFirmwaveInfo and decides what a tap does: update now, return, or
     * retry.
     */
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_update_tips)
    TextView tvUpdateTip;
    @BindView(R.id.tv_updating)
    TextView tvUpdating;

    private FirmwarePresenter mPresenter;
    private String mDeviceId;
    /**
     * Polling timer; it is non-null exactly while a periodic check is scheduled, so timeCheck and
     * cancelTimeCheck can be called repeatedly.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvMiddle.setText(R.string.firmware);
        mPresenter = new FirmwarePresenter(this);

        Intent intent = getIntent();
        // The id comes from the "device_id" extra written by startActivity and is stored for later
        // polls and upgrade calls.
        String deviceID = intent.getStringExtra("device_id");
        mDeviceId = deviceID;
        mPresenter.checkFirmware(deviceID);
    }


    public static void startActivity(Context context, String deviceID) {
        Intent i = new Intent(context, FirmwareActivity.class);
        i.putExtra("device_id", deviceID);
        context.startActivity(i);
    }

    @OnClick({R.id.iv_left, R.id.tv_update})
    public void onClick(View view) {
        // Views are told apart by id, and the update button further by comparing its current text
        // with three localized labels; a text matching none of them makes the tap do nothing.
        if (ivLeft.getId() == view.getId()) {
            onBackPressed();
        } else if (tvUpdate.getId() == view.getId() && tvUpdate.getText().equals(getResources().getString(R.string.firmware_update_now))) {
            startUpdating();
        } else if (tvUpdate.getId() == view.getId() && tvUpdate.getText().equals(getResources().getString(R.string.firmware_return))) {
            onBackPressed();
        } else if (tvUpdate.getId() == view.getId() && tvUpdate.getText().equals(getResources().getString(R.string.firmware_retry))) {
            // For retry, the failed state is confirmed and reset through FirmwaveUpgrader before a
            // new upgrade starts.
            FirmwaveUpgrader.confirmAndResetUpgradeFailed(this, mDeviceId);
            startUpdating();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Leaving this screen, by the back key or the return button, finishes it and opens
        // MainActivity.
        MainActivity.toMainActivity(this);
    }

    private void timeCheck() {
        // The guard keeps repeated calls, such as one from every status-2 answer, from stacking
        // several timers.
        if (mTimer == null) {
            mTimer = new Timer();
            // The task runs on the Timer's background thread, and the presenter moves its result
            // to the main thread before the view is touched; the first check runs after 1000 ms,
            // then one every 5000 ms.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mPresenter.checkFirmware(mDeviceId);
                }
            }, 1000, 5000);
        }
    }

    private void cancelTimeCheck() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next
            // timeCheck builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so that no check starts after the screen is gone.
        cancelTimeCheck();
    }

    private void startUpdating() {
        String accountName = UserCache.getCache().getUser().getAccountName();
        String deviceId = mDeviceId;
        // The upgrade type is looked up again for this device and passed along; the progress bar
        // shows at once and polling starts before any status arrives.
        FirmwaveUpgrader.upgrade(this, accountName, deviceId, UpgradeTypeUtil.getUpgradeType(deviceId));
        progress.setVisibility(View.VISIBLE);
        timeCheck();
    }

    @Override
    public void onFirmwaveInfo(DevFirmwaveInfo firmwaveInfo, DevFirmwaveInfo wifiFirmwaveInfo) {
        /* 当前的升级类型 */
        final int upgradeType = UpgradeTypeUtil.getUpgradeType(mDeviceId);
        /* 当前的升级状态 */
        final int romStatus = UpgradeStatusHelper.getUpgradeStatus(this, mDeviceId);
        Log.e("Firmware", "onFirmwaveInfo upgradeType:" + upgradeType + ",romStatus:" + romStatus);

        // Type 1 shows two parts, device and Wi-Fi, each with its own version line; any other type
        // hides the Wi-Fi line and shows only the device firmware.
        if (upgradeType != 1) {
            tvWifiFirmware.setVisibility(View.GONE);
            //设备升级检查
            if (romStatus != 0) {
                // Any non-zero status counts as having an update, so the line reads current
                // version, the can-update-to label, then the newest version; status 0 shows only
                // the current version with the no-update label.
                tvDeviceFirmware.setText(getResources().getString(R.string.firmware_device) +
                        firmwaveInfo.getCurrentFirmwaveInfo().getRomVersion() + " " +
                        getResources().getString(R.string.firmware_can_update_to) + " " +
                        firmwaveInfo.getNewestFirmwaveInfo().getRomVersion());
                tvContent.setText(firmwaveInfo.getNewestFirmwaveInfo().getRomChangeLog());
            } else {
                tvDeviceFirmware.setText(getResources().getString(R.string.firmware_device) +
                        firmwaveInfo.getCurrentFirmwaveInfo().getRomVersion() + " " +
                        getResources().getString(R.string.firmware_no_update));
            }
            //待更新
            if (romStatus == 1) {
                // Status 1 only offers the upgrade and leaves the timer as it is.
                progress.setVisibility(View.GONE);
                tvUpdate.setText(R.string.firmware_update_now);
                tvUpdateTip.setVisibility(View.GONE);
                //更新进度条等
            } else if (romStatus == 2) {
                progress.setVisibility(View.VISIBLE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvUpdating.setText(R.string.firmware_updating);
                tvUpdate.setText(R.string.firmware_return);
                tvUpdateTip.setVisibility(View.VISIBLE);
                // Status 2 keeps polling by starting the timer if it is not already running.
                timeCheck();
                //更新错误
            } else if (romStatus == 4) {
                progress.setVisibility(View.GONE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.velravik.superapp.R.drawable.close_red), null, null, null);
                tvUpdating.setText(R.string.firmware_update_failed);
                tvUpdateTip.setVisibility(View.GONE);
                tvUpdate.setText(R.string.firmware_retry);
                // Failure ends polling, and the retry label routes the next tap to the
                // reset-and-upgrade path.
                cancelTimeCheck();
                //无更新
            } else if (romStatus == 0) {
                progress.setVisibility(View.GONE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.velravik.superapp.R.drawable.cancel_green), null, null, null);
                tvUpdating.setText(R.string.firmware_update_success);
                tvUpdate.setText(R.string.firmware_return);
                tvUpdateTip.setVisibility(View.GONE);
                // A status outside 0, 1, 2 and 4 matches no branch, so the button, progress bar
                // and timer keep their previous state.
                cancelTimeCheck();
            }

        } else {
            tvWifiFirmware.setVisibility(View.VISIBLE);
            //wifi 需要检查两块版本
            String deviceChangeLogs = "";
            String wifiChangeLogs = "";
            // In this branch each info object and each of its current and newest parts may be
            // null, and a missing part shows as an empty version string.
            if (firmwaveInfo != null) {
                FirmwaveInfo deviceCurrentInfo = firmwaveInfo.getCurrentFirmwaveInfo();
                FirmwaveInfo deviceNewestInfo = firmwaveInfo.getNewestFirmwaveInfo();
                //当前有更新
                if (romStatus != 0) {
                    tvDeviceFirmware.setText(getResources().getString(R.string.firmware_device) +
                            (deviceCurrentInfo != null ? deviceCurrentInfo.getRomVersion() : "") + " " +
                            getResources().getString(R.string.firmware_can_update_to) + " " +
                            (deviceNewestInfo != null ? deviceNewestInfo.getRomVersion() : ""));
                    deviceChangeLogs = deviceNewestInfo != null ? deviceNewestInfo.getRomChangeLog() : "";
                    // A null change log becomes an empty string, so the combined text below never
                    // contains the word null.
                    if (deviceChangeLogs == null)
                        deviceChangeLogs = "";
                } else {
                    tvDeviceFirmware.setText(getResources().getString(R.string.firmware_device) +
                            (deviceCurrentInfo != null ? deviceCurrentInfo.getRomVersion() : "") + " " +
                            getResources().getString(R.string.firmware_no_update));
                }
            }
            // The Wi-Fi line follows the same rule, keyed on the same device-wide romStatus.
            if (wifiFirmwaveInfo != null) {
                FirmwaveInfo wifiCurrentInfo = wifiFirmwaveInfo.getCurrentFirmwaveInfo();
                FirmwaveInfo wifiNewestInfo = wifiFirmwaveInfo.getNewestFirmwaveInfo();
                //当前有更新
                if (romStatus != 0) {
                    tvWifiFirmware.setText(getResources().getString(R.string.firmware_wifi) +
                            (wifiCurrentInfo != null ? wifiCurrentInfo.getRomVersion() : "") + " " +
                            getResources().getString(R.string.firmware_can_update_to) + " " +
                            (wifiNewestInfo != null ? wifiNewestInfo.getRomVersion() : ""));
                    wifiChangeLogs = wifiNewestInfo != null ? wifiNewestInfo.getRomChangeLog() : "";
                    if (wifiChangeLogs == null)
                        wifiChangeLogs = "";
                } else {
                    tvWifiFirmware.setText(getResources().getString(R.string.firmware_wifi) +
                            (wifiCurrentInfo != null ? wifiCurrentInfo.getRomVersion() : "") + " " +
                            getResources().getString(R.string.firmware_no_update));

                }
            }
            // Both logs are joined with a newline even when empty: device log A with no Wi-Fi log
            // gives "A\n", and status 0 gives just "\n".
            tvContent.setText(deviceChangeLogs + "\n" + wifiChangeLogs);
            //待更新

            if (romStatus == 1) {
                progress.setVisibility(View.GONE);
                tvUpdateTip.setVisibility(View.GONE);
                tvUpdate.setText(R.string.firmware_update_now);
                //更新进度条等
            } else if (romStatus == 2) {
                progress.setVisibility(View.VISIBLE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvUpdating.setText(R.string.firmware_updating);
                tvUpdate.setText(R.string.firmware_return);
                tvUpdateTip.setVisibility(View.VISIBLE);
                timeCheck();
                //更新错误
            } else if (romStatus == 4) {
                progress.setVisibility(View.GONE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.velravik.superapp.R.drawable.close_red), null, null, null);
                tvUpdating.setText(R.string.firmware_update_failed);
                tvUpdateTip.setVisibility(View.GONE);
                tvUpdate.setText(R.string.firmware_retry);
                cancelTimeCheck();
                //无更新
            } else if (romStatus == 0) {
                progress.setVisibility(View.GONE);
                tvUpdating.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.velravik.superapp.R.drawable.cancel_green), null, null, null);
                tvUpdating.setText(R.string.firmware_update_success);
                tvUpdate.setText(R.string.firmware_return);
                tvUpdateTip.setVisibility(View.GONE);
                cancelTimeCheck();
            }
        }

    }
}
