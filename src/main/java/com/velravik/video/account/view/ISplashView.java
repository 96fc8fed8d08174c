package com.velravik.video.account.view;

/**
 * The start screen: first-run guide or plain splash, progress, and the auto-login outcome
 * ("SUCCESS" or why not).
 */
public interface ISplashView {
    void showSplashGuide();

    void showSplash();

    void showloading();

    void hideloading();

    void notifyAutoLoginResult(String result);
}
