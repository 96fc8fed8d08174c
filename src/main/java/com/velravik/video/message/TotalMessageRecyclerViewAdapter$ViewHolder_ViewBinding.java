package com.velravik.video.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Fills the holder's fields from its item view. Any view missing or of the wrong type makes the
 * lookup throw.
 */
public final class TotalMessageRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TotalMessageRecyclerViewAdapter.ViewHolder target;

  public TotalMessageRecyclerViewAdapter$ViewHolder_ViewBinding(
      TotalMessageRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'ivMessageIcon'", ImageView.class);
    target.ivWarnRedDot = Utils.findRequiredViewAsType(source, R.id.iv_warn_red_dot, "field 'ivWarnRedDot'", ImageView.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.rlMessageRoot = Utils.findRequiredViewAsType(source, R.id.rl_message_root, "field 'rlMessageRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TotalMessageRecyclerViewAdapter.ViewHolder target = this.target;
    // Unbinding works only once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessageIcon = null;
    target.ivWarnRedDot = null;
    target.tvMessageTitle = null;
    target.tvMessageContent = null;
    target.tvMessageTime = null;
    target.rlMessageRoot = null;
  }
}
