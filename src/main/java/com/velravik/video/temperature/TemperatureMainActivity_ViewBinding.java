/*
 * Connects TemperatureMainActivity to its layout. The constructor finds each required view under
 * source, stores it in the activity's field, and sends clicks on seven of those views to the
 * activity's single onClick(View). unbind() clears the activity's view fields and detaches the
 * seven listeners, and it may run only once. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops further clicks on any bound view until the main thread
 * has run again after a click.
 */
package com.velravik.video.temperature;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of TemperatureMainActivity; unbind() clears them and detaches the listeners.
 */
public class TemperatureMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  private TemperatureMainActivity target;

  /**
   * The clickable views are kept here, so unbind can still reach them after it has nulled the
   * activity's fields.
   */
  private View ivLeftView;
  private View tvModeView;
  private View tvFanView;
  private View tvSceneView;
  private View tvScheduleView;
  private View imgSetView;
  private View imgShareView;

  @UiThread
  public TemperatureMainActivity_ViewBinding(TemperatureMainActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemperatureMainActivity_ViewBinding(final TemperatureMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming this description, when the id is
    // absent. castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMiddle gets no click handler, so it is only found and cast in one step.
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onClick'");
    target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fan, "field 'tvFan' and method 'onClick'");
    target.tvFan = Utils.castView(view, R.id.tv_fan, "field 'tvFan'", TextView.class);
    tvFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene, "field 'tvScene' and method 'onClick'");
    target.tvScene = Utils.castView(view, R.id.tv_scene, "field 'tvScene'", TextView.class);
    tvSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "field 'tvSchedule' and method 'onClick'");
    target.tvSchedule = Utils.castView(view, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    tvScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views (the root layout, the dial and the indoor-temperature text) are bound
    // without click handlers.
    target.activityTemperatureMain = Utils.findRequiredViewAsType(source, R.id.activity_temperature_main, "field 'activityTemperatureMain'", RelativeLayout.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", com.velravik.video.temperature.TemperatureViewGroup.class);
    target.tvIndoorTemp = Utils.findRequiredViewAsType(source, R.id.tv_indoor_temp, "field 'tvIndoorTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.temperature_title_setting, "field 'imgSet' and method 'onClick'");
    target.imgSet = Utils.castView(view, R.id.temperature_title_setting, "field 'imgSet'", ImageView.class);
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temperature_title_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.temperature_title_share, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureMainActivity target = this.target;
    // A second unbind fails here and does not clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so an unbind that fails partway still counts as
    // done.
    this.target = null;

    target.ivLeft = null;
    target.tvMiddle = null;
    target.tvMode = null;
    target.tvFan = null;
    target.tvScene = null;
    target.tvSchedule = null;
    target.activityTemperatureMain = null;
    target.temperature = null;
    target.tvIndoorTemp = null;
    target.imgSet = null;
    target.imgShare = null;

    // Each listener is removed through the saved view, which also stops the view from holding the
    // activity through its listener.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    tvFanView.setOnClickListener(null);
    tvFanView = null;
    tvSceneView.setOnClickListener(null);
    tvSceneView = null;
    tvScheduleView.setOnClickListener(null);
    tvScheduleView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
