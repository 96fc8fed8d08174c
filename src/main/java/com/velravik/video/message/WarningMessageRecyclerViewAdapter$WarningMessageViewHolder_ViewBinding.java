/*
 * Wires a warning-row holder to its inflated row view, filling all nine of its view fields by id
 * in the constructor and setting all nine back to null in unbind. The holder's constructor
 * triggers this binding through ButterKnife.bind, and the adapter then writes into these views on
 * every bind.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public final class WarningMessageRecyclerViewAdapter$WarningMessageViewHolder_ViewBinding implements Unbinder {
  private WarningMessageRecyclerViewAdapter.WarningMessageViewHolder target;

  public WarningMessageRecyclerViewAdapter$WarningMessageViewHolder_ViewBinding(
      WarningMessageRecyclerViewAdapter.WarningMessageViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the row layout lacks one of these ids, or holds a view of a
    // different class under it, binding fails and the error names the quoted field, so the layout
    // and the holder fields must change together.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvDate'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_msg_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_item_msg_content, "field 'tvContent'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_item_snapshot, "field 'ivThumb'", ImageView.class);
    target.ivTriangle = Utils.findRequiredViewAsType(source, R.id.iv_item_triangle, "field 'ivTriangle'", ImageView.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_item_body, "field 'rlBody'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvTime'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningMessageRecyclerViewAdapter.WarningMessageViewHolder target = this.target;
    // The target is dropped first, which makes unbind a one-shot call; a second call on the same
    // binding throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivThumb = null;
    target.ivTriangle = null;
    target.rlBody = null;
    target.tvTime = null;
    target.tvChannel = null;
  }
}
