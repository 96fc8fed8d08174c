/*
 * Shows friends as rows with an avatar and an alias, and passes taps and long presses to the
 * listeners the owner registered. setDataSet copies the given list into the adapter's own list,
 * sorts it and redraws every row. onBindViewHolder reads from that copy and attaches fresh click
 * handlers on each bind, so listeners must be set before the rows are bound.
 */
package com.velravik.video.sharedevice;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.video.R;
import com.velravik.video.sharedevice.model.FriendInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedFriendRecyclerViewAdapter extends RecyclerView.Adapter<SharedFriendRecyclerViewAdapter.ViewHolder> {
    /**
     * Only the application context is kept, so the inflater and Glide requests hold no reference
     * to the activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list. It is refilled rather than replaced, so a caller's list is never
     * sorted in place.
     */
    private List<FriendInfo> mFriends = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public SharedFriendRecyclerViewAdapter(Context context) {
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * friends must not be null, since addAll would throw. The copy is sorted by FriendInfo's own
     * ordering, so list positions follow that order rather than the caller's order.
     */
    public void setDataSet(List<FriendInfo> friends) {
        mFriends.clear();
        mFriends.addAll(friends);
        Collections.sort(mFriends);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_share_friend_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FriendInfo userInfo = mFriends.get(position);
        // The default header image is shown while the avatar loads and also when loading fails,
        // for example with a missing URL.
        RequestOptions options = new RequestOptions()
                .placeholder(com.velravik.superapp.R.drawable.default_header)
                .error(com.velravik.superapp.R.drawable.default_header);
        Glide.with(mContext)
                .load(userInfo.getHeadIconUrl())
                .apply(options)
                .into(holder.ivUserIcon);
        holder.tvUserAlias.setText(userInfo.getAlias());
        // The listeners are set or cleared on every bind because holders are recycled; without
        // clearing, a reused row would keep its earlier handler.
        if (mOnItemClickListener != null) {
            holder.rlUserItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, userInfo);
                }
            });
        } else {
            holder.rlUserItem.setOnClickListener(null);
        }
        if (mOnItemLongClickListener != null) {
            holder.rlUserItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    mOnItemLongClickListener.onItemLongClick(v, position,userInfo.getAccount());
                    return true;
                }
            });
        } else {
            holder.rlUserItem.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if (mFriends == null) {
            return 0;
        } else {
            return mFriends.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Holds the avatar, alias and row container for one item; the row container receives both
     * click listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_icon)
        ImageView ivUserIcon;
        @BindView(R.id.tv_user_alias)
        TextView tvUserAlias;
        @BindView(R.id.rl_user_item)
        RelativeLayout rlUserItem;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, FriendInfo userInfo);
    }

    /**
     * Receives the account of the pressed row rather than the whole FriendInfo.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position,String userAccount);
    }
}
