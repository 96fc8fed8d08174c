/*
 * Screen where the user types a new password, in a reset flow when the verifytype extra equals
 * ForgotPasswordActivity.USER_FIND_PWD_VERIFY and otherwise in a flow that sends the app's
 * agreement version. Typing enables the commit button. Committing, by the button or the keyboard's
 * Done key, hands the text to SetPasswordPresenterImpl, which answers through
 * notifyIllegalPassword; a passing password leads to createAccount and then
 * notifyCreateAccountResult. The account, verification code and flow type from the intent sit in
 * static fields that these later callbacks read. A global layout listener moves the title and
 * input up and hides the return-to-login link while the soft keyboard takes screen height.
 */
package com.velravik.video.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.video.R;
import com.velravik.video.account.presenter.SetPasswordPresenterImpl;
import com.velravik.video.account.view.forgotpwd.ForgotPasswordActivity;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.agreement.presenter.AgreementPresenter;
import com.velravik.video.agreement.view.IAgreementView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.DensityUtil;
import com.velravik.video.util.ToastUtil;

public class SetPasswordActivity extends BaseActivity implements ISetPasswordView, IAgreementView {


  @BindView(R.id.activity_setpwd) RelativeLayout setPwdLayout;
  @BindView(R.id.title) TextView tvTitle;
  @BindView(R.id.edt_layout) RelativeLayout edtLayout;
  @BindView(R.id.edt_set_pwd) AutoCompleteTextView edtSetpwd;
  @BindView(R.id.img_pwd_visible) ImageView imgPwdVisible;
  @BindView(R.id.ilegal_layout) RelativeLayout illegalLayout;
  @BindView(R.id.commit) Button btnCommit;
  @BindView(R.id.return_tologin)
  RelativeLayout returnLoginLayout;
  @BindView(R.id.tv_illegal) TextView tvIllegal;
  /**
   * Starts hidden; each tap on the eye icon flips this flag together with the input type.
   */
  private PwdVisibility pwdVisibility = PwdVisibility.INVISIBLE;
  private SetPasswordPresenterImpl setPwdPre;
  /**
   * Static, so these intent values outlive this instance and are shared with any other instance of
   * the screen; initViews overwrites them on each creation.
   */
  private static int VERIFY_TYPE = -1;
  private static String username;
  private static String verifycode;
  private AgreementPresenter mAgreementPresenter;
  private AgreementInfo mAgreementInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_password);
    ButterKnife.bind(this);
    // initViews must run before initData, because initData reads the VERIFY_TYPE value that
    // initViews takes from the intent.
    initViews();
    setLayoutSoftInput();
    initData();

  }

  private void initData() {
    if (VERIFY_TYPE == ForgotPasswordActivity.USER_FIND_PWD_VERIFY) {
      tvTitle.setText(R.string.resetpwd);
    } else {
      tvTitle.setText(R.string.set_pwd);
      // Outside the reset flow, the agreement info is read once here. createAccount later sends
      // its version, or an empty string when it is null.
      mAgreementInfo = VelravikApplication.get().getAgreementInfo();
    }
  }

  private void initViews() {
    username = getCurrentIntent().getStringExtra("account");
    verifycode = getCurrentIntent().getStringExtra("verifycode");
    // Defaults to -1 when the extra is absent, which initData treats as the non-reset flow.
    VERIFY_TYPE = getCurrentIntent().getIntExtra("verifytype", -1);
    setPwdPre = new SetPasswordPresenterImpl(this);
    edtSetpwd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        hideIllegalLayout();
        // Any non-empty text, even one character, enables commit; length rules are left to the
        // presenter's check.
        if (TextUtils.isEmpty(edtSetpwd.getText().toString())) {
          setCommitButtonEnabl(false);
        } else {
          setCommitButtonEnabl(true);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    edtSetpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          setPwdPre.hideSoftKeyboard(SetPasswordActivity.this);
          commit();
        }
        // Returning false leaves the editor's default Done handling in place after commit has run.
        return false;
      }
    });
  }


  /**
   * 设置密码是否可见
   */
  @OnClick(R.id.img_pwd_visible)
  void setPasswordVisible() {
    if (pwdVisibility == PwdVisibility.INVISIBLE) {
      pwdVisibility = PwdVisibility.VISIBLE;
      imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_on);
      edtSetpwd.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    } else if (pwdVisibility == PwdVisibility.VISIBLE) {
      pwdVisibility = PwdVisibility.INVISIBLE;
      imgPwdVisible.setImageResource(com.velravik.superapp.R.drawable.eye_off);
      edtSetpwd.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    // Changing the input type can move the caret, so it is put back after the last character.
    edtSetpwd.setSelection(edtSetpwd.getText().length());
  }

  /**
   * commit
   */
  @OnClick(R.id.commit)
  void commit() {
    // The presenter checks the text and reports back through notifyIllegalPassword.
    setPwdPre.verifyPassword(edtSetpwd.getText().toString());
  }

  @OnClick(R.id.return_tologin)
  void returnToLogin() {
    Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  public enum PwdVisibility {
    VISIBLE, INVISIBLE
  }

  /**
   * 设置登录按钮是否可点击
   */
  private void setCommitButtonEnabl(boolean flag) {
    btnCommit.setEnabled(flag);
    if (flag) {
      btnCommit.setBackgroundResource(R.drawable.log_commit_selector_btn);
      btnCommit.setTextColor(getResources().getColor(R.color.login_text));
    } else {
      btnCommit.setBackgroundResource(R.drawable.circle_btn_unable_shape);
      btnCommit.setTextColor(getResources().getColor(R.color.gray));
    }
  }

  @Override
  public void notifyIllegalPassword(SetPasswordPresenterImpl.IllegalType type) {
    if (type == SetPasswordPresenterImpl.IllegalType.PWD_LESS6) {
      illegalLayout.setVisibility(View.VISIBLE);
      tvIllegal.setText(R.string.password_login_error_tips_less6);
    } else if (type == SetPasswordPresenterImpl.IllegalType.PWD_MORE20) {
      illegalLayout.setVisibility(View.VISIBLE);
      tvIllegal.setText(R.string.password_login_error_tips_more20);
    } else if (type == SetPasswordPresenterImpl.IllegalType.PWD_ACCESS) {
      // Only a passing password reaches createAccount. The reset flow sends an empty agreement
      // version; the other flow sends the stored version, or an empty string when none is stored.
      if (VERIFY_TYPE == ForgotPasswordActivity.USER_FIND_PWD_VERIFY) {
        setPwdPre
            .createAccount(username, edtSetpwd.getText().toString(), verifycode, " ", "",
                VERIFY_TYPE);
      } else {
        setPwdPre
            .createAccount(username, edtSetpwd.getText().toString(), verifycode, " ",
                mAgreementInfo != null ? mAgreementInfo.getAgreementVer() : "", VERIFY_TYPE);
      }

    }
  }

  @Override
  public void notifyCreateAccountResult(String result) {
    // An exact match on SUCCESS opens login with the username. A result containing 80038 shows the
    // weak-password text, and any other result is shown as the message itself.
    if (result.equals("SUCCESS")) {
      LoginActivity.toLoginActivityregist(this, username);
      ToastUtil.showToast(getApplicationContext(), R.string.success);
    } else if (result.contains("80038")) {
      illegalLayout.setVisibility(View.VISIBLE);
      tvIllegal.setText(R.string.weak_password_toast);
    } else {
      illegalLayout.setVisibility(View.VISIBLE);
      tvIllegal.setText(result);
    }
  }

  @Override
  public void hideIllegalLayout() {
    illegalLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * 当有软键盘的时候调整布局
   */
  private void setLayoutSoftInput() {
    final RelativeLayout.LayoutParams tvTitleLayoutParams =
        (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
    final RelativeLayout.LayoutParams edtLayoutParams =
        (RelativeLayout.LayoutParams) edtLayout.getLayoutParams();
    setPwdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
        OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        // Root view height minus this layout's height is the height the layout lost, mostly to the
        // soft keyboard; above 300 px it counts as the keyboard being shown. For example, a root
        // of 1920 and a layout of 1100 give 820, so the compact 40 dp title and 35 dp input
        // margins apply. A layout of 1800 gives 120, so the 100 dp and 60 dp margins return.
        int heightDiff = setPwdLayout.getRootView().getHeight() - setPwdLayout.getHeight();
        // Setting the same margins again would lay out anew without end.
        if (tvTitleLayoutParams.topMargin == DensityUtil.dptopx(SetPasswordActivity.this, heightDiff > 300 ? 40 : 100)) {
          // Only the title margin is compared, because both margins are always changed together.
          return;
        }
        //根视图与主界面高度差大于300，即说明有键盘输入
        if (heightDiff > 300) {
          tvTitleLayoutParams.topMargin = DensityUtil.dptopx(SetPasswordActivity.this, 40);
          edtLayoutParams.topMargin = DensityUtil.dptopx(SetPasswordActivity.this, 35);
          tvTitle.setLayoutParams(tvTitleLayoutParams);
          edtLayout.setLayoutParams(edtLayoutParams);
          // The return-to-login link is hidden while typing and shown again when the keyboard
          // closes.
          returnLoginLayout.setVisibility(View.INVISIBLE);
        }
        //如果当前界面没有键盘输入
        else {
          tvTitleLayoutParams.topMargin = DensityUtil.dptopx(SetPasswordActivity.this, 100);
          edtLayoutParams.topMargin = DensityUtil.dptopx(SetPasswordActivity.this, 60);
          tvTitle.setLayoutParams(tvTitleLayoutParams);
          edtLayout.setLayoutParams(edtLayoutParams);
          returnLoginLayout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override
  public void onGetAgreementInfoSuccess(AgreementInfo agreementInfo) {
    // Keeps the latest agreement info for the next createAccount call in the non-reset flow.
    mAgreementInfo = agreementInfo;
  }

  @Override
  public void onGetAgreementInfoFailed() {

  }

  @Override
  public void onNeedConfirmAgreement(boolean is_regist, AgreementInfo agreementInfo) {

  }

  @Override
  public void onAcceptAgreement() {

  }

  @Override
  public void onRejectAgreement() {

  }
}
