package com.velravik.video.player.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velravik.video.R;

/**
 * Offers cloud storage for a device without it: "not now" and "try". What each button does is the
 * listener's; without a listener "not now" just closes the dialog.
 */
public class CloudDialog extends Dialog implements View.OnClickListener {

    public interface OnCloudDialogClickListener {
        void dismiss();

        void onTryClick();
    }

    private View btnLater;
    private View btnTry;
    private OnCloudDialogClickListener mListener;

    public CloudDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_try, null);
        setContentView(view);
        btnLater = view.findViewById(R.id.btn_cloud_later);
        btnTry = view.findViewById(R.id.btn_cloud_try);
        btnLater.setOnClickListener(this);
        btnTry.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setOnCloudDialogClickListener(OnCloudDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnLater) {
            if (mListener != null) {
                mListener.dismiss();
            } else {
                dismiss();
            }
        } else if (v == btnTry && mListener != null) {
            mListener.onTryClick();
        }
    }
}
