/*
 * Wires VerifySideActivity's title field and its three click handlers to views in the layout. Each
 * id is looked up as required from the window's decor view, unless a root view is given. The back,
 * send-code and abandon views are held only so unbind can detach their debounced click listeners;
 * unbind also clears the title field and throws if called twice.
 */
package com.velravik.video.account.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class VerifySideActivity_ViewBinding implements Unbinder {
  private VerifySideActivity target;

  private View viewTitlebarLeft;

  private View viewSendVerifycode;

  private View viewAbandon;

  public VerifySideActivity_ViewBinding(VerifySideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifySideActivity_ViewBinding(final VerifySideActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    // These three views have handlers but no field, so each failure message names only the method.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewTitlebarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_verifycode, "method 'onClickSendCode'");
    viewSendVerifycode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_abandon, "method 'onClickAbandon'");
    viewAbandon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAbandon();
      }
    });
  }

  @Override
  public void unbind() {
    VerifySideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above instead of touching views
    // twice.
    this.target = null;

    target.tvTitle = null;

    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
    viewSendVerifycode.setOnClickListener(null);
    viewSendVerifycode = null;
    viewAbandon.setOnClickListener(null);
    viewAbandon = null;
  }
}
