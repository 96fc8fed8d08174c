/*
 * Shows a fixed cloud promotion image in a modal dialog with a close button. Tapping the image
 * dismisses the dialog and then notifies the optional bind listener; tapping close only dismisses.
 */
package com.velravik.video.tip;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velravik.video.R;

public class CloudDialog extends Dialog implements View.OnClickListener {

    public interface OnBindClickListener {
        void onBindClick();
    }

    private ImageView close;

    private ImageView content;

    private OnBindClickListener mOnBindClickListener;

    public CloudDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_service_dialog, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        close = (ImageView) view.findViewById(R.id.close);
        content = (ImageView) view.findViewById(R.id.content);
        // The image is set once here, from a drawable resource, rather than loaded later.
        content.setImageDrawable(context.getResources().getDrawable(R.drawable.cloud_popup_bd));

        close.setOnClickListener(this);
        content.setOnClickListener(this);

        // Touching outside cancels the dialog without reaching the bind listener.
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == close.getId()) {
            dismiss();
        } else if (v.getId() == content.getId()) {
            // Dismisses first, then calls the listener. With no listener set, a tap just closes
            // the dialog.
            dismiss();
            if (mOnBindClickListener != null) {
                mOnBindClickListener.onBindClick();
            }
        }
    }

    /**
     * Keeps a single listener and replaces any earlier one. Passing null turns image taps into a
     * plain dismiss.
     */
    public void setOnBindClickListener(OnBindClickListener mOnBindClickListener) {
        this.mOnBindClickListener = mOnBindClickListener;
    }

}
