/*
 * Fills a DeviceHolder's thumbnail, name and item-layout fields from a row view, and unbind clears
 * them again; no click handlers are attached, so unbinding only nulls fields.
 */
package com.velravik.video.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class IpcInnerAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private IpcInnerAdapter.DeviceHolder target;

  public IpcInnerAdapter$DeviceHolder_ViewBinding(IpcInnerAdapter.DeviceHolder target,
      View source) {
    this.target = target;

    // Throws if the row view lacks this id or the found view is not an ImageView, and names the
    // field in the message.
    target.videoLandThumbnail = Utils.findRequiredViewAsType(source, R.id.video_land_thumbnail, "field 'videoLandThumbnail'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_land_name, "field 'videoName'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.video_item_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IpcInnerAdapter.DeviceHolder target = this.target;
    // Unbind works once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLandThumbnail = null;
    target.videoName = null;
    target.layout = null;
  }
}
