/*
 * A dialog that turns a TimePicker into a picker for how long the light stays on. After binding,
 * it hides the hour column and gives the minute column five duration labels. On save it maps the
 * selected minute index back to its label and passes it to the listener. close and saveAndClose
 * call onCloseListener directly, so setOnCloseListener must be called before the user can tap
 * either image.
 */
package com.velravik.video.flightplan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;

import java.util.ArrayList;
import java.util.List;

public class LightOnTimeDialog extends Dialog {


    @BindView(R.id.light_timing_save_and_close)
    ImageView img_save_close;
    @BindView(R.id.light_timing_close)
    ImageView img_close;
    @BindView(R.id.light_timing_title)
    TextView tv_title;
    @BindView(R.id.light_timing_timer_picker)
    TimePicker timePicker;

    private String time_choosed;
    /**
     * The minute column shows these labels at indexes 0 to 4, and saveAndClose's switch maps the
     * same indexes to the same strings, so both must change together.
     */
    private String[] minuts = new String[]{"30sec", "1min", "3min", "5min", "15min"};//亮灯时间的显示

    public LightOnTimeDialog(Context context) {
        super(context);
    }

    public LightOnTimeDialog(Context context,
                             int themeResId) {
        super(context, themeResId);
    }

    public LightOnTimeDialog(Context context,
                             boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_timing_dialog_layout);
        ButterKnife.bind(this);
        // Runs right after bind so timePicker is set, and before the picker is shown, so the user
        // never sees the hour column or plain minute numbers.
        setNumberPickerText(timePicker);

        init();
    }

    private void init() {
        tv_title.setText("亮灯时间");
        timePicker.setIs24HourView(true);
        img_close.setImageResource(com.velravik.superapp.R.drawable.close);
        img_save_close.setImageResource(com.velravik.superapp.R.drawable.cancel_green);
    }

    /**
     * Searches the view tree depth first, collecting NumberPickers that are direct children. It
     * descends only into LinearLayout children, and the first non-empty nested result is returned
     * at once, discarding pickers already collected at this level. A null group gives an empty
     * list, never null.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    void setNumberPickerText(ViewGroup viewGroup) {
        List<NumberPicker> npl = findNumberPicker(viewGroup);
        if (npl != null) {
            for (NumberPicker np : npl) {
                // A View's toString includes its resource id name, so the hour and minute columns
                // are recognised by the id names "hour" and "minute".
                if (np.toString().contains("id/hour")) {
                    np.setVisibility(View.GONE);
                }
                if(np.toString().contains("id/minute")){
                    //隐藏小时后，分钟选择器改为显示亮灯时长
                    np.setMinValue(0);
                    // With the range 0 to 4, each value gets exactly one label; setDisplayedValues
                    // needs at least max minus min plus one entries.
                    np.setMaxValue(minuts.length-1);
                    np.setDisplayedValues(minuts);
                }
            }
        }
    }

    @OnClick(R.id.light_timing_close)
    public void close() {
        onCloseListener.onClose();
    }

    @OnClick(R.id.light_timing_save_and_close)
    public void saveAndClose() {
        // After relabeling, the minute value is an index into minuts; for example, if the user
        // picks "5min", the index is 3 and the case for 3 gives "5min". An index outside 0 to 4
        // matches no case, and time_choosed keeps its earlier value, which is null on the first
        // save.
        int minute = timePicker.getCurrentMinute();
        switch (minute){
            case 0:
                time_choosed = "30sec";
                break;
            case 1:
                time_choosed = "1min";
                break;
            case 2:
                time_choosed = "3min";
                break;
            case 3:
                time_choosed = "5min";
                break;
            case 4:
                time_choosed = "15min";
                break;
        }
        onCloseListener.onSaveAndClose(time_choosed);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private OnCloseListener onCloseListener;

    /**
     * The dialog does not dismiss itself; callers implement both methods and decide when to cancel
     * it.
     */
    interface OnCloseListener {
        void onClose();

        void onSaveAndClose(String time_choosed);
    }
}
