package com.velravik.video.player.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.velravik.video.R;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.cloud_sd.CloudAndSdActivity;

/**
 * Tells the user that the device of the player page comes with a cloud storage (assurance)
 * service; "view" opens the device's cloud recordings.
 */
public class ASDialog extends Dialog implements View.OnClickListener {

    private final VideoBaseActivity mActivity;
    private View btnLater;
    private View btnView;

    public ASDialog(VideoBaseActivity activity) {
        super(activity, R.style.common_dialog_style);
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_assurance_service, null);
        setContentView(view);
        btnLater = view.findViewById(R.id.btn_as_later);
        btnView = view.findViewById(R.id.btn_as_view);
        btnLater.setOnClickListener(this);
        btnView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == btnView) {
            // The device is read at click time: the page may have switched devices meanwhile.
            CloudAndSdActivity.startActivity(mActivity, mActivity.device_id);
        }
    }
}
