/*
 * Wires a warning message activity to its title, back button, empty view, pull-to-refresh layout
 * and list, all found by ID in a source view. The one-argument constructor uses the activity
 * window's decor view as that source. Clicks on the back button are debounced and forwarded to the
 * activity's onClick. unbind nulls the fields, detaches the click listener and may be called only
 * once.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.video.R;

public class WarningMessageActivity_ViewBinding implements Unbinder {
  private WarningMessageActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the back button view.
   */
  private View ivBackView;

  public WarningMessageActivity_ViewBinding(WarningMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WarningMessageActivity_ViewBinding(final WarningMessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvTitle'", TextView.class);
    // Found as a plain view first so that the same view can be both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_warning_msg, "field 'mSwipeRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_warning_msg, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WarningMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
