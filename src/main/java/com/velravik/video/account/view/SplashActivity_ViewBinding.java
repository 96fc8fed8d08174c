/*
 * Connects SplashActivity's annotated fields and click handlers to views in its layout, and undoes
 * that in unbind. The one-argument constructor searches the window's decor view, and each lookup
 * is required, failing when the id is missing or has the wrong type. The two buttons are stored
 * both as target fields and here, so unbind can detach their listeners after nulling every field;
 * a second unbind throws.
 */
package com.velravik.video.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept only so unbind can remove the click listener from the login button.
   */
  private View viewSplashLoginBtn;

  private View viewSplashSignBtn;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.imgSplashLogo = Utils.findRequiredViewAsType(source, R.id.img_splash_logo, "field 'imgSplashLogo'", ImageView.class);
    target.imgVelravik = Utils.findRequiredViewAsType(source, R.id.img_velravik, "field 'imgVelravik'", ImageView.class);
    target.splashRl = Utils.findRequiredViewAsType(source, R.id.activity_splash, "field 'splashRl'", RelativeLayout.class);
    // One lookup serves both the loginBtn field and the OnClickLogin handler, so the failure
    // message names both.
    view = Utils.findRequiredView(source, R.id.splash_login_btn, "field 'loginBtn' and method 'OnClickLogin'");
    target.loginBtn = Utils.castView(view, R.id.splash_login_btn, "field 'loginBtn'", Button.class);
    viewSplashLoginBtn = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open the login
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.splash_sign_btn, "field 'signBtn' and method 'OnClickSign'");
    target.signBtn = Utils.castView(view, R.id.splash_sign_btn, "field 'signBtn'", Button.class);
    viewSplashSignBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSign();
      }
    });
    target.tvVelravik = Utils.findRequiredViewAsType(source, R.id.tv_velravik_company, "field 'tvVelravik'", TextView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the null check above.
    this.target = null;

    target.imgSplashLogo = null;
    target.imgVelravik = null;
    target.splashRl = null;
    target.loginBtn = null;
    target.signBtn = null;
    target.tvVelravik = null;
    target.placeHolder = null;

    viewSplashLoginBtn.setOnClickListener(null);
    viewSplashLoginBtn = null;
    viewSplashSignBtn.setOnClickListener(null);
    viewSplashSignBtn = null;
  }
}
