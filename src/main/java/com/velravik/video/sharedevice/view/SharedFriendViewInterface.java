/*
 * Callbacks for the friends screen: the friend list, the outcome of deleting an account, a user's
 * info or its error, loading and dismiss signals, and toast text.
 */
package com.velravik.video.sharedevice.view;

import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.video.sharedevice.model.FriendInfo;

import java.util.List;

public interface SharedFriendViewInterface {

    void onLoadSharedFriendList(List<FriendInfo> friends);

    void onDeleteFriend(boolean isSuccess, String account);

    void onLoadUserInfoSuccess(UserInfo userInfo);

    void onLoadUserInfoFailed(String errorMessage);

    void onLoading();

    void onDismiss();

    void onShowToast(String content);
}
