/*
 * Lets the user choose how a new device will connect. The wired option opens QR scanning for
 * adding a device in wired mode, the Wi-Fi option opens the Wi-Fi setting screen in Wi-Fi mode,
 * and the action-bar button acts as system back. Opening the screen and each choice are reported
 * as add-device analytics events.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovel.Action;
import com.galnovel.AnalysisService;
import com.galnovel.Category;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.qrcodescan.QrScanActivity;

public class AddConnectionModeActivity extends BaseActivity {
    @BindView(R.id.imgbtn_wifi)
    ImageView mWifiImgBtn;
    @BindView(R.id.imgbtn_wire)
    ImageView mWireImgBtn;
    @BindView(R.id.imgbtn_action_bar_left)
    ImageView mBackImgBtn;
    @BindView(R.id.tv_action_bar_title)
    TextView mTitle;


    /**
     * Starts the screen with no extras; nothing here reads the intent.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddConnectionModeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connection_mode);
        // Binding must follow setContentView so the views exist; initView then uses the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        // Runs on every onCreate, so a recreated activity reports the total event again.
        AnalysisService.collectEventInfo(Category.ADD_DEVICE, Action.ADD_DEVICE_TOTAL);
    }

    private void initView() {
        // The left action-bar button shows a close icon taken from another package's resources.
        mBackImgBtn.setImageResource(com.velravik.superapp.R.drawable.icon_close);
        mBackImgBtn.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.select_connection_mode);
    }

    @OnClick(R.id.imgbtn_wire)
    void onClickWireMode() {
        // Passes ScanType.ADD_DEVICE with ConnectionMode.WIRE so the scanner knows both the
        // purpose and the mode.
        QrScanActivity.startActivity(this, QrScanActivity.ScanType.ADD_DEVICE, ConnectionMode.WIRE);
        AnalysisService.collectEventInfo(Category.ADD_DEVICE, Action.ADD_DEVICE_WIRE);
    }

    @OnClick(R.id.imgbtn_wifi)
    void onClickWifiMode() {
        AnalysisService.collectEventInfo(Category.ADD_DEVICE, Action.ADD_DEVICE_WIRELESS);
        // The Wi-Fi path goes to WifiSettingActivity, not straight to scanning.
        WifiSettingActivity.startActivity(this, ConnectionMode.WIFI);
    }

    @OnClick(R.id.imgbtn_action_bar_left)
    void onClickBack() {
        onBackPressed();
    }
}
