/*
 * Wires SelectCountryActivity's views to its fields. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any given root; unbind clears
 * what they set. Lookups run in field order and fail on the first missing id. The left title-bar
 * image also gets a click listener that calls onClickTitleleft.
 */
package com.velravik.video.account.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.SlideBar;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  private SelectCountryActivity target;

  /**
   * Kept only so unbind can still detach the click listener from the left title-bar image after
   * the activity field is nulled.
   */
  private View viewImgTitlebarLeft;

  public SelectCountryActivity_ViewBinding(SelectCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitleBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgTitleLeft' and method 'onClickTitleleft'");
    target.imgTitleLeft = Utils.castView(view, R.id.img_titlebar_left, "field 'imgTitleLeft'", ImageView.class);
    viewImgTitlebarLeft = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap calls onClickTitleleft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleleft();
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.list, "field 'listview'", ListView.class);
    target.mSlideBar = Utils.findRequiredViewAsType(source, R.id.slidebar, "field 'mSlideBar'", SlideBar.class);
  }

  @Override
  public void unbind() {
    SelectCountryActivity target = this.target;
    // A second unbind call throws here instead of writing nulls into an activity that is already
    // detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleBar = null;
    target.imgTitleLeft = null;
    target.listview = null;
    target.mSlideBar = null;

    viewImgTitlebarLeft.setOnClickListener(null);
    viewImgTitlebarLeft = null;
  }
}
