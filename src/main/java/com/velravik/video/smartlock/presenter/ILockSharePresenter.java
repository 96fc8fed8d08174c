package com.velravik.video.smartlock.presenter;

public interface ILockSharePresenter {
    void loadSharedFriendList(String deviceId);

    void loadDevLocalUserList(String deviceId);

    /**
     * Takes back the lock's share with this user; password is the one it was shared with.
     */
    void cancelShareWithPwd(String deviceId, String userAccount, String password);
}
