package com.velravik.video.player.playnotify.view;

import com.velravik.video.base.mvp.IBaseView;
import com.velravik.video.mainpage.adapter.IpcListAdapter;

/**
 * The "playing over mobile data" notice of a player page or list card.
 */
public interface MobilePlayNotifyView extends IBaseView {

    void showNotifyView();

    void cancelNotifyView();

    /** The notice on one list card. */
    void showNotifyView(IpcListAdapter.IPCViewHolder holder);

    void cancelNotifyView(IpcListAdapter.IPCViewHolder holder);
}
