/*
 * Binds UnregisterTipActivity to its layout: it fills the title field and routes the back button's
 * clicks to finishThis, and unbind clears the field and detaches that listener.
 */
package com.velravik.video.personalcenter.view.thirdaccount;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class UnregisterTipActivity_ViewBinding implements Unbinder {
  private UnregisterTipActivity target;

  private View view7f08018a;

  public UnregisterTipActivity_ViewBinding(UnregisterTipActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public UnregisterTipActivity_ViewBinding(final UnregisterTipActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'finishThis'");
    view7f08018a = view;
    // Debounced, so rapid repeated taps run finishThis once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishThis();
      }
    });
  }

  @Override
  public void unbind() {
    UnregisterTipActivity target = this.target;
    // Only the first unbind succeeds; the nulled target makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    view7f08018a.setOnClickListener(null);
    view7f08018a = null;
  }
}
