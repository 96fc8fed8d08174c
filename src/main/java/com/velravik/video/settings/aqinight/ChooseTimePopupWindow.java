/*
 * A popup for picking a time of day on a 24-hour TimePicker, which returns the choice as minutes
 * since midnight. Callers seed it with setData (title and starting minutes) and register a
 * ChooseTimeCallback before showing it. Save dismisses the popup and reports hour * 60 + minute to
 * the callback, while Cancel only dismisses.
 */
package com.velravik.video.settings.aqinight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.video.R;

/**
 * 选择夜间模式选择时间处理类
 */

public class ChooseTimePopupWindow extends PopupWindow{

    private Context mContext;

    private TextView mTvCancel, mTvSave, mTvTitle;
    private TimePicker mTp;

    private ChooseTimeCallback mCallback;

    public void setChooseTimeCallback(ChooseTimeCallback callback) {
        mCallback = callback;
    }

    public ChooseTimePopupWindow(Context context) {
        super(context, null, R.style.common_dialog_style);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.aqi_select_night_mode_time_pop, null);
        initViews(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null, fully transparent background (color 0) lets the focusable popup close on
        // outside touches and the back key without drawing any backdrop.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupWindowAnimationStyle);
    }

    private void initViews(View view) {
        setContentView(view);

        mTvCancel = (TextView) view.findViewById(R.id.tv_choose_time_cancel);
        mTvSave = (TextView) view.findViewById(R.id.tv_choose_time_save);
        mTvTitle = (TextView) view.findViewById(R.id.tv_choose_time_title);
        mTp = (TimePicker) view.findViewById(R.id.tp_choose_time);
        mTp.setIs24HourView(true);  // 设置24小时制（否则时间显示为凌晨 上午 下午的格式）

        setClickListeners();
    }


    private void setClickListeners() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, but the TimePicker keeps its values, so reading it
                // afterwards still gives the chosen time.
                dismiss();
                if (mCallback != null) {
                    // For example, 07:30 gives 7 * 60 + 30 = 450; the result stays in the range 0
                    // to 1439.
                    int minutes = mTp.getCurrentHour().intValue() * 60 + mTp.getCurrentMinute().intValue();
                    mCallback.onChooseTime(minutes);
                }
            }
        });
    }

    /**
     * minutes is split back into hour and minute, so 450 shows as 07:30. The views exist from the
     * constructor onward, so this may be called at any time before showing.
     */
    public void setData(String title, int minutes) {
        mTvTitle.setText(title);
        mTp.setCurrentHour(minutes / 60);
        mTp.setCurrentMinute(minutes % 60);
    }


}
