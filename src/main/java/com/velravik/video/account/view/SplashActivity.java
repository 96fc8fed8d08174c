/*
 * Drives the app's launch screen. onCreate picks one of three paths from the presenter's
 * auto-login check, the network state and the stored users: auto-login behind a plain splash, a
 * guide with login and register buttons, or a plain splash that opens login after 1001 ms.
 * onResume then either shows the logos at full opacity or runs a chained entrance animation.
 * Agreement and auto-login callbacks from the two presenters lead on to the main, login or
 * register screens. Each start-up step appends a line to the shared device log cache, and
 * onDestroy drops the handler's pending runnable.
 */
package com.velravik.video.account.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DeviceLogReportCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.video.R;
import com.velravik.video.account.presenter.SplashPresenterImpl;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.account.view.register.RegistActivity;
import com.velravik.video.agreement.presenter.AgreementPresenter;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.agreement.view.IAgreementView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.util.DensityUtil;
import com.velravik.video.util.ToastUtil;

import java.io.File;

public class SplashActivity extends BaseActivity implements ISplashView, IAgreementView {

    @BindView(R.id.img_splash_logo)
    ImageView imgSplashLogo;
    @BindView(R.id.img_velravik)
    ImageView imgVelravik;
    @BindView(R.id.activity_splash)
    RelativeLayout splashRl;
    @BindView(R.id.splash_login_btn)
    Button loginBtn;
    @BindView(R.id.splash_sign_btn)
    Button signBtn;
    @BindView(R.id.tv_velravik_company)
    TextView tvVelravik;
    @BindView(R.id.place_holder)
    ImageView placeHolder;
    /**
     * Created on the first showloading call and reused afterwards, so at most one loading dialog
     * exists per activity.
     */
    private LoadingDialog mLoading;
    /**
     * Its auto-login check is called twice in onCreate, once for the log line and once for the
     * branch, and again on every onResume.
     */
    private SplashPresenterImpl splashPresenter;

    /**
     * 刷新
     */
    public static void reStartToSplashActivity(Activity softReferenceActivity) {
        // Starts a fresh splash on top of the caller and finishes the caller, so the start-up
        // checks run again from onCreate.
        softReferenceActivity.startActivity(new Intent(softReferenceActivity, SplashActivity.class));
        softReferenceActivity.finish();
    }

    private String videoThumbsDir = "";
    private AgreementPresenter mAgreementPresenter;
    /**
     * Built while the activity is constructed on the main thread, so the delayed login runnable
     * also runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Shared start-up log; each branch below appends one line so the path taken can be traced
     * later.
     */
    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        splashPresenter = new SplashPresenterImpl(this);
        mAgreementPresenter = new AgreementPresenter(this);
        mAgreementPresenter.bind(this);


        deviceLogReportCache.setAppStartLogCachePut("SplashActivity   splashPresenter.checkAutoLogin():  " + splashPresenter.checkAutoLogin() + "   NetStateBaseUtil.isConnected()  :   " + NetStateBaseUtil.isConnected());

        // Auto-login needs both the stored auto-login flag and a connection. With auto-login on
        // but no network, the app falls back to the guide or the login screen.
        if (splashPresenter.checkAutoLogin() && NetStateBaseUtil.isConnected()) {
            showSplash();
            setSplashLayoutAnim();
            splashPresenter.autoLogin();

            deviceLogReportCache.setAppStartLogCachePut("SplashActivity   splashPresenter.autoLogin(); ");
        } else {
            // No stored users leads to the guide with login and register buttons instead of going
            // straight to login.
            if (UserCache.getCache().findAllUser() == null) {
                showSplashGuide();

                deviceLogReportCache.setAppStartLogCachePut("SplashActivity   showSplashGuide(); ");
            } else {
                showSplash();
                // Known users without auto-login see the splash for 1001 ms, then the login screen
                // replaces it; finish removes the splash from the back stack.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceLogReportCache.setAppStartLogCachePut("SplashActivity    LoginActivity.toLoginActivity; ");
                        LoginActivity.toLoginActivity(SplashActivity.this);
                        finish();
                    }
                }, 1001);
            }
        }

    }

    /**
     * Runs on every return to the activity, so the guide animation restarts from alpha 0 each
     * time. The test has no network check: auto-login with stored users keeps the logos fully
     * shown, and every other case runs the guide animation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (splashPresenter.checkAutoLogin() && UserCache.getCache().findAllUser() != null) {
            setSplashLayoutAnim();
        } else {
            setSplashGuideLayoutAnim();
        }

    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops the delayed runnable from opening the login screen
        // after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("vvSplash", "  vvSplash.stopPlayback();");
    }

    private void setSplashLayoutAnim() {
        imgSplashLogo.setAlpha(1.0f);
        imgVelravik.setAlpha(1.0f);
    }

    /**
     * Logo fades in and rises 200 px over 1000 ms; the second image then fades in and rises 120 px
     * over 500 ms; then the login button and then the register button each take 300 ms and rise
     * 100 px. In total that is about 1000 + 500 + 300 + 300 = 2100 ms.
     */
    private void setSplashGuideLayoutAnim() {
        // Alpha is zeroed before any animator starts, so views waiting their turn in the chain are
        // not seen at full opacity.
        imgSplashLogo.setAlpha(0.0f);
        imgVelravik.setAlpha(0.0f);
        loginBtn.setAlpha(0.0f);
        signBtn.setAlpha(0.0f);
        ObjectAnimator animatorlogo = ObjectAnimator.ofFloat(imgSplashLogo, "alpha", 0.0f, 1.0f).setDuration(1000);
        ObjectAnimator animatorlTran = ObjectAnimator.ofFloat(imgSplashLogo, "translationY", 0.0f, -200.0f).setDuration(1000);
        animatorlTran.start();
        animatorlogo.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgVelravik, "alpha", 0.0f, 1.0f).setDuration(500);
        ObjectAnimator animatorTran = ObjectAnimator.ofFloat(imgVelravik, "translationY", 0.0f, -120.0f).setDuration(500);

        ObjectAnimator btnlogAnim = ObjectAnimator.ofFloat(loginBtn, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator btnlogAnimTran = ObjectAnimator.ofFloat(loginBtn, "translationY", 0.0f, -100.0f).setDuration(300);
        ObjectAnimator btnregAnim = ObjectAnimator.ofFloat(signBtn, "alpha", 0.0f, 1.0f).setDuration(300);
        ObjectAnimator btnregAnimTran = ObjectAnimator.ofFloat(signBtn, "translationY", 0.0f, -100.0f).setDuration(300);

        // Only the fade animators carry listeners; each translation has the same duration as its
        // fade and starts alongside it, so the pair ends together and the next step begins.
        animatorlogo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorTran.start();
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnlogAnimTran.start();
                btnlogAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        btnlogAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnregAnimTran.start();
                btnregAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Login finishes the splash, while register leaves it on the back stack so going back returns
     * to the guide.
     */
    @OnClick(R.id.splash_login_btn)
    void OnClickLogin() {

        LoginActivity.toLoginActivity(this);
        finish();
    }

    @OnClick(R.id.splash_sign_btn)
    void OnClickSign() {
        RegistActivity.toRegistActivity(this);
    }

    @Override
    public void showSplashGuide() {
        // The guide places the logo at 180 (through DensityUtil.dptopx) from the top, above the
        // 250 used by showSplash, leaving room for the buttons. INVISIBLE on the company text
        // keeps its layout space.
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) imgSplashLogo.getLayoutParams();
        layoutParams0.topMargin = DensityUtil.dptopx(this, 180);
        imgSplashLogo.setLayoutParams(layoutParams0);
        loginBtn.setVisibility(View.VISIBLE);
        signBtn.setVisibility(View.VISIBLE);
        tvVelravik.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSplash() {
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) imgSplashLogo.getLayoutParams();
        layoutParams0.topMargin = DensityUtil.dptopx(this, 250);
        imgSplashLogo.setLayoutParams(layoutParams0);
        loginBtn.setVisibility(View.INVISIBLE);
        signBtn.setVisibility(View.INVISIBLE);
        tvVelravik.setVisibility(View.VISIBLE);
    }

    /**
     * Touching outside cannot close the dialog, and show is skipped while it is already showing,
     * so repeated calls do not stack dialogs.
     */
    @Override
    public void showloading() {
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
            mLoading.setCanceledOnTouchOutside(false);
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    @Override
    public void hideloading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * "SUCCESS" opens the main screen and "NOAUTO" the login screen, both finishing the splash.
     * Any other value is shown as a toast and the splash stays open. ver must not be null, since
     * equals is called on it.
     */
    @Override
    public void notifyAutoLoginResult(String ver) {
        if (ver.equals("SUCCESS")) {
            deviceLogReportCache.setAppStartLogCachePut("SplashActivity notifyAutoLoginResult   SUCCESS ");

            MainActivity.toMainActivity(this);
            finish();

        } else if (ver.equals("NOAUTO")) {
            deviceLogReportCache.setAppStartLogCachePut("SplashActivity notifyAutoLoginResult   NOAUTO ");
            LoginActivity.toLoginActivity(this);
            finish();

        } else {
            deviceLogReportCache.setAppStartLogCachePut("SplashActivity notifyAutoLoginResult   result " + ver);

            ToastUtil.showToast(getApplicationContext(), ver);

        }
    }

    private void createVideoThumbnail() {
        File fileThumb = new File("/storage/emulated/0/VelravikCamera/10000000000/VelravikVideo/video.mp4");
        if (fileThumb.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileThumb.getAbsolutePath(), 3);
            placeHolder.setImageBitmap(bitmap);
            Log.e("SPLASH", " file.exists()");
        }
    }

    @Override
    public void onNeedConfirmAgreement(boolean needConfirm, AgreementInfo info) {
        // When confirmation is needed, a dialog shows the links from info when info is given.
        // Agreeing passes the agreement version to the presenter and declining closes the splash.
        // Without confirmation, auto-login starts at once.
        if (needConfirm) {
            AgreementDialog dialog = new AgreementDialog(this);
            if (info != null) {
                dialog.setPrivacyUrl(info.getAgreementPrivacyUrl());
                dialog.setAgreementUrl(info.getAgreementTermUrl());
                dialog.setUrl(info.getAgreementUrl());
            }
            dialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
                @Override
                public void onAgreement() {
                    mAgreementPresenter.acceptAgreement(info.getAgreementVer(), true);
                }

                @Override
                public void onDisAgreement() {
                    finish();
                }
            });
            dialog.show();
        } else {
            splashPresenter.autoLogin();
        }
    }

    @Override
    public void onGetAgreementInfoSuccess(AgreementInfo info) {

    }

    @Override
    public void onGetAgreementInfoFailed() {

    }

    /**
     * Accepting and rejecting both continue with auto-login, so the splash proceeds either way.
     */
    @Override
    public void onAcceptAgreement() {
        splashPresenter.autoLogin();
    }

    @Override
    public void onRejectAgreement() {
        splashPresenter.autoLogin();
    }
}
