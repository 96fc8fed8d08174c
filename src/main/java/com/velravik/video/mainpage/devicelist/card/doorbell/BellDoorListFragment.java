/*
 * Shows doorbell devices through the shared GarageDoorAdapter, built with ProductType.DOORBELL.
 * showDevListItem creates the adapter on its first call and only refreshes it after that. It asks
 * newMessagePresenter to check for new warning messages on the listed device IDs, then registers
 * this fragment as the listener for entering the playing page.
 */
package com.velravik.video.mainpage.devicelist.card.doorbell;

import android.util.Log;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.video.mainpage.adapter.GarageDoorAdapter;
import com.velravik.video.mainpage.adapter.IPCItem;
import com.velravik.video.player.bean.GlideRequest;
import com.velravik.video.player.category.WithoutPlayerBaseFragment;

import java.util.List;
import java.util.Map;

/**
 * 门铃设备列表
 */
public class BellDoorListFragment extends WithoutPlayerBaseFragment {

    @Override
    public void showDevListItem(List<IPCItem> ipcItems, List<String> deviceIds, List<GlideRequest> requests) {

        this.ipcItems = ipcItems;


        // The adapter is bound to the list once; later calls keep the same adapter and only redraw
        // it.
        if (ipcListAdapter == null) {
            ipcListAdapter = new GarageDoorAdapter(getActivity(), BellDoorListFragment.this.ipcItems, ProductType.DOORBELL);
            mListView.setAdapter(ipcListAdapter);
        } else {
            ipcListAdapter.notifyDataSetChanged();
        }
        newMessagePresenter.checkHasNewWarnMsg(deviceIds);
        //设定进入播放界面的监听
        if (ipcListAdapter != null) {
            ((GarageDoorAdapter) ipcListAdapter).setOnEnterPlayingPageListener(this);
        }
    }

    /**
     * This relies on showDevListItem having created ipcListAdapter, because the cast and the
     * redraw both use it.
     */
    @Override
    public void onGetFirmwareUpdateState(Map<String, Integer> deviceUpgratestatus, Map<String, Boolean> isHaveNewVersionMap) {
        ((GarageDoorAdapter) ipcListAdapter).setdeviceUpgratestatus(deviceUpgratestatus);
        ipcListAdapter.notifyDataSetChanged();
        Log.e("CHECKROM", "--------获得固件升级状态信息");
    }
}
