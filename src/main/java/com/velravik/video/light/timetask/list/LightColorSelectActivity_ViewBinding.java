/*
 * Binds LightColorSelectActivity's views for ButterKnife. The constructor looks up the two
 * required views and wires the title back button to onClickBack through a debouncing listener, and
 * unbind reverses both steps. The back view is kept in a field so unbind can remove its listener.
 */
package com.velravik.video.light.timetask.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.light.LightSelectView;
import com.velravik.video.view.CircleColorView;

public class LightColorSelectActivity_ViewBinding implements Unbinder {
  private LightColorSelectActivity target;

  private View view2131296724;

  public LightColorSelectActivity_ViewBinding(LightColorSelectActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LightColorSelectActivity_ViewBinding(final LightColorSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mSelectColorView = Utils.findRequiredViewAsType(source, R.id.light_color_select_lsv, "field 'mSelectColorView'", LightSelectView.class);
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.light_color_show_ccv, "field 'mColorView'", CircleColorView.class);
    view = Utils.findRequiredView(source, R.id.velravik_light_title_back, "method 'onClickBack'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    LightColorSelectActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectColorView = null;
    target.mColorView = null;

    view2131296724.setOnClickListener(null);
    view2131296724 = null;
  }
}
