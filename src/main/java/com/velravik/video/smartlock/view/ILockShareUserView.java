package com.velravik.video.smartlock.view;

import com.velravik.sdk.platform.entity.v5.DevLocalUser;
import com.velravik.video.sharedevice.model.FriendInfo;

import java.util.List;

/**
 * The users of a lock: those it is shared with and its own.
 */
public interface ILockShareUserView {
    void showloading();

    void hideLoading();

    void onLoadShareUser(List<FriendInfo> friends);

    void onLoadLocalUsr(List<DevLocalUser> devLocalUsers);

    void onCancelShareSuccess();

    void onCancelShareFailure();

    void onError(String e);
}
