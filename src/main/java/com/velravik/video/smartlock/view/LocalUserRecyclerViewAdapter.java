/*
 * RecyclerView adapter that lists a device's local users as rows of the share-friend item layout,
 * sorted by DevLocalUser's own ordering, with each row showing the user's local name. setDataSet
 * replaces and sorts the list and redraws it. onBindViewHolder sets the row text and an optional
 * click listener, which receives the row position and the user.
 */
package com.velravik.video.smartlock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.platform.entity.v5.DevLocalUser;
import com.velravik.video.R;

import java.util.Collections;
import java.util.List;

public class LocalUserRecyclerViewAdapter extends RecyclerView.Adapter<LocalUserRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DevLocalUser> localUsers;
    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public LocalUserRecyclerViewAdapter(Context context) {
        // The application context is kept instead of the one passed in, so the adapter holds no
        // reference to an activity.
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataSet(List<DevLocalUser> list) {
        localUsers = list;
        // Sorts the caller's list in place using DevLocalUser's compareTo, so the caller sees the
        // new order too. A null list throws here.
        Collections.sort(localUsers);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_share_friend_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int location) {
        final DevLocalUser friend = localUsers.get(location);
        holder.tvUserAlias.setText(friend.getLocalName());
        // The listener is set or cleared on every bind, because a recycled holder would otherwise
        // keep a listener from a row it showed earlier.
        if (mOnItemClickListener != null) {
            holder.rlUserItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, location, friend);
                }
            });
        } else {
            holder.rlUserItem.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDataSet is first called, so the list starts out empty.
        if (localUsers == null) {
            return 0;
        } else {
            return localUsers.size();
        }
    }

    /**
     * The fields are package-private so the generated binding class can assign them;
     * ButterKnife.bind fills them from the item view when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_icon)
        ImageView ivUserIcon;
        @BindView(R.id.tv_user_alias)
        TextView tvUserAlias;
        @BindView(R.id.rl_user_item)
        RelativeLayout rlUserItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, DevLocalUser userInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String deviceId);
    }
}
