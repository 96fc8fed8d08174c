/*
 * Connects the add-device tips screen to its layout. It finds seven views under the given root and
 * stores them in the activity's fields. It sends clicks on five of them to the matching activity
 * methods: the back button, the next control, and the permission, Wi-Fi and GPS setting links.
 * Each clickable view is both cast into its activity field and kept here, so unbind() can remove
 * its listener after the field is cleared. unbind() can succeed once; a second call throws.
 */
package com.velravik.video.adddevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of AddDeviceTipsActivity; unbind() clears them and detaches the listeners.
 */
public class AddDeviceTipsActivity_ViewBinding implements Unbinder {
  private AddDeviceTipsActivity target;

  private View mBackBtnView;
  private View mBtnNextView;
  private View permissionSettingView;
  private View wifiSettingView;
  private View gpsSettingView;

  @UiThread
  public AddDeviceTipsActivity_ViewBinding(AddDeviceTipsActivity target) {
    // Searches the window's decor view, so ids are found anywhere in the activity's layout. The
    // content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceTipsActivity_ViewBinding(final AddDeviceTipsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'mTitle'", TextView.class);
    // findRequiredView throws IllegalStateException with this description when the id is absent.
    // castView throws when the view is not of the declared type, for example if the back button
    // were not an ImageView.
    view = Utils.findRequiredView(source, R.id.imgbtn_action_bar_left, "field 'mBackBtn' and method 'onClickBack'");
    target.mBackBtn = Utils.castView(view, R.id.imgbtn_action_bar_left, "field 'mBackBtn'", ImageView.class);
    mBackBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap on back runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The next control is a LinearLayout, not a Button, so the activity field has that type.
    // Changing the view type in the layout means changing this cast as well.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", LinearLayout.class);
    mBtnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // permission_tip is bound but gets no click handler, so unbind() has only a field to clear for
    // it and no listener.
    target.permission_tip = Utils.findRequiredViewAsType(source, R.id.img_permission, "field 'permission_tip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_to_setting_permission, "field 'permissionSetting' and method 'permissionSetting'");
    target.permissionSetting = Utils.castView(view, R.id.go_to_setting_permission, "field 'permissionSetting'", TextView.class);
    permissionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permissionSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_setting_wifi, "field 'wifiSetting' and method 'wifiSetting'");
    target.wifiSetting = Utils.castView(view, R.id.go_to_setting_wifi, "field 'wifiSetting'", TextView.class);
    wifiSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wifiSetting();
      }
    });
    // The GPS link calls openGPSSettings, a name that differs from the field gpsSetting, unlike
    // the permission and Wi-Fi links whose method names match their fields.
    view = Utils.findRequiredView(source, R.id.go_to_setting_gps, "field 'gpsSetting' and method 'openGPSSettings'");
    target.gpsSetting = Utils.castView(view, R.id.go_to_setting_gps, "field 'gpsSetting'", TextView.class);
    gpsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGPSSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled straight after the check above, so any later call to unbind() fails at that
    // check.
    this.target = null;

    target.mTitle = null;
    target.mBackBtn = null;
    target.mBtnNext = null;
    target.permission_tip = null;
    target.permissionSetting = null;
    target.wifiSetting = null;
    target.gpsSetting = null;

    // Listeners are removed through the views kept in this object, because the activity's fields
    // have already been nulled at this point.
    mBackBtnView.setOnClickListener(null);
    mBackBtnView = null;
    mBtnNextView.setOnClickListener(null);
    mBtnNextView = null;
    permissionSettingView.setOnClickListener(null);
    permissionSettingView = null;
    wifiSettingView.setOnClickListener(null);
    wifiSettingView = null;
    gpsSettingView.setOnClickListener(null);
    gpsSettingView = null;
  }
}
