/*
 * Lets a user set or confirm a password, plus a captcha, in one of three modes picked by the
 * `from` intent extra: NEW_REGIST_ACC, ALREADY_ACC or CHANGE_ACC. `onCreate` binds the views,
 * reads the extras, sets the mode-specific texts, builds two presenters and asks for the first
 * captcha. The commit button is enabled only while both inputs are non-empty. On commit, the mode
 * decides which presenter call runs. The presenters answer through the `IBindAccView` and
 * `IVerifyPwdView` callbacks, which either move on to another screen or show the error.
 */
package com.velravik.video.account.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.cache.UserDao;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.presenter.BindAccPresenterImpl;
import com.velravik.video.account.thirdlogin.presenter.VerifyPwdPresenterImpl;
import com.velravik.video.account.thirdlogin.view.IBindAccView;
import com.velravik.video.account.thirdlogin.view.IVerifyPwdView;
import com.velravik.video.account.view.InputVerifycodeActivity;
import com.velravik.video.account.view.SetPasswordActivity.PwdVisibility;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.util.ToastUtil;

/**
 * 绑定邮箱后设置密码界面
 */

public class SetThirdAccPwdActivity extends BaseActivity implements IBindAccView, IVerifyPwdView {
    @BindView(R.id.commit)
    Button btnCommit;
    @BindView(R.id.edt_set_pwd)
    AutoCompleteTextView edtSetpwd;
    @BindView(R.id.img_pwd_visible)
    ImageView imgPwdVisible;

    @BindView(R.id.ilegal_layout)
    RelativeLayout illegalLayout;
    @BindView(R.id.tv_illegal)
    TextView tvIllegal;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.tv_setpwd_tip)
    TextView tvSetpwdTip;
    @BindView(R.id.iv_verification_code)
    ImageView ivCaptcha;
    @BindView(R.id.input_verification_code)
    AutoCompleteTextView inputCaptcha;

    /**
     * Stays null when the activity is opened through the overload without a `CountryCode`, because
     * `getSerializableExtra` returns null for an absent key; only the ALREADY_ACC commit and
     * `startVerifyCodeActivity` read it.
     */
    private CountryCode countryCode;
    private String verifyCode;
    private String username;
    private int from;// 进入该界面的来源：NEW_REGIST_ACC、ALREADY_ACC 或 CHANGE_ACC

    private PwdVisibility pwdVisibility = PwdVisibility.INVISIBLE;
    private BindAccPresenterImpl bindAccPresenter;
    private VerifyPwdPresenterImpl verifyPwdPresenter;
    /**
     * Values for `from`; any other value, including the default 0, matches no branch, so no title
     * is set and commit does nothing.
     */
    public static final int NEW_REGIST_ACC = 100;
    public static final int ALREADY_ACC = 101;
    public static final int CHANGE_ACC = 102;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.commit)
    void onClickCommit() {
        // Only the ALREADY_ACC call sends the typed captcha, although the button is enabled only
        // once the captcha field holds text in every mode.
        if (from == ALREADY_ACC) {
            bindAccPresenter.connectEmailOrPhone(1, verifyCode, edtSetpwd.getText().toString(), "", countryCode.getPhoneCode(), inputCaptcha.getText().toString());
        } else if (from == NEW_REGIST_ACC) {
            bindAccPresenter.setBindAccPassword(1, edtSetpwd.getText().toString(), verifyCode);
        } else if (from == CHANGE_ACC) {
            verifyPwdPresenter.verifyUserPwd(1, edtSetpwd.getText().toString());
        }
    }

    @OnClick(R.id.img_pwd_visible)
    void setPasswordVisible() {
        if (pwdVisibility == PwdVisibility.INVISIBLE) {
            pwdVisibility = PwdVisibility.VISIBLE;
            imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_on);
            // Pairs the variation with TYPE_CLASS_TEXT, because a variation flag alone does not
            // make a valid text input type.
            edtSetpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if (pwdVisibility == PwdVisibility.VISIBLE) {
            pwdVisibility = PwdVisibility.INVISIBLE;
            imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
            edtSetpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the caret back after the last character once the input type has been switched, so
        // the user can keep typing at the end.
        edtSetpwd.setSelection(edtSetpwd.getText().length());
    }

    @OnClick(R.id.iv_verification_code)
    void getCaptcha() {
        bindAccPresenter.getCaptcha();
    }

    public static void startActivity(Context context, String username, String verifyCode, int from) {
        Intent intent = new Intent(context, SetThirdAccPwdActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the serialized country code that the ALREADY_ACC path and
     * the verify-code screen need.
     */
    public static void startActivity(Context context, String username, String verifyCode, int from, CountryCode code) {
        Intent intent = new Intent(context, SetThirdAccPwdActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("from", from);
        intent.putExtra("countryCode", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_third_acc_pwd);
        ButterKnife.bind(this);
        // Runs after `ButterKnife.bind`, and `initViews` runs after `loadIntent`, because
        // `initViews` touches the bound views and branches on `from`.
        loadIntent();
        initViews();
        bindAccPresenter = new BindAccPresenterImpl(this);
        verifyPwdPresenter = new VerifyPwdPresenterImpl(this);
        // Loads the first captcha image; later ones are fetched by tapping the image, through
        // `getCaptcha`.
        bindAccPresenter.getCaptcha();
    }

    private void loadIntent() {
        username = getIntent().getStringExtra("username");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // A missing extra gives 0, which matches none of the three modes.
        from = getIntent().getIntExtra("from", 0);
        countryCode = (CountryCode) getCurrentIntent().getSerializableExtra("countryCode");
    }

    private void initViews() {
        if (from == ALREADY_ACC) {
            tvTitle.setText(R.string.confirm_pwd);
            tvSetpwdTip.setText(R.string.confirm_pwd_tip);
        } else if (from == NEW_REGIST_ACC) {
            tvTitle.setText(R.string.set_pwd);
            tvSetpwdTip.setText(R.string.set_pwd_tip);
        } else if (from == CHANGE_ACC) {
            tvTitle.setText(R.string.change_phone_email);
            // Joins the current account name from `UserCache` between the two strings, for example
            // "<current_bind>user@x<change_bind_tip>".
            String currentText = getString(R.string.current_bind) + UserCache.getCache().getUser().getAccountName() + getString(R.string.change_bind_tip);
            tvSetpwdTip.setText(currentText);
        }
        edtSetpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: password "abc" with an empty captcha disables the button; once the
                // captcha is "x7" too, it is enabled.
                if (!TextUtils.isEmpty(edtSetpwd.getText().toString()) && !TextUtils.isEmpty(inputCaptcha.getText().toString())) {
                    setCommitButtonEnabl(true);
                } else {
                    setCommitButtonEnabl(false);
                }
                // The password watcher removes the error row entirely and clears its text, while
                // the captcha watcher below only hides it with INVISIBLE, so the layout space is
                // kept.
                illegalLayout.setVisibility(View.GONE);
                tvIllegal.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                illegalLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(edtSetpwd.getText().toString()) && !TextUtils.isEmpty(inputCaptcha.getText().toString())) {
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
     * Enabled state, background and text colour are set together, so the button always looks the
     * way it behaves.
     */
    private void setCommitButtonEnabl(boolean enabl) {
        btnCommit.setEnabled(enabl);
        if (enabl) {
            btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
            btnCommit.setTextColor(getResources().getColor(R.color.login_text));
        } else {
            btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
            btnCommit.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void onSuccessSetPwq() {
        // Opens the main screen and then saves the intent's username and the typed password as a
        // logged-in, completed user.
        MainActivity.startActivityWithRefresh(this, 2);
        updateUserCache(username, edtSetpwd.getText().toString(), true, true);

    }


    /**
     * 更新缓存及数据库中的当前用户信息
     *
     * @param newName       新的用户名
     * @param password      新的密码
     * @param isLogin       是否登录
     * @param isPerfect     是否完善
     */
    private void updateUserCache(String newName, String password, boolean isLogin, boolean isPerfect) {

        // Reads the old name before it is overwritten, because `deleteUser` needs the old key to
        // remove the stale database row.
        String oldName = UserCache.getCache().getUser().getAccountName();
        Log.e("SETTHIRDPWD", "UserCache oldUser: username: " + UserCache.getCache().getUser().getAccountName());
        UserCache.getCache().getUser().setAccountName(newName);
        UserCache.getCache().getUser().setPassword(password);
        UserCache.getCache().getUser().setLogin(isLogin);
        UserCache.getCache().getUser().setIs_perfect(isPerfect);//用户邮箱手机已完善
        // Deletes first and then saves, so if the name has not changed, the row is removed and
        // written again rather than left stale.
        UserDao.getInstance().deleteUser(oldName);
        UserDao.getInstance().saveOrUpdateUser(UserCache.getCache().getUser());
        Log.e("SETTHIRDPWD", "UserCache usename: " + UserCache.getCache().getUser().getAccountName());

    }

    @Override
    public void onFailSetPwq(String error) {
        // Set-password and connect failures are shown inline in the error row, while
        // password-verification failures in `onFailVerify` use a toast.
        illegalLayout.setVisibility(View.VISIBLE);
        tvIllegal.setText(error);
    }

    @Override
    public void onSuccessConnect(boolean connected) {
        // Passes the presenter's `connected` flag on to the main screen.
        MainActivity.startActivityWithRefresh(this, 2, connected);
    }

    @Override
    public void onFailConnect(String error) {
        illegalLayout.setVisibility(View.VISIBLE);
        tvIllegal.setText(error);
    }

    @Override
    public void startVerifyCodeActivity(int from) {
        // Forwards the username, the typed password, the presenter-chosen source and the country
        // code to the code-entry screen.
        InputVerifycodeActivity.start(this, username, edtSetpwd.getText().toString(), from, countryCode);
    }

    @Override
    public void showCaptcha(String captchaUrl) {
        setImage(captchaUrl);
    }

    public void setImage(String image) {
        // Expects text of the form "header,payload": the part after the first comma is Base64 and
        // decoded into an image. Text with no comma gives a one-element array, and `strs[1]` then
        // throws.
        String[] strs = image.split(",");//strs[0]为编码器信息,strs[1]为具体编码后字符串
        byte[] imgbuffer = Base64.decode(strs[1], Base64.DEFAULT);//转化byte数组
        // `decodeByteArray` returns null for bytes it cannot decode, and that null then clears the
        // image view.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgbuffer, 0, imgbuffer.length);
        ivCaptcha.setImageBitmap(bitmap);
    }

    @Override
    public void onSuccessVerify(boolean isPerfect) {// 验证成功
        // In CHANGE_ACC mode, a correct password leads to the rebind screen, together with the
        // completion flag the presenter returned.
        BindAccountActivity.startActivity(this, BindAccountActivity.CHANGE_BIND_ACC, isPerfect);
    }

    @Override
    public void onFailVerify(String msg) {
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    @Override
    public void onSuccessVerifyCode() {

    }

    @Override
    public void onFailVerifyCode(String msg) {

    }

    @Override
    public void onGetVerifyCode(int resendTime) {

    }

    @Override
    public void onErrorGetVerifyCode(String msg) {

    }

    @Override
    public void onVerfyChangeCode() {

    }

    @Override
    public void onFailVerfyChangeCode(String msg) {

    }

    @Override
    public void onGetChangeBindCode() {

    }

    @Override
    public void onFailGetChangeBindCode(String msg) {

    }

    @Override
    public void showCountry() {

    }

    @Override
    public void hideCountry() {

    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode code) {

    }

    @Override
    public void notifyResendVerifyCodeState(int nextTimeResend) {

    }
}
