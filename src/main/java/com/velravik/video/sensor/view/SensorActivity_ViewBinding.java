/*
 * Connects SensorActivity's annotated fields and click methods to the views in its layout, and
 * undoes that link on unbind. The constructor looks up each view by id, casts it to the field's
 * type, and attaches debounced click listeners for back, settings and share. unbind clears the
 * fields and detaches those three listeners, and it may run only once.
 */
package com.velravik.video.sensor.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SensorActivity_ViewBinding implements Unbinder {
  private SensorActivity target;

  private View view2131298465;

  private View view2131298466;

  private View view2131298467;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * as SensorActivity.onCreate does before ButterKnife.bind.
   */
  public SensorActivity_ViewBinding(SensorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SensorActivity_ViewBinding(final SensorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes the description string when the id is not
    // in the layout, so a missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.sensor_title_back, "field 'imgTitleBack' and method 'onClickTitleBack'");
    target.imgTitleBack = Utils.castView(view, R.id.sensor_title_back, "field 'imgTitleBack'", ImageView.class);
    // The three clickable views are kept in fields so that unbind can remove their listeners.
    view2131298465 = view;
    // DebouncingOnClickListener routes clicks through doClick and drops a rapid repeat click, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.sensor_title_text, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sensor_title_setting, "field 'imgTitleSet' and method 'onClickSet'");
    target.imgTitleSet = Utils.castView(view, R.id.sensor_title_setting, "field 'imgTitleSet'", ImageView.class);
    view2131298466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_title_share, "field 'imgTitleShare' and method 'onClickShare'");
    target.imgTitleShare = Utils.castView(view, R.id.sensor_title_share, "field 'imgTitleShare'", ImageView.class);
    view2131298467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.imgSensorState = Utils.findRequiredViewAsType(source, R.id.img_sensor_state, "field 'imgSensorState'", ImageView.class);
    target.lowBattery = Utils.findRequiredViewAsType(source, R.id.lowbattery_layout, "field 'lowBattery'", RelativeLayout.class);
    target.tvLowBattery = Utils.findRequiredViewAsType(source, R.id.tv_lowbattery, "field 'tvLowBattery'", TextView.class);
    target.imgLowBattery = Utils.findRequiredViewAsType(source, R.id.img_lowbattery, "field 'imgLowBattery'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_warning_message, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SensorActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.imgTitleBack = null;
    target.tvTitle = null;
    target.imgTitleSet = null;
    target.imgTitleShare = null;
    target.imgSensorState = null;
    target.lowBattery = null;
    target.tvLowBattery = null;
    target.imgLowBattery = null;
    target.frameLayout = null;

    // Removing each listener breaks the link from the views back to the target activity.
    view2131298465.setOnClickListener(null);
    view2131298465 = null;
    view2131298466.setOnClickListener(null);
    view2131298466 = null;
    view2131298467.setOnClickListener(null);
    view2131298467 = null;
  }
}
