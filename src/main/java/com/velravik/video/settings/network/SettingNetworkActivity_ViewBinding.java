/*
 * Connects SettingNetworkActivity to its layout. The constructor finds the Wi-Fi row, the Wi-Fi
 * info text, the LAN row and the back control in the source view. It stores the row and the text
 * on the activity's fields and wires click listeners to the activity's handler methods. unbind
 * reverses this by clearing those fields and listeners. The one-argument constructor uses the
 * activity window's decor view as the source.
 */
package com.velravik.video.settings.network;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SettingNetworkActivity_ViewBinding implements Unbinder {
  private SettingNetworkActivity target;

  private View setWifiRlView;

  private View setLanRlView;

  private View backView;

  public SettingNetworkActivity_ViewBinding(SettingNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingNetworkActivity_ViewBinding(final SettingNetworkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.velravik_setting_wifi_rl, "field 'setWifiRl' and method 'onClickSetWifi'");
    target.setWifiRl = Utils.castView(view, R.id.velravik_setting_wifi_rl, "field 'setWifiRl'", RelativeLayout.class);
    setWifiRlView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap does
    // not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetWifi();
      }
    });
    target.tvWifiInfo = Utils.findRequiredViewAsType(source, R.id.tv_wifiinfo, "field 'tvWifiInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.velravik_setting_setlocalnet_rl, "method 'onClickSetLan'");
    setLanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetLan();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickback'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickback();
      }
    });
  }

  @Override
  public void unbind() {
    SettingNetworkActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setWifiRl = null;
    target.tvWifiInfo = null;

    setWifiRlView.setOnClickListener(null);
    setWifiRlView = null;
    setLanRlView.setOnClickListener(null);
    setLanRlView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
