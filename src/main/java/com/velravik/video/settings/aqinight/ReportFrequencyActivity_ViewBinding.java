/*
 * Butter Knife binding for the report-frequency screen. The constructor looks up the list and back
 * button under a root view, assigns them to the activity and routes back clicks to onClickBack().
 * unbind() clears both fields and the listener, once only.
 */
package com.velravik.video.settings.aqinight;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

/**
 * Binds the views and click handlers of ReportFrequencyActivity; unbind() clears them and detaches the listeners.
 */
public class ReportFrequencyActivity_ViewBinding implements Unbinder {
  private ReportFrequencyActivity target;

  private View imgBackView;

  @UiThread
  public ReportFrequencyActivity_ViewBinding(ReportFrequencyActivity target) {
    // The root is the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportFrequencyActivity_ViewBinding(final ReportFrequencyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_frequency, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.frequency_title_back, "field 'imgBack' and method 'onClickBack'");
    target.imgBack = Utils.castView(view, R.id.frequency_title_back, "field 'imgBack'", ClickImageView.class);
    // Kept only so unbind can remove the click listener.
    imgBackView = view;
    // Debouncing drops a click that follows another too quickly.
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
    ReportFrequencyActivity target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.imgBack = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
