/*
 * Connects LightOnTimeDialog's fields to its layout views and sends taps on its two images to
 * close and saveAndClose. Each required view is found by id in the source tree and cast to its
 * field type. The two clickable views are kept so unbind can remove their listeners. unbind may
 * run only once; after that, target is null and another call throws.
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

public class LightOnTimeDialog_ViewBinding implements Unbinder {
  private LightOnTimeDialog target;

  private View viewClose;

  private View viewSaveAndClose;

  public LightOnTimeDialog_ViewBinding(LightOnTimeDialog target) {
    // Looks views up in the dialog window's decor view, so the dialog's content view must be set
    // first, as its onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LightOnTimeDialog_ViewBinding(final LightOnTimeDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.light_timing_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.light_timing_close, "field 'img_close' and method 'close'");
    target.img_close = Utils.castView(view, R.id.light_timing_close, "field 'img_close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timing_save_and_close, "field 'img_save_close' and method 'saveAndClose'");
    target.img_save_close = Utils.castView(view, R.id.light_timing_save_and_close, "field 'img_save_close'", ImageView.class);
    viewSaveAndClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndClose();
      }
    });
    // timePicker must be bound here before the dialog's onCreate passes it to setNumberPickerText.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.light_timing_timer_picker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    LightOnTimeDialog target = this.target;
    // The null check on target is the single-use guard; fields are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_close = null;
    target.img_save_close = null;
    target.timePicker = null;

    // Detaching the listeners stops the views from holding the dialog through the anonymous click
    // handlers.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSaveAndClose.setOnClickListener(null);
    viewSaveAndClose = null;
  }
}
