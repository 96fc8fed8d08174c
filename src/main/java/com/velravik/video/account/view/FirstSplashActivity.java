/*
 * Gates the app behind a non-cancellable agreement dialog. Once the user accepts, it runs
 * application-wide initialisation and moves on to SplashActivity. Acceptance is persisted through
 * SpUtil under VELRAVIK_PRIVATE_AGREEMENT/privateVersion, so later launches skip the dialog unless
 * the application's requireInstallSdk flag is set. Declining just finishes the activity.
 */
package com.velravik.video.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.VelravikApplication;

import com.velravik.video.R;
import com.velravik.video.agreement.presenter.AgreementPresenter;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.SpUtil;

public class FirstSplashActivity extends BaseActivity {
    private static final String TAG = FirstSplashActivity.class.getSimpleName();

    private boolean isShowPrivate = false;

    private AgreementPresenter mAgreementPresenter;

    /**
     * Restarts the flow at this gate and finishes the calling activity, so the caller leaves the
     * back stack.
     */
    public static void reStartToSplashActivity(Activity activity) {
        Intent intent = new Intent(activity, FirstSplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_first);
        Boolean privateVersion = SpUtil.get("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion");
        // Skipping the dialog needs both the stored acceptance and a cleared requireInstallSdk
        // flag. initAll runs here because the dialog's acceptance path, which would otherwise call
        // it, is not taken.
        if (privateVersion && !VelravikApplication.get().requireInstallSdk.get()) {
            VelravikApplication.get().initAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.i(TAG, "VelravikApplication requireInstallSdk:" + privateVersion);
            showAgreementDialog();
        }
    }

    public void showAgreementDialog() {
        AgreementDialog agreementDialog = new AgreementDialog(this);
        agreementDialog.setUrl(getResources().getString(R.string.policies_url));
        agreementDialog.setPrivacyUrl(getResources().getString(R.string.private_url));
        agreementDialog.setAgreementUrl(getResources().getString(R.string.term_url));
        // Back presses and outside touches cannot dismiss the dialog, so the two listener
        // callbacks are the only way out.
        agreementDialog.setCancelable(false);
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
            @Override
            public void onAgreement() {
                // Initialisation runs before the flag is stored and before SplashActivity starts,
                // the same order as the skip path in onCreate.
                VelravikApplication.get().initAll();
                SpUtil.put("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion", true);
                Intent intent = new Intent(FirstSplashActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onDisAgreement() {
                finish();
            }
        });
        agreementDialog.show();
    }
}
