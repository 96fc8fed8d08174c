/*
 * Connects AqiNightActivity's annotated fields and click handlers to the views in its layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it, then
 * attaches debounced click listeners to the back button and the three setting rows. unbind
 * reverses this by nulling the fields and removing the listeners.
 */
package com.velravik.video.settings.aqinight;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;
import com.zrk.toggle.SmoothToggleButton;

public class AqiNightActivity_ViewBinding implements Unbinder {
  private AqiNightActivity target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners.
   */
  private View titleBackClickView;
  private View startTimeClickView;
  private View endTimeClickView;
  private View frequencyClickView;

  public AqiNightActivity_ViewBinding(AqiNightActivity target) {
    // Without an explicit root, the lookups search the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AqiNightActivity_ViewBinding(AqiNightActivity target, View source) {
    this.target = target;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field in that error message.
    target.mParent = Utils.findRequiredView(source,R.id.activity_aqi_night,"field 'mParent'");
    View target1 = Utils.findRequiredView(source,R.id.aqi_night_title_back,"field 'titleBack' and method 'onClickBack'");
    // castView checks that the found view really is a ClickImageView before it is assigned.
    target.titleBack = Utils.castView(target1, R.id.aqi_night_title_back, "field 'titleBack'", ClickImageView.class);
    titleBackClickView = target1;
    // The debouncing listener suppresses rapid repeated clicks before it forwards to the
    // activity's handler.
    target1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });

    target.stbNightMode = Utils.findRequiredViewAsType(source,R.id.aqi_night_night_mode_stb,"field 'stbNightMode'", SmoothToggleButton.class);
    target1 = Utils.findRequiredView(source,R.id.aqi_start_time_rl,"field 'startTimeRl' and method 'onClickStartTime'");
    target.startTimeRl = Utils.castView(target1, R.id.aqi_start_time_rl, "field 'startTimeRl'", RelativeLayout.class);
    startTimeClickView = target1;
    target1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartTime();
      }
    });

    target.tvStartTime = Utils.findRequiredViewAsType(source,R.id.tv_aqi_statr_time,"field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source,R.id.tv_aqi_end_time,"field 'tvEndTime'", TextView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source,R.id.tv_aqi_frequency,"field 'tvFrequency'", TextView.class);
    target1 = Utils.findRequiredView(source,R.id.aqi_end_time_rl,"field 'endTimeRl' and method 'onClickEndTime'");
    target.endTimeRl = Utils.castView(target1, R.id.aqi_end_time_rl, "field 'endTimeRl'", RelativeLayout.class);
    endTimeClickView = target1;
    target1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEndTime();
      }
    });

    target1 = Utils.findRequiredView(source,R.id.aqi_nightmode_frequency_rl,"field 'frequencyRl' and method 'onClickFrequency'");
    target.frequencyRl = Utils.castView(target1, R.id.aqi_nightmode_frequency_rl, "field 'frequencyRl'", RelativeLayout.class);
    frequencyClickView = target1;
    target1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFrequency();
      }
    });

  }

  @Override
  public void unbind() {
    AqiNightActivity target = this.target;
    // A second unbind call fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mParent = null;
    target.titleBack = null;
    target.stbNightMode = null;
    target.startTimeRl = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvFrequency = null;
    target.endTimeRl = null;
    target.frequencyRl = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    frequencyClickView.setOnClickListener(null);
    frequencyClickView = null;

    this.target = null;
  }
}
