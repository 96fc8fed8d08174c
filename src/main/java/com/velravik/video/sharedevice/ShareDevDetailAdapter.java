/*
 * Feeds an ExpandableListView with one group row per device and one child row per sharable
 * permission of that device, and collects the user's sharing choices. setDatas loads two parallel
 * lists, where group i's permissions are childDatas.get(i), and under share type 11 it marks every
 * device as selected. Each row stores its position in view tags, and the click listeners read
 * those tags back to flip a device's membership in checkList (share type 10 only) or a
 * permission's status in place. Turning on cloud or SD-card recording opens a dialog whose chosen
 * time is kept in a field. getSharedInfos then builds, for each selected device, the list of
 * enabled permissions with those times applied.
 */
package com.velravik.video.sharedevice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.SharePermission;
import com.velravik.video.R;
import com.velravik.video.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：展示已选择设备的权限列表的适配器</p>
 */
public class ShareDevDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Parallel lists: index i of childDatas holds the permission rows shown under device i of
     * parentDatas, so both need the same order, and getChildrenCount throws if childDatas has
     * fewer entries.
     */
    private List<Device> parentDatas;
    private List<List<DevSharePermission>> childDatas;

    private ExpandableListView listView;
    /**
     * Ids of the devices selected for sharing, in the order they were selected; setDatas appends
     * to it without clearing it.
     */
    private List<String> checkList;

    /**
     * Times reported by the recording-permission dialogs; they stay -1 until a choice is made, and
     * getSharedInfos writes them into every enabled cloud or SD-card permission either way.
     */
    private long mCloudPermissionTime = -1;
    private long mSdCardPermissionTime = -1;

    /**
     * 10 lets the user select and deselect devices by tapping their rows, and 11 preselects every
     * device in setDatas; any other value does neither.
     */
    private int mShareType;

    public ShareDevDetailAdapter(Context mContext, ExpandableListView listView, int shareType) {
        this.parentDatas = new ArrayList<>();
        this.childDatas = new ArrayList<>();
        this.checkList = new ArrayList<>();
        this.mContext = mContext;
        this.listView = listView;
        this.mShareType = shareType;
    }

    /**
     * The lists are copied, but the Device and DevSharePermission objects are not, so status
     * changes made by clicks also land in the caller's objects.
     */
    public void setDatas(List<Device> parentDatas, List<List<DevSharePermission>> childDatas) {
        this.parentDatas.clear();
        this.parentDatas.addAll(parentDatas);

        this.childDatas.clear();
        this.childDatas.addAll(childDatas);

        // share type 11: every device is preselected
        if (mShareType == 11) {
            for (Device device : parentDatas) {
                checkList.add(device.getDeviceId());
            }
        }

        this.notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return parentDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childDatas.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions that change whenever the data is replaced, so they are reported as
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in its tag; only a freshly inflated row binds its views.
        ViewHolderGroup holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_dev_info, parent, false);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        Device device = parentDatas.get(groupPosition);
        holder.devAliasTv.setText(device.getAlias());

        RequestOptions requestOptions = new RequestOptions().dontAnimate()
                .dontTransform()
                .error(R.drawable.default_product)
                .placeholder(R.drawable.default_product);

        Glide.with(mContext)
                .load(device.getPhotoUrl())
                .apply(requestOptions)
                .into(holder.devLogoView);

        // The image is derived from checkList on every bind, so a recycled row shows the right
        // state for its new device.
        if (checkList.contains(device.getDeviceId())) {
            holder.checkBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_checked);
        } else {
            holder.checkBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_uncheck);
        }

        // An expanded group hides its separator and bottom line so it joins its child rows
        // visually; the last child's bottomView closes the block instead.
        if (isExpanded) {
            holder.splitView.setVisibility(View.GONE);
            holder.innerBottomLine.setVisibility(View.GONE);
        } else {
            holder.splitView.setVisibility(View.VISIBLE);
            holder.innerBottomLine.setVisibility(View.VISIBLE);
        }

        // share type 10: devices can be selected and deselected individually
        if (mShareType == 10) {
            // The position is stored as an Integer, which OnParentItemClickListener unboxes. A new
            // listener is made on each bind and points at this row's image so a click can redraw
            // it without refreshing the list.
            holder.checkBtn.setTag(groupPosition);
            holder.bgView.setTag(groupPosition);
            OnParentItemClickListener clickListener = new OnParentItemClickListener();
            clickListener.setView(holder.checkBtn);
            holder.checkBtn.setOnClickListener(clickListener);
            holder.bgView.setOnClickListener(clickListener);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_dev_permission, parent, false);
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        DevSharePermission permission = childDatas.get(groupPosition).get(childPosition);
        holder.permissionNameTv.setText(getPermissionStringId(permission.getPermissionValue()));
        holder.permissionLogoView.setImageResource(getPermissionDrawableId(permission.getPermissionValue()));

        // The tag encodes "group-child", e.g. "2-0" for the first permission of the third device;
        // listeners split it on '-' and parse both halves to find the permission again.
        holder.detailBtn.setTag(groupPosition + "-" + childPosition);
        holder.checkBtn.setTag(groupPosition + "-" + childPosition);
        holder.bgView.setTag(groupPosition + "-" + childPosition);

        // Only the first permission under a device shows the section title above it.
        if (childPosition == 0) {
            holder.firstTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.firstTitleView.setVisibility(View.GONE);
        }
        if (isNeedMoreDetailAboutPermission(permission.getPermissionValue())) {
            holder.detailBtn.setVisibility(View.VISIBLE);
            // The listener reads the position from the clicked button's tag, not from this call's
            // arguments, then shows the title and detail text for that permission.
            holder.detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pos = (String) v.getTag();
                    if (!TextUtils.isEmpty(pos)) {
                        String[] positions = pos.split("-");
                        if (positions.length == 2) {
                            int groupPos = Integer.parseInt(positions[0]);
                            int childPos = Integer.parseInt(positions[1]);
                            DevSharePermission permission = childDatas.get(groupPos).get(childPos);
                            SharePermissionDetailDialog.createDialog(mContext)
                                    .setTitleRes(getPermissionStringId(permission.getPermissionValue()))
                                    .setDetailInfo(getPermissionDetailStringId(permission.getPermissionValue()))
                                    .show();
                        }

                    }
                }
            });
        } else {
            holder.detailBtn.setVisibility(View.GONE);
            holder.detailBtn.setOnClickListener(null);
        }

        // Status 0 means off and 1 means on; a type 2 permission that is on shows the locked
        // image, matching the click listener, which refuses to toggle type 2.
        if (permission.getStatus() == 0) {
            holder.checkBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_uncheck);
        } else if (permission.getStatus() == 1) {
            if (permission.getType() == 2) {
                holder.checkBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_checked_locked);
            } else {
                holder.checkBtn.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_checked);
            }
        }

        // Only the last permission of a device shows the bottom block.
        if (childPosition == childDatas.get(groupPosition).size() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }

        // Both the check button and the row background use this listener; the check button is
        // passed in so the image can be redrawn however the click arrived.
        OnChildItemClickListener clickListener = new OnChildItemClickListener();
        clickListener.setView(holder.checkBtn);
        holder.checkBtn.setOnClickListener(clickListener);
        holder.bgView.setOnClickListener(clickListener);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Maps a permission value to its icon; any permission not listed falls back to the live-watch
     * icon.
     */
    public int getPermissionDrawableId(int value) {
        SharePermission sharePermission = SharePermission.getSharePermission(value);
        switch (sharePermission) {
            case LIVE_TALK:
                return com.velravik.superapp.R.drawable.ic_permission_voice_talk;
            case LIVE_CONTROL:
                return com.velravik.superapp.R.drawable.ic_permission_video_control;
            case ALARM_PUSH:
                return com.velravik.superapp.R.drawable.ic_permission_alert_push;
            case DEV_SETTINGS:
                return com.velravik.superapp.R.drawable.ic_permission_settings;
            case CLOUD_RECORD:
                return com.velravik.superapp.R.drawable.ic_permission_cloud_watch;
            case SD_CARD_RECORD:
                return com.velravik.superapp.R.drawable.ic_permission_sd_watch;
            case GARAGE_CONTROL:
                return com.velravik.superapp.R.drawable.ic_permission_garager_control;
            case VISITOR_CALL:
                return com.velravik.superapp.R.drawable.ic_permission_visitor;
            default:
                return com.velravik.superapp.R.drawable.ic_permission_live_watch;
        }
    }

    /**
     * Same mapping as getPermissionDrawableId but for the label text, with the live-watch label as
     * the fallback.
     */
    public int getPermissionStringId(int value) {
        SharePermission sharePermission = SharePermission.getSharePermission(value);
        switch (sharePermission) {
            case LIVE_TALK:
                return R.string.permission_voice_talk;
            case LIVE_CONTROL:
                return R.string.permission_video_control;
            case ALARM_PUSH:
                return R.string.permission_alarm_push;
            case DEV_SETTINGS:
                return R.string.permission_dev_settings;
            case CLOUD_RECORD:
                return R.string.permission_cloud_watch;
            case SD_CARD_RECORD:
                return R.string.permission_sd_watch;
            case GARAGE_CONTROL:
                return R.string.permission_garage_control;
            case VISITOR_CALL:
                return R.string.permission_visitor;
            default:
                return R.string.permission_live_watch;
        }
    }

    /**
     * Only video control and device settings get a detail button, and getPermissionDetailStringId
     * has text for exactly these two.
     */
    public boolean isNeedMoreDetailAboutPermission(int value) {
        return value == SharePermission.LIVE_CONTROL.getValue()
                || value == SharePermission.DEV_SETTINGS.getValue();
    }

    public int getPermissionDetailStringId(int value) {
        SharePermission sharePermission = SharePermission.getSharePermission(value);
        switch (sharePermission) {
            case LIVE_CONTROL:
                return R.string.permission_video_control_detail;
            case DEV_SETTINGS:
                return R.string.permission_dev_settings_detail;
            default:
                // 0 is returned for every permission that has no detail text.
                return 0;
        }
    }

    /**
     * Maps each selected device id to a new list holding only its enabled permissions. The
     * permission objects are shared with childDatas, so the time updates below also change the
     * rows' data. Example: device A selected with [live on, time 0; cloud on; SD off] maps to
     * [live with the current time, cloud with mCloudPermissionTime], and the SD entry is dropped.
     */
    public Map<String, List<DevSharePermission>> getSharedInfos() {
        Map<String, List<DevSharePermission>> mSharedInfos = new HashMap<>();
        if (checkList != null) {
            for (int i = 0; i < checkList.size(); i++) {
                String deviceId = checkList.get(i);

                // checkList is in selection order, so look up the device's own group
                int groupPos = -1;
                for (int j = 0; j < parentDatas.size(); j++) {
                    if (TextUtils.equals(parentDatas.get(j).getDeviceId(), deviceId)) {
                        groupPos = j;
                        break;
                    }
                }

                // A selected id that matches no device, or whose group has no permission list,
                // maps to an empty list instead of being left out.
                List<DevSharePermission> permissions = groupPos >= 0 && groupPos < childDatas.size()
                        ? childDatas.get(groupPos) : null;
                // Filtering works on a copy so that removing disabled entries leaves the list
                // shown in the view untouched.
                List<DevSharePermission> permissions2 = new ArrayList<>();
                if (permissions != null) {
                    permissions2.addAll(permissions);
                    Iterator<DevSharePermission> ite = permissions2.iterator();
                    while (ite.hasNext()) {
                        DevSharePermission sharePermission = ite.next();
                        if (sharePermission.getStatus() == 0) {
                            ite.remove();
                        } else {
                            // A permission never toggled still has time 0 and gets the current
                            // time; one toggled by a click keeps its click time.
                            if (sharePermission.getUpdateTime() == 0L) {
                                sharePermission.setUpdateTime(System.currentTimeMillis());
                            }
                            // Cloud and SD-card permissions take the dialog's time instead,
                            // overwriting any time set just above, even when that time is still
                            // -1.
                            if (sharePermission.getPermissionValue() == SharePermission.CLOUD_RECORD.getValue()) {
                                sharePermission.setUpdateTime(mCloudPermissionTime);
                            }
                            if (sharePermission.getPermissionValue() == SharePermission.SD_CARD_RECORD.getValue()) {
                                sharePermission.setUpdateTime(mSdCardPermissionTime);
                            }
                        }
                    }
                }
                mSharedInfos.put(deviceId, permissions2);
            }
        }
        return mSharedInfos;
    }

    /**
     * Holds one device row's views; ButterKnife fills the annotated fields from the row's root
     * view at construction. checkBtn serves as the selection mark, whatever its id suggests.
     */
    class ViewHolderGroup {
        @BindView(R.id.clv_dev_logo)
        CircleImageView devLogoView;
        @BindView(R.id.tv_dev_alias)
        TextView devAliasTv;
        @BindView(R.id.btn_expand)
        ImageView checkBtn;
        @BindView(R.id.rl_bg_view)
        View bgView;
        @BindView(R.id.split_view) View splitView;
        @BindView(R.id.inner_bottom_line) View innerBottomLine;

        public ViewHolderGroup(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Holds one permission row's views, filled the same way from the row's root view.
     */
    class ViewHolderChild {
        @BindView(R.id.iv_permission_logo)
        ImageView permissionLogoView;
        @BindView(R.id.tv_permission_name)
        TextView permissionNameTv;
        @BindView(R.id.btn_check)
        Button checkBtn;
        @BindView(R.id.btn_permission_detail)
        Button detailBtn;
        @BindView(R.id.rl_first_title)
        View firstTitleView;
        @BindView(R.id.rl_share_permission)
        View bgView;
        @BindView(R.id.rl_bottom)
        View bottomView;

        public ViewHolderChild(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * One instance serves the check button and the row background of a single permission row; the
     * tag on whichever was clicked identifies the permission, and view is the check button to
     * redraw.
     */
    private class OnChildItemClickListener implements View.OnClickListener {
        private Button view;

        public void setView(Button view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            String pos = (String) v.getTag();
            // An empty tag or one that doesn't split into exactly two parts is ignored.
            if (!TextUtils.isEmpty(pos)) {
                String[] positions = pos.split("-");
                if (positions.length == 2) {
                    int groupPos = Integer.parseInt(positions[0]);
                    int childPos = Integer.parseInt(positions[1]);

                    DevSharePermission permission = childDatas.get(groupPos).get(childPos);
                    // type 2 permissions are locked and cannot be toggled
                    if (permission.getType() == 2) {
                        return;
                    }
                    // Each toggle records the click time; switching on cloud or SD-card recording
                    // also opens the dialog that sets the time used by getSharedInfos.
                    if (permission.getStatus() == 0) {
                        permission.setStatus(1);
                        permission.setUpdateTime(System.currentTimeMillis());
                        view.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_checked);
                        judgeAndShowPermissionStatusDialog(permission.getPermissionValue());
                    } else {
                        permission.setStatus(0);
                        permission.setUpdateTime(System.currentTimeMillis());
                        view.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_uncheck);
                    }
                }

            }
        }
    }

    /**
     * Attached only under share type 10. It toggles the device in checkList, expanding the group
     * on select and collapsing it on deselect, and skips both when the device has no permissions.
     */
    private class OnParentItemClickListener implements View.OnClickListener {
        private ImageView view;

        public void setView(ImageView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in getGroupView; a view lacking that tag would throw
            // here.
            int pos = (int) v.getTag();
            Device device = parentDatas.get(pos);

            if (checkList.contains(device.getDeviceId())) {
                view.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_uncheck);
                // Removing by id drops only the first matching entry from checkList.
                checkList.remove(device.getDeviceId());
                if (childDatas.get(pos) != null && childDatas.get(pos).size() > 0) {
                    listView.collapseGroup(pos);
                }

            } else {
                view.setBackgroundResource(com.velravik.superapp.R.drawable.btn_permission_checked);
                checkList.add(device.getDeviceId());
                if (childDatas.get(pos) != null && childDatas.get(pos).size() > 0) {
                    listView.expandGroup(pos);
                }

            }
        }
    }

    /**
     * Only cloud and SD-card recording open a dialog. It gets the current time and 1 as its two
     * option values, with default position 1, and its listener stores the reported time in the
     * matching field for getSharedInfos.
     */
    private void judgeAndShowPermissionStatusDialog(int permissionValue) {
        if (permissionValue == SharePermission.CLOUD_RECORD.getValue()) {
            new PermissionStatusDialog(mContext)
                    .setTitleRes(R.string.permission_state_cloud_title)
                    .setFirstDetailInfo(R.string.permission_state_first_detail)
                    .setFirstValue(System.currentTimeMillis())
                    .setSecondDetailInfo(R.string.permission_state_second_detail)
                    .setSecondValue(1)
                    .setDefaultPos(1)
                    .setOnSelectListener(new PermissionStatusDialog.OnSelectListener() {
                        @Override
                        public void onSelectPos(int pos, long time) {
                            mCloudPermissionTime = time;
                        }
                    })
                    .show();
        } else if (permissionValue == SharePermission.SD_CARD_RECORD.getValue()) {
            new PermissionStatusDialog(mContext)
                    .setTitleRes(R.string.permission_state_sdcard_title)
                    .setFirstDetailInfo(R.string.permission_state_first_detail)
                    .setFirstValue(System.currentTimeMillis())
                    .setSecondDetailInfo(R.string.permission_state_second_detail)
                    .setSecondValue(1)
                    .setDefaultPos(1)
                    .setOnSelectListener(new PermissionStatusDialog.OnSelectListener() {
                        @Override
                        public void onSelectPos(int pos, long time) {
                            mSdCardPermissionTime = time;
                        }
                    })
                    .show();
        }
    }
}
