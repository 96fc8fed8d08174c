/*
 * Connects the five view fields of a SharedDeviceRecyclerViewAdapter.ViewHolder to the children of
 * an item view by id, and clears them again on unbind. The constructor fills every field at once
 * and fails if a required view is missing or has another type.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SharedDeviceRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SharedDeviceRecyclerViewAdapter.ViewHolder target;

  public SharedDeviceRecyclerViewAdapter$ViewHolder_ViewBinding(
      SharedDeviceRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_device_checked, "field 'ivChecked'", ImageView.class);
    target.tvDeviceAlias = Utils.findRequiredViewAsType(source, R.id.tv_device_alias, "field 'tvDeviceAlias'", TextView.class);
    target.rlDeviceItem = Utils.findRequiredViewAsType(source, R.id.rl_device_item, "field 'rlDeviceItem'", RelativeLayout.class);
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_next_arrow, "field 'ivPermission'", ImageView.class);
  }

  @Override
  public void unbind() {
    SharedDeviceRecyclerViewAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.ivChecked = null;
    target.tvDeviceAlias = null;
    target.rlDeviceItem = null;
    target.ivPermission = null;
  }
}
