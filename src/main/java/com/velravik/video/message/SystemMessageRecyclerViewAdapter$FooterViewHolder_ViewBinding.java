/*
 * Fills a footer holder's load-more label and container fields with views looked up by ID in the
 * given item view, and empties them again on unbind. Each binding serves one holder, and a second
 * unbind throws because the target reference is cleared first.
 */
package com.velravik.video.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SystemMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private SystemMessageRecyclerViewAdapter.FooterViewHolder target;

  public SystemMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding(SystemMessageRecyclerViewAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_more, "field 'tvLoadMore'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.footer_load_more, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SystemMessageRecyclerViewAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoadMore = null;
    target.root = null;
  }
}
