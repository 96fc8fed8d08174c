/*
 * Lists friends when sharing one device. Each row shows the alias and avatar, plus either a label
 * saying the device is already shared or a next button. Which one appears depends on whether the
 * friend's device ids contain the id given to setShareDeviceId. The device id is read at bind
 * time, so setting it after setData only takes effect once the rows are bound again. Tapping a row
 * not yet shared opens ShareDeviceDetailActivity with that friend and the device id.
 */
package com.velravik.video.sharedevice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.video.R;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.view.CircleImageView;
import com.velravik.video.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示好友
 */
public class SharedFriendsAdapter extends RecyclerView.Adapter<SharedFriendsAdapter.SharedFriendsViewHolder> {
    /**
     * The activity is used for inflating, for Glide and as the starting context for
     * ShareDeviceDetailActivity.
     */
    private Activity mContext;
    private List<FriendInfo> mDatas = new ArrayList<>();
    private String mSharedDevId;

    public SharedFriendsAdapter(Activity context) {
        this.mContext = context;
    }

    public void setShareDeviceId(String devId) {
        mSharedDevId = devId;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the contents are copied, so
     * later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<FriendInfo> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public SharedFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(mContext, R.layout.item_shared_friends, null);
        return new SharedFriendsViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(SharedFriendsViewHolder holder, final int position) {
        FriendInfo item = mDatas.get(position);

        if (item != null) {
            holder.userNameTv.setText(item.getAlias());
            // The position is stored in the tags, and the handlers read it back when clicked, so
            // the index used comes from the latest bind of this holder.
            holder.nextBtn.setTag(position);
            holder.itemView.setTag(position);
            List<String> shareDevList = item.getDeviceIds();
            // A null device list counts as already shared. For example, with device A, ids [A,B]
            // show the label, while ids [B] show the next button and allow a tap.
            if (shareDevList == null || shareDevList.contains(mSharedDevId)) {
                holder.nextBtn.setVisibility(View.GONE);
                holder.hasSharedTv.setVisibility(View.VISIBLE);

                // Clearing both listeners stops a recycled row from keeping a handler from a
                // friend that could still be shared with.
                holder.nextBtn.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.nextBtn.setVisibility(View.VISIBLE);
                holder.hasSharedTv.setVisibility(View.GONE);


                holder.nextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int postion = (int) v.getTag();
                        ShareDeviceDetailActivity.startActivityWithFriendInfo(mContext, mDatas.get(postion), mSharedDevId);
                    }
                });

                // The whole row and the next button open the same screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int postion = (int) v.getTag();
                        ShareDeviceDetailActivity.startActivityWithFriendInfo(mContext, mDatas.get(postion), mSharedDevId);
                    }
                });
            }
            // The default header image serves both as the loading placeholder and as the image
            // used when the avatar fails to load.
            RequestOptions options = new RequestOptions()
                    .error(com.velravik.superapp.R.drawable.default_header)
                    .placeholder(com.velravik.superapp.R.drawable.default_header);
            Glide.with(mContext).load(item.getHeadIconUrl()).apply(options).into(holder.photoView);
        }
    }

    class SharedFriendsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_user_photo)
        public CircleImageView photoView;
        @BindView(R.id.tv_user_alias)
        public TextView userNameTv;
        @BindView(R.id.btn_next)
        public ClickImageView nextBtn;
        @BindView(R.id.tv_has_shared)
        public TextView hasSharedTv;

        public SharedFriendsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
