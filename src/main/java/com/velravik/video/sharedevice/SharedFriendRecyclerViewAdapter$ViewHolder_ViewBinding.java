/*
 * Fills the adapter ViewHolder's avatar, alias and row-container fields from the item view it is
 * given, and unbind sets them back to null. Calling unbind a second time throws, because the
 * target reference is cleared the first time. Each lookup fails when its id is missing from the
 * item layout or the view has a different type.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SharedFriendRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SharedFriendRecyclerViewAdapter.ViewHolder target;

    public SharedFriendRecyclerViewAdapter$ViewHolder_ViewBinding(SharedFriendRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        target.tvUserAlias = Utils.findRequiredViewAsType(source, R.id.tv_user_alias, "field 'tvUserAlias'", TextView.class);
        target.rlUserItem = Utils.findRequiredViewAsType(source, R.id.rl_user_item, "field 'rlUserItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SharedFriendRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.tvUserAlias = null;
        target.rlUserItem = null;
    }
}
