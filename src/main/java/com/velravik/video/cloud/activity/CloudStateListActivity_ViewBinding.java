/*
 * Connects CloudStateListActivity's annotated fields and click handlers to the views in its
 * layout, and undoes the connection in unbind. Each required view is looked up by ID, cast and
 * stored on the activity. The back and orders views also get debounced click listeners that call
 * onClickBack and onClickRight. Those two views are kept in fields so unbind can remove their
 * listeners.
 */
package com.velravik.video.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.video.R;
import com.velravik.video.view.ClickTextView;

public class CloudStateListActivity_ViewBinding implements Unbinder {
  private CloudStateListActivity target;

  private View view2131297894;

  private View view2131298718;

  /**
   * Uses the window's decor view as the search root, so this must run after setContentView.
   */
  public CloudStateListActivity_ViewBinding(CloudStateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudStateListActivity_ViewBinding(final CloudStateListActivity target, View source) {
    this.target = target;

    View view;
    // If the ID is missing the lookup throws, and the description string naming the field and
    // method goes into the message.
    view = Utils.findRequiredView(source, R.id.imgbtn_action_bar_left, "field 'mBackBtn' and method 'onClickBack'");
    target.mBackBtn = Utils.castView(view, R.id.imgbtn_action_bar_left, "field 'mBackBtn'", ImageView.class);
    view2131297894 = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap on
    // back produces a single onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'mTitleTv'", TextView.class);
    target.mCloudRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cloud_list, "field 'mCloudRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mSwipeLayout'", PullRefreshLayout.class);
    target.mCloudListEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_cloud_list_empty, "field 'mCloudListEmptyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_action_bar_right, "field 'mClickTextView' and method 'onClickRight'");
    target.mClickTextView = Utils.castView(view, R.id.tv_action_bar_right, "field 'mClickTextView'", ClickTextView.class);
    view2131298718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    CloudStateListActivity target = this.target;
    // A second call throws. The target is nulled first so the binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mCloudRecyclerView = null;
    target.mSwipeLayout = null;
    target.mCloudListEmptyLayout = null;
    target.mClickTextView = null;

    // Clearing the listeners removes the references to the activity that the views held through
    // them.
    view2131297894.setOnClickListener(null);
    view2131297894 = null;
    view2131298718.setOnClickListener(null);
    view2131298718 = null;
  }
}
