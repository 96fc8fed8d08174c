/*
 * Connects ShareUserLockActivity's annotated fields and click handlers to the views in its layout.
 * The constructor finds each view by id, casts it to the field's type, and attaches click
 * listeners that call the matching activity methods. unbind undoes all of it: it clears the
 * fields, removes the listeners and releases the click views it kept. Any change to an id, field
 * name or handler name in the activity must be matched here.
 */
package com.velravik.video.smartlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class ShareUserLockActivity_ViewBinding implements Unbinder {
  private ShareUserLockActivity target;

  private View ivLeftClickView;
  private View tvAddUserClickView;
  private View remoteUserListLayoutView;
  private View localUserListLayoutView;

  /**
   * Uses the window's decor view as the root for the search, so the content view must already be
   * set when this runs.
   */
  public ShareUserLockActivity_ViewBinding(ShareUserLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareUserLockActivity_ViewBinding(final ShareUserLockActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, and the description string
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    ivLeftClickView = view;
    // The debouncing listener ignores clicks that follow too closely on the last one, so a quick
    // double tap runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.remoteUserRCView = Utils.findRequiredViewAsType(source, R.id.recyclerview_lock_share_user, "field 'remoteUserRCView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_user, "field 'tvAddUser' and method 'onClickAdduser'");
    target.tvAddUser = Utils.castView(view, R.id.tv_add_user, "field 'tvAddUser'", TextView.class);
    tvAddUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdduser();
      }
    });
    target.rlShareHint = Utils.findRequiredViewAsType(source, R.id.rl_share_hint, "field 'rlShareHint'", RelativeLayout.class);
    target.localUserRCView = Utils.findRequiredViewAsType(source, R.id.recyclerview_lock_local_user, "field 'localUserRCView'", RecyclerView.class);
    target.rlLocalHint = Utils.findRequiredViewAsType(source, R.id.rl_local_hint, "field 'rlLocalHint'", RelativeLayout.class);
    target.remoteShareUser = Utils.findRequiredViewAsType(source, R.id.remote_user_list, "field 'remoteShareUser'", TextView.class);
    target.remoteShareUserRight = Utils.findRequiredViewAsType(source, R.id.remote_user_list_right, "field 'remoteShareUserRight'", ImageView.class);
    target.localUser = Utils.findRequiredViewAsType(source, R.id.local_user_list, "field 'localUser'", TextView.class);
    target.localUserRight = Utils.findRequiredViewAsType(source, R.id.local_user_list_right, "field 'localUserRight'", ImageView.class);
    // The two section header layouts are bound only for clicks and have no field in the activity.
    // They are kept here so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.remote_user_list_layout, "method 'onClickRemoteList'");
    remoteUserListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoteList();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_user_list_layout, "method 'onClickLocalList'");
    localUserListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocalList();
      }
    });
  }

  @Override
  public void unbind() {
    ShareUserLockActivity target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.remoteUserRCView = null;
    target.tvAddUser = null;
    target.rlShareHint = null;
    target.localUserRCView = null;
    target.rlLocalHint = null;
    target.remoteShareUser = null;
    target.remoteShareUserRight = null;
    target.localUser = null;
    target.localUserRight = null;

    // Removing each listener stops the views from keeping a reference to the activity through
    // these inner classes.
    ivLeftClickView.setOnClickListener(null);
    ivLeftClickView = null;
    tvAddUserClickView.setOnClickListener(null);
    tvAddUserClickView = null;
    remoteUserListLayoutView.setOnClickListener(null);
    remoteUserListLayoutView = null;
    localUserListLayoutView.setOnClickListener(null);
    localUserListLayoutView = null;
  }
}
