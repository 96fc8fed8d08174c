/*
 * Callback interface that receives the user ID when it is updated.
 */
package com.velravik.sdk.platform.cache;

public interface UserIdUpdatedListener {
    void onUserIdUpdated(String userId);
}
