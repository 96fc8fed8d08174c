/*
 * Shows the light settings of one device, whose id arrives in the "device_id" extra that
 * startSettingActivity sets. On creation it binds its views, builds a presenter with itself as
 * both the context and the view, and asks the presenter for the light-on time. The presenter
 * reports back through setLightOnTime. Tapping setting_4 opens a bottom dialog, and a saved value
 * is handed to the presenter. The view binding is kept so onDestroy can release it.
 */
package com.velravik.video.flightplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.flightplan.presenter.ILampLSettingPresenter;
import com.velravik.video.flightplan.presenter.LampLSettingPresenterImpl;
import com.velravik.video.flightplan.view.ILampLSettingView;
import com.velravik.video.view.ClickImageView;

public class LampLSettingActivity extends BaseActivity implements ILampLSettingView {

    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.light_on_time)
    TextView light_on_time;
    @BindView(R.id.setting_4)
    RelativeLayout setting_4;
    @BindView(R.id.img_titlebar_left)
    ClickImageView click_to_close;
    private Unbinder unbinder;
    private ILampLSettingPresenter iSettingPresenter;

    private static final int DIALOG_PADDING = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_setting);
        unbinder = ButterKnife.bind(this);
        initTitle();
        init();
    }

    private void initTitle() {
        tv_titlebar_title.setText("灯光设置");
    }


    private void init(){

        // If the activity is started without the extra, the null id is passed on to the presenter
        // as it is.
        String deviceId = getIntent().getStringExtra("device_id");
        iSettingPresenter = new LampLSettingPresenterImpl(this,this,deviceId);
        iSettingPresenter.getFloodLightOnTime();
    }


    public static void startSettingActivity(Context context,String deviceId) {
        Intent intent = new Intent(context, LampLSettingActivity.class);
        intent.putExtra("device_id",deviceId);
        context.startActivity(intent);
    }

    @Override
    public void setLightOnTime(String time) {
        light_on_time.setText(time);
    }

    @Override
    public void openSetLightOnPlan() {
        // A new dialog is created on each tap, and its listener is set right after show().
        final LightOnTimeDialog lightOnTimeDialog = new LightOnTimeDialog(this, R.style.RadiusDialog);

        lightOnTimeDialog.show();
        lightOnTimeDialog.setOnCloseListener(new LightOnTimeDialog.OnCloseListener() {
            @Override
            public void onClose() {
                lightOnTimeDialog.cancel();
            }

            @Override
            public void onSaveAndClose(String lightOnTimeStr) {
                // The presenter gets the chosen text before the dialog closes; onClose only
                // cancels, without saving.
                iSettingPresenter.setFloodLightOnTime(lightOnTimeStr);
                lightOnTimeDialog.cancel();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = lightOnTimeDialog.getWindow().getAttributes();
        // The dialog fills the full display width in pixels and sits on the bottom edge.
        lp.width = metrics.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        lightOnTimeDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void setLightStatus(int on) {

    }

    @OnClick(R.id.setting_4)
    public void clickToSetLightOnTime(){
        openSetLightOnPlan();
    }

    @OnClick(R.id.img_titlebar_left)
    public void clickToClose() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind runs after super.onDestroy() and clears the bound view fields once the activity
        // is torn down.
        unbinder.unbind();
    }
}
