/*
 * Lets the user pick a start time, an end time and repeat days for a light schedule, and returns
 * them to the caller as one string. Start and end times come from a bottom-anchored
 * LightPlanDialog, which writes its chosen value into the matching TextView. Repeat days come from
 * LampLSetWeekActivity, using request code 2 and result code 100. Saving first checks that no
 * label still shows its placeholder, then returns the combined text under "open_night_detect" with
 * result code 100.
 */
package com.velravik.video.flightplan;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.view.ClickImageView;

public class LightPlanActivity extends BaseActivity {

    @BindView(R.id.img_titlebar_right)
    ClickImageView click_to_save;
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    @BindView(R.id.img_titlebar_left)
    ClickImageView click_to_close;

    @BindView(R.id.light_plan_setting_start_time)
    RelativeLayout light_plan_setting_start_time;
    @BindView(R.id.light_plan_setting_end_time)
    RelativeLayout light_plan_setting_end_time;
    @BindView(R.id.light_plan_setting_week)
    RelativeLayout light_plan_setting_week;

    @BindView(R.id.light_start_time)
    TextView tv_start_time;
    @BindView(R.id.light_end_time)
    TextView tv_end_time;
    @BindView(R.id.light_week_time)
    TextView tv_week_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_timing);
        ButterKnife.bind(this);

        initTitleBar();
    }

    @OnClick(R.id.light_plan_setting_start_time)
    public void setStartTime() {
        createDialog("开始时间", tv_start_time);

    }

    @OnClick(R.id.light_plan_setting_end_time)
    public void setEndTime() {
        createDialog("结束时间", tv_end_time);
    }

    // 创建自定义dialog。
    private void createDialog(String title, TextView textView) {
        final LightPlanDialog lightPlanDialog = new LightPlanDialog(this, R.style.RadiusDialog);
        lightPlanDialog.show();
        lightPlanDialog.setTv_title(title);
        // The listener captures the target TextView, so one dialog routine serves both the start
        // and the end row; a save writes the chosen text into that row and dismisses the dialog.
        lightPlanDialog.setOnCloseListener(new LightPlanDialog.OnCloseListener() {
            @Override
            public void onClose() {
                lightPlanDialog.cancel();
            }

            @Override
            public void onSaveAndClose(String time_choosed) {
                textView.setText(time_choosed);
                lightPlanDialog.cancel();

            }
        });


        // Sets the dialog window to the screen's full pixel width and anchors it to the bottom
        // edge.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = lightPlanDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = dm.widthPixels; // 宽度设置为屏幕的1.0
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
    }

    @OnClick(R.id.light_plan_setting_week)
    public void setWeek() {
        Intent intent = new Intent(this, LampLSetWeekActivity.class);
        // Request code 2 is the value onActivityResult checks for.
        startActivityForResult(intent,2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 updates the label; any other result, such as leaving the week
        // screen with back, leaves the label as it was.
        if (requestCode == 2 && resultCode == 100) {
            tv_week_time.setText(data.getStringExtra("choose_week"));
        }
    }

    private void initTitleBar() {
        tv_titlebar_title.setText("灯的定时");
        click_to_close.setImageResource(com.velravik.superapp.R.drawable.return_black);
        click_to_save.setImageResource(com.velravik.superapp.R.drawable.cancel_green);
        click_to_save.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.img_titlebar_left)
    public void clickToClose() {
        finish();
    }

    @OnClick(R.id.img_titlebar_right)
    public void clickToSave() {
        // Each label is compared with its placeholder text; if any row still matches, a toast is
        // shown and the screen stays open.
        if(tv_start_time.getText().toString().equals("设置开始时间") ||
                tv_end_time.getText().toString().equals("设置结束时间") ||
                tv_week_time.getText().toString().equals("设置重复日期")){
            Toast.makeText(this,"请设置起止时间和重复日期",Toast.LENGTH_SHORT).show();
        }else{
            //结果为：开始时间-结束时间&重复日期
            String result = tv_start_time.getText().toString() + "-" + tv_end_time.getText().toString() + "&" +
                    tv_week_time.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("open_night_detect",result);
            // The result code 100 matches the one this screen itself expects back from
            // LampLSetWeekActivity.
            setResult(100,intent);
            finish();
        }
    }
}
