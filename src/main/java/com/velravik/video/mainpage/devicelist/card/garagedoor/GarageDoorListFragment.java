/*
 * Shows garage-door devices through the shared GarageDoorAdapter, built with
 * ProductType.VISUAL_GARAGE_DOOR. showDevListItem creates the adapter once and only refreshes it
 * after that. It checks for new warning messages on the given device IDs and registers this
 * fragment for entering the playing page. onDestroy empties the item list after the base teardown.
 */
package com.velravik.video.mainpage.devicelist.card.garagedoor;

import android.util.Log;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.mainpage.adapter.GarageDoorAdapter;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.category.WithoutPlayerBaseFragment;

import java.util.List;
import java.util.Map;

public class GarageDoorListFragment extends WithoutPlayerBaseFragment {

    @Override
    public void showDevListItem(List<IPCItem> ipcItems, List<String> deviceIds, List<GlideRequest> requests) {
        this.ipcItems = ipcItems;

        // The adapter is created only on the first call and bound to the list once; later calls
        // just redraw it.
        if (ipcListAdapter == null) {
            ipcListAdapter = new GarageDoorAdapter(getActivity(), this.ipcItems, ProductType.VISUAL_GARAGE_DOOR);
            mListView.setAdapter(ipcListAdapter);
        } else {
            ipcListAdapter.notifyDataSetChanged();
        }
        newMessagePresenter.checkHasNewWarnMsg(deviceIds);
        if (ipcListAdapter != null) {
            ((GarageDoorAdapter) ipcListAdapter).setOnEnterPlayingPageListener(this);
        }
    }

    /**
     * This needs showDevListItem to have run first, since the cast and the redraw use the adapter
     * created there.
     */
    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> isHaveNewVersionMap) {
        ((GarageDoorAdapter) ipcListAdapter).setdeviceUpgratestatus(deviceUpgratestatus);
        ipcListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ipcItems list only after super.onDestroy has finished its own
        // teardown.
        ipcItems.clear();
    }
}
