/*
 * The constructor finds each view in the source view and stores it in the target's field. For
 * clickable views it also keeps the view in its own field and sets a debounced listener that calls
 * the target's method. unbind nulls the target's fields, removes those listeners and marks the
 * binding as cleared, so it can run only once.
 */
package com.velravik.video.aqi;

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
 * Binds the views and click handlers of AqiMainActivity; unbind() clears them and detaches the listeners.
 */
public class AqiMainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AqiMainActivity target;

  /**
   * Kept here so unbind can remove the click listeners after the target's fields are already null.
   */
  private View ivLeftView;
  private View ivSetView;
  private View ivShareView;
  private View rlAirQualityView;
  private View rlComfortView;

  @UiThread
  public AqiMainActivity_ViewBinding(AqiMainActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AqiMainActivity_ViewBinding(final AqiMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description if the id is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickBack'");
    // castView throws if the view found is not an ImageView, naming the field.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the current one's frame has passed,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onClickSet'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.tvPm25Value = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPm25Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_air_quality, "field 'rlAirQuality' and method 'onClick'");
    target.rlAirQuality = Utils.castView(view, R.id.rl_air_quality, "field 'rlAirQuality'", RelativeLayout.class);
    rlAirQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both layouts go to the same onClick with the clicked view, so the activity tells them
        // apart by that view.
        target.onClick(p0);
      }
    });
    target.tvHchoValue = Utils.findRequiredViewAsType(source, R.id.tv_hcho_value, "field 'tvHchoValue'", TextView.class);
    target.tvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_temp_value, "field 'tvTempValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_comfort, "field 'rlComfort' and method 'onClick'");
    target.rlComfort = Utils.castView(view, R.id.rl_comfort, "field 'rlComfort'", RelativeLayout.class);
    rlComfortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both cards must be AqiView instances in the layout, or the cast fails here.
    target.aqiIndexView = Utils.findRequiredViewAsType(source, R.id.aqi_card_view, "field 'aqiIndexView'", AqiView.class);
    target.aqiHumidityView = Utils.findRequiredViewAsType(source, R.id.aqi_humidity_view, "field 'aqiHumidityView'", AqiView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AqiMainActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvMiddle = null;
    target.ivSet = null;
    target.ivShare = null;
    target.tvPm25Value = null;
    target.rlAirQuality = null;
    target.tvHchoValue = null;
    target.tvTempValue = null;
    target.rlComfort = null;
    target.aqiIndexView = null;
    target.aqiHumidityView = null;

    // The listeners hold the activity, so removing them lets the views stop pointing at it.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    rlAirQualityView.setOnClickListener(null);
    rlAirQualityView = null;
    rlComfortView.setOnClickListener(null);
    rlComfortView = null;
  }
}
