/*
 * Restores push for the most recently logged-in user whenever a broadcast arrives: it saves the
 * account again from the cached user's token, name, password and id, then installs push with the
 * application context, address pair and Google Play services availability.
 */
package com.velravik.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.VelravikApplication;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.util.ServiceUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("dog", "received starting push service ...");

        User user = UserCache.getCache().getLastestLoginUser();
        // With no cached user, or a logged-out one, neither the account nor push is touched.
        if(user == null || ! user.isLogin()) {
            return;
        }

        AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword()
                , user.getUserId(), true, user.getIs_perfect());

        PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair
                , ServiceUtils.isGooglePlayServicesAvailable());

    }

}
