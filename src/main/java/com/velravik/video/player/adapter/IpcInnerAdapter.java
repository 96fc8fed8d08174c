/*
 * Lists either devices or preset points, depending on the content type given at construction,
 * which also picks the row layout and holder class. getView inflates a row only when none is
 * recycled, keeps the holder in the view's tag, and then fills it. A device row gets the device
 * alias and a thumbnail loaded from a per-account file through Glide. It also gets a highlighted
 * background when the device id is in the selected list, which setSelectedDevices can replace at
 * any time.
 */
package com.velravik.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.player.constant.ListContentType;
import com.velravik.video.util.FileUtil;

import java.util.List;

public class IpcInnerAdapter extends BaseAdapter {
    Context context;
    List<Device> deviceList;
    /**
     * Device ids to highlight; when this is null, or an id is not in it, the row keeps the normal
     * surround background.
     */
    List<String> selectedIds;
    ListContentType contentType;

    public IpcInnerAdapter(Context context, List<Device> deviceList, ListContentType contentType) {
        this.deviceList = deviceList;
        this.context = context;
        this.contentType = contentType;
    }

    /**
     * Stores the caller's list reference, so later edits to that list apply the next time rows are
     * bound.
     */
    public void setSelectedDevices(List<String> deviceIds) {
        this.selectedIds = deviceIds;
    }

    @Override
    public int getCount() {
        if (deviceList != null) {
            return deviceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (deviceList != null) {
            return deviceList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Any content type other than DEVICE_LIST inflates the preset layout, so the cast of a
            // recycled tag matches its layout as long as contentType stays the same.
            if (contentType == ListContentType.DEVICE_LIST) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ipc_inner, null);
                mViewHolder = new DeviceHolder(convertView);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ipc_preset, null);
                mViewHolder = new PresetHolder(convertView);
            }

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (contentType == ListContentType.DEVICE_LIST) {
            refreshDeviceContent(position, mViewHolder);
        } else if (contentType == ListContentType.PRESET_POINT){
            refreshPresetContent(position, mViewHolder);
        }
        return convertView;
    }

    private void refreshPresetContent(int position, ViewHolder mViewHolder) {
        PresetHolder presetHolder = (PresetHolder) mViewHolder;
        presetHolder.preset_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void refreshDeviceContent(int position, ViewHolder mViewHolder) {
        DeviceHolder holder = (DeviceHolder) mViewHolder;
        Device device = deviceList.get(position);
        holder.videoName.setText(device.getAlias());
        setThumbnail(holder, device.getDeviceId());

        // contains compares ids with equals, so a row matches by id text rather than by Device
        // object.
        if (selectedIds != null && selectedIds.contains(device.getDeviceId())) {
            holder.layout.setBackgroundResource(R.drawable.video_list_selected);
        } else {
            holder.layout.setBackgroundResource(R.drawable.video_list_surround);
        }
    }

    /**
     * Common base type, so getView can hold either holder in one variable and store it in the row
     * tag.
     */
    public static class ViewHolder {
    }

    public static class PresetHolder extends ViewHolder {
        @BindView(R.id.video_land_preset)
        ImageView videoPreset;
        @BindView(R.id.video_land_position)
        TextView videoPosition;
        @BindView(R.id.video_preset_delete)
        public ImageView preset_delete;

        PresetHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class DeviceHolder extends ViewHolder {
        @BindView(R.id.video_land_thumbnail)
        ImageView videoLandThumbnail;
        @BindView(R.id.video_land_name)
        TextView videoName;
        @BindView(R.id.video_item_layout)
        RelativeLayout layout;

        DeviceHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds the thumbnail path from the cached user's account name, the device id and index 0,
     * then loads it as a file URI. The default diagram shows while loading and when the load
     * fails. Glide is started with the application object, so the load is tied to the application
     * rather than to the screen.
     */
    public void setThumbnail(DeviceHolder holder, String deviceId) {
        final String accountName = UserCache.getCache().getUser().getAccountName();
        String thumbPath = FileUtil.getDeviceThumbAbsolutePath(accountName, deviceId, 0);
        Glide.with(VelravikApplication.get())
                .load("file://" + thumbPath)
                .apply(new RequestOptions()
                        .error(com.velravik.superapp.R.drawable.video_default_diagram)
                        .placeholder(com.velravik.superapp.R.drawable.video_default_diagram))
                .into(holder.videoLandThumbnail);
    }
}
