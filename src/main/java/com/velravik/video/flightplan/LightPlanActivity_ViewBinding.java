/*
 * Binds LightPlanActivity's nine view fields and sends taps on five of those views to their
 * handlers. The three setting rows open time or week pickers, the right title image saves, and the
 * left one closes. Each lookup by id is required and is cast to the field's declared type. The
 * five clickable views are kept in their own fields so unbind can detach exactly those listeners.
 * unbind clears target first, so a second call throws instead of running again.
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

public class LightPlanActivity_ViewBinding implements Unbinder {
  private LightPlanActivity target;

  private View viewStartTime;

  private View viewEndTime;

  private View viewWeek;

  private View viewClickToSave;

  private View viewClickToClose;

  public LightPlanActivity_ViewBinding(LightPlanActivity target) {
    // The decor view holds the layout only after setContentView, which LightPlanActivity calls
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LightPlanActivity_ViewBinding(final LightPlanActivity target, View source) {
    this.target = target;

    View view;
    // The message passed here names both the field and the handler method, so it identifies which
    // binding failed if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.light_plan_setting_start_time, "field 'light_plan_setting_start_time' and method 'setStartTime'");
    target.light_plan_setting_start_time = Utils.castView(view, R.id.light_plan_setting_start_time, "field 'light_plan_setting_start_time'", RelativeLayout.class);
    viewStartTime = view;
    // The debouncing listener ignores a tap that arrives while the previous one is being handled,
    // so a quick double tap opens only one start-time dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_plan_setting_end_time, "field 'light_plan_setting_end_time' and method 'setEndTime'");
    target.light_plan_setting_end_time = Utils.castView(view, R.id.light_plan_setting_end_time, "field 'light_plan_setting_end_time'", RelativeLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_plan_setting_week, "field 'light_plan_setting_week' and method 'setWeek'");
    target.light_plan_setting_week = Utils.castView(view, R.id.light_plan_setting_week, "field 'light_plan_setting_week'", RelativeLayout.class);
    viewWeek = view;
    // setWeek starts LampLSetWeekActivity for a result, so debouncing here also keeps a double tap
    // from launching that screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWeek();
      }
    });
    // These three labels are bound without listeners; they only display values and are read when
    // saving.
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.light_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.light_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_week_time = Utils.findRequiredViewAsType(source, R.id.light_week_time, "field 'tv_week_time'", TextView.class);
    // The right title image is the save action; clickToSave validates the three labels before
    // returning a result.
    view = Utils.findRequiredView(source, R.id.img_titlebar_right, "field 'click_to_save' and method 'clickToSave'");
    target.click_to_save = Utils.castView(view, R.id.img_titlebar_right, "field 'click_to_save'", ClickImageView.class);
    viewClickToSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSave();
      }
    });
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    // The left title image closes the screen without setting a result.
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
    LightPlanActivity target = this.target;
    // Taking a local copy and nulling target before anything else makes this the once-only guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field order here does not matter; each reference is simply cleared.
    target.light_plan_setting_start_time = null;
    target.light_plan_setting_end_time = null;
    target.light_plan_setting_week = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_week_time = null;
    target.click_to_save = null;
    target.tv_titlebar_title = null;
    target.click_to_close = null;

    // Each kept view has its listener set to null, so the anonymous handlers no longer hold the
    // activity, and then the view reference is dropped.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewWeek.setOnClickListener(null);
    viewWeek = null;
    viewClickToSave.setOnClickListener(null);
    viewClickToSave = null;
    viewClickToClose.setOnClickListener(null);
    viewClickToClose = null;
  }
}
