/*
 * Connects `SetThirdAccPwdActivity`'s annotated fields to the views in a layout and routes taps on
 * four views to its handler methods through debounced click listeners. The constructor must run
 * after the content view is set, and `unbind` reverses every step and may be called only once.
 */
package com.velravik.video.account.thirdlogin;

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

public class SetThirdAccPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after `unbind`; the null is also how a second `unbind` is detected.
   */
  private SetThirdAccPwdActivity target;

  /**
   * Holds each clicked view, so `unbind` can remove its listener even though the back button has
   * no activity field.
   */
  private View view2131296677;

  private View view2131297870;

  private View view2131297958;

  private View view2131297890;

  public SetThirdAccPwdActivity_ViewBinding(SetThirdAccPwdActivity target) {
    // Searches the activity's whole decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public SetThirdAccPwdActivity_ViewBinding(final SetThirdAccPwdActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and the method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'onClickCommit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    view2131296677 = view;
    // ButterKnife's `DebouncingOnClickListener` shares one enabled flag across its listeners, so a
    // second tap arriving in the same frame is ignored instead of committing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit();
      }
    });
    target.edtSetpwd = Utils.findRequiredViewAsType(source, R.id.edt_set_pwd, "field 'edtSetpwd'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'imgPwdVisible' and method 'setPasswordVisible'");
    target.imgPwdVisible = Utils.castView(view, R.id.img_pwd_visible, "field 'imgPwdVisible'", ImageView.class);
    view2131297870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasswordVisible();
      }
    });
    target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
    target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvSetpwdTip = Utils.findRequiredViewAsType(source, R.id.tv_setpwd_tip, "field 'tvSetpwdTip'", TextView.class);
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
    // The back arrow is looked up only to attach its click handler, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    view2131297890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SetThirdAccPwdActivity target = this.target;
    // Calling `unbind` a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;
    target.edtSetpwd = null;
    target.imgPwdVisible = null;
    target.illegalLayout = null;
    target.tvIllegal = null;
    target.tvTitle = null;
    target.tvSetpwdTip = null;
    target.ivCaptcha = null;
    target.inputCaptcha = null;

    // Removes the listeners before dropping the references, so the views no longer call into the
    // activity.
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131297870.setOnClickListener(null);
    view2131297870 = null;
    view2131297958.setOnClickListener(null);
    view2131297958 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
  }
}
