/*
 * Binds LampLSettingActivity's layout views to its fields and sends taps on two of them to its
 * handlers, then undoes all of it in unbind. The constructor finds each view by id in the source
 * tree and casts it to the field's type. It also keeps the two clickable views in its own fields
 * so unbind can detach their listeners. unbind works once; a second call throws because target has
 * already been cleared.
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

public class LampLSettingActivity_ViewBinding implements Unbinder {
  private LampLSettingActivity target;

  private View viewSetting4;

  private View viewClickToClose;

  public LampLSettingActivity_ViewBinding(LampLSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LampLSettingActivity_ViewBinding(final LampLSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_4, "field 'setting_4' and method 'clickToSetLightOnTime'");
    target.setting_4 = Utils.castView(view, R.id.setting_4, "field 'setting_4'", RelativeLayout.class);
    viewSetting4 = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first one is
    // handled, so clickToSetLightOnTime is not started twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSetLightOnTime();
      }
    });
    target.light_on_time = Utils.findRequiredViewAsType(source, R.id.light_on_time, "field 'light_on_time'", TextView.class);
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
    LampLSettingActivity target = this.target;
    // Clearing target first makes this the single-use marker: a repeat unbind fails loudly instead
    // of nulling fields of a reused activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_4 = null;
    target.light_on_time = null;
    target.tv_titlebar_title = null;
    target.click_to_close = null;

    // The listener holds the activity, so it is removed here as well as the field reference.
    viewSetting4.setOnClickListener(null);
    viewSetting4 = null;
    viewClickToClose.setOnClickListener(null);
    viewClickToClose = null;
  }
}
