/*
 * Runs the forgot-password screen. The user enters an account and a captcha answer, may pick a
 * country, and submits them to an IVerifyAccountPresenter, which answers through the
 * IForgotPasswordView callbacks implemented here. onCreate binds the views before initViews
 * creates the presenter and asks it for the current country code and a captcha, so every bound
 * field already exists when those callbacks arrive. The countryCode field is shared state: the
 * presenter callback or the country picker's result sets it, and commit, the complaint screen and
 * InputVerifycodeActivity all receive it. A "SUCCESS" result opens the verify-code screen, and any
 * other result appears in the illegal-account banner.
 */
package com.velravik.video.account.view.forgotpwd;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.complaint.AccComplaintActivity;
import com.velravik.video.account.presenter.IVerifyAccountPresenter;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SelectCountryActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.DensityUtil;

public class ForgotPasswordActivity extends BaseActivity implements IForgotPasswordView {

    @BindView(R.id.activity_forgotpwd)
    RelativeLayout forgotPwdLayout;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.edt_layout)
    RelativeLayout edtLayout;
    @BindView(R.id.tv_forgottips)
    TextView tvForgotTips;
    @BindView(R.id.edt_forgot_account)
    AutoCompleteTextView edtForgotAcc;
    @BindView(R.id.commit)
    Button btnCommit;
    @BindView(R.id.country_layout)
    RelativeLayout countryLayout;
    @BindView(R.id.tv_country_code)
    TextView tvphoneCode;
    @BindView(R.id.img_country_flag)
    ImageView imgCountryFlag;
    @BindView(R.id.ilegal_layout)
    RelativeLayout illegalLayout;
    @BindView(R.id.return_tologin)
    RelativeLayout returnLoginLayout;
    @BindView(R.id.tv_illegal)
    TextView tvIllegal;
    @BindView(R.id.img_delete_account)
    ImageView imgDeleteAcc;
    @BindView(R.id.tv_acc_abandon)
    TextView tvAbandon;
    @BindView(R.id.iv_verification_code)
    ImageView ivCaptcha;
    @BindView(R.id.input_verification_code)
    AutoCompleteTextView inputCaptcha;

    /**
     * Built once in initViews from progressbar_layout, and shown or dismissed only through the
     * presenter's progress callbacks.
     */
    AlertDialog dialog;//修改密码的发送验证码提示
    private IVerifyAccountPresenter verifyAccPre;
    /**
     * Sent as the "verifytype" extra, so InputVerifycodeActivity receives 2 for this flow.
     */
    public static int USER_FIND_PWD_VERIFY = 2;

    /**
     * Holds the account prefilled from the launching intent's "username" extra. getStringExtra may
     * return null, and TextUtils.isEmpty treats null as empty, so no text is set then.
     */
    private String mUsername = "";

    /**
     * Starts as an empty CountryCode, so commit and the complaint screen have an object to pass
     * before the presenter or the picker supplies one.
     */
    private CountryCode countryCode = new CountryCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        initViews();
        // Must run after initViews: setText on a prefilled username fires the text watchers added
        // there, which validate the account and set the commit button's state.
        resumeData();
        setLayoutSoftInput();//键盘弹起或收起时调整布局
    }


    private void initViews() {
        // The presenter receives this activity as its view, and its results come back through the
        // overridden IForgotPasswordView methods below.
        verifyAccPre = new VerifyAccountPresenterImpl(this);
        verifyAccPre.getCurrentCountryCode();
        verifyAccPre.getCaptcha();
        addUsernameTextWatcher();
        // Inflated with no parent because the view only fills the dialog built on the next line.
        View promptView = LayoutInflater.from(this).inflate(R.layout.progressbar_layout, null);
        dialog = new AlertDialog.Builder(this).setView(promptView).create();
    }

    private void resumeData() {
        if (getIntent() != null) {
            mUsername = getIntent().getStringExtra("username");
        }
        if (!TextUtils.isEmpty(mUsername)) {
            edtForgotAcc.setText(mUsername);
            // Puts the cursor after the prefilled text. For example, for "alice" the selection
            // index is 5.
            edtForgotAcc.setSelection(mUsername.length());
        }
        // The delete icon shows only while the account field has focus and holds text; losing
        // focus always hides it.
        edtForgotAcc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                if (z && !TextUtils.isEmpty(edtForgotAcc.getText().toString())) {
                    imgDeleteAcc.setVisibility(View.VISIBLE);
                } else {
                    imgDeleteAcc.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.tv_acc_abandon)
    void onClickAccAbandon() {
        AccComplaintActivity.startActivity(this, countryCode);
    }

    @OnClick(R.id.commit)
    void commit() {
        // The delete icon is hidden before submitting. The presenter gets the account text, the
        // captcha text, the FORGOT_SEND_CODE mode and the current country, and its outcome comes
        // back through sendVerifycodeResult.
        imgDeleteAcc.setVisibility(View.GONE);
        verifyAccPre.verifyAccountLegal(edtForgotAcc.getText().toString(), inputCaptcha.getText().toString(), VerifyAccountPresenterImpl.FORGOT_SEND_CODE, countryCode);
    }

    @OnClick(R.id.country_layout)
    void selectCountry() {
        Intent i = new Intent(ForgotPasswordActivity.this, SelectCountryActivity.class);
        i.putExtra("COUNTRYCODE", countryCode);
        // Request code 1. onActivityResult checks only resultCode, so any RESULT_OK reply is read
        // as a country choice.
        startActivityForResult(i, 1);
    }

    @OnClick(R.id.img_delete_account)
    void onClickDeleteAcc() {
        // Clearing the text fires the account watcher, which then hides the delete icon and
        // disables commit.
        edtForgotAcc.setText("");
    }

    @OnClick(R.id.return_tologin)
    void returnToLogin() {
        finish();
    }

    @OnClick(R.id.iv_verification_code)
    void getCaptcha() {
        verifyAccPre.getCaptcha();
    }

    /**
     * The commit button is enabled only while both the account and captcha fields are non-empty.
     * Both watchers recheck this on every edit and hide the error banner as typing starts.
     */
    private void addUsernameTextWatcher() {
        edtForgotAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged still sees the old text, so its check can be stale. For
                // example, deleting the last character "a" enables the button here, and
                // onTextChanged then sees "" and disables it.
                illegalLayout.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(edtForgotAcc.getText().toString()) || TextUtils.isEmpty(inputCaptcha.getText().toString())) {
                    setCommitButtonEnabl(false);
                } else {
                    setCommitButtonEnabl(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit sends the current account text to the presenter to classify it.
                verifyAccPre.verifyAccountType(edtForgotAcc.getText().toString());

                if (TextUtils.isEmpty(edtForgotAcc.getText().toString()) || TextUtils.isEmpty(inputCaptcha.getText().toString())) {
                    imgDeleteAcc.setVisibility(View.GONE);
                    setCommitButtonEnabl(false);
                } else {
                    setCommitButtonEnabl(true);
                    imgDeleteAcc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The captcha field only gates the commit button; it does not classify the account or
        // touch the delete icon.
        inputCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                illegalLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(edtForgotAcc.getText().toString()) || TextUtils.isEmpty(inputCaptcha.getText().toString())) {
                    setCommitButtonEnabl(false);
                } else {
                    setCommitButtonEnabl(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Keeps the enabled state and the button's background and text colour in step, so a disabled
     * button also looks disabled.
     */
    private void setCommitButtonEnabl(boolean enabled) {
        btnCommit.setEnabled(enabled);
        if (enabled) {
            btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
            btnCommit.setTextColor(getResources().getColor(R.color.login_text));
        } else {
            btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
            btnCommit.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 根据键盘弹起或收起调整标题与输入框的位置
     */
    private void setLayoutSoftInput() {
        // These params objects are captured once, and the listener mutates and reapplies these
        // same instances.
        final RelativeLayout.LayoutParams layoutTvTitle = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        final RelativeLayout.LayoutParams layoutEdtLayout = (RelativeLayout.LayoutParams) edtLayout.getLayoutParams();
        forgotPwdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The height lost to the soft keyboard, in raw pixels. For example, a root height
                // of 1920 and a layout height of 1100 give 820, which is over 300 and so counts as
                // the keyboard being open.
                int heightDiff = forgotPwdLayout.getRootView().getHeight() - forgotPwdLayout.getHeight();
                // Setting the same margins again would lay out anew without end.
                if (layoutTvTitle.topMargin == DensityUtil.dptopx(ForgotPasswordActivity.this, heightDiff > 300 ? 40 : 100)) {
                    return;
                }
                Log.e("forgotPwdLayoutActivity", "forgotPwdLayout.getRootView().getHeight() " + forgotPwdLayout.getRootView().getHeight() + " heightDiff " + heightDiff);
                // When the keyboard is open, the title and inputs move up, and the return link and
                // tips are hidden to free space.
                if (heightDiff > 300) {
                    Log.e("forgotPwdLayoutActivity", "keyboard opened" + layoutTvTitle.topMargin + " " + layoutTvTitle.topMargin);
                    layoutTvTitle.topMargin = DensityUtil.dptopx(ForgotPasswordActivity.this, 40);
                    layoutEdtLayout.topMargin = DensityUtil.dptopx(ForgotPasswordActivity.this, 35);
                    tvTitle.setLayoutParams(layoutTvTitle);
                    edtLayout.setLayoutParams(layoutEdtLayout);
                    returnLoginLayout.setVisibility(View.INVISIBLE);
                    tvForgotTips.setVisibility(View.INVISIBLE);
                }

                // Below 100 px counts as closed. A difference from 100 to 300 matches neither
                // branch, so the margins stay as they were.
                if (heightDiff < 100) {
                    Log.e("forgotPwdLayoutActivity", "keyboard closed" + layoutTvTitle.topMargin + " " + layoutTvTitle.topMargin);
                    Log.e("forgotPwdLayoutActivity", "keyboard closed");
                    layoutTvTitle.topMargin = DensityUtil.dptopx(ForgotPasswordActivity.this, 100);
                    layoutEdtLayout.topMargin = DensityUtil.dptopx(ForgotPasswordActivity.this, 60);
                    tvTitle.setLayoutParams(layoutTvTitle);
                    edtLayout.setLayoutParams(layoutEdtLayout);
                    returnLoginLayout.setVisibility(View.VISIBLE);
                    tvForgotTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showSendVerifycodeProgressBar() {
        dialog.show();
    }

    @Override
    public void hideSendVerifycodeProgressBar() {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data is then read without a null check.
        if (resultCode == RESULT_OK) {
            countryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            tvphoneCode.setText("+" + countryCode.getPhoneCode());
            // A flag is shown and loaded through Glide only when the URL is non-empty; otherwise
            // the flag view is hidden.
            if (!countryCode.getFlagUrl().isEmpty()) {
                imgCountryFlag.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(countryCode.getFlagUrl())
                        .into(imgCountryFlag);
            } else {
                imgCountryFlag.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendVerifycodeResult(String result) {
        // The string must equal "SUCCESS" exactly. A result containing "80035" shows the localized
        // error_80035 string, and any other text is shown as it is.
        if (result.equals("SUCCESS")) {
            Intent i = new Intent(ForgotPasswordActivity.this, InputVerifycodeActivity.class);
            // The account, the verify type and the chosen country travel to the verify-code
            // screen, which needs them to continue the reset.
            i.putExtra("account", edtForgotAcc.getText().toString());
            i.putExtra("verifytype", USER_FIND_PWD_VERIFY);
            i.putExtra("countryCode", countryCode);
            startActivity(i);
        } else if (result.contains("80035")) {
            illegalLayout.setVisibility(View.VISIBLE);
            tvIllegal.setText(R.string.error_80035);
        } else {
            illegalLayout.setVisibility(View.VISIBLE);
            tvIllegal.setText(result);
        }
    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode countryCode) {
        // This only stores the value; the views show it when showCountryCode runs.
        this.countryCode = countryCode;
    }

    @Override
    public void hideCountry() {
        countryLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
        // With the country picker hidden, the banner is shifted by -300 dp, against -190 dp in
        // showCountryCode.
        layoutParams.rightMargin = DensityUtil.dptopx(this, -300);
    }

    @Override
    public void hideIllegalLayout() {
        illegalLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCountryCode() {
        countryLayout.setVisibility(View.VISIBLE);

        // A null region code means no country has been loaded yet, so the phone code and flag are
        // left unchanged.
        if (countryCode.getRegionCode() != null) {
            tvphoneCode.setText("+" + countryCode.getPhoneCode());
            if (!countryCode.getFlagUrl().isEmpty()) {
                Glide.with(this)
                        .load(countryCode.getFlagUrl())
                        .into(imgCountryFlag);
            } else {
                imgCountryFlag.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) illegalLayout.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dptopx(this, -190);


    }

    @Override
    public void showCountryFlag() {
        countryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType type) {
        // Every IllegalType shows the same acc_illegal message; the type is not inspected.
        illegalLayout.setVisibility(View.VISIBLE);
        tvIllegal.setText(R.string.acc_illegal);
    }

    @Override
    public void showCaptcha(final String image) {
        setImage(image);
    }

    public void setImage(String captcha) {

        // Expects text with a comma before the Base64 payload, such as a data-URI header followed
        // by the image data. Text without a comma throws ArrayIndexOutOfBoundsException.
        String captcha2 = captcha.split(",")[1];
        byte[] decodedString = Base64.decode(captcha2, Base64.DEFAULT);
        // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null) then
        // clears the captcha image.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        ivCaptcha.setImageBitmap(decodedByte);
    }
}
