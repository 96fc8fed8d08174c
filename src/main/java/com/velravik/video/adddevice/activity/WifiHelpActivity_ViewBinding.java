/*
 * Binds WifiHelpActivity's three text views by id and wires a debounced click on the title bar's
 * left image to onClickBack. unbind clears the fields and that listener, and it throws if called
 * twice.
 */
package com.velravik.video.adddevice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class WifiHelpActivity_ViewBinding implements Unbinder {
  private WifiHelpActivity target;

  private View view2131297890;

  public WifiHelpActivity_ViewBinding(WifiHelpActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set, as it is
    // before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public WifiHelpActivity_ViewBinding(final WifiHelpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvReWifi = Utils.findRequiredViewAsType(source, R.id.tv_reset_wifi, "field 'tvReWifi'", TextView.class);
    target.tvCheckOnline = Utils.findRequiredViewAsType(source, R.id.tv_check_online_status, "field 'tvCheckOnline'", TextView.class);
    // The back view has a handler but no field, so it is kept only in view2131297890 for unbind to
    // detach its listener.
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
    WifiHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvReWifi = null;
    target.tvCheckOnline = null;

    view2131297890.setOnClickListener(null);
    view2131297890 = null;
  }
}
