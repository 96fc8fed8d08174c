package com.velravik.video.player.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.mainpage.adapter.IPCItem;

import java.util.List;

/**
 * The rows of a device-list page.
 */
public interface IDevListPresenter {

    /**
     * Makes one row per device, in the devices' order, inside ipcItems when it is given (so an
     * adapter that holds it sees the change); a device that already had a row keeps it.
     */
    void getDevList(List<Device> allDevices, List<IPCItem> ipcItems);

    /** Finds the row to play after a load: the row of the same device, else the same position. */
    void getCurItem(IPCItem currentIpcItem, List<IPCItem> ipcItems, int currentPlayingPos);
}
