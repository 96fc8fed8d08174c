/*
 * Looks up TimerDialog's two pickers and its save button by id and assigns them to its fields.
 * Debounced clicks on the button go to saveTime. unbind clears the fields and the button's
 * listener, and a second call throws IllegalStateException.
 */
package com.velravik.video.flightplan;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.velravik.video.R;

public class TimerDialog_ViewBinding implements Unbinder {
  private TimerDialog target;

  private View view2131298389;

  public TimerDialog_ViewBinding(TimerDialog target) {
    // Uses the window's decor view as the search root, which holds the views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TimerDialog_ViewBinding(final TimerDialog target, View source) {
    this.target = target;

    View view;
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TimePicker.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TimePicker.class);
    // The save button is both a field and a click target, so one lookup serves both, and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.save_time_btn, "field 'saveBtn' and method 'saveTime'");
    target.saveBtn = Utils.castView(view, R.id.save_time_btn, "field 'saveBtn'", BootstrapButton.class);
    view2131298389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTime();
      }
    });
  }

  @Override
  public void unbind() {
    TimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTime = null;
    target.endTime = null;
    target.saveBtn = null;

    view2131298389.setOnClickListener(null);
    view2131298389 = null;
  }
}
