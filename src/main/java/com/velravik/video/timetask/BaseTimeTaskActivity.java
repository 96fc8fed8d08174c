/*
 * Hosts the shared part of a timed-task editor. onCreate reads the hour, minute, repeat days and
 * on/off flag from the intent and lets the subclass read its own extras. It then builds the title,
 * time picker, repeat row, switch and the subclass's extra view. The repeat row opens a day
 * chooser whose result replaces repeatBean. Submit copies the picker into hour and minute before
 * calling the subclass's onClickSubmit. The nested StartHelper writes the same extra keys that
 * onCreate reads, so both sides must stay in step.
 */
package com.velravik.video.timetask;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.repeat.RepeatPlanSelectActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.settings.repeat.selectweek.SelectWeekActivity;
import com.velravik.video.tip.ErrorDialog;
import com.zrk.toggle.SmoothToggleButton;

import java.io.Serializable;
import java.util.List;

/**
 * The editor of one timed task: the time of day, the repeat days and an on/off row, plus the
 * device's own part (inflateCustomeView). Submit reads the time into hour and minute and calls
 * onClickSubmit. A subclass is opened through a StartHelper, which writes the common values and
 * the subclass's own (writeCustomData).
 */
public abstract class BaseTimeTaskActivity extends BaseActivity {
    /**
     * The keys are prefixed with the class name to keep them apart from the keys a subclass adds.
     * StartHelper.startActivity writes these four.
     */
    private static final String KEY_HOUR = BaseTimeTaskActivity.class.getName() + ".KEY_HOUR";
    private static final String KEY_MINUTE = BaseTimeTaskActivity.class.getName() + ".KEY_MINUTE";
    private static final String KEY_REPEAT = BaseTimeTaskActivity.class.getName() + ".KEY_REPEAT";
    private static final String KEY_SWITCH = BaseTimeTaskActivity.class.getName() + ".KEY_SWITCH";
    /**
     * Request code for the repeat chooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_REPEAT = 4531;

    /**
     * hour and minute hold the intent's values until submit, when readPicker replaces them with
     * the picker's. In between they don't follow the picker.
     */
    protected int hour;
    protected int minute;
    protected RepeatBean repeatBean;
    /**
     * The on/off row: whether the task switches the device on.
     */
    protected boolean switchStatus;

    private TimePicker timePicker;
    private TextView repeatTv;

    /**
     * Reads the subclass's own extras; runs after the common ones are read and the layout is set.
     */
    public abstract void readDataOnCreate(Intent intent);

    /**
     * The device's own part of the editor, put under the common rows; null for none.
     */
    public abstract View inflateCustomeView(LayoutInflater inflater);

    /**
     * Saves the task; hour, minute, repeatBean and switchStatus hold the user's choice.
     */
    public abstract void onClickSubmit();

    /**
     * The title; null for the default one.
     */
    public abstract String titleBarText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_time_task);
        Intent intent = getIntent();
        hour = intent.getIntExtra(KEY_HOUR, 0);
        minute = intent.getIntExtra(KEY_MINUTE, 0);
        Serializable repeat = intent.getSerializableExtra(KEY_REPEAT);
        // A missing or foreign extra falls back to a one-time task, so repeatBean is never null
        // for showRepeat or the subclass.
        repeatBean = repeat instanceof RepeatBean ? (RepeatBean) repeat : RepeatBean.once();
        // Defaults to on when the extra is absent, though StartHelper always writes it.
        switchStatus = intent.getBooleanExtra(KEY_SWITCH, true);
        // Called before the views are built, so the subclass's fields are already set when
        // titleBarText and inflateCustomeView run below.
        readDataOnCreate(intent);

        // An empty or null title falls back to the default string.
        String title = titleBarText();
        ((TextView) findViewById(R.id.time_task_title)).setText(
                TextUtils.isEmpty(title) ? getString(R.string.time_task_title) : title);
        findViewById(R.id.time_task_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.time_task_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the picker into hour and minute first. Without this step, onClickSubmit
                // would see the time the screen opened with.
                readPicker();
                onClickSubmit();
            }
        });
        timePicker = (TimePicker) findViewById(R.id.time_task_picker);
        timePicker.setIs24HourView(true);
        // setHour and setMinute exist from API 23 on; older versions need setCurrentHour and
        // setCurrentMinute. readPicker makes the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        repeatTv = (TextView) findViewById(R.id.time_task_repeat_tv);
        showRepeat();
        findViewById(R.id.time_task_repeat_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current choice so the chooser starts from it; the answer comes back
                // in onActivityResult.
                RepeatPlanSelectActivity.startActivity(BaseTimeTaskActivity.this, REQUEST_REPEAT, repeatBean);
            }
        });
        SmoothToggleButton switchStb = (SmoothToggleButton) findViewById(R.id.time_task_switch_stb);
        switchStb.setChecked(switchStatus);
        switchStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                // Only the field changes here; nothing is sent until submit.
                switchStatus = isChecked;
            }
        });
        View custom = inflateCustomeView(getLayoutInflater());
        if (custom != null) {
            ((ViewGroup) findViewById(R.id.time_task_custom_container)).addView(custom);
        }
    }

    private void readPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
    }

    private void showRepeat() {
        List<Weekday> week = repeatBean.getWeek();
        // No days means a one-time task, and as many days as Weekday has values means every day.
        // Any other list shows the day names in list order with single spaces between them, e.g.
        // Monday and Wednesday show as their two names.
        if (week.isEmpty()) {
            repeatTv.setText(R.string.time_task_once);
        } else if (week.size() == Weekday.values().length) {
            repeatTv.setText(R.string.time_task_everyday);
        } else {
            StringBuilder days = new StringBuilder();
            for (Weekday weekday : week) {
                if (days.length() > 0) {
                    days.append(' ');
                }
                days.append(RepeatBean.getWeekName(this, weekday));
            }
            repeatTv.setText(days);
        }
    }

    public void showError(String message) {
        // Skipped while the activity is paused, so an error that arrives in the background shows
        // no dialog.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, message).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no RepeatBean, leaves the previous choice and
        // its text unchanged.
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && data != null) {
            Serializable extra = data.getSerializableExtra(SelectWeekActivity.KEY_REPEAT_BEAN);
            if (extra instanceof RepeatBean) {
                repeatBean = (RepeatBean) extra;
                showRepeat();
            }
        }
    }

    /**
     * Opens a task editor (targetClass) for a result, with the common values and those
     * writeCustomData adds.
     */
    public abstract static class StartHelper {
        private RepeatBean repeatBean;
        private int hour;
        private int minute;
        private boolean switchStatus;
        private Activity from;
        private Class<? extends BaseTimeTaskActivity> targetClass;
        private int requestCode;

        public void setRepeatBean(RepeatBean repeatBean) {
            this.repeatBean = repeatBean;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public void setSwitchStatus(boolean switchStatus) {
            this.switchStatus = switchStatus;
        }

        public void setFrom(Activity from) {
            this.from = from;
        }

        public void setTargetClass(Class<? extends BaseTimeTaskActivity> targetClass) {
            this.targetClass = targetClass;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Puts the subclass's own values into the intent.
         */
        public abstract void writeCustomData(Intent intent);

        /**
         * from and targetClass must be set first. requestCode is 0 unless set, and the result goes
         * back to from. writeCustomData runs after the common extras are in the intent.
         */
        public void startActivity() {
            Intent intent = new Intent(from, targetClass);
            intent.putExtra(KEY_HOUR, hour);
            intent.putExtra(KEY_MINUTE, minute);
            intent.putExtra(KEY_REPEAT, repeatBean);
            intent.putExtra(KEY_SWITCH, switchStatus);
            writeCustomData(intent);
            from.startActivityForResult(intent, requestCode);
        }
    }
}
