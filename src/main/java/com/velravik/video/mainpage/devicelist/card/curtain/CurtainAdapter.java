/*
 * Binds one CurtainCard per device, holding the caller's list and an upgrade-status map that is
 * passed on to each card.
 */
package com.velravik.video.mainpage.devicelist.card.curtain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.curtain.view.CurtainCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The curtain list: one CurtainCard per device, which shows and controls the curtain.
 */
public class CurtainAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list itself, not a copy; after changing it the caller must call
     * notifyDataSetChanged.
     */
    private final List<Device> mDevices;
    private Map<String, Integer> mUpgradeStatus = new HashMap<>();

    public CurtainAdapter(Context context, List<Device> devices) {
        mContext = context;
        mDevices = devices;
    }

    /**
     * By device id, the firmware upgrade state the cards show (2 upgrading, 4 failed).
     */
    public void setdeviceUpgratestatus(Map<String, Integer> upgradeStatus) {
        // Only replaces the reference; visible rows pick up the new map when they are next drawn.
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
        // A recycled view is reused only if it is already a CurtainCard. The map is handed over
        // before bind on every call, so a reused card gets the current one.
        CurtainCard card = convertView instanceof CurtainCard ? (CurtainCard) convertView : new CurtainCard(mContext);
        card.setdeviceUpgratestatus(mUpgradeStatus);
        card.bind(mContext, mDevices.get(position));
        return card;
    }
}
