/*
 * Connects SetLockPwdActivity's title texts and its keyboard-delete and back controls, after the
 * base binding has bound what BasePwdActivity declares. unbind() clears this class's bindings
 * first, then calls the base unbind.
 */
package com.velravik.video.lock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of SetLockPwdActivity; unbind() clears them and detaches the listeners.
 */
public class SetLockPwdActivity_ViewBinding extends BasePwdActivity_ViewBinding {
  /**
   * Own reference to the activity, separate from any the base binding keeps; unbind() nulls it.
   */
  private SetLockPwdActivity target;

  /**
   * The two delete controls are kept apart so each listener can be detached on unbind.
   */
  private View keyboardDeleteIconView;
  private View keyboardDeleteView;
  private View btnBackView;

  @UiThread
  public SetLockPwdActivity_ViewBinding(SetLockPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLockPwdActivity_ViewBinding(final SetLockPwdActivity target, View source) {
    // Must come first: the base binding is in place before this class adds its own fields and
    // listeners.
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The delete icon and the delete key both call target.delete(), so either one removes a digit.
    view = Utils.findRequiredView(source, R.id.keyboard_delete_icon, "method 'delete'");
    keyboardDeleteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_delete, "method 'delete'");
    keyboardDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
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
    SetLockPwdActivity target = this.target;
    // A second unbind() throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.tip = null;

    keyboardDeleteIconView.setOnClickListener(null);
    keyboardDeleteIconView = null;
    keyboardDeleteView.setOnClickListener(null);
    keyboardDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Called last, so the base bindings are cleared only after this class's own are gone.
    super.unbind();
  }
}
