/*
 * Runs the account security screen. It shows the account name, whether a Google account is bound,
 * and the device-lock state, and links to change password, login devices and unregister. onCreate
 * asks the presenter for third-party accounts of types 1 to 7; onGetUserThirdAcc rebuilds the
 * bound-type list and nickname map and refreshes the Google row. Tapping the Google row either
 * unbinds after a confirm dialog or starts Google authorization, whose success triggers a bind;
 * each bind or unbind success queries the list again. onResume refreshes the account name and the
 * device-lock state.
 */
package com.velravik.video.personalcenter.view.thirdaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdAccount;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.thirdlogin.SetThirdAccPwdActivity;
import com.velravik.video.account.view.LoginDeviceManager;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.oauth.LoginSDK;
import com.velravik.video.oauth.listener.AuthListener;
import com.velravik.video.oauth.platform.ThirdPlatform;
import com.velravik.video.personalcenter.presenter.thirdaccount.BindThirdAccPreImpl;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ActivityUtil;
import com.velravik.video.util.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountSecurityActivity extends BaseActivity implements IBindThirdAccView {
    /**
     * Filled with 1 to 7 once in onCreate and sent with every account query.
     */
    private ArrayList<Integer> accSearchType = new ArrayList<>();
    /**
     * Derived from thirdAccounts and rebuilt in full on each query result; it decides whether the
     * Google row binds or unbinds.
     */
    private ArrayList<AccountType> accBindTypes = new ArrayList<>();
    private ArrayList<ThirdAccount> thirdAccounts = new ArrayList<>();
    private HashMap<AccountType, String> accTypeNickHashMap = new HashMap<>();
    private BindThirdAccPreImpl bindThirdAccPre;
    private CountryCode countryCode = new CountryCode();
    /**
     * Stays null when Google Play services are unavailable; every use checks for null first.
     */
    private ThirdPlatform googlePlatform;

    /* 三方登录 */
    @BindView(R.id.third_acc_google)
    LinearLayout thirdAccGoogle;
    @BindView(R.id.tv_third_account_google_title)
    TextView tvThirdGoogleTitle;
    @BindView(R.id.tv_third_account_google_value)
    TextView tvThirdGoogleValue;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.tv_account_value)
    TextView tvAcc;
    @BindView(R.id.lock_state)
    ImageView lockImg;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.rl_unregister)
    void onUnregister() {
        UnregisterTipActivity.startActivity(this);
    }

    @OnClick(R.id.layout_change_password)
    void onClickChangeBind() {
        // A user without a completed account gets a dialog whose OK button opens the bind screen.
        // Otherwise the password screen opens with empty strings and code 102.
        if (!UserCache.getCache().getUser().getIs_perfect()) {
            //如果没有补充账号，不能修改密码
            InfoDialog.create(this).onDialogClick((dialog, view, button) -> {
                if (button == InfoDialog.BUTTON.OK) {
                    BindAccountActivity.startActivity(this, BindAccountActivity.BIND_ACC);
                }

                dialog.dismiss();
            }).hasTitleView(false).setInfoMessage(R.string.bind_tip).setokButtonText(R.string.go_bind).show();
        } else {
            SetThirdAccPwdActivity.startActivity(this, "", "", 102);
        }
    }

    @OnClick(R.id.third_acc_google)
    void onClickBindGoogle() {
        // Relies on the last fetched list, so before the first query returns the row always takes
        // the bind path.
        boolean haveBind = accBindTypes.contains(AccountType.GOOGLE);
        //解绑操作
        if (haveBind) {
            unbindThird(AccountType.GOOGLE);
            return;
        }
        //绑定操作
        if (isSupportGooglePlay() && googlePlatform != null) {
            googlePlatform.setAuthListener(authListener);
            googlePlatform.authorize();
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.not_support_google);
            return;
        }

    }

    /**
     * Set by syncDeviceLockState and passed to LoginDeviceManager as the "isOpened" extra.
     */
    boolean isOpened;

    @OnClick(R.id.layout_login_device)
    void onClickLoginDevice() {
        Intent intent = new Intent();
        intent.putExtra("isOpened", isOpened);
        ActivityUtil.start(this, LoginDeviceManager.class, intent);
    }

    private void initThirdPlatForm() {
        if (isSupportGooglePlay()) {
            googlePlatform = LoginSDK.getPlatform(this, "google");
        }

    }

    private boolean isSupportGooglePlay() {
        // Only ConnectionResult.SUCCESS counts as supported; this gates platform creation,
        // authorization and the Google row's visibility.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(VelravikApplication.get()) == ConnectionResult.SUCCESS;
    }

    /**
     * Forwards activity results to the Google platform so its authorization can complete and call
     * authListener.
     */
    private void authOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (isSupportGooglePlay() && googlePlatform != null) {
            googlePlatform.authOnActivityResult(requestCode, resultCode, data);
        }
    }

    private AuthListener authListener = new AuthListener() {

        @Override
        public void onSuccess(int accountType, String deviceId) {
            Log.e("LOGINACTIVITY", "AuthListener------onSuccess accountType:" + accountType);
            // The bind request is posted to the UI thread, passing 1, the account type mapped from
            // the int code, the device id and 0.
            runOnUiThread(() ->
                    //开始绑定第三方
                    bindThirdAccPre.bindThirdAccount(1, AccountType.getAccoutType(accountType), deviceId, 0));
        }

        @Override
        public void onCancel() {
            Log.e("LOGINACTIVITY", "AuthListener------onCancel");
            ToastUtil.showToast(getApplicationContext(), R.string.cancel_auth);
        }

        @Override
        public void onFailure(String msg) {
            Log.e("LOGINACTIVITY", "AuthListener------onFailure : " + msg);
            ToastUtil.showToast(getApplicationContext(), R.string.auth_fail);
        }

    };


    public static void startActivity(Context context, CountryCode countryCode) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        intent.putExtra("countryCode", countryCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        // Replaces the default CountryCode with the intent extra, which is null if the activity
        // was started without it.
        countryCode = (CountryCode) getIntent().getSerializableExtra("countryCode");
        bindThirdAccPre = new BindThirdAccPreImpl(this);
        // The loop bounds give exactly seven types, 1 through 7.
        for (int i = 1; i < 8; i++) {
            accSearchType.add(i);
        }
        bindThirdAccPre.getUserThirdAccount(1, accSearchType);
        initThirdPlatForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the account name reflects a bind finished in another screen,
        // and the device-lock state is fetched again.
        initViews();
        bindThirdAccPre.getDeviceLock();
    }

    private void initViews() {
        tvTitle.setText(R.string.acc_security);
        // The account name is shown only for completed accounts; otherwise the layout's default
        // text stays.
        if (UserCache.getCache().getUser().getIs_perfect()) {
            tvAcc.setText(UserCache.getCache().getUser().getAccountName());
        }
    }

    @Override
    public void onSuccessBindThirdAcc(AccountType accountType) {
        // Re-queries instead of editing local state, so the rows match the server after a change.
        bindThirdAccPre.getUserThirdAccount(1, accSearchType);
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
    }

    @Override
    public void onFailBindThirdAcc(String errorMsg) {
        ToastUtil.showToast(getApplicationContext(), R.string.net_error_faile);
    }

    @Override
    public void onSuccessUnbindThirdAcc(AccountType accountType) {
        bindThirdAccPre.getUserThirdAccount(1, accSearchType);
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
    }

    @Override
    public void onFailUnbindThirdAcc(String errorMsg) {
        ToastUtil.showToast(getApplicationContext(), R.string.net_error_faile);
    }

    @Override
    public void onGetUserThirdAcc(List<ThirdAccount> thirdAccountList) {
        thirdAccounts.clear();
        thirdAccounts.addAll(thirdAccountList);
        accBindTypes.clear();
        accTypeNickHashMap.clear();
        // Duplicate types add repeated list entries, and the map keeps the last nickname; for
        // example, two GOOGLE entries leave the second one's nickname.
        for (int i = 0; i < thirdAccounts.size(); i++) {
            accBindTypes.add(thirdAccounts.get(i).getAccountType());
            Log.e("accBindTypes", " accBindTypes : " + accBindTypes.size() + " " + accBindTypes.toString());
            accTypeNickHashMap.put(thirdAccounts.get(i).getAccountType(), thirdAccounts.get(i).getNickName());
        }
        initItem();
    }

    @Override
    public void onFailGetUserThirdAcc(String errorMsg) {
        ToastUtil.showToast(getApplicationContext(), R.string.net_error_faile);
    }

    private void initItem() {
        tvThirdGoogleTitle.setText("Google");
        // A bound account shows its nickname, an unbound one the "unbind" string; the row is
        // hidden without Play services.
        tvThirdGoogleValue.setText(accBindTypes.contains(AccountType.GOOGLE) ? accTypeNickHashMap.get(AccountType.GOOGLE) : getString(R.string.unbind));
        thirdAccGoogle.setVisibility(isSupportGooglePlay() ? View.VISIBLE : View.GONE);
    }


    /**
     * 解绑第三方
     */
    private void unbindThird(final AccountType accountType) {
        InfoDialog.create(this).hasTitleView(false).setInfoMessage(R.string.unbind_tip).onDialogClick(new InfoDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                if (button == InfoDialog.BUTTON.OK) {
                    // Unbinding happens only on OK, and the dialog is dismissed on any button.
                    bindThirdAccPre.unbindThirdAccount(1, accountType);
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authOnActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showLoading() {

        // Each call starts a thread whose only job is to post the shared runnable to the main
        // looper, so loading() runs on the main thread.
        new Thread() {

            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }.start();
    }

    /**
     * Shared runnables reused by every showLoading and hideLoading call.
     */
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            loading();
        }
    };

    final Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            cancelLoading();
        }
    };

    @Override
    public void hideLoading() {

        new Thread() {

            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(runnable2);
            }
        }.start();
    }

    @Override
    public void syncDeviceLockState(boolean isOpen) {
        // Kept for the login-device screen; an open lock shows dana_unlock and a closed one
        // dana_lock.
        isOpened = isOpen;
        lockImg.setImageResource(isOpen ? R.drawable.dana_unlock : R.drawable.dana_lock);
    }

}
