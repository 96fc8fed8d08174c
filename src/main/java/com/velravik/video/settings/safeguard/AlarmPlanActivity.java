/*
 * Lets the user edit a guard plan's start time, end time and days, then hands the plan back to the
 * calling activity. startActivity packs the plan, list position and plan number into the intent.
 * onCreate builds a working plan from them, each picker writes into that plan and calls showPlan
 * to redraw the three text views, and save checks the plan before returning it.
 */
package com.velravik.video.settings.safeguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.settings.safeguard.model.GuardPlan;
import com.velravik.video.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Adds or edits one custom guard plan: its start and end time and its days. Save returns the
 * plan (KEY_RECORDEPLAN) with the list position it was opened for (KEY_LIST_POSITION); back
 * returns nothing.
 */
public class AlarmPlanActivity extends BaseActivity {
    /**
     * The same key carries the plan into this screen and back out of it in the result.
     */
    public static final String KEY_RECORDEPLAN = AlarmPlanActivity.class.getName() + ".KEY_RECORDEPLAN";
    public static final String KEY_LIST_POSITION = AlarmPlanActivity.class.getName() + ".KEY_LIST_POSITION";
    /**
     * Private: only startActivity writes it, and it matters only when no plan is passed.
     */
    private static final String KEY_PLAN_NUM = AlarmPlanActivity.class.getName() + ".KEY_PLAN_NUM";

    /**
     * The working plan every picker edits; the caller sees it only after save.
     */
    private GuardPlan plan;
    private int position;
    private TextView startTv;
    private TextView endTv;
    private TextView daysTv;

    /**
     * @param plan    the plan to edit, or null for a new one (which gets planNum)
     * @param position where the result goes in the caller's list
     */
    public static void startActivity(Activity activity, String deviceId, GuardPlan plan, int position, int planNum,
                                     int channelNum, int requestCode) {
        Intent intent = new Intent(activity, AlarmPlanActivity.class);
        // The device id and channel travel under the keys "index" and "channle", which this class
        // does not read itself.
        intent.putExtra("index", deviceId);
        intent.putExtra("channle", channelNum);
        // Leaving the plan out is what makes onCreate build a fresh one.
        if (plan != null) {
            intent.putExtra(KEY_RECORDEPLAN, plan);
        }
        intent.putExtra(KEY_LIST_POSITION, position);
        intent.putExtra(KEY_PLAN_NUM, planNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_plan);
        position = getIntent().getIntExtra(KEY_LIST_POSITION, 0);
        Serializable extra = getIntent().getSerializableExtra(KEY_RECORDEPLAN);
        // instanceof also rejects a missing extra, since null is not an instance of anything.
        if (extra instanceof GuardPlan) {
            plan = ((GuardPlan) extra).copy();
        } else {
            // A new plan: working days, 08:00 to 18:00, on.
            plan = new GuardPlan();
            // The plan number falls back to 2 when the caller gave none.
            plan.setPlan_num(getIntent().getIntExtra(KEY_PLAN_NUM, 2));
            plan.setWeek(Arrays.asList(Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday, Weekday.Thursday, Weekday.Friday));
            plan.setStart_time("08:00:00");
            plan.setEnd_time("18:00:00");
            plan.setStatus_open(true);
        }
        startTv = (TextView) findViewById(R.id.alarm_plan_start_tv);
        endTv = (TextView) findViewById(R.id.alarm_plan_end_tv);
        daysTv = (TextView) findViewById(R.id.alarm_plan_days_tv);
        findViewById(R.id.alarm_plan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.alarm_plan_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.alarm_plan_start_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        findViewById(R.id.alarm_plan_end_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        findViewById(R.id.alarm_plan_days_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDays();
            }
        });
        showPlan();
    }

    /**
     * Rebuilt after every change: times as HH:mm and the day names in the plan's own order,
     * separated by single spaces, e.g. Monday and Friday give their two localized names with one
     * space between.
     */
    private void showPlan() {
        startTv.setText(hhmm(plan.getStart_time()));
        endTv.setText(hhmm(plan.getEnd_time()));
        StringBuilder days = new StringBuilder();
        for (Weekday weekday : plan.getWeek()) {
            if (days.length() > 0) {
                days.append(' ');
            }
            days.append(RepeatBean.getWeekName(this, weekday));
        }
        daysTv.setText(days);
    }

    private void pickTime(final boolean start) {
        // Opens the picker on the time being edited, e.g. "18:30:00" gives hour 18 and minute 30.
        int[] time = hourAndMinute(start ? plan.getStart_time() : plan.getEnd_time());
        // Wraps an hour of 24 or more into 0 to 23 for the picker, so "24:00:00" opens at 0:00.
        int hour = time[0] % 24;
        int minute = time[1];
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Stored with zero seconds and US digits, e.g. 7 and 5 become "07:05:00".
                String picked = String.format(Locale.US, "%02d:%02d:00", hourOfDay, minuteOfHour);
                if (start) {
                    plan.setStart_time(picked);
                } else {
                    plan.setEnd_time(picked);
                }
                showPlan();
            }
        }, hour, minute, true).show();
    }

    /**
     * "H:mm" or "HH:mm:ss" as {hour, minute}.
     */
    private static int[] hourAndMinute(String time) {
        // Only the first two fields count: "8:30" gives {8, 30} and "08" alone gives {8, 0}.
        String[] parts = time.split(":");
        return new int[]{Integer.parseInt(parts[0].trim()), parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0};
    }

    private static String hhmm(String time) {
        int[] hm = hourAndMinute(time);
        // Pads both fields to two digits, so "8:5:00" shows as "08:05".
        return String.format(Locale.US, "%02d:%02d", hm[0], hm[1]);
    }

    private void save() {
        // A plan with no day is refused with a toast, and the screen stays open.
        if (plan.getWeek().isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), R.string.alarm_plan_need_day);
            return;
        }
        // Start and end are compared as text; equal text means a span of no length and is refused.
        if (plan.getStart_time().equals(plan.getEnd_time())) {
            ToastUtil.showToast(getApplicationContext(), R.string.alarm_plan_same_time);
            return;
        }
        Intent data = new Intent();
        // The position tells the caller which row this plan was opened for.
        data.putExtra(KEY_RECORDEPLAN, plan);
        data.putExtra(KEY_LIST_POSITION, position);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The days, Monday first, each checked or not; OK keeps the checked ones.
     */
    private void pickDays() {
        // everyday() supplies every day, Monday first, as the row order of the dialog.
        final List<Weekday> all = RepeatBean.everyday().getWeek();
        final String[] names = new String[all.size()];
        // Starts from the plan's current days and is changed in place by each tick.
        final boolean[] checked = new boolean[all.size()];
        List<Weekday> current = plan.getWeek();
        for (int i = 0; i < all.size(); i++) {
            names[i] = RepeatBean.getWeekName(this, all.get(i));
            checked[i] = current.contains(all.get(i));
        }
        // Cancel closes the dialog without touching the plan, so the ticks are dropped.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alarm_plan_days)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the array changes here; the plan is left alone until OK.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects the ticked days in row order; an empty choice is accepted here
                        // and caught later by save.
                        List<Weekday> days = new ArrayList<>();
                        for (int i = 0; i < all.size(); i++) {
                            if (checked[i]) {
                                days.add(all.get(i));
                            }
                        }
                        plan.setWeek(days);
                        showPlan();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
