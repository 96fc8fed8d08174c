/*
 * Connects the nine view fields of a system message row holder to views found by ID in the row
 * layout, and releases them on unbind. The constructor does every lookup at once, so the holder's
 * fields are usable as soon as construction returns. unbind nulls the same nine fields so the
 * holder no longer refers to the row's views.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SystemMessageRecyclerViewAdapter$SystemMessageViewHolder_ViewBinding implements Unbinder {
  private SystemMessageRecyclerViewAdapter.SystemMessageViewHolder target;

  public SystemMessageRecyclerViewAdapter$SystemMessageViewHolder_ViewBinding(SystemMessageRecyclerViewAdapter.SystemMessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the view to exist and to be of the named type; the field string names the
    // field in the error raised when it is not.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemMessageRecyclerViewAdapter.SystemMessageViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so unbind works only once: a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvState = null;
    target.tvAgree = null;
    target.tvReject = null;
    target.rlBody = null;
    target.tvTime = null;
  }
}
