/*
 * Wires the complaint-success screen to its layout. The constructor finds the title text and two
 * clickable views under the given root. It stores the title in the activity's tvTitle field and
 * sends clicks on the back image and the return button to the activity's onClickBack and
 * onClickReturnLogin. The two clickable views are kept in this object only so that unbind() can
 * reach them again. unbind() can succeed once; a second call throws.
 */
package com.velravik.video.account.complaint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of ComplaintSucessActivity; unbind() clears them and detaches the listeners.
 */
public class ComplaintSucessActivity_ViewBinding implements Unbinder {
  private ComplaintSucessActivity target;

  private View imgTitlebarLeftView;
  private View btnComplaintSucessReturnView;

  @UiThread
  public ComplaintSucessActivity_ViewBinding(ComplaintSucessActivity target) {
    // Searches the window's decor view, so every id is looked up across the whole activity layout.
    // The content view must already be set, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintSucessActivity_ViewBinding(final ComplaintSucessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException, quoting the given
    // description, when the id is missing or has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    imgTitlebarLeftView = view;
    // The debouncing listener drops a click that comes too soon after one already being handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complaint_sucess_return, "method 'onClickReturnLogin'");
    btnComplaintSucessReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintSucessActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind() fails here with a clear
    // message rather than on the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    imgTitlebarLeftView.setOnClickListener(null);
    imgTitlebarLeftView = null;
    btnComplaintSucessReturnView.setOnClickListener(null);
    btnComplaintSucessReturnView = null;
  }
}
