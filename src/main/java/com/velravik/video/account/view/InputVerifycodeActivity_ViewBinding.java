/*
 * Binds the verification-code screen's views to fields of an InputVerifycodeActivity and sends
 * clicks on four of them to its commit, returnToLogin, onClickAccAbandon and getCaptcha methods.
 * The constructor looks up each view under the given root, and ButterKnife's Utils throws if an id
 * is missing or the view has the wrong type. unbind nulls those fields and detaches the four click
 * listeners. The four View fields keep the clickable views so unbind can still reach them after
 * the target's fields are cleared, and unbind may run only once per binding.
 */
package com.velravik.video.account.view;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class InputVerifycodeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  private InputVerifycodeActivity target;

  private View view7f0901a5;

  private View view7f090818;

  private View view7f090998;

  private View view7f0906a6;

  public InputVerifycodeActivity_ViewBinding(InputVerifycodeActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public InputVerifycodeActivity_ViewBinding(final InputVerifycodeActivity target, View source) {
    this.target = target;

    View view;
    target.inputcodeLayout = Utils.findRequiredViewAsType(source, R.id.activity_inputcode, "field 'inputcodeLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.edtLayout = Utils.findRequiredViewAsType(source, R.id.edt_layout, "field 'edtLayout'", RelativeLayout.class);
    target.tvAcc = Utils.findRequiredViewAsType(source, R.id.tv_sent_acc, "field 'tvAcc'", TextView.class);
    target.edtVerifycode = Utils.findRequiredViewAsType(source, R.id.edt_enter_code, "field 'edtVerifycode'", AutoCompleteTextView.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'btnResend'", Button.class);
    // Looked up untyped first so the same view can be stored as a Button on the target and also
    // kept here for listener removal; the description string is only used in the error message.
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    view7f0901a5 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has
    // re-enabled them, so a quick double tap calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_tologin, "field 'returnLoginLayout' and method 'returnToLogin'");
    target.returnLoginLayout = Utils.castView(view, R.id.return_tologin, "field 'returnLoginLayout'", RelativeLayout.class);
    view7f090818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToLogin();
      }
    });
    target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
    target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acc_abandon, "field 'tvAbandon' and method 'onClickAccAbandon'");
    target.tvAbandon = Utils.castView(view, R.id.tv_acc_abandon, "field 'tvAbandon'", TextView.class);
    view7f090998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccAbandon();
      }
    });
    target.llCaptcha = Utils.findRequiredViewAsType(source, R.id.ll_input_verification_code, "field 'llCaptcha'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_verification_code, "field 'ivCaptcha' and method 'getCaptcha'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_verification_code, "field 'ivCaptcha'", ImageView.class);
    view7f0906a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha();
      }
    });
    target.inputCaptcha = Utils.findRequiredViewAsType(source, R.id.input_verification_code, "field 'inputCaptcha'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    InputVerifycodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above.
    this.target = null;

    target.inputcodeLayout = null;
    target.tvTitle = null;
    target.edtLayout = null;
    target.tvAcc = null;
    target.edtVerifycode = null;
    target.btnResend = null;
    target.btnCommit = null;
    target.returnLoginLayout = null;
    target.illegalLayout = null;
    target.tvIllegal = null;
    target.tvAbandon = null;
    target.llCaptcha = null;
    target.ivCaptcha = null;
    target.inputCaptcha = null;

    // Listeners are removed through the retained views because the target's fields are already
    // null here; this also drops the anonymous listeners' references to target.
    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
    view7f090818.setOnClickListener(null);
    view7f090818 = null;
    view7f090998.setOnClickListener(null);
    view7f090998 = null;
    view7f0906a6.setOnClickListener(null);
    view7f0906a6 = null;
  }
}
