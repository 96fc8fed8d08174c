package com.velravik.video.account.complaint;

/**
 * The complaint screen: progress, the outcome, and the country pickers shown for phone numbers.
 */
public interface ComplaintView {
    void loading();

    void hideLoading();

    void complaintSuccess();

    void complaintFail(String errorMsg);

    void showCountry();

    void hideCountry();

    void showAccCountry();

    void hideAccCountry();
}
