/*
 * Butter Knife view binding for the adapter's ViewHolder. The constructor looks up the icon, alias
 * and row views in the inflated item and assigns them to the holder's fields, and unbind sets
 * those fields back to null. findRequiredViewAsType throws when an id is missing or a view has a
 * different type, so a mismatched layout fails as soon as a holder is created.
 */
package com.velravik.video.smartlock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class LocalUserRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LocalUserRecyclerViewAdapter.ViewHolder target;

    public LocalUserRecyclerViewAdapter$ViewHolder_ViewBinding(LocalUserRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        target.tvUserAlias = Utils.findRequiredViewAsType(source, R.id.tv_user_alias, "field 'tvUserAlias'", TextView.class);
        target.rlUserItem = Utils.findRequiredViewAsType(source, R.id.rl_user_item, "field 'rlUserItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LocalUserRecyclerViewAdapter.ViewHolder target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.tvUserAlias = null;
        target.rlUserItem = null;
    }
}
