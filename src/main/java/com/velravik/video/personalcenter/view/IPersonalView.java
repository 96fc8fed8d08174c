/*
 * Callbacks the personal page receives: loading state, sign-out outcome, profile details, and the
 * current country code.
 */
package com.velravik.video.personalcenter.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

public interface IPersonalView {
    void showloading();

    void hideloading();

    void notifyLogoutState(String errMsg);

    void notifyGetUserInfoState(String nickName, String portraitUrl);

    void notifyCurrentCountryCode(CountryCode countryCode);
}
