/*
 * Connects SharedFriendListActivity's annotated view fields and its onClick handler to the
 * inflated views, and unbind disconnects them again.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SharedFriendListActivity_ViewBinding implements Unbinder {
    private SharedFriendListActivity target;

    /**
     * References to the two clickable views are kept so that unbind can clear their click
     * listeners.
     */
    private View view2131297940;
    private View view2131298721;


    public SharedFriendListActivity_ViewBinding(SharedFriendListActivity target) {
        // The window's decor view is used as the root, so the lookups search the whole content of
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    public SharedFriendListActivity_ViewBinding(final SharedFriendListActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing or has the wrong type; the quoted text
        // names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
        view2131297940 = view;
        // The debouncing listener drops rapid repeated taps before they reach target.onClick,
        // which then tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_share_friend, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_user, "field 'tvAddUser' and method 'onClick'");
        target.tvAddUser = Utils.castView(view, R.id.tv_add_user, "field 'tvAddUser'", TextView.class);
        view2131298721 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlShareHint = Utils.findRequiredViewAsType(source, R.id.rl_share_hint, "field 'rlShareHint'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SharedFriendListActivity target = this.target;
        // Calling unbind a second time throws, because the target reference was cleared the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.recyclerview = null;
        target.tvAddUser = null;
        target.rlShareHint = null;

        // Removing the listeners drops their references to the activity held by the views.
        view2131297940.setOnClickListener(null);
        view2131297940 = null;
        view2131298721.setOnClickListener(null);
        view2131298721 = null;
    }
}
