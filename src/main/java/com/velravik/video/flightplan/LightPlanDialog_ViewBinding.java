/*
 * Wires LightPlanDialog's views and click handlers by resource id and undoes that wiring in
 * unbind. The constructor fills the dialog's package-visible fields and routes debounced clicks to
 * close and saveAndClose. It keeps the two clicked views so unbind can remove their listeners.
 * unbind nulls every field and may run only once.
 */
package com.velravik.video.flightplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class LightPlanDialog_ViewBinding implements Unbinder {
  private LightPlanDialog target;

  /**
   * Held only so unbind can clear this view's click listener.
   */
  private View view2131298063;

  private View view2131298064;

  public LightPlanDialog_ViewBinding(LightPlanDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LightPlanDialog_ViewBinding(final LightPlanDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has the wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.light_timing_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.light_timing_close, "field 'img_close' and method 'close'");
    target.img_close = Utils.castView(view, R.id.light_timing_close, "field 'img_close'", ImageView.class);
    view2131298063 = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so one tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timing_save_and_close, "field 'img_save_close' and method 'saveAndClose'");
    target.img_save_close = Utils.castView(view, R.id.light_timing_save_and_close, "field 'img_save_close'", ImageView.class);
    view2131298064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndClose();
      }
    });
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.light_timing_timer_picker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    LightPlanDialog target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_close = null;
    target.img_save_close = null;
    target.timePicker = null;

    view2131298063.setOnClickListener(null);
    view2131298063 = null;
    view2131298064.setOnClickListener(null);
    view2131298064 = null;
  }
}
