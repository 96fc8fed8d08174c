package com.velravik.video.account.thirdlogin.view;

/**
 * Third-party sign-in on the login screen.
 */
public interface IThirdLoginView {
    void showLoading();

    void hideLoading();

    /**
     * The platform wants the account confirmed with a code first.
     */
    void thirdstartVerifyCodeActivity(String account, int verifyCodeType);

    void onGetDeveloperAcc(String appId, String appScope, String redirectUri);

    void onGetVelravikToken(String accessToken, String refreshToken, String openId, int isPerfect);

    void onError(String msg);
}
