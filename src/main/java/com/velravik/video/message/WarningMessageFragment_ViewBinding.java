/*
 * Sets the warning message fragment's list, swipe refresh layout and empty view from views found
 * by ID in the given source view, and nulls them on unbind. A missing or mistyped view fails
 * during construction, and a second unbind throws because the target is cleared first.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class WarningMessageFragment_ViewBinding implements Unbinder {
  private WarningMessageFragment target;

  public WarningMessageFragment_ViewBinding(WarningMessageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_warning_msg, "field 'mRecyclerView'", RecyclerView.class);
    // Uses the same ID as the activity's refresh layout, but here the view is looked up as a
    // SwipeRefreshLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_warning_msg, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
  }
}
