/*
 * Shows tips before a device is added: a permission illustration chosen by system language and
 * three underlined links that open this app's details settings, Wi-Fi settings and location
 * settings. The next button continues to QR scanning in wired mode, and the action-bar button acts
 * as system back. Views are bound in onCreate and set up in initView before any click can arrive.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.utils.LanguageUtil;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.qrcodescan.QrScanActivity;

public class AddDeviceTipsActivity extends BaseActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView mTitle;
    @BindView(R.id.imgbtn_action_bar_left)
    ImageView mBackBtn;

    @BindView(R.id.btn_next)
    LinearLayout mBtnNext;

    @BindView(R.id.img_permission)
    ImageView permission_tip;

    @BindView(R.id.go_to_setting_permission)
    TextView permissionSetting;
    @BindView(R.id.go_to_setting_wifi)
    TextView wifiSetting;
    @BindView(R.id.go_to_setting_gps)
    TextView gpsSetting;

    /**
     * Starts the screen with no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddDeviceTipsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_tips);
        // Must follow setContentView so initView finds the bound views.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mBackBtn.setImageResource(com.velravik.superapp.R.drawable.icon_return);
        mBackBtn.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.title_tips);
        // Only an exact "zh-Hans", ignoring case, selects the Chinese image; any other value,
        // including other Chinese tags, gets the English one.
        if ("zh-Hans".equalsIgnoreCase(LanguageUtil.getCurrentSystemLanguage(this))){
            permission_tip.setImageResource(com.velravik.superapp.R.drawable.add_gps_permiss_zh);
        }else{
            permission_tip.setImageResource(com.velravik.superapp.R.drawable.add_gps_permiss_en);
        }

        // Underline is added to the paint's existing flags.
        permissionSetting.setPaintFlags(permissionSetting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        wifiSetting.setPaintFlags(wifiSetting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        gpsSetting.setPaintFlags(gpsSetting.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    @OnClick(R.id.imgbtn_action_bar_left)
    void onClickBack(){
        onBackPressed();
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Continues exactly like the wired choice in AddConnectionModeActivity: add-device
        // scanning in ConnectionMode.WIRE.
        QrScanActivity.startActivity(this, QrScanActivity.ScanType.ADD_DEVICE,ConnectionMode.WIRE);
    }

    @OnClick(R.id.go_to_setting_permission)
    public void permissionSetting(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI plus this app's package name opens this app's own details page, where
        // permissions can be granted.
        intent.setData(Uri.parse("package:" + VelravikApplication.mContext.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VelravikApplication.mContext.startActivity(intent);
    }

    @OnClick(R.id.go_to_setting_wifi)
    public void wifiSetting(){
        Intent wifiSettingsIntent = new Intent();
        wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
        wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from this activity, with NEW_TASK placing the settings screen in its own task.
        startActivity(wifiSettingsIntent);
    }

    @OnClick(R.id.go_to_setting_gps)
    public void openGPSSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the system location settings the same way as the Wi-Fi link.
        startActivity(intent);
    }

}
