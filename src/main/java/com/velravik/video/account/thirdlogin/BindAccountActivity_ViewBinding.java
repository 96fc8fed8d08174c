/*
 * Holds ButterKnife view bindings for BindAccountActivity. The constructor looks up each required
 * view by id, assigns it to the matching field, and wires three click targets to their methods
 * through debouncing listeners. It keeps the clickable views so unbind can detach their listeners
 * and clear every field. Unbind can run only once.
 */
package com.velravik.video.account.thirdlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296677;

  private View view2131296692;

  private View view2131297890;

  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming the field if the id is missing or the view has a
    // different type.
    target.edtBindAcc = Utils.findRequiredViewAsType(source, R.id.edt_enter_account, "field 'edtBindAcc'", EditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_enter_verifycode, "field 'edtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'onClickCommit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    view2131296677 = view;
    // A debouncing listener, so a quick double tap calls onClickCommit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit();
      }
    });
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSendCode'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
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
    target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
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
    BindAccountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtBindAcc = null;
    target.edtVerifyCode = null;
    target.btnCommit = null;
    target.btnSendCode = null;
    target.tvTitle = null;
    target.countryLayout = null;
    target.tvphoneCode = null;
    target.imgCountryFlag = null;
    target.illegalLayout = null;
    target.tvIllegal = null;

    // Removing the listeners stops the views from calling back into the activity after it is
    // unbound.
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
  }
}
