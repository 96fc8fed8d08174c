/*
 * Screen where the user types the verification code sent to an account, for registration, password
 * reset or device check. It reads the account, password, verify type and CountryCode from its
 * intent. Sending, checking, captcha fetching and the resend countdown are delegated to
 * InputVerifycodePresenterImpl, which answers through the IInputVerifycodeView methods. The resend
 * button alternates between a greyed seconds countdown and a clickable state that first asks for a
 * captcha answer. A successful check either forwards the same intent to SetPasswordActivity or
 * enters the main screen.
 */
package com.velravik.video.account.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.complaint.AccComplaintActivity;
import com.velravik.video.account.presenter.InputVerifycodePresenterImpl;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.util.DensityUtil;
import com.velravik.video.util.PatternMatchUtil;
import com.velravik.video.util.ToastUtil;

public class InputVerifycodeActivity extends BaseActivity implements IInputVerifycodeView {

    private static final String TAG = InputVerifycodeActivity.class.getSimpleName();
    /**
     * Intent extra; when true the screen opens with the captcha and send button instead of
     * starting the resend countdown.
     */
    private static final String INTENT_BOOL_IMMEDIATE_REQUIRE_CAPTCHA = "immediateRequireCaptcha";

    @BindView(R.id.activity_inputcode)
    RelativeLayout inputcodeLayout;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.edt_layout)
    RelativeLayout edtLayout;

    @BindView(R.id.return_tologin)
    RelativeLayout returnLoginLayout;

    @BindView(R.id.edt_enter_code)
    AutoCompleteTextView edtVerifycode;

    @BindView(R.id.tv_sent_acc)
    TextView tvAcc;

    @BindView(R.id.btn_resend)
    Button btnResend;

    @BindView(R.id.commit)
    Button btnCommit;

    @BindView(R.id.ilegal_layout)
    RelativeLayout illegalLayout;

    @BindView(R.id.tv_illegal)
    TextView tvIllegal;

    @BindView(R.id.tv_acc_abandon)
    TextView tvAbandon;

    @BindView(R.id.ll_input_verification_code)
    LinearLayout llCaptcha;//验证码布局
    @BindView(R.id.iv_verification_code)
    ImageView ivCaptcha;//当前验证码的图片
    @BindView(R.id.input_verification_code)
    AutoCompleteTextView inputCaptcha;//输入的验证码值

    private InputVerifycodePresenterImpl inputVcPre;

    private String username;
    /**
     * 验证类型 USER_REGIST_VERIFY = 1,   USER_FIND_PWD_VERIFY = 2,  USER_TERMINAL_CHECK = 3 终端认证
     */
    private int VERIFY_TYPE;
    /**
     * Serializable extra, dereferenced for its phone code when the account is numeric, so callers
     * must pass one for phone accounts.
     */
    private CountryCode countryCode;
    /**
     * Password from the intent, sent only with the device-check request in commit.
     */
    private String prePwd;

    @OnClick(R.id.tv_acc_abandon)
    void onClickAccAbandon() {
        AccComplaintActivity.startActivity(this, countryCode);
    }

    /**
     * 更换验证码
     */
    @OnClick(R.id.iv_verification_code)
    void  getCaptcha() {
        inputVcPre.getCaptcha();
    }

    /**
     * Packs the extras that initViews reads back, so these key names must match those reads. The
     * shorter overload below passes false for immediateRequireCaptcha, so the countdown starts at
     * once.
     */
    public static void start(Context context, String username, String pwd, int verifyType, CountryCode countryCode, boolean immediateRequireCaptcha) {
        Intent intent = new Intent(context, InputVerifycodeActivity.class);
        intent.putExtra("account", username);
        intent.putExtra("pwd", pwd);
        intent.putExtra("verifytype", verifyType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra(INTENT_BOOL_IMMEDIATE_REQUIRE_CAPTCHA, immediateRequireCaptcha);
        context.startActivity(intent);
    }

    public static void start(Context context, String username, String pwd, int verifyType, CountryCode countryCode) {
        start(context, username, pwd, verifyType, countryCode, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run first, because initViews and setLayoutSoftInput both use the
        // bound views.
        setContentView(R.layout.activity_input_verifycode);
        ButterKnife.bind(this);
        initViews();
        setLayoutSoftInput();
    }

    private void initViews() {
        // Without an intent there is nothing to verify, so the screen closes before any extra is
        // read.
        if (getCurrentIntent() == null) {
            finish();
            return;
        }
        username = getCurrentIntent().getStringExtra("account");
        // Defaults to 0, which matches none of the three branches in commit, so the commit button
        // would then do nothing.
        VERIFY_TYPE = getCurrentIntent().getIntExtra("verifytype", 0);
        countryCode = (CountryCode) getCurrentIntent().getSerializableExtra("countryCode");
        prePwd = getCurrentIntent().getStringExtra("pwd");
        inputVcPre = new InputVerifycodePresenterImpl(this);
        // This choice sets the first resend button state. Captcha-first shows the send label
        // together with a freshly fetched captcha. Otherwise the label is cleared until the
        // countdown reports a value.
        if (getCurrentIntent().getBooleanExtra(INTENT_BOOL_IMMEDIATE_REQUIRE_CAPTCHA, false)) {
            resetResendCodeButtonAvailable(false);
        } else {
            btnResend.setText("");
            inputVcPre.countDownResend();//开始重发倒计时操作
        }
        // A numeric account is shown as an international number; for example, phone code 1 and
        // account 5550100 display as "+1 5550100".
        if (PatternMatchUtil.isNumber(username)) {
            tvAcc.setText(String.format("+%s %s", countryCode.getPhoneCode(), username));
        } else {
            tvAcc.setText(username);
        }
        // The complaint link below is offered only for the device-check type.
        tvAbandon.setVisibility(VERIFY_TYPE ==  VerifyType.USER_TERMINAL_CHECK.getType() ? View.VISIBLE : View.GONE);
        edtVerifycode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previous error, and commit stays enabled only while the code
                // field is non-empty.
                hideIllegalLayout();
                if (TextUtils.isEmpty(edtVerifycode.getText().toString())) {
                    setCommitButtonEnabl(false);
                } else {
                    setCommitButtonEnabl(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        inputCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing a captcha answer also hides the error layout, the same as editing the
                // code field.
                illegalLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //激发代码校验方法
    @OnClick(R.id.commit)
    void commit() {
        //如果操作类型为注册时（点击下一步激发校验结果逻辑）
        if (VERIFY_TYPE == 1) {
            // Registration and reset pass a single-space placeholder as the second argument along
            // with the untrimmed code. Only the device check trims the code and sends the stored
            // password.
            inputVcPre.checkVerifyCode(username, " ", VerifyType.USER_REGIST_VERIFY,
                    edtVerifycode.getText().toString());
        }
        //如果操作类型为重设密码时（点击下一步激发校验结果逻辑）
        else if (VERIFY_TYPE == 2) {
            inputVcPre.checkVerifyCode(username, " ", VerifyType.USER_FIND_PWD_VERIFY,
                    edtVerifycode.getText().toString());
        } else if (VERIFY_TYPE == 3) {
            inputVcPre.checkCommonDevice(username, prePwd, "", "",
                    edtVerifycode.getText().toString().trim());
        }
    }

    @OnClick(R.id.return_tologin)
    void returnToLogin() {
        LoginActivity.toLoginActivity(this);
        finish();
    }

    /**
     * Enabled state, background and text colour are changed together so a disabled button also
     * looks disabled.
     */
    private void setCommitButtonEnabl(boolean value) {
        btnCommit.setEnabled(value);
        if (value) {
            btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
            btnCommit.setTextColor(getResources().getColor(R.color.login_text));
        } else {
            btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
            btnCommit.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    /**
     * 设置用户激活状态按钮
     *
     * @param available true 显示重新发送文本，false 显示开始发送文本
     */
    private void resetResendCodeButtonAvailable(boolean available) {
        // Each switch to the clickable state fetches a new captcha and shows its input, so each
        // send goes with a fresh captcha.
        inputVcPre.getCaptcha();
        llCaptcha.setVisibility(View.VISIBLE);
        btnResend.setBackgroundResource(R.drawable.resend_selector_btn);
        if (available) {
            btnResend.setText(R.string.resend);
        } else {
            btnResend.setText(R.string.verify_code_send_code);
        }
        btnResend.setTextColor(getResources().getColor(R.color.login_text));
        btnResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty captcha answer only shows a toast. An account that is neither an email
                // address nor a number sends nothing.
                if (!inputCaptcha.getText().toString().equals("")) {
                    if (PatternMatchUtil.isEmailAddress(username)) {
                        inputVcPre.sendVerifycode(username, UserType.EMAIL, countryCode, VERIFY_TYPE,inputCaptcha.getText().toString());
                    } else if (PatternMatchUtil.isNumber(username)) {
                        inputVcPre.sendVerifycode(username, UserType.PHONE, countryCode, VERIFY_TYPE,inputCaptcha.getText().toString());
                    }
                }else{
                    ToastUtil.showToast(InputVerifycodeActivity.this,R.string.please_input_captach);
                }
            }
        });
    }
    @Override
    public void notifyResendVerifyCodeState(int resendCode) {
        // There are three cases. RESEND_CODE makes the button clickable, and RESEND_SUCCESS hides
        // the captcha and restarts the countdown. Any other value is shown as seconds left; for
        // example, 42 shows "42s" in grey with click handling removed.
        if (resendCode == InputVerifycodePresenterImpl.RESEND_CODE) {
            resetResendCodeButtonAvailable(true);
        } else {
            if(resendCode == InputVerifycodePresenterImpl.RESEND_SUCCESS){//发送成功
                llCaptcha.setVisibility(View.GONE);
                inputVcPre.countDownResend();
            }else{
                llCaptcha.setVisibility(View.GONE);
                btnResend.setText(resendCode + "s");
                btnResend.setBackgroundResource(R.drawable.resend_circle_unable_btn_shape);
                btnResend.setTextColor(getResources().getColor(R.color.grey_999999));
                btnResend.setOnClickListener(null);
            }
        }
    }

    @Override
    public void notifyCheckVerifyCodeResult(String msg) {
        Log.e(TAG, "notifyCheckVerifyCodeResult:" + msg);
        // Only the exact string "SUCCESS" counts as success; any other message becomes the visible
        // error text.
        if (msg.equals("SUCCESS")) {
            inputVcPre.countDownResend();
            if (VERIFY_TYPE == VerifyType.USER_FIND_PWD_VERIFY.getType()
                    || VERIFY_TYPE == VerifyType.USER_REGIST_VERIFY.getType()) {
                // Reuses the incoming intent, so the account, pwd, verifytype and countryCode
                // extras travel on to SetPasswordActivity together with the verified code.
                getCurrentIntent().setClass(this, SetPasswordActivity.class);
                getCurrentIntent().putExtra("verifycode", edtVerifycode.getText().toString());
                startActivity(getCurrentIntent());
                finish();//关闭此Activity（验证码校验成功后关闭）
            } else if (VERIFY_TYPE == VerifyType.USER_TERMINAL_CHECK.getType()) {
                // The device check goes straight to the main screen, and unlike the branch above
                // it does not finish this activity.
                enterMain();
            }
        } else {
            Log.e(TAG, "illegalLayout.setVisibility(View.VISIBLE);");
            illegalLayout.setVisibility(View.VISIBLE);
            tvIllegal.setText(msg);
        }
    }

    @Override
    public void hideIllegalLayout() {
        Log.e(TAG, "hideIllegalLayout");
        illegalLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void enterMain() {
        MainActivity.toMainActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown started through countDownResend when the screen is destroyed.
        inputVcPre.countDownStop();
    }

    /**
     * 设置EditText输入法布局
     */
    private void setLayoutSoftInput() {
        // Treats root height minus this layout's height, in pixels, as the space taken by the
        // keyboard and system bars. For example, root 1920 and layout 1100 give 820, which is over
        // 300, so the title margin becomes 40 dp and the return link is hidden. Layout 1800 gives
        // 120, so the margin is 100 dp and the link is shown.
        final RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle
                .getLayoutParams();
        inputcodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int mRootHeight = inputcodeLayout.getRootView()
                                .getHeight();
                        int mInputcodeHeight = inputcodeLayout.getHeight();
                        int heightDiff = mRootHeight - mInputcodeHeight;
                        // Setting the same margin again would lay out anew without end.
                        if (tvTitleLayoutParams.topMargin == DensityUtil.dptopx(InputVerifycodeActivity.this, heightDiff > 300 ? 40 : 100)) {
                            return;
                        }
                        // 不同的手机布局的高度是不一样的，所以取一个合理的值
                        if (heightDiff > 300) {
                            tvTitleLayoutParams.topMargin = DensityUtil.dptopx(
                                    InputVerifycodeActivity.this, 40);
                            tvTitle.setLayoutParams(tvTitleLayoutParams);
                            returnLoginLayout.setVisibility(View.INVISIBLE);
                        } else {
                            tvTitleLayoutParams.topMargin = DensityUtil.dptopx(
                                    InputVerifycodeActivity.this, 100);
                            tvTitle.setLayoutParams(tvTitleLayoutParams);
                            returnLoginLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void showCaptcha(String encryResult) {
        setImage(encryResult);
    }
    /**
     * Expects a data-URI style string whose part after the first comma is Base64 image data. Input
     * without a comma throws ArrayIndexOutOfBoundsException. Bytes that do not decode to an image
     * yield a null bitmap, which clears the view.
     */
    public void setImage(String base64){
        byte[] bytes=Base64.decode(base64.split(",")[1], Base64.DEFAULT);
        Bitmap bitmap= BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        ivCaptcha.setImageBitmap(bitmap);
    }
}
