/*
 * Wires DevWifiInfoActivity's fields and click handlers to its layout. The constructor looks up
 * the list and the failure panel by id and attaches click listeners to the retry and back buttons.
 * It keeps those two views so that unbind can detach their listeners. unbind clears the fields and
 * listeners and may run only once.
 */
package com.velravik.video.settings.devwifi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class DevWifiInfoActivity_ViewBinding implements Unbinder {
  private DevWifiInfoActivity target;

  private View view7f0900f9;

  private View view7f090661;

  public DevWifiInfoActivity_ViewBinding(DevWifiInfoActivity target) {
    // The window's decor view is the lookup root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DevWifiInfoActivity_ViewBinding(final DevWifiInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method each lookup serves.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_devwifi, "field 'listView'", ListView.class);
    target.failRl = Utils.findRequiredViewAsType(source, R.id.fail_rl, "field 'failRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_firmware_retry, "method 'onClickRetry'");
    view7f0900f9 = view;
    // A debouncing listener filters rapid repeated taps before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_title_back, "method 'onClickTitleBack'");
    view7f090661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleBack();
      }
    });
  }

  @Override
  public void unbind() {
    DevWifiInfoActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.failRl = null;

    // Removing the listeners stops the buttons from keeping references back to the activity.
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
    view7f090661.setOnClickListener(null);
    view7f090661 = null;
  }
}
