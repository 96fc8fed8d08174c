/*
 * Binds PowerFrequencyActivity's views. The constructor finds the list and the back button under
 * the source view, stores the list in the activity's powerLv and attaches a debounced listener
 * that calls onClickBack. unbind undoes both and can run only once.
 */
package com.velravik.video.settings.powerfreq;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of PowerFrequencyActivity; unbind() clears them and detaches the listeners.
 */
public class PowerFrequencyActivity_ViewBinding implements Unbinder {
  private PowerFrequencyActivity target;

  private View velravikSocketTitleBackView;

  @UiThread
  public PowerFrequencyActivity_ViewBinding(PowerFrequencyActivity target) {
    // With no source given, the activity's decor view is the root that the lookups search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerFrequencyActivity_ViewBinding(final PowerFrequencyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the quoted string names the field in
    // that message.
    target.powerLv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_device_power_freq_lv, "field 'powerLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickBack'");
    velravikSocketTitleBackView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerFrequencyActivity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of touching freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powerLv = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    velravikSocketTitleBackView.setOnClickListener(null);
    velravikSocketTitleBackView = null;
  }
}
