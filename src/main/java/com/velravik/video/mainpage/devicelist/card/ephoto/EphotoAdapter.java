/*
 * Binds one EPhotoCard per device and sets its transparency from an upgrade-status map keyed by
 * device id.
 */
package com.velravik.video.mainpage.devicelist.card.ephoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.digitalphotos.EPhotoCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo frame list: one EPhotoCard per device. A frame whose firmware is being upgraded (2)
 * or failed to upgrade (4) is shown dimmed.
 */
public class EphotoAdapter extends BaseAdapter {
    private static final float DIMMED = 0.5f;

    private final Context mContext;
    /**
     * The caller's list itself, not a copy.
     */
    private final List<Device> mDevices;
    private Map<String, Integer> mUpgradeStatus = new HashMap<>();

    public EphotoAdapter(Context context, List<Device> devices) {
        mContext = context;
        mDevices = devices;
    }

    /**
     * Null is accepted; getView then treats every device as having no status.
     */
    public void setdeviceUpgratestatus(Map<String, Integer> upgradeStatus) {
        mUpgradeStatus = upgradeStatus;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EPhotoCard card = convertView instanceof EPhotoCard ? (EPhotoCard) convertView : new EPhotoCard(mContext);
        Device device = mDevices.get(position);
        card.bind(mContext, device);
        Integer status = mUpgradeStatus == null ? null : mUpgradeStatus.get(device.getDeviceId());
        // Alpha is set on every bind, so a recycled card from a dimmed row returns to 1 when its
        // new device has no such status. Example: status 2 or 4 gives 0.5; status 3, or no entry,
        // gives 1.
        card.setAlpha(status != null && (status == 2 || status == 4) ? DIMMED : 1f);
        return card;
    }
}
