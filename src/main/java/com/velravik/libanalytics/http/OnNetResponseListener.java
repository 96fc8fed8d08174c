package com.velravik.libanalytics.http;

/**
 * Outcome of an analytics request. onPushSuccess carries the push URL and its key when the
 * request asked for them, and nothing otherwise.
 */
public interface OnNetResponseListener {
    void onPushSuccess(String... urls);

    void onPushEorr(int errCode);

    void onPushFailed();
}
