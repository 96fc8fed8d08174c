/*
 * Non-cancelable dialog that shows download progress as a bar and a percentage through IProgress.
 * setMax must come before setProgress, because completion is detected when the progress equals the
 * bar's max. The dialog then shows the done title and dismisses itself after 200 ms.
 */
package com.bd.update.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bd.update.R;

public class UpdateProgressDialog extends Dialog implements IProgress {

    private TextView mUpdateStateTv;
    private TextView mProgressTv;
    private ProgressBar mPb;

    public UpdateProgressDialog(Context ctx) {
        super(ctx, R.style.common_dialog_style);
        setWindowStyle();
        setContentView(getLayoutInflater().inflate(R.layout.dialog_force_update_progress, null),
                new ViewGroup.LayoutParams(screenWidth(getContext()) - 80, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public static int screenWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }

    private void initViews() {
        mUpdateStateTv = (TextView) findViewById(R.id.state_title);
        mProgressTv = (TextView) findViewById(R.id.progressTv);
        mPb = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void setWindowStyle() {
        // Neither the back key nor outside touches can close it.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);
    }

    /**
     * Compares the raw argument with getMax, so only an exact match completes. With max 100, a
     * value of 100 triggers dismissal but 101 does not.
     */
    @Override
    public void setProgress(int progress) {
        mProgressTv.setText(progress + "%");
        mPb.setProgress(progress);

        if (progress == mPb.getMax()) {
            setStateTitle(getContext().getResources().getString(R.string.force_update_title_done));

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // with a Looper, such as the main thread.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateProgressDialog.this.dismiss();
                }
            }, 200);
        }
    }

    @Override
    public void setMax(int total) {
        mPb.setMax(total);
    }

    @Override
    public void setStateTitle(String state) {
        mUpdateStateTv.setText(state);
    }
}
