/*
 * Runs the login screen. It binds the views, then hands account and password work to
 * LoginPresenterImpl, which reports back through the ILoginView callbacks, and hands Google
 * sign-in to ThirdLoginPresenter through IThirdLoginView. Text watchers on both fields keep the
 * delete icons, the error banner and the commit button in step, and commit sends the credentials
 * with a locale tag. The current CountryCode is shared state: the presenter callback or the
 * country picker result replaces it, and it is passed on to the verification screen. Play services
 * availability is checked once and cached, and it decides whether the Google entry and platform
 * exist.
 */
package com.velravik.video.account.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;
import com.velravik.video.account.presenter.LoginPresenterImpl;
import com.velravik.video.account.thirdlogin.presenter.ThirdLoginPresenter;
import com.velravik.video.account.thirdlogin.view.IThirdLoginView;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.account.view.SetPasswordActivity;
import com.velravik.video.account.view.forgotpwd.ForgotPasswordActivity;
import com.velravik.video.account.view.register.RegistActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.oauth.LoginSDK;
import com.velravik.video.oauth.listener.AuthListener;
import com.velravik.video.oauth.platform.ThirdPlatform;
import com.velravik.video.util.ActivityStack;
import com.velravik.video.util.DensityUtil;
import com.velravik.video.util.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements ILoginView, IThirdLoginView {

    private static final String TAG = "LoginActivity";

    /**
     * Created in initData with this activity as its view; the text watchers added later in
     * initViews call it on every keystroke, so it must exist before they are attached.
     */
    private LoginPresenterImpl loginPre;

    @BindView(R.id.tv_country_code)
    TextView tvphoneCode;

    @BindView(R.id.img_country_flag)
    ImageView imgCountryFlag;

    @BindView(R.id.tv_forgotpwd)
    TextView tvForgotPwd;

    @BindView(R.id.ilegal_layout)
    RelativeLayout illegalLayout;

    @BindView(R.id.create_newacc)
    TextView createAccLayout;

    @BindView(R.id.tv_illegal)
    TextView tvIllegal;

    @BindView(R.id.country_layout)
    RelativeLayout countryLayout;

    @BindView(R.id.edt_enter_account)
    AutoCompleteTextView edtAcc;

    @BindView(R.id.edt_enter_pwd)
    AutoCompleteTextView edtPwd;

    @BindView(R.id.tv_slogan)
    TextView tvSlogan;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.edt_layout)
    RelativeLayout edtLayout;

    @BindView(R.id.commit)
    Button btnCommit;

    @BindView(R.id.img_pwd_visible)
    ImageView imgPwdVisible;

    @BindView(R.id.img_delete_account)
    ImageView imgDeleteAcc;

    @BindView(R.id.img_delete_pwd)
    ImageView imgDeletePwd;

    @BindView(R.id.activity_login)
    RelativeLayout loginLayout;

    @BindView(R.id.third_acc_google)
    RelativeLayout thirdAccRl;

    /**
     * Posted by showLoading through a main-looper Handler, so the loading page is only touched on
     * the main thread; the same instance is reused for every post.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            loading(); //调用loading页面
        }
    };
    final Runnable runnable2 = new Runnable() {
        public void run() {
            cancelLoading(); //取消loading页面
        }
    };
    /**
     * Starts as INVISIBLE; setPasswordVisible flips this state, the eye icon and the input type
     * together, so all three stay in step.
     */
    private SetPasswordActivity.PwdVisibility pwdVisibility = SetPasswordActivity.PwdVisibility.INVISIBLE;

    //用于记录当前的国家信息
    private CountryCode countryCode = new CountryCode();

    private ThirdLoginPresenter thirdLoginPresenter;
    private AuthListener authListener;
    private ThirdPlatform googlePlatform;
    /**
     * Boxed so that null means not checked yet; isSupportGooglePlay fills it on first use and
     * returns the cached answer afterwards.
     */
    private Boolean googlePlayAvailable;

    public static void toLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens login with the account prefilled; initData reads this "username" extra after the
     * cached user, so the extra wins over the last login name.
     */
    public static void toLoginActivityregist(Context context, String username) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    /**
     * Trims the app's ActivityStack first, then starts login with NEW_TASK and CLEAR_TASK so the
     * task's existing activities are finished and login becomes the root of a fresh task.
     */
    public static void toLoginActivityClearTop(Context context) {
        ActivityStack.clearActivityTop(MainActivity.class);
        ActivityStack.removeTop();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initData and initViews, which write to and listen on the bound
        // views.
        ButterKnife.bind(this);
        // initData runs before initViews, so the prefilled account text is set before the account
        // text watcher exists; that watcher therefore doesn't clear the password or load history
        // for the prefill.
        initData();
        initViews();
        setLayoutSoftInput();
        initThirdPlatForm();
        // Used only once the Google button has been clicked; onSuccess switches to the UI thread
        // before asking thirdLoginPresenter to exchange the platform access token for the app's
        // own token.
        authListener = new AuthListener() {
            @Override
            public void onSuccess(int accountType, String accessToken) {
                LogUtil.e("LOGINACTIVITY", "AuthListener------onSuccess accountType:" + accountType);
                LoginActivity.this.runOnUiThread(() -> thirdLoginPresenter.getVelravikToken(1, AccountType.getAccoutType(accountType), accessToken, 0, 1));
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(getApplicationContext(), R.string.cancel_auth);
                LogUtil.e("LOGINACTIVITY", "AuthListener------onCancel");
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(getApplicationContext(), R.string.auth_fail);
                LogUtil.e("LOGINACTIVITY", "AuthListener------onFailure : " + errorMessage);
            }
        };
    }

    private void initThirdPlatForm() {
        // googlePlatform stays null when Play services are unavailable, which is why every later
        // use checks both conditions.
        if (isSupportGooglePlay()) {
            googlePlatform = LoginSDK.getPlatform(this, "google");
        }
    }

    private boolean isSupportGooglePlay() {
        // Only a ConnectionResult.SUCCESS status counts as supported; any other status, such as
        // missing or outdated services, caches false.
        if (googlePlayAvailable == null) {
            googlePlayAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(VelravikApplication.get()) ==
                ConnectionResult.SUCCESS;
        }
        return googlePlayAvailable;
    }

    /**
     * Forwards activity results to the Google platform so it can finish an authorize() started in
     * onClickGoogle; nothing is forwarded without Play services or a platform instance.
     */
    private void authOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (isSupportGooglePlay() && googlePlatform != null) {
            googlePlatform.authOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts country-code and captcha loading in the presenter, prefills the account field and
     * creates the third-party presenter.
     */
    private void initData() {
        loginPre = new LoginPresenterImpl(this);
        loginPre.getCurrentCountryCode();
        loginPre.getCaptcha();
        if (UserCache.getCache().getLastestLoginUser() != null) {
            // Only a fully registered cached user gets the account name prefilled; the cursor is
            // placed at its end, so an 11-character name gets selection 11.
            if (UserCache.getCache().getLastestLoginUser().getIs_perfect())// 如果是完全注册的用户，自动填充用户名
            {
                edtAcc.setText(UserCache.getCache().getLastestLoginUser().getAccountName());
                edtAcc.setSelection(UserCache.getCache().getLastestLoginUser().getAccountName().length());
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A "username" extra, as sent by toLoginActivityregist, overrides the cached name set
            // above.
            if (intent.getStringExtra("username") != null) {
                edtAcc.setText(intent.getStringExtra("username"));
            }
        }
        thirdLoginPresenter = new ThirdLoginPresenter(this);
    }

    private void initViews() {
        btnCommit.setText(R.string.login);
        //获取焦点以及编辑非空时的删除icon显示
        edtAcc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The account delete icon shows only while the field is focused and has text;
                // gaining focus with text also hides the error banner.
                if (hasFocus && !TextUtils.isEmpty(edtAcc.getText().toString())) {
                    imgDeleteAcc.setVisibility(View.VISIBLE);
                    illegalLayout.setVisibility(View.GONE);
                } else {
                    imgDeleteAcc.setVisibility(View.GONE);
                }
            }
        });
        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(edtPwd.getText().toString())) {
                    imgDeletePwd.setVisibility(View.VISIBLE);
                } else {
                    imgDeletePwd.setVisibility(View.GONE);
                }
            }
        });
        addUsernameTextWatcher();
        // Without Play services the Google entry is hidden with INVISIBLE, so it keeps its space
        // in the layout.
        if (!isSupportGooglePlay()) {
            thirdAccRl.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.third_acc_google)
    void onClickGoogle() {
        // Without Play services or a platform instance, only a toast is shown; otherwise the
        // result of authorize() reaches authListener.
        if (isSupportGooglePlay() && googlePlatform != null) {
            googlePlatform.authorize();
            googlePlatform.setAuthListener(authListener);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.not_support_google);
        }
    }

    @OnClick(R.id.country_layout)
    void selectCountry() {
        // Sends the current CountryCode under "COUNTRYCODE"; the choice comes back in
        // onActivityResult with request code 1 under the same key.
        Intent intent = new Intent(this, SelectCountryActivity.class);
        intent.putExtra("COUNTRYCODE", countryCode);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.img_pwd_visible)
    void setPasswordVisible() {
        // VISIBLE_PASSWORD shows the text as typed, and CLASS_TEXT combined with
        // VARIATION_PASSWORD masks it again.
        if (pwdVisibility == SetPasswordActivity.PwdVisibility.INVISIBLE) {
            pwdVisibility = SetPasswordActivity.PwdVisibility.VISIBLE;
            imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_on);
            edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (pwdVisibility == SetPasswordActivity.PwdVisibility.VISIBLE) {
            pwdVisibility = SetPasswordActivity.PwdVisibility.INVISIBLE;
            imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
            edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the input type changes, the cursor is put after the last character of the
        // password.
        edtPwd.setSelection(edtPwd.getText().length());
    }

    @OnClick(R.id.commit)
    void commit() {
        // The delete icons are hidden before submitting; the presenter checks the input and
        // answers through the ILoginView callbacks.
        imgDeleteAcc.setVisibility(View.GONE);
        imgDeletePwd.setVisibility(View.GONE);
        boolean iscn;

        if ("CN".equalsIgnoreCase(countryCode.getRegionCode())) {
            iscn = true;
        } else {
            iscn = false;
        }
        // The locale tag from getSystemLanguage is sent together with the raw account and password
        // text.
        loginPre.verifyAccountPassword(edtAcc.getText().toString(), edtPwd.getText().toString(),
            getSystemLanguage());
    }

    /**
     * Maps the device locale's language to an upper-case tag. For example, ja gives JA-JP, zh with
     * country TW gives ZH-HANT-TW, zh with any other country such as HK gives ZH-HANS-CN, and any
     * language not listed falls back to EN-US.
     */
    public String getSystemLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language.equalsIgnoreCase("ja")) {
            return "JA-JP";
        } else if (language.equalsIgnoreCase("en")) {
            return "EN-US";
        } else if (language.equalsIgnoreCase("ko")) {
            return "KO-KR";
        } else if (language.equalsIgnoreCase("fr")) {
            return "FR-FR";
        } else if (language.equalsIgnoreCase("es")) {
            return "ES-ES";
        } else if (language.equalsIgnoreCase("it")) {
            return "IT-IT";
        } else if (language.equalsIgnoreCase("ru")) {
            return "RU-RU";
        } else if (language.equalsIgnoreCase("pl")) {
            return "PL-PL";
        } else if (language.equalsIgnoreCase("de")) {
            return "DE-DE";
        } else if (language.equalsIgnoreCase("cs")) {
            return "CS-CS";
        } else if (language.equalsIgnoreCase("zh")) {
            if (country.equalsIgnoreCase("TW")) {
                return "ZH-HANT-TW";
            } else {
                return "ZH-HANS-CN";
            }
        } else {
            return "EN-US";
        }
    }

    @OnClick(R.id.tv_forgotpwd)
    void onClickForgotPwd() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Carries the typed account, which may be empty, to the reset screen under "username".
        intent.putExtra("username", edtAcc.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.create_newacc)
    void onClickCreateAcc() {
        startActivity(new Intent(this, RegistActivity.class));
    }

    @OnClick(R.id.img_delete_account)
    void onClickDeleteAvv() {
        // Clearing the account fires its text watcher, which also empties the password and
        // disables commit.
        edtAcc.setText("");
    }

    @OnClick(R.id.img_delete_pwd)
    void onClickDeletePwd() {
        edtPwd.setText("");
    }

    //给账号输入区添加文字监听器
    private void addUsernameTextWatcher() {
        edtAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Asks the presenter to reload the history dropdown on every edit, before the new
                // text is applied.
                loginPre.loadHistoryAcc(LoginActivity.this, edtAcc);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lets the presenter check the account text after every change.
                loginPre.verifyAccountType(edtAcc.getText().toString());
                if (!TextUtils.isEmpty((edtPwd.getText().toString()))
                    && !TextUtils.isEmpty((edtAcc.getText().toString()))) {
                    setCommitButtonEnabl(true);
                } else {
                    // Runs whenever either field is empty. So while the password is still empty,
                    // each account keystroke sets it to "" again, and the password watcher then
                    // hides the error banner and disables commit again.
                    edtPwd.setText("");
                    setCommitButtonEnabl(false);
                }
                if (TextUtils.isEmpty(edtAcc.getText().toString())) {
                    imgDeleteAcc.setVisibility(View.GONE);
                } else {
                    imgDeleteAcc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        edtAcc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // On Done the cursor jumps to the start of the account; returning false lets
                    // the default Done handling run as well.
                    edtAcc.setSelection(0);
                }
                return false;
            }
        });
        edtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any password edit hides the error banner; INVISIBLE keeps its layout space.
                hideIllegalLayout();
                if (!TextUtils.isEmpty((edtPwd.getText().toString()))
                    && !TextUtils.isEmpty((edtAcc.getText().toString()))) {
                    setCommitButtonEnabl(true);
                } else {
                    setCommitButtonEnabl(false);
                }
                if (TextUtils.isEmpty(edtPwd.getText().toString())) {
                    imgDeletePwd.setVisibility(View.GONE);
                } else {
                    imgDeletePwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password hides the keyboard and submits through commit() directly,
                // whether or not the commit button is currently enabled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginPre.hideSoftKeyboard(LoginActivity.this);
                    commit();
                }
                return false;
            }
        });
    }

    /**
     * The enabled state and the look change together: the enabled selector with login_text color,
     * or the disabled shape with gray text.
     */
    private void setCommitButtonEnabl(boolean enable) {
        btnCommit.setEnabled(enable);
        if (enable) {
            btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
            btnCommit.setTextColor(getResources().getColor(R.color.login_text));
        } else {
            btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
            btnCommit.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void showLoading() {
        // Each call makes a new main-looper Handler and posts the shared runnable, so the
        // presenter may call this from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable); //调用runable 使用非UI线程来操作loading页面控制消息处理机制
    }

    @Override
    public void hideLoading() {
        // Same main-thread hop as showLoading, posting runnable2 to cancel the loading page.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable2); //调用runable 使用非UI线程来操作loading页面控制消息处理机制
    }

    @Override
    public void thirdstartVerifyCodeActivity(String account, int verifyCodeType) {
        InputVerifycodeActivity.start(this, account, edtPwd.getText().toString(), verifyCodeType,
            countryCode);
    }

    @Override
    public void showCaptcha(String data) {

    }

    @Override
    public void showCountryCode() {
        // The area is shown even when no region is known yet; the phone code and flag are only
        // updated once countryCode has a region code.
        countryLayout.setVisibility(View.VISIBLE);
        if (countryCode == null || countryCode.getRegionCode() == null) {
            return;
        }
        tvphoneCode.setText("+" + countryCode.getPhoneCode());
        // An empty flag URL hides the flag; otherwise Glide loads the image into imgCountryFlag.
        if (!countryCode.getFlagUrl().isEmpty()) {
            Glide.with(this).load(countryCode.getFlagUrl()).into(imgCountryFlag);
        } else {
            imgCountryFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCountryFlag() {
        countryLayout.setVisibility(View.VISIBLE);
        //赚取更多的空间
        ((RelativeLayout.LayoutParams) illegalLayout.getLayoutParams()).rightMargin =
            DensityUtil.dptopx(this, -190);
    }

    @Override
    public void hideCountry() {
        ((RelativeLayout.LayoutParams) illegalLayout.getLayoutParams()).rightMargin =
            DensityUtil.dptopx(this, -300);
        countryLayout.setVisibility(View.GONE);
    }

    @Override
    public void notifyIncorrectAccountPassword(String errorInfo) {
        // Only these three codes set new text; any other reason keeps the previous message, but
        // the banner is still shown.
        if (errorInfo.equals("accnull")) {
            tvIllegal.setText(R.string.acc_null);
        } else if (errorInfo.equals("pwdnull")) {
            tvIllegal.setText(R.string.pwd_null);
        } else if (errorInfo.equals("capnull")) {
            tvIllegal.setText(R.string.captach_is_null);
        }
        illegalLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void notifyloginResult(String loginResult, boolean isSetPwd) {
        // Only the exact string SUCCESS counts as success: it opens MainActivity with the flag and
        // finishes login, so back does not return to this screen.
        if (loginResult.equals("SUCCESS")) {
            Log.e("USER", UserCache.getCache().getUser().getAccountName());
            MainActivity.toMainActivity(this, isSetPwd);
            finish();
        } else {
            // A result containing 80035 gets a localized message; every other failure shows the
            // raw result string.
            if (loginResult.contains("80035")) {
                tvIllegal.setText(R.string.error_80035);
                illegalLayout.setVisibility(View.VISIBLE);
            } else {
                tvIllegal.setText(loginResult);
                illegalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideIllegalLayout() {
        illegalLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode code) {
        // Replaces the local CountryCode with the presenter's; code must not be null, because its
        // getters are read right away for the log.
        countryCode = code;
        Log.e("CountryCode", code.getRegionCode() + code.getRegionName() + code.getPhoneCode());
        updateThirdLoginVisibility();
    }

    private void updateThirdLoginVisibility() {
        thirdAccRl.setVisibility(isSupportGooglePlay() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void selectHistoryUser() {
        // After a stored account is picked, closes the history dropdown and moves focus to the
        // password.
        edtAcc.dismissDropDown();
        edtPwd.requestFocus();
    }

    @Override
    public void startVerifyCodeActivity(int verifyType) {
        // Terminal-check verification passes an extra true flag; every other verify type uses the
        // shorter overload, and both pass the typed account, password and country.
        if (verifyType == VerifyType.USER_TERMINAL_CHECK.getType()) {
            InputVerifycodeActivity.start(this, edtAcc.getText().toString(),
                edtPwd.getText().toString(), verifyType, countryCode, true);
        } else {
            InputVerifycodeActivity.start(this, edtAcc.getText().toString(),
                edtPwd.getText().toString(), verifyType, countryCode);
        }
    }

    @Override
    public void sendCodeErrorTips() {
        Toast.makeText(this, "", Toast.LENGTH_LONG);
    }

    //实时判断键盘是否显示，并据此调整布局
    private void setLayoutSoftInput() {
        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                // Compares the root height with the login layout height on every layout pass. With
                // a 1920 px root and an 1100 px layout, the 820 px gap exceeds 300, so the
                // keyboard counts as visible.
                boolean isKeyboardVisible = (loginLayout.getRootView().getHeight() - loginLayout.getHeight()) > 300;
                // keyboardVisible is null until the first pass, so the first layout always applies
                // a layout; after that, only a change of state applies it again.
                if (keyboardVisible != null && keyboardVisible == isKeyboardVisible) {
                    return;
                }
                keyboardVisible = isKeyboardVisible;
                applyKeyboardLayout(isKeyboardVisible);
            }
        });
    }

    private void applyKeyboardLayout(boolean isKeyboardVisible) {
        RelativeLayout.LayoutParams param1 =
            (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        RelativeLayout.LayoutParams param2 =
            (RelativeLayout.LayoutParams) edtLayout.getLayoutParams();
        // Keyboard up moves the title and fields closer to the top (40 dp and 35 dp) and hides the
        // slogan and Google entry. Keyboard down restores 100 dp and 60 dp and leaves the Google
        // entry to updateThirdLoginVisibility.
        if (isKeyboardVisible) {
            param1.topMargin = DensityUtil.dptopx(this, 40);
            param2.topMargin = DensityUtil.dptopx(this, 35);
            tvTitle.setLayoutParams(param1);
            edtLayout.setLayoutParams(param2);
            //隐藏没用的布局
            tvSlogan.setVisibility(View.INVISIBLE);
            thirdAccRl.setVisibility(View.INVISIBLE);
        } else {
            param1.topMargin = DensityUtil.dptopx(this, 100);
            param2.topMargin = DensityUtil.dptopx(this, 60);
            tvTitle.setLayoutParams(param1);
            edtLayout.setLayoutParams(param2);
            tvSlogan.setVisibility(View.VISIBLE);
            updateThirdLoginVisibility();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the country picker; its data is read only for an OK result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //从国家选择界面获取国家信息
            countryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            if (countryCode != null) {
                // The phone code text and the Google entry are updated only when a phone code is
                // present; the flag is handled on its own below.
                if (countryCode.getPhoneCode() != null) {
                    tvphoneCode.setText("+" + countryCode.getPhoneCode());
                    updateThirdLoginVisibility();
                }
                if (!countryCode.getFlagUrl().isEmpty()) {
                    imgCountryFlag.setVisibility(View.VISIBLE);
                    Glide.with(this).load(countryCode.getFlagUrl()).into(imgCountryFlag);
                } else {
                    imgCountryFlag.setVisibility(View.GONE);
                }
            }
        }
        // Every result, including the picker's, goes to the Google platform before the superclass
        // handles it.
        authOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetDeveloperAcc(String getAppId, String getAppScope, String getRedirectUri) {
        Log.e("LOGINACTIVITY", "onGetDeveloperAcc------appId : " + getAppId + " appScope: " + getAppScope + " redirectUri: " + getRedirectUri);
    }

    @Override
    public void onGetVelravikToken(String accessToken, String refreshToken, String openId, int isPerfect) {
        Log.e("LOGINACTIVITY", "onGetVelravikToken------isPerfect: " + isPerfect);
        MainActivity.toMainActivity(this);
        finish();
    }

    @Override
    public void onError(String msg) {
        // Errors from the third-party presenter appear only as a toast.
        ToastUtil.showToast(getApplicationContext(), msg);
    }
}
