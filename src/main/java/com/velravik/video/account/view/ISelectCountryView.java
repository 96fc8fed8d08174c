/*
 * Callbacks that drive the country picker: progress on and off, and one of three lists to show,
 * one of them the platform's region codes.
 */
package com.velravik.video.account.view;

import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;

/**
 * The country picker's list and progress.
 */
public interface ISelectCountryView {
    void showCountryCodeList(GetRegionCodesResult result);

    void showCountryFlagList();

    void showDefaultList();

    void showLoading();

    void hideLoading();
}
