package com.velravik.video.player.presenter.impl;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.presenter.IDevListPresenter;
import com.velravik.video.player.view.IDevListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of a device-list page from the loaded devices.
 */
public class DevListPresenter implements IDevListPresenter {

    private IDevListView mView;

    public DevListPresenter(IDevListView view) {
        mView = view;
    }

    @Override
    public void getDevList(List<Device> allDevices, List<IPCItem> ipcItems) {
        List<IPCItem> rows = ipcItems != null ? ipcItems : new ArrayList<IPCItem>();
        // Rows are kept by device, so a reload keeps their cloud, message, battery and player state.
        Map<String, IPCItem> oldRows = new HashMap<>();
        for (IPCItem row : rows) {
            if (row.getDevice() != null) {
                oldRows.put(row.getDevice().getDeviceId(), row);
            }
        }
        List<IPCItem> newRows = new ArrayList<>();
        List<String> deviceIds = new ArrayList<>();
        List<GlideRequest> glideRequests = new ArrayList<>();
        if (allDevices != null) {
            for (Device device : allDevices) {
                IPCItem row = oldRows.get(device.getDeviceId());
                if (row == null) {
                    row = new IPCItem();
                    row.setPlayerState(MediaState.IDLE);
                }
                row.setDevice(device);
                newRows.add(row);
                deviceIds.add(device.getDeviceId());
                // The thumbnails' shared elements are named by device id.
                glideRequests.add(new GlideRequest(device.getDeviceId()));
            }
        }
        rows.clear();
        rows.addAll(newRows);
        if (mView != null) {
            mView.showDevListItem(rows, deviceIds, glideRequests);
        }
    }

    /**
     * A remembered row whose device is no longer listed is handed back as it is, so the page can
     * see that its device is gone and choose another row itself.
     */
    @Override
    public void getCurItem(IPCItem currentIpcItem, List<IPCItem> ipcItems, int currentPlayingPos) {
        if (mView == null) {
            return;
        }
        if (ipcItems == null || ipcItems.isEmpty()) {
            mView.showCurrentItem(currentIpcItem, 0);
            return;
        }
        if (currentIpcItem != null && currentIpcItem.getDevice() != null) {
            String deviceId = currentIpcItem.getDevice().getDeviceId();
            for (int i = 0; i < ipcItems.size(); i++) {
                if (deviceId.equals(ipcItems.get(i).getDevice().getDeviceId())) {
                    mView.showCurrentItem(ipcItems.get(i), i);
                    return;
                }
            }
        }
        int position = currentPlayingPos >= 0 && currentPlayingPos < ipcItems.size() ? currentPlayingPos : 0;
        mView.showCurrentItem(currentIpcItem, position);
    }
}
