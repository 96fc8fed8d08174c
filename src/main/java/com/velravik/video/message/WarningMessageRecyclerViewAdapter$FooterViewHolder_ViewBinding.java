/*
 * Wires a footer holder to its row view: the constructor finds the load-more text and the root
 * layout by id and stores them in the holder, and unbind sets both fields back to null so the
 * holder stops referencing the views.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class WarningMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private WarningMessageRecyclerViewAdapter.FooterViewHolder target;

  public WarningMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding(
      WarningMessageRecyclerViewAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the row has no view with this id, or
    // has a view of another class under it.
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_more, "field 'tvLoadMore'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.footer_load_more, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WarningMessageRecyclerViewAdapter.FooterViewHolder target = this.target;
    // The target is cleared before the fields, so unbind works once per binding and a second call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoadMore = null;
    target.root = null;
  }
}
