/*
 * Looks up every required view in the given root, casts it into the activity's fields, and sends
 * taps on the back and commit views to target.onClick through DebouncingOnClickListener. The two
 * clickable views are also kept here so that unbind can detach their listeners. Binding is
 * one-shot: after unbind the target is gone and a second call fails.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of SharedDeviceListActivity; unbind() clears them and detaches the listeners.
 */
public class SharedDeviceListActivity_ViewBinding implements Unbinder {
  private SharedDeviceListActivity target;

  /**
   * Held only so that unbind can remove their click listeners.
   */
  private View ivBackView;
  private View tvCommitView;

  @UiThread
  public SharedDeviceListActivity_ViewBinding(SharedDeviceListActivity target) {
    // The window's decor view is the root, so ids are searched across the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedDeviceListActivity_ViewBinding(final SharedDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description, naming the field and the method, when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a tap that follows another too quickly; both views call the
    // same onClick, which gets the clicked view so it can branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvTitle'", TextView.class);
    target.tvDeviceHint = Utils.findRequiredViewAsType(source, R.id.tv_device_hint, "field 'tvDeviceHint'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_share_device, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewMargin = Utils.findRequiredView(source, R.id.view_margin, "field 'viewMargin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedDeviceListActivity target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvDeviceHint = null;
    target.recyclerview = null;
    target.tvCommit = null;
    target.viewMargin = null;

    // Detaching the listeners stops the views from holding the activity through this binding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
