/*
 * Fills the friends ViewHolder's photo, alias, next-button and shared-label fields from the given
 * item view, and unbind sets all four back to null. Calling unbind a second time throws an
 * IllegalStateException, since the target is cleared on the first call. Each lookup uses
 * findRequiredViewAsType, which fails when the id is missing from the item layout or the view is
 * not of the expected type. The quoted field names appear in that error message.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.CircleImageView;
import com.velravik.video.view.ClickImageView;

public class SharedFriendsAdapter$SharedFriendsViewHolder_ViewBinding implements Unbinder {
    private SharedFriendsAdapter.SharedFriendsViewHolder target;

    public SharedFriendsAdapter$SharedFriendsViewHolder_ViewBinding(SharedFriendsAdapter.SharedFriendsViewHolder target, View source) {
        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'photoView'", CircleImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_alias, "field 'userNameTv'", TextView.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", ClickImageView.class);
        target.hasSharedTv = Utils.findRequiredViewAsType(source, R.id.tv_has_shared, "field 'hasSharedTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SharedFriendsAdapter.SharedFriendsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.userNameTv = null;
        target.nextBtn = null;
        target.hasSharedTv = null;
    }
}
