package com.velravik.cloud.activity.base;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the cloud purchase screens: a modal loading indicator that any thread may show or hide.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog mLoadingDialog;

    /**
     * Shows the indicator unless it is showing or the screen is finishing.
     */
    public void loading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(BaseActivity.this);
                    mLoadingDialog.setIndeterminate(true);
                    mLoadingDialog.setCancelable(false);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void cancelLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak the window of the destroyed screen.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        super.onDestroy();
    }
}
