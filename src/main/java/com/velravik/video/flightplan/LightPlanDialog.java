/*
 * Shows a title, a 24-hour TimePicker and two image buttons, and reports the user's choice to an
 * OnCloseListener without dismissing itself. onCreate inflates the layout and binds the views
 * before init configures the picker. On save the picker's time is formatted as a zero-padded HH:mm
 * string and passed to onSaveAndClose; close just calls onClose.
 */
package com.velravik.video.flightplan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;

public class LightPlanDialog extends Dialog {

    @BindView(R.id.light_timing_title)
    TextView tv_title;
    @BindView(R.id.light_timing_close)
    ImageView img_close;
    @BindView(R.id.light_timing_save_and_close)
    ImageView img_save_close;
    @BindView(R.id.light_timing_timer_picker)
    TimePicker timePicker;
    /**
     * The dialog never calls dismiss itself, so the implementer decides whether it goes away.
     */
    interface OnCloseListener{
        void onClose();
        void onSaveAndClose(String timeChoosed);
    }

    private OnCloseListener onCloseListener;


    public LightPlanDialog(Context context) {
        super(context);
    }

    public LightPlanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LightPlanDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_timing_dialog_layout);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Last formatted time, refreshed on each picker change and again on save.
     */
    private String time_choosed;


    private void init() {

        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads single-digit values, e.g. hour 7 and minute 5 give "07:05", while 14
                // and 30 give "14:30".
                time_choosed = (
                        (hourOfDay<10)?("0"+hourOfDay):(hourOfDay)) +":"
                        +((minute<10)?("0"+minute):minute);
            }
        });


        img_close.setImageResource(com.velravik.superapp.R.drawable.close);
        img_save_close.setImageResource(com.velravik.superapp.R.drawable.cancel_green);
    }

    /**
     * tv_title stays null until onCreate has bound the views, so calling this before the dialog is
     * shown throws NullPointerException.
     */
    public void setTv_title(String title) {
        this.tv_title.setText(title);
    }

    @OnClick(R.id.light_timing_close)
    public void close(){
        // setOnCloseListener must have been called before either button is clicked.
        onCloseListener.onClose();
    }

    @OnClick(R.id.light_timing_save_and_close)
    public void saveAndClose(){
        // Reads the picker directly rather than trusting time_choosed, which is still null if the
        // user saves without moving the picker.
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        time_choosed = (
                        (hour<10)?("0"+hour):(hour)) +":"
                        +((minute<10)?("0"+minute):minute);
        onCloseListener.onSaveAndClose(time_choosed);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
