/*
 * Connects an AccountSecurityActivity to its layout. The constructor looks up six views into the
 * activity's fields and attaches click listeners to five views, and each listener forwards to one
 * of the activity's handler methods. The view fields keep the clicked views so unbind can detach
 * their listeners. Binding happens once, and unbind may run only once afterwards.
 */
package com.velravik.video.personalcenter.view.thirdaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AccountSecurityActivity target;

  /**
   * Holds the title-bar back button so unbind can remove its listener; the four fields below do
   * the same for their own clickable views.
   */
  private View view7f08018a;

  private View view7f0803b6;

  private View view7f0803b1;

  private View view7f0803ae;

  private View view7f080242;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.thirdAccGoogle = Utils.findRequiredViewAsType(source, R.id.third_acc_google, "field 'thirdAccGoogle'", LinearLayout.class);
    target.tvThirdGoogleTitle = Utils.findRequiredViewAsType(source, R.id.tv_third_account_google_title, "field 'tvThirdGoogleTitle'", TextView.class);
    target.tvThirdGoogleValue = Utils.findRequiredViewAsType(source, R.id.tv_third_account_google_value, "field 'tvThirdGoogleValue'", TextView.class);
    target.tvAcc = Utils.findRequiredViewAsType(source, R.id.tv_account_value, "field 'tvAcc'", TextView.class);
    target.lockImg = Utils.findRequiredViewAsType(source, R.id.lock_state, "field 'lockImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    view7f08018a = view;
    // The debouncing listener drops clicks that follow an accepted one too quickly, so a double
    // tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unregister_account, "method 'onUnregister'");
    view7f0803b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnregister();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_rl, "method 'onClickChangeBind'");
    view7f0803b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.third_account_google_rl, "method 'onClickBindGoogle'");
    view7f0803ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBindGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_device_rl, "method 'onClickLoginDevice'");
    view7f080242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginDevice();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind reaches this throw because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.thirdAccGoogle = null;
    target.tvThirdGoogleTitle = null;
    target.tvThirdGoogleValue = null;
    target.tvAcc = null;
    target.lockImg = null;

    // Removing each listener drops its reference to the activity, which it holds through the
    // captured target.
    view7f08018a.setOnClickListener(null);
    view7f08018a = null;
    view7f0803b6.setOnClickListener(null);
    view7f0803b6 = null;
    view7f0803b1.setOnClickListener(null);
    view7f0803b1 = null;
    view7f0803ae.setOnClickListener(null);
    view7f0803ae = null;
    view7f080242.setOnClickListener(null);
    view7f080242 = null;
  }
}
