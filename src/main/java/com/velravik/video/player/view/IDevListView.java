package com.velravik.video.player.view;

import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.player.bean.GlideRequest;

import java.util.List;

/**
 * A device-list page with cards.
 */
public interface IDevListView extends IBaseView {

    /**
     * The rows, in the order of the devices; the ids of those devices; one GlideRequest per row
     * naming its thumbnail's shared element.
     */
    void showDevListItem(List<IPCItem> ipcItemList, List<String> deviceIdList, List<GlideRequest> glideRequestList);

    /** The row to play after a load (null when none was playing), and its position. */
    void showCurrentItem(IPCItem ipcItem, int position);
}
