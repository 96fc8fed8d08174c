/*
 * Actions of the personal page: sign out, load the profile, and read the country code.
 */
package com.velravik.video.personalcenter.presenter;

public interface IPersonalPresenter {
    void logout();

    void getUserInfo(String alias);

    void getCurrentCountryCode();
}
