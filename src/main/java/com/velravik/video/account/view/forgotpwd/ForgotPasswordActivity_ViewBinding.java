/*
 * Connects ForgotPasswordActivity's @BindView fields and @OnClick methods to the views in its
 * layout. The constructor finds each required view by id under the given root, casts it to the
 * field's type, and gives each clickable view a DebouncingOnClickListener that calls the matching
 * activity method. The six clicked views are kept in fields so unbind can detach their listeners.
 * unbind nulls every bound field and may run only once.
 */
package com.velravik.video.account.view.forgotpwd;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value marks the binding as
   * already cleared.
   */
  private ForgotPasswordActivity target;

  /**
   * Each of these six fields keeps one view that got a click listener, so that unbind can remove
   * it.
   */
  private View view2131296677;

  private View view2131296692;

  private View view2131298328;

  private View view2131297844;

  private View view2131298712;

  private View view2131297958;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    // setContentView must have run first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and its
    // message includes the quoted field description.
    target.forgotPwdLayout = Utils.findRequiredViewAsType(source, R.id.activity_forgotpwd, "field 'forgotPwdLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.edtLayout = Utils.findRequiredViewAsType(source, R.id.edt_layout, "field 'edtLayout'", RelativeLayout.class);
    target.tvForgotTips = Utils.findRequiredViewAsType(source, R.id.tv_forgottips, "field 'tvForgotTips'", TextView.class);
    target.edtForgotAcc = Utils.findRequiredViewAsType(source, R.id.edt_forgot_account, "field 'edtForgotAcc'", AutoCompleteTextView.class);
    // For a view that is both a field and a click target, the view is looked up once, cast into
    // the field, kept for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    view2131296677 = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // double tap calls commit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'selectCountry'");
    target.countryLayout = Utils.castView(view, R.id.country_layout, "field 'countryLayout'", RelativeLayout.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    target.tvphoneCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvphoneCode'", TextView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.img_country_flag, "field 'imgCountryFlag'", ImageView.class);
    target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.return_tologin, "field 'returnLoginLayout' and method 'returnToLogin'");
    target.returnLoginLayout = Utils.castView(view, R.id.return_tologin, "field 'returnLoginLayout'", RelativeLayout.class);
    view2131298328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToLogin();
      }
    });
    target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete_account, "field 'imgDeleteAcc' and method 'onClickDeleteAcc'");
    target.imgDeleteAcc = Utils.castView(view, R.id.img_delete_account, "field 'imgDeleteAcc'", ImageView.class);
    view2131297844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteAcc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acc_abandon, "field 'tvAbandon' and method 'onClickAccAbandon'");
    target.tvAbandon = Utils.castView(view, R.id.tv_acc_abandon, "field 'tvAbandon'", TextView.class);
    view2131298712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccAbandon();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_verification_code, "field 'ivCaptcha' and method 'getCaptcha'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_verification_code, "field 'ivCaptcha'", ImageView.class);
    view2131297958 = view;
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
    ForgotPasswordActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.forgotPwdLayout = null;
    target.tvTitle = null;
    target.edtLayout = null;
    target.tvForgotTips = null;
    target.edtForgotAcc = null;
    target.btnCommit = null;
    target.countryLayout = null;
    target.tvphoneCode = null;
    target.imgCountryFlag = null;
    target.illegalLayout = null;
    target.returnLoginLayout = null;
    target.tvIllegal = null;
    target.imgDeleteAcc = null;
    target.tvAbandon = null;
    target.ivCaptcha = null;
    target.inputCaptcha = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the activity and the view would otherwise keep it reachable.
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131298328.setOnClickListener(null);
    view2131298328 = null;
    view2131297844.setOnClickListener(null);
    view2131297844 = null;
    view2131298712.setOnClickListener(null);
    view2131298712 = null;
    view2131297958.setOnClickListener(null);
    view2131297958 = null;
  }
}
