/*
 * Receives sign-in outcomes: a login type with a token, an error message, or a cancellation.
 */
package com.velravik.video.oauth.listener;

public interface AuthListener {
    void onSuccess(int loginType, String token);
    void onFailure(String errorMsg);
    void onCancel();
}
