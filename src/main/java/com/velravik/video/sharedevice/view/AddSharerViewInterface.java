/*
 * Callbacks for adding a sharer: the looked-up account is missing, is the user themself, already
 * has this device, is an existing or a new sharer, plus share outcomes.
 */
package com.velravik.video.sharedevice.view;

import com.velravik.video.sharedevice.model.FriendInfo;

public interface AddSharerViewInterface {

    void onShowUserNotExisted(String account);

    void onShowUserIsYourself(String account);

    void onShowUserHasSharedThisDevice();

    void onUserIsYourSharer(String account, FriendInfo friendInfo);

    void onUserIsNewSharer(String account, FriendInfo friendInfo);

    void onShareDevSuccess(String message);

    void onShareDevFailed(String message);

    void onShareWithPwdSuccess(String message);

    void onShareWithPwdFailure(String reason);
}
