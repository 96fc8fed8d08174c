/*
 * Lets the user enter an e-mail address or phone number, request a verification code for it, and
 * submit that code to either bind an account or change the bound one, depending on the fromType
 * extra. Network work goes through BindAccPresenterImpl, and its results come back through the
 * IBindAccView callbacks this activity implements. Two pieces of state link the steps. countryCode
 * is set by the presenter at start and by the country picker, and it supplies the phone prefix.
 * isAccRegist is set when a code is requested and decides which mode SetThirdAccPwdActivity opens
 * in after verification. A successful change updates the user cache and database, then closes this
 * screen and any SetThirdAccPwdActivity.
 */
package com.velravik.video.account.thirdlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.cache.UserDao;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.presenter.BindAccPresenterImpl;
import com.velravik.video.account.thirdlogin.view.IBindAccView;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.view.modifypwd.ModifyPwdActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ActivityStack;
import com.velravik.video.util.DensityUtil;
import com.velravik.video.util.PatternMatchUtil;
import com.velravik.video.util.ToastUtil;

import java.util.List;

public class BindAccountActivity extends BaseActivity implements IBindAccView {
    @BindView(R.id.edt_enter_account)
    EditText edtBindAcc;
    @BindView(R.id.edt_enter_verifycode)
    EditText edtVerifyCode;
    @BindView(R.id.commit)
    Button btnCommit;
    @BindView(R.id.btn_send)
    Button btnSendCode;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.country_layout)
    RelativeLayout countryLayout;
    @BindView(R.id.tv_country_code)
    TextView tvphoneCode;
    @BindView(R.id.img_country_flag)
    ImageView imgCountryFlag;
    @BindView(R.id.ilegal_layout)
    RelativeLayout illegalLayout;
    @BindView(R.id.tv_illegal)
    TextView tvIllegal;

    /**
     * Created in onCreate after loadIntent; the click listeners only dereference it when clicked,
     * and onDestroy also uses it.
     */
    private BindAccPresenterImpl bindAccPresenter;
    /**
     * Starts as a fresh object so the picker and the send handler have something to read before
     * noyifyCurrentCountryCode replaces it.
     */
    private CountryCode countryCode = new CountryCode();
    /**
     * Read once in loadIntent. Any value other than the two constants, such as the default 0 when
     * the extra is missing, leaves the title unset and makes send and commit do nothing.
     */
    private int fromType;
    public static int BIND_ACC = 1001;// 绑定
    /**
     * Evaluates to 102, the value a caller must pass to get the change-binding flow.
     */
    public static int CHANGE_BIND_ACC = 100 + 2;// 更改绑定账号

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.country_layout)
    void selectCountry() {
        // Passes the current selection to the picker. The result is handled in onActivityResult,
        // which checks only resultCode and not the request code 1.
        Intent intent = new Intent(BindAccountActivity.this, SelectCountryActivity.class);
        intent.putExtra("COUNTRYCODE", countryCode);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.commit)
    void onClickCommit() {
        // Sends only the verification code. The account was already given to the presenter when
        // the code was requested.
        if (fromType == BIND_ACC) {
            bindAccPresenter.verifyBindAccVerifyCode(1, edtVerifyCode.getText().toString());
        } else if (fromType == CHANGE_BIND_ACC) {
            bindAccPresenter.verifyChangeBindAccCheckCode(1, edtVerifyCode.getText().toString());
        }
    }

    // 绑定账号 请求输入账号
    public static void startActivity(Context context, int fromType) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * Also passes is_weak_pwd, which showWeakPwdDialog reads to decide whether to prompt for a new
     * password.
     */
    public static void startActivity(Context context, int fromType, boolean isWeakPwd) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("is_weak_pwd", isWeakPwd);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Must run before loadIntent, which writes to tvTitle and btnSendCode.
        ButterKnife.bind(this);
        loadIntent();
        bindAccPresenter = new BindAccPresenterImpl(this);
        // The answer arrives asynchronously through noyifyCurrentCountryCode.
        bindAccPresenter.getCurrentCountryCode();
        // Until the first edit, the send and commit buttons keep whatever state the layout gives
        // them.
        addUsernameTextWatcher();
        showWeakPwdDialog();
    }

    private void showWeakPwdDialog() {
        // Shows the prompt if either the intent flag or the application-wide weak-password flag is
        // true, and returns only when both are false.
        if (!getIntent().getBooleanExtra("is_weak_pwd", false) && !VelravikApplication.get().isWeakPwd()) {
            return;
        }
        new AlertDialog.Builder(BindAccountActivity.this).setMessage(R.string.weak_pass_word_tip)
                .setPositiveButton(R.string.to_set, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the password screen on top; this activity stays in the back stack.
                        Intent intent = new Intent(BindAccountActivity.this, ModifyPwdActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        }).create().show();

    }

    private void loadIntent() {
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == BIND_ACC) {
            tvTitle.setText(R.string.bind_acc);
        } else if (fromType == CHANGE_BIND_ACC) {
            tvTitle.setText(R.string.change_phone_email);
        }
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: e-mail account, 2: phone account
                int type;
                if (edtBindAcc.getText().toString().contains("@"))
                    type = 1;
                else
                    type = 2;
                if (fromType == BindAccountActivity.BIND_ACC) {
                    if (type == 1) {
                        bindAccPresenter.getBindAccVerifyCode(1, type, "", edtBindAcc.getText().toString());
                    } else {
                        bindAccPresenter.getBindAccVerifyCode(1, type, countryCode.getPhoneCode(), edtBindAcc.getText().toString());
                    }
                    bindAccPresenter.countDownResend(true);
                } else if (fromType == BindAccountActivity.CHANGE_BIND_ACC) {
                    if (type == 1) {
                        bindAccPresenter.getChangeBindAccCheckCode(1, type, "", edtBindAcc.getText().toString());
                    } else {
                        bindAccPresenter.getChangeBindAccCheckCode(1, type, countryCode.getPhoneCode(), edtBindAcc.getText().toString());
                    }
                    bindAccPresenter.countDownResend(true);
                }
            }
        });
    }

    private void addUsernameTextWatcher() {
        edtBindAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is usable whenever the account field is non-empty, whatever its format.
                if (TextUtils.isEmpty(edtBindAcc.getText().toString())) {
                    setBtnSendAble(false);
                } else {
                    setBtnSendAble(true);
                }
                // Commit needs both fields filled. This check is repeated in the code field's
                // watcher because either field can change.
                if (TextUtils.isEmpty(edtBindAcc.getText().toString()) || TextUtils.isEmpty(edtVerifyCode.getText().toString())) {
                    setCommitButtonEnabl(false);
                } else {
                    setCommitButtonEnabl(true);
                }
                // The country-code row appears only for an all-digit account, according to
                // PatternMatchUtil.isNumber. Typing a letter or '@' hides it again.
                if (PatternMatchUtil.isNumber(edtBindAcc.getText().toString())) {
                    showCountry();
                } else {
                    hideCountry();
                }
                // Any edit to the account clears a previously shown illegal-input message.
                illegalLayout.setVisibility(View.GONE);
                tvIllegal.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(edtBindAcc.getText().toString()) && !TextUtils.isEmpty(edtVerifyCode.getText().toString())) {
                    setCommitButtonEnabl(true);
                } else {
                    setCommitButtonEnabl(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置提交可用
     *
     * @param status 状态
     */
    private void setCommitButtonEnabl(boolean status) {
        // Updates the enabled state, background and text colour together so the look matches
        // whether the button can be pressed.
        btnCommit.setEnabled(status);
        if (status) {
            btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
            btnCommit.setTextColor(getResources().getColor(R.color.login_text));
        } else {
            btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
            btnCommit.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown that the send button started.
        bindAccPresenter.countDownStop(true);
    }

    @Override
    public void onGetVerifyCode(int stu) {
        // 2105: the account is already registered
        if (stu == 2105) {
            isAccRegist = 2105;
            String infoString = edtBindAcc.getText().toString() + getString(R.string.already_regist_bind);
            InfoDialog.create(this).hasTitleView(false).setInfoMessage(infoString).setokButtonText(R.string.continue_bind).setcancelButtonText(R.string.change_acc).onDialogClick(new InfoDialog.OnDialogClickListener() {

                @Override
                public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                    if (button == InfoDialog.BUTTON.CANCEL) {
                        bindAccPresenter.countDownStop(false);
                        btnSendCode.setText(R.string.get_verify_code);
                        setBtnSendAble(true);
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Any other status resets the flag, so requesting a code for a different account
            // clears an earlier 2105.
            isAccRegist = 0;
        }
    }

    @Override
    public void onErrorGetVerifyCode(String strError) {
        ToastUtil.showToast(getApplicationContext(), strError);
    }

    @Override
    public void showCaptcha(String captchaUrl) {

    }

    @Override
    public void onSuccessVerifyCode() {
        // Passes 101 to SetThirdAccPwdActivity when the last code request was flagged 2105,
        // otherwise 100, together with the account, code and country.
        if (isAccRegist == 2105) {
            SetThirdAccPwdActivity.startActivity(BindAccountActivity.this, edtBindAcc.getText().toString(),
                    edtVerifyCode.getText().toString(), 101, countryCode);
        } else {
            SetThirdAccPwdActivity.startActivity(BindAccountActivity.this, edtBindAcc.getText().toString(),
                    edtVerifyCode.getText().toString(), 100, countryCode);
        }
    }

    @Override
    public void onFailVerifyCode(String errorStr) {
        ToastUtil.showToast(getApplicationContext(), errorStr);
    }

    @Override
    public void onSuccessSetPwq() {
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
        // Closes this screen and any SetThirdAccPwdActivity once the password is set.
        findAndFinish();
    }

    @Override
    public void onFailSetPwq(String msg) {
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode countryCode) {
        // Stores the value only; the prefix and flag views are refreshed the next time showCountry
        // runs.
        this.countryCode = countryCode;
    }

    @Override
    public void startVerifyCodeActivity(int type) {

    }

    @Override
    public void onSuccessConnect(boolean shouldCommit) {

    }

    @Override
    public void onFailConnect(String msg) {

    }

    @Override
    public void onGetChangeBindCode() {

    }

    @Override
    public void onFailGetChangeBindCode(String err) {
        ToastUtil.showToast(getApplicationContext(), err);
    }

    @Override
    public void onVerfyChangeCode() {
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
        // On a successful change of binding, the account name is replaced with the new one. The
        // cached password is kept, and the user is marked logged in and complete before being
        // saved.
        User user = UserCache.getCache().getUser();
        updateUserCache(edtBindAcc.getText().toString(), user.getPassword(), true, true);
        UserCache.getCache().getUser().setAccountName(edtBindAcc.getText().toString());
        findAndFinish();
    }

    private void updateUserCache(String userName, String userPwd, boolean hasLoggedIn, boolean isPerfect) {
        // The previous name is captured before it is overwritten, so the database row stored under
        // it can be deleted before the updated user is saved.
        String oldUserName = UserCache.getCache().getUser().getAccountName();
        Log.e("SETTHIRDPWD", "UserCache oldUser: username: " + oldUserName);
        UserCache.getCache().getUser().setAccountName(userName);
        UserCache.getCache().getUser().setPassword(userPwd);
        UserCache.getCache().getUser().setLogin(hasLoggedIn);
        UserCache.getCache().getUser().setIs_perfect(isPerfect);

        UserDao.getInstance().deleteUser(oldUserName);
        UserDao.getInstance().saveOrUpdateUser(UserCache.getCache().getUser());
        Log.e("SETTHIRDPWD", "UserCache usename: " + UserCache.getCache().getUser().getAccountName());
    }

    void findAndFinish() {
        // Finishes every instance of both activities that ActivityStack reports, including this
        // one.
        Class<?>[] clazzes = new Class<?>[]{BindAccountActivity.class, SetThirdAccPwdActivity.class};
        for (Class<?> clazz : clazzes) {
            List<Activity> actAct = ActivityStack.findActivities(clazz);
            for (Activity activity : actAct) {
                activity.finish();
            }
        }
    }

    @Override
    public void onFailVerfyChangeCode(String err) {
        ToastUtil.showToast(getApplicationContext(), err);
    }

    /**
     * Holds 2105 after a flagged code request and 0 otherwise. It is read in onSuccessVerifyCode.
     */
    private int isAccRegist = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Assumes the picker returns a COUNTRYCODE extra with RESULT_OK. The flag is shown for
            // a non-empty URL and hidden for an empty one.
            countryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            tvphoneCode.setText("+" + countryCode.getPhoneCode());
            if (!countryCode.getFlagUrl().isEmpty()) {
                imgCountryFlag.setVisibility(View.VISIBLE);
                Glide.with(this).load(countryCode.getFlagUrl()).into(imgCountryFlag);
            } else
                imgCountryFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyResendVerifyCodeState(int second) {
        // The presenter's RESEND_CODE value unlocks the button with a "resend" label. Any other
        // number is shown as a countdown, for example 45 shows "45s", and keeps send disabled.
        if (second == BindAccPresenterImpl.RESEND_CODE) {
            btnSendCode.setText(R.string.resend);
            setBtnSendAble(true);
        } else {
            btnSendCode.setText(second + "s");
            setBtnSendAble(false);
        }
    }

    private void setBtnSendAble(boolean able) {
        // Enabling reinstalls the send listener, and disabling removes it. Clicks during the
        // countdown therefore do nothing, even apart from setEnabled.
        btnSendCode.setEnabled(able);
        if (able) {
            btnSendCode.setBackgroundResource(R.drawable.resend_selector_btn);
            btnSendCode.setTextColor(getResources().getColor(R.color.login_text));
            btnSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1: e-mail account, 2: phone account
                    int type;
                    if (edtBindAcc.getText().toString().contains("@"))
                        type = 1;
                    else
                        type = 2;
                    if (fromType == BindAccountActivity.BIND_ACC) {
                        if (type == 1) {
                            bindAccPresenter.getBindAccVerifyCode(1, type, "", edtBindAcc.getText().toString());
                        } else {
                            bindAccPresenter.getBindAccVerifyCode(1, type, countryCode.getPhoneCode(), edtBindAcc.getText().toString());
                        }
                        bindAccPresenter.countDownResend(true);
                    } else if (fromType == BindAccountActivity.CHANGE_BIND_ACC) {
                        if (type == 1) {
                            bindAccPresenter.getChangeBindAccCheckCode(1, type, "", edtBindAcc.getText().toString());
                        } else {
                            bindAccPresenter.getChangeBindAccCheckCode(1, type, countryCode.getPhoneCode(), edtBindAcc.getText().toString());
                        }
                        bindAccPresenter.countDownResend(true);
                    }
                }
            });
        } else {
            btnSendCode.setBackgroundResource(R.drawable.resend_circle_unable_btn_shape);
            btnSendCode.setTextColor(getResources().getColor(R.color.grey_999999));
            btnSendCode.setOnClickListener(null);
        }
    }

    @Override
    public void showCountry() {
        countryLayout.setVisibility(View.VISIBLE);
        countryLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
        // Moves the illegal-input layout's right margin to -190 dp while the country row is
        // visible; hideCountry sets it to -300 dp.
        layoutParams.rightMargin = DensityUtil.dptopx(this, -190);
        // Leaves the prefix and flag alone while regionCode is null.
        if (countryCode.getRegionCode() != null) {
            tvphoneCode.setText("+" + countryCode.getPhoneCode());
            if (!countryCode.getFlagUrl().isEmpty())
                Glide.with(this).load(countryCode.getFlagUrl()).into(imgCountryFlag);
            else
                imgCountryFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCountry() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dptopx(this, -300);
        countryLayout.setVisibility(View.GONE);
    }
}
