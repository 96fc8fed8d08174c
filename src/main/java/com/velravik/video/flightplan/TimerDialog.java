/*
 * Asks for a start time and an end time on two 24-hour TimePickers. When the save button is
 * clicked, it passes both to an OnSaveBtnClick listener as zero-padded HH:mm strings. onCreate
 * sets the layout, lets a touch outside cancel the dialog, binds the views and only then
 * configures the pickers, since init needs the bound fields. The change listeners keep start and
 * end current, but saveTime recomputes both from the pickers, so the values sent always match what
 * the pickers show.
 */
package com.velravik.video.flightplan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.velravik.video.R;

public class TimerDialog extends AlertDialog {

    @BindView(R.id.start_time)
    TimePicker startTime;
    @BindView(R.id.end_time)
    TimePicker endTime;
    @BindView(R.id.save_time_btn)
    BootstrapButton saveBtn;

    interface OnSaveBtnClick {
        void onSaveTime(String start_time_choosed, String end_time_choosed);
    }

    /**
     * Must be set before the save button is clicked, since saveTime calls it directly.
     */
    private OnSaveBtnClick onSaveBtnClick;
    private Unbinder unbinder;
    /**
     * Defaults kept until a picker change or saveTime replaces them; they are not pushed into the
     * pickers, so the pickers may show other times.
     */
    String start = "08:00";
    String end = "10:00";

    public TimerDialog(Context context) {
        super(context);
    }

    public TimerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TimerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_layout);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        init();
    }

    public void setOnSaveBtnClick(OnSaveBtnClick onSaveBtnClick) {
        this.onSaveBtnClick = onSaveBtnClick;
    }

    private void init() {
        startTime.setIs24HourView(true);
        startTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads hour and minute, e.g. 8 and 0 become "08:00".
                start = ((hourOfDay < 10) ? ("0" + hourOfDay) : (hourOfDay)) + ":"
                        + ((minute < 10) ? ("0" + minute) : minute);
            }
        });
        endTime.setIs24HourView(true);
        endTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                end = ((hourOfDay < 10) ? ("0" + hourOfDay) : (hourOfDay)) + ":"
                        + ((minute < 10) ? ("0" + minute) : minute);
            }
        });
    }

    @OnClick(R.id.save_time_btn)
    public void saveTime() {
        // Reading both pickers here covers the case where no change event fired and the strings
        // still hold the defaults.
        int hour  = startTime.getCurrentHour();
        int minute = startTime.getCurrentMinute();
        start =
                ((hour < 10) ? ("0" + hour) : (hour)) + ":"
                        + ((minute < 10) ? ("0" + minute) : minute);
        hour = endTime.getCurrentHour();
        minute = endTime.getCurrentMinute();
        end = ((hour < 10) ? ("0" + hour) : (hour)) + ":"
                + ((minute < 10) ? ("0" + minute) : minute);
        onSaveBtnClick.onSaveTime(start, end);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
