package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.result.cloud.GetAutoPayStateResult;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Learns whether the signed-in user buys cloud plans as recurring subscriptions, which changes how
 * plans are shown and sold.
 */
public class AutoPayHelper {

    /**
     * Asks the platform and keeps the answer in UserCache. A subscription user also gets a
     * payment client token ahead of time. On failure the kept mode stays as it was.
     */
    public static void checkAutoPay() {
        CloudService.getInstance().getAutoPayState(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<GetAutoPayStateResult>() {
                    @Override
                    public void call(GetAutoPayStateResult result) {
                        UserCache.getCache().setAutoPay(result.isAutoPay());
                        if (result.isAutoPay() && UserCache.getCache().getClientTokenResponse() == null) {
                            ClientTokenHelper.fetchClientToken(true, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The kept mode stays as it was; the next start asks again.
                    }
                });
    }
}
