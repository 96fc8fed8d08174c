/*
 * Connects ForgetPwdActivity's fields and its next and back buttons to the views in its layout.
 * unbind() reverses this: it clears the fields and removes both click listeners.
 */
package com.velravik.video.lock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of ForgetPwdActivity; unbind() clears them and detaches the listeners.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind() nulls it, and a second unbind() throws because of that.
   */
  private ForgetPwdActivity target;

  /**
   * Kept only so unbind() can detach the listener from the same view it was set on.
   */
  private View btnNextView;
  private View btnBackView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no source view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.account = Utils.findRequiredViewAsType(source, R.id.check_account, "field 'account'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'password'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'commit'");
    btnNextView = view;
    // The debouncing listener ignores a repeat click that comes right after one it has just
    // handled, so commit() is not run twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so an unbind() that fails part-way still cannot run a second time.
    this.target = null;

    target.account = null;
    target.password = null;
    target.title = null;

    // Removing the listeners stops them from calling an activity that has been unbound.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
