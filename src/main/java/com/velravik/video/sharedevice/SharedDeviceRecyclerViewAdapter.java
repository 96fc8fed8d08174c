/*
 * Backs the shared-device list: it holds a sorted list of SimpleDeviceInfo rows, binds each one to
 * a row view and decides which clicks each row answers. Callers replace, append, remove or update
 * rows through the data methods, and each of these ends in a full notifyDataSetChanged. The
 * permission map and the shared account id are set separately and are read only at bind time.
 * onBindViewHolder puts each row in one of two modes: editable rows toggle a check mark and report
 * clicks, while other rows open the permission page when permissions exist and report long
 * presses.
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
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.video.R;
import com.velravik.video.sharedevice.model.SimpleDeviceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SharedDeviceRecyclerViewAdapter extends RecyclerView.Adapter<SharedDeviceRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private String mSharedAccId;
    private LayoutInflater mInflater;
    /**
     * Null until the first setDataSet or insertDataItems call; getItemCount treats null as an
     * empty list.
     */
    private List<SimpleDeviceInfo> mDeviceInfos;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Maps a device id to the permissions that device supports; it stays null until
     * setSharePermission is called.
     */
    private Map<String, List<DevSharePermission>> mSharePermissionsMap;

    /**
     * constructor
     *
     * @param context
     */
    public SharedDeviceRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据集
     *
     * @param devices
     */
    public void setDataSet(List<SimpleDeviceInfo> devices) {
        // Keeps the caller's list itself, not a copy, and sorts it in place, so the caller sees
        // the new order and later edits here change that same list.
        mDeviceInfos = devices;
        Collections.sort(mDeviceInfos);
        this.notifyDataSetChanged();
    }

    /**
     * set device share permission
     *
     * @param permissionsMap
     */
    public void setSharePermission(Map<String, List<DevSharePermission>> permissionsMap) {
        // This does not refresh the list, so the caller must call notifyDataSetChanged for rows to
        // pick up the map, as SharedDeviceListActivity does.
        this.mSharePermissionsMap = permissionsMap;
    }

    /**
     * 设置用户Id
     *
     * @param accId
     */
    public void setSharedAccId(String accId) {
        this.mSharedAccId = accId;
    }

    /**
     * 插入部分设备信息
     *
     * @param devices
     */
    public synchronized void insertDataItems(List<SimpleDeviceInfo> devices) {
        if (null == mDeviceInfos) {
            // The first insertion adopts the given list as the backing list, so a later addAll and
            // sort change the caller's list.
            mDeviceInfos = devices;
        } else {
            mDeviceInfos.addAll(devices);
        }
        Collections.sort(mDeviceInfos);
        notifyDataSetChanged();
    }

    /**
     * 移除部分设备信息
     *
     * @param devices
     */
    public synchronized void removeDataItems(List<SimpleDeviceInfo> devices) {
        // The view refreshes only when removeAll actually removed something, and a null data set
        // is left alone.
        if (mDeviceInfos != null && mDeviceInfos.removeAll(devices)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新部分设备信息
     *
     * @param devices
     */
    public synchronized void updateDataItems(List<SimpleDeviceInfo> devices) {
        if (mDeviceInfos != null) {
            for (SimpleDeviceInfo device:devices) {
                // Each incoming device replaces the stored entry it equals, and devices that are
                // not present are ignored, not added. Example: stored [A, B] updated with [B', C],
                // where B' equals B, gives [A, B']. No re-sort is done.
                int index = mDeviceInfos.indexOf(device);
                if (index != -1) {
                    mDeviceInfos.set(index, device);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_share_device_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SimpleDeviceInfo deviceInfo = mDeviceInfos.get(position);
        loadDevLogo(deviceInfo, holder.ivDeviceIcon);
        holder.tvDeviceAlias.setText(deviceInfo.getDeviceAlias());
        // The tags hold the bound position, and each click handler reads its tag when clicked
        // instead of capturing the position.
        holder.rlDeviceItem.setTag(position);
        holder.ivPermission.setTag(position);

        // Every listener is set or cleared on each path, because row views are recycled and would
        // otherwise keep handlers from an earlier row.
        if (deviceInfo.isEditable()) {
            //长按事件取消
            holder.rlDeviceItem.setOnLongClickListener(null);
            //初始化单击监听器
            holder.rlDeviceItem.setOnClickListener(null);

            if (mOnItemClickListener != null) {
                holder.rlDeviceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SimpleDeviceInfo device = mDeviceInfos.get(pos);
                        //点击后更新device可选状态
                        device.setChecked(!device.isChecked());
                        notifyItemChanged(pos);
                        mOnItemClickListener.onItemClick(v, pos, device.getDeviceId());
                    }
                });
            } else {
                holder.rlDeviceItem.setOnClickListener(null);
            }
            //编辑状态下显示选择标志
            holder.ivChecked.setVisibility(View.VISIBLE);
            if (deviceInfo.isChecked()) {
                holder.ivChecked.setImageResource(com.velravik.superapp.R.drawable.selected_wireframe);
            } else {
                holder.ivChecked.setImageResource(com.bd.update.R.drawable.unchecked_solid);
            }
            //编辑状态下隐藏设备权限图标，影响用户使用
            holder.ivPermission.setVisibility(View.GONE);
            holder.ivPermission.setOnClickListener(null);
        } else {
            //编辑不可用时，点击事件取消
            holder.rlDeviceItem.setOnClickListener(null);

            //显示设备权限图标，支持任意权限
            if (mSharePermissionsMap != null && mSharePermissionsMap.get(deviceInfo.getDeviceId()) != null
                    && mSharePermissionsMap.get(deviceInfo.getDeviceId()).size() > 0) {
                // The arrow is shown only when the map holds a non-empty list for this device id.
                // A missing map, a missing key or an empty list hides it and leaves the row with
                // no click action.
                holder.ivPermission.setVisibility(View.VISIBLE);
                //单击条目或权限图标，进入设备权限更新页面
                holder.rlDeviceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SimpleDeviceInfo device = mDeviceInfos.get(pos);
                        // Both the row and the arrow open the same permission page for the
                        // friend's account and this device.
                        SharedPermissionModifyActivity.startActivity(mContext, mSharedAccId, device.getDeviceId());
                    }
                });
                holder.ivPermission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SimpleDeviceInfo device = mDeviceInfos.get(pos);
                        SharedPermissionModifyActivity.startActivity(mContext, mSharedAccId, device.getDeviceId());
                    }
                });
            } else {
                holder.ivPermission.setVisibility(View.GONE);
                holder.rlDeviceItem.setOnClickListener(null);
                holder.ivPermission.setOnClickListener(null);
            }
            //自定义长按事件，具体定义在SharedDeviceListActivity中
            if (mOnItemLongClickListener != null) {
                holder.rlDeviceItem.setOnLongClickListener(
                        new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                int pos = (int) v.getTag();
                                SimpleDeviceInfo entity = mDeviceInfos.get(pos);
                                mOnItemLongClickListener.onItemLongClick(v, pos, entity.getDeviceId());
                                // Returning true consumes the long press.
                                return true;
                            }
                        }
                );
            } else {
                // Without a listener, long presses do nothing, which is how the activity's cancel
                // dialog is reached only on non-editable rows.
                holder.rlDeviceItem.setOnLongClickListener(null);
            }
            //非编辑状态下隐藏设备选择标志
            holder.ivChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // getItemCount reports no rows until a data set exists, so binding never touches a null
        // list.
        if (mDeviceInfos == null) {
            return 0;
        }
        return mDeviceInfos.size();
    }

    /**
     * item 点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String deviceId);
    }

    /**
     * item 长按事件监听器
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String deviceId);
    }

    /**
     * 设置item 点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置item长按监听
     *
     * @param longClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        mOnItemLongClickListener = longClickListener;
    }

    /**
     * 根据deviceId加载设备Logo
     *
     * @param deviceInfo
     * @param imageView
     */
    private void loadDevLogo(SimpleDeviceInfo deviceInfo, ImageView imageView) {
        // A cached device loads its photo url, with the row's local icon as placeholder and error
        // image; a device missing from the cache shows only the local icon.
        Device device = DeviceCache.getInstance().getDevice(deviceInfo.getDeviceId());
        if (device != null) {
            Glide.with(mContext).load(device.getPhotoUrl())
                    .apply(new RequestOptions().error(deviceInfo.getDeviceIcon()).placeholder(deviceInfo.getDeviceIcon()))
                    .into(imageView);

        } else {
            Glide.with(mContext).load(deviceInfo.getDeviceIcon()).into(imageView);
        }
    }

    /**
     * viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.iv_device_checked)
        ImageView ivChecked;
        @BindView(R.id.tv_device_alias)
        TextView tvDeviceAlias;
        @BindView(R.id.rl_device_item)
        RelativeLayout rlDeviceItem;
        @BindView(R.id.iv_next_arrow)
        ImageView ivPermission;

        /**
         * constructor
         *
         * @param itemView
         */
        ViewHolder(View itemView) {
            super(itemView);
            // Fills the five annotated view fields from itemView, so they are ready before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }

    }
}
