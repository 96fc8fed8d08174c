/*
 * Wires SelectWeekActivity's list view and its back and ensure buttons to the activity, and undoes
 * that wiring in unbind. The constructor fills the activity's repeatPlanLv field and keeps the two
 * clicked views, so unbind can detach their listeners later; unbind may be called once per
 * binding.
 */
package com.velravik.video.settings.repeat.selectweek;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of SelectWeekActivity; unbind() clears them and detaches the listeners.
 */
public class SelectWeekActivity_ViewBinding implements Unbinder {
  private SelectWeekActivity target;

  private View headBackView;
  private View btnRepeatPlanEnsureView;

  @UiThread
  public SelectWeekActivity_ViewBinding(SelectWeekActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWeekActivity_ViewBinding(final SelectWeekActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or it is not a ListView; the quoted text names the field
    // in that error.
    target.repeatPlanLv = Utils.findRequiredViewAsType(source, R.id.repeat_plan_select_lv, "field 'repeatPlanLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.head_back, "method 'onClickBack'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat_plan_ensure, "method 'onClickEnsure'");
    btnRepeatPlanEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnsure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWeekActivity target = this.target;
    // A second unbind fails here instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatPlanLv = null;

    headBackView.setOnClickListener(null);
    headBackView = null;
    btnRepeatPlanEnsureView.setOnClickListener(null);
    btnRepeatPlanEnsureView = null;
  }
}
