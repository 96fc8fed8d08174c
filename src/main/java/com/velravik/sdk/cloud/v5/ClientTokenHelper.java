package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.result.cloud.GetClientTokenResult;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches card-payment client tokens. A token serves one payment; the pay pages clear the kept
 * one after use and fetch the next ahead of time.
 */
public class ClientTokenHelper {

    public interface ClientTokenCallback {
        /**
         * Called on a background thread, with null when no token could be had.
         */
        void clientToken(ClientTokenResponse response);
    }

    /**
     * Fetches a new token. With saveToCache the token is kept in UserCache for the next payment.
     * callback may be null.
     */
    public static void fetchClientToken(final boolean saveToCache, final ClientTokenCallback callback) {
        CloudService.getInstance().getClientToken(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<GetClientTokenResult>() {
                    @Override
                    public void call(GetClientTokenResult result) {
                        ClientTokenResponse response = result.getResponse();
                        if (response != null && (response.clientToken() == null || response.clientToken().isEmpty())) {
                            response = null;
                        }
                        if (saveToCache && response != null) {
                            UserCache.getCache().setClientTokenResponse(response);
                        }
                        if (callback != null) {
                            callback.clientToken(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.clientToken(null);
                        }
                    }
                });
    }
}
