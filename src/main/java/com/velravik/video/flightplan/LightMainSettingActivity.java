/*
 * Shows a settings screen whose lamp-setting row opens LampLSettingActivity for the device this
 * screen was started for. startLightMainSetActivity stores the id under the "device_id" extra, and
 * clickToLampLSetting reads the same extra back from getIntent and passes it on. If the activity
 * is started without that extra, null is what gets forwarded.
 */
package com.velravik.video.flightplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.view.ClickImageView;

public class LightMainSettingActivity extends BaseActivity {

    @BindView(R.id.light_lamp_setting)
    RelativeLayout light_lamp_setting;
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.img_titlebar_left)
    ClickImageView click_to_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_main_setting_layout);
        // Binding has to follow setContentView because it looks views up in the inflated layout;
        // initTitle then relies on tv_titlebar_title being set.
        ButterKnife.bind(this);
        initTitle();

    }

    private void initTitle() {
        tv_titlebar_title.setText("设置");
    }

    @OnClick(R.id.light_lamp_setting)
    public void clickToLampLSetting(){
        LampLSettingActivity.startSettingActivity(this, getIntent().getStringExtra("device_id"));
    }

    public static void startLightMainSetActivity(Context context, String deviceId){
        Intent intent = new Intent(context, LightMainSettingActivity.class);
        intent.putExtra("device_id",deviceId);
        context.startActivity(intent);
    }

    @OnClick(R.id.img_titlebar_left)
    public void clickToClose(){
        // The left title-bar image acts exactly like the system back key.
        onBackPressed();
    }
}
