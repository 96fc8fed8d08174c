/*
 * Binds SetPasswordActivity's nine view fields by id. Clicks on the eye icon go to
 * setPasswordVisible, on the commit button to commit, and on the return-to-login area to
 * returnToLogin. The constructors search either the window decor view or a given root and fail on
 * any missing id. unbind reverses this work by nulling the activity's fields and removing the
 * three listeners, so it can run only once per binding.
 */
package com.velravik.video.account.view;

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

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * The three clickable views are held here, apart from the activity fields, so unbind can still
   * reach them after those fields are nulled.
   */
  private View viewImgPwdVisible;

  private View viewCommit;

  private View viewReturnTologin;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Must run after setContentView, because the decor view holds none of these ids until the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.setPwdLayout = Utils.findRequiredViewAsType(source, R.id.activity_setpwd, "field 'setPwdLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.edtLayout = Utils.findRequiredViewAsType(source, R.id.edt_layout, "field 'edtLayout'", RelativeLayout.class);
    target.edtSetpwd = Utils.findRequiredViewAsType(source, R.id.edt_set_pwd, "field 'edtSetpwd'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'imgPwdVisible' and method 'setPasswordVisible'");
    target.imgPwdVisible = Utils.castView(view, R.id.img_pwd_visible, "field 'imgPwdVisible'", ImageView.class);
    viewImgPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasswordVisible();
      }
    });
    target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
    // One lookup serves both the btnCommit field and the commit click handler, and the description
    // names both uses so that a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    viewCommit = view;
    // Debounced listeners drop a click that arrives while another is pending, so a double tap on
    // commit sends one verifyPassword request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.return_tologin, "field 'returnLoginLayout' and method 'returnToLogin'");
    target.returnLoginLayout = Utils.castView(view, R.id.return_tologin, "field 'returnLoginLayout'", RelativeLayout.class);
    viewReturnTologin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToLogin();
      }
    });
    target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second call throws here rather than clearing an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPwdLayout = null;
    target.tvTitle = null;
    target.edtLayout = null;
    target.edtSetpwd = null;
    target.imgPwdVisible = null;
    target.illegalLayout = null;
    target.btnCommit = null;
    target.returnLoginLayout = null;
    target.tvIllegal = null;

    // Listeners are removed through the references kept in this object, since the activity's
    // fields are already null at this point.
    viewImgPwdVisible.setOnClickListener(null);
    viewImgPwdVisible = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewReturnTologin.setOnClickListener(null);
    viewReturnTologin = null;
  }
}
