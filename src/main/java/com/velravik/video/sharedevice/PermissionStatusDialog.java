/*
 * A dialog that cannot be cancelled and offers two options, each with a detail text and a long
 * value supplied by the caller. Every setter returns the dialog, so a caller can chain title,
 * texts, values, default position and listener after createDialog. Tapping either option's check
 * image or its row calls selectPos, which records 1 or 2 and swaps the selected and unselected
 * backgrounds. OK reports the position and its value to the listener and then dismisses.
 */
package com.velravik.video.sharedevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.R;

public class PermissionStatusDialog extends Dialog {
    /**
     * 0 means nothing chosen; selectPos sets 1 or 2, and any other value shows both options
     * unselected.
     */
    private int mCurrentPos = 0;

    private TextView mTitleTv;
    private ImageView mFirstCheckBtn;
    private ImageView mSecondCheckBtn;
    private TextView mFirstInfoTv;
    private TextView mSecondInfoTv;
    private RelativeLayout mRlFirst;
    private RelativeLayout mRlSecond;
    private Button mOkBtn;
    /**
     * Held until OK is pressed; neither value is checked.
     */
    private long mFirstValue;
    private long mSecondValue;
    private OnSelectListener mSelectListener;

    public PermissionStatusDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected PermissionStatusDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public PermissionStatusDialog(Context context) {
        this(context, R.style.dialog_permission);
        initView();
    }

    void initView() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so its size comes from the window attributes set below.
        View contentView = inflater.inflate(R.layout.dialog_permission_status_select, null);
        mTitleTv = contentView.findViewById(R.id.title_tv);
        mFirstCheckBtn = contentView.findViewById(R.id.first_select_btn);
        mSecondCheckBtn = contentView.findViewById(R.id.second_select_btn);
        mFirstInfoTv = contentView.findViewById(R.id.first_detail_tv);
        mSecondInfoTv = contentView.findViewById(R.id.second_detail_tv);
        mRlFirst = contentView.findViewById(R.id.rl_first_select);
        mRlSecond = contentView.findViewById(R.id.rl_second_select);
        mOkBtn = contentView.findViewById(R.id.ok_btn);

        setContentView(contentView);
        Window window = getWindow();
        // 50 pixels of horizontal padding on the decor view, combined with MATCH_PARENT width,
        // leaves a gap on each side of the screen.
        window.getDecorView().setPadding(50, 0, 50, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Neither an outside tap nor cancelling closes the dialog; the OK handler dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mFirstCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos(1);
            }
        });

        // The row and its check image both select the option, so the whole row acts as the touch
        // target.
        mRlFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos(1);
            }
        });

        mSecondCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos(2);
            }
        });

        mRlSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos(2);
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    // Any position other than 1 sends mSecondValue; for example, with values 10
                    // and 20 and nothing chosen, the listener gets onSelectPos(0, 20).
                    mSelectListener.onSelectPos(mCurrentPos, mCurrentPos == 1 ? mFirstValue : mSecondValue);
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
    }

    public static PermissionStatusDialog createDialog(Context context) {
        return new PermissionStatusDialog(context);
    }

    public PermissionStatusDialog setTitleRes(int resId) {
        mTitleTv.setText(resId);
        return this;
    }

    public PermissionStatusDialog setFirstDetailInfo(int resId) {
        mFirstInfoTv.setText(resId);
        return this;
    }

    public PermissionStatusDialog setSecondDetailInfo(int resId) {
        mSecondInfoTv.setText(resId);
        return this;
    }

    public PermissionStatusDialog setFirstValue(long value) {
        mFirstValue = value;
        return this;
    }

    public PermissionStatusDialog setSecondValue(long value) {
        mSecondValue = value;
        return this;
    }

    /**
     * Accepts any int; a value other than 1 or 2 clears both marks but is still stored as the
     * current position.
     */
    public PermissionStatusDialog setDefaultPos(int pos) {
        selectPos(pos);
        return this;
    }

    public PermissionStatusDialog setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
        return this;
    }

    private void selectPos(int pos) {
        mCurrentPos = pos;
        if (mCurrentPos == 1) {
            mFirstCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_select);
            mSecondCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_unselect);
        } else if (mCurrentPos == 2) {
            mFirstCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_unselect);
            mSecondCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_select);
        } else {
            mFirstCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_unselect);
            mSecondCheckBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_single_unselect);
        }
    }

    /**
     * Receives the stored position and the value that the OK handler paired with it.
     */
    public interface OnSelectListener	{
        void onSelectPos(int currPos, long value);
    }
}
