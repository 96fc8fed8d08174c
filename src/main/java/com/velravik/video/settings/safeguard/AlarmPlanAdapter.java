/*
 * Feeds a swipeable list with one row per guard plan, showing its time span, days and on/off
 * state. The swipe base class inflates rows through generateView and fills them through
 * fillValues. The adapter only reports row actions, passing the row position to the delete and
 * switch listeners, and leaves changing the list to those listeners.
 */
package com.velravik.video.settings.safeguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.video.R;
import com.velravik.video.settings.repeat.model.RepeatBean;
import com.velravik.video.settings.safeguard.model.GuardPlan;
import com.zrk.toggle.SmoothToggleButton;

import java.util.List;

/**
 * The custom guard plans: time span, days and an on/off switch per row; swiping a row uncovers
 * its delete button.
 */
public class AlarmPlanAdapter extends BaseSwipeAdapter {
    /**
     * Read anew on every getCount, getItem and fillValues call.
     */
    private List<GuardPlan> plans;
    private Context context;
    /**
     * Both listeners are optional; a missing one makes the matching action do nothing.
     */
    private OnDeleteListener onDeleteListener;
    private OnSwitchStatusListener onSwitchStatusListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnSwitchStatusListener {
        void onSwitch(boolean isOpen, int position);
    }

    /**
     * Shows the caller's list itself, so notifyDataSetChanged after changing it.
     */
    public AlarmPlanAdapter(List<GuardPlan> plans, Context context) {
        this.plans = plans;
        this.context = context;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnSwitchStatusListener(OnSwitchStatusListener onSwitchStatusListener) {
        this.onSwitchStatusListener = onSwitchStatusListener;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a plan is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe layout inside each row, which the base class drives.
        return R.id.alarm_plan_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Passing false uses the parent only for layout parameters and returns the row unattached.
        return LayoutInflater.from(context).inflate(R.layout.item_alarm_plan, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Runs for new and reused rows alike, so every text and listener is set again each time.
        GuardPlan plan = plans.get(position);
        TextView timeTv = (TextView) convertView.findViewById(R.id.alarm_plan_time);
        TextView daysTv = (TextView) convertView.findViewById(R.id.alarm_plan_days);
        SmoothToggleButton switchBtn = (SmoothToggleButton) convertView.findViewById(R.id.alarm_plan_switch);
        View deleteBtn = convertView.findViewById(R.id.alarm_plan_delete);

        // For example "08:00:00" and "18:00:00" show as "08:00 - 18:00".
        timeTv.setText(shortTime(plan.getStart_time()) + " - " + shortTime(plan.getEnd_time()));
        StringBuilder days = new StringBuilder();
        for (Weekday weekday : plan.getWeek()) {
            if (days.length() > 0) {
                days.append(' ');
            }
            days.append(RepeatBean.getWeekName(context, weekday));
        }
        daysTv.setText(days);
        // The listener is set after the state, so showing a row does not report a switch.
        switchBtn.setOnToggleSwitchListener(null);
        switchBtn.setChecked(plan.isStatus_open());
        switchBtn.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                if (onSwitchStatusListener != null) {
                    // Reports the new state with this row's position; the plan itself is not
                    // changed here.
                    onSwitchStatusListener.onSwitch(isChecked, position);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    // Only the position is sent; removing the plan and refreshing the list are
                    // left to the listener.
                    onDeleteListener.onDelete(position);
                }
            }
        });
    }

    /**
     * "HH:mm:ss" shown as "HH:mm".
     */
    private static String shortTime(String time) {
        // Cuts only when a colon sits at index 5: "08:00:00" becomes "08:00", while "8:00:00",
        // "08:00" and null come back as they are.
        if (time != null && time.length() > 5 && time.charAt(5) == ':') {
            return time.substring(0, 5);
        }
        return time;
    }
}
