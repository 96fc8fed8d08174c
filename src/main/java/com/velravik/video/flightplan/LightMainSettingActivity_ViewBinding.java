/*
 * Connects LightMainSettingActivity's fields to its layout views and sends taps on the
 * lamp-setting row and the back image to clickToLampLSetting and clickToClose. The constructor
 * resolves each required view by id and casts it to the field type. Each clickable view is kept so
 * unbind can later clear its listener. After one unbind, target is null and any further call
 * throws.
 */
package com.velravik.video.flightplan;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

public class LightMainSettingActivity_ViewBinding implements Unbinder {
  private LightMainSettingActivity target;

  private View viewLampSetting;

  private View viewClickToClose;

  public LightMainSettingActivity_ViewBinding(LightMainSettingActivity target) {
    // Uses the activity window's decor view as the lookup root, which only holds the layout once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public LightMainSettingActivity_ViewBinding(final LightMainSettingActivity target, View source
  ) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.light_lamp_setting, "field 'light_lamp_setting' and method 'clickToLampLSetting'");
    target.light_lamp_setting = Utils.castView(view, R.id.light_lamp_setting, "field 'light_lamp_setting'", RelativeLayout.class);
    viewLampSetting = view;
    // The debouncing wrapper drops a tap that comes in while the previous one is still being
    // handled, so a double tap opens LampLSettingActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToLampLSetting();
      }
    });
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'click_to_close' and method 'clickToClose'");
    target.click_to_close = Utils.castView(view, R.id.img_titlebar_left, "field 'click_to_close'", ClickImageView.class);
    viewClickToClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToClose();
      }
    });
  }

  @Override
  public void unbind() {
    LightMainSettingActivity target = this.target;
    // Reading target into a local and nulling the field first lets this method tell a first call
    // from a repeat one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.light_lamp_setting = null;
    target.tv_titlebar_title = null;
    target.click_to_close = null;

    // Removing the listeners breaks the reference from the views back to the activity held by the
    // anonymous listeners.
    viewLampSetting.setOnClickListener(null);
    viewLampSetting = null;
    viewClickToClose.setOnClickListener(null);
    viewClickToClose = null;
  }
}
