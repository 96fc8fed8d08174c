package com.velravik.video.account.presenter;

/**
 * Start-up: whether the last user can be signed in again with the kept token, and doing it.
 */
public interface ISplashPresenter {
    boolean checkAutoLogin();

    void autoLogin();
}
