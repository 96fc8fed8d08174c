package com.velravik.video.account.presenter;

/**
 * Loads the regions for the country picker.
 */
public interface ISelectCountryPresenter {
    void getCurrentCountry();

    void getCountryCodeList();

    void getCountryFlagList();
}
