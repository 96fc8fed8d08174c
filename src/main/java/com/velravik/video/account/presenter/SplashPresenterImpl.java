/*
 * Decides on the splash screen whether a cached login can be reused and then finishes that
 * automatic login. checkAutoLogin looks at the most recent logged-in user and copies it into the
 * current user entry if needed. autoLogin, which expects that check to have passed, waits 1001 ms,
 * then registers the user with the SDK, installs push, records a start-up log entry, tells the
 * view, and fetches the default country code.
 */
package com.velravik.video.account.presenter;

import android.os.Handler;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.AuthType;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.account.model.LoginModelImpl;
import com.velravik.video.account.view.ISplashView;
import com.velravik.video.util.ServiceUtils;

public class SplashPresenterImpl implements ISplashPresenter {

    private ISplashView splashView;
    private LoginModelImpl loginModel;
    /**
     * Gets the shared report cache, which autoLogin writes a start-up log line to.
     */
    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
    public SplashPresenterImpl(ISplashView splashView){
        this.splashView = splashView;
        loginModel = new LoginModelImpl();
    }
    @Override
    public boolean checkAutoLogin() {
        // Auto login is allowed only when the latest login user exists and is marked logged in.
        if (UserCache.getCache().getLastestLoginUser() != null && UserCache.getCache().getLastestLoginUser().isLogin()) {

            // If the current cache user is not logged in, the latest user's token, account,
            // password, id and profile flag are saved again with login set to true.
            if (!UserCache.getCache().getUser().isLogin()) {
                User user = UserCache.getCache().getLastestLoginUser();
                UserCache.getCache().saveUser(user.getToken(),user.getAccountName(),user.getPassword(),user.getUserId(),true,user.getIs_perfect());
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void autoLogin() {
        // The Handler is tied to the looper of the calling thread, so the delayed work runs on
        // that thread after 1001 ms.
        new Handler().postDelayed(new Runnable(){
            public void run() {

                // Reads the latest user with no null check, so checkAutoLogin needs to have
                // returned true first.
                User user = UserCache.getCache().getLastestLoginUser();
                UserCache.getCache().saveUser(user.getToken(),user.getAccountName(),user.getPassword(),user.getUserId(),true,user.getIs_perfect());
                // Registers the user with the SDK using token authentication, built from the
                // cached token.
                SdkManager.get().setUser(user.getUserId(),user.getAccountName(),user.getToken(),AuthType.TOKEN);
                PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair,
                        ServiceUtils.isGooglePlayServicesAvailable());
                deviceLogReportCache.setAppStartLogCachePut("SplashPresenterImpl autoLogin   notifyAutoLoginResult  SUCCESS");
                splashView.notifyAutoLoginResult("SUCCESS");
                // A presenter with a null view is used only to fetch the country code; its
                // loginView null check skips the view call, while the global country code and push
                // overseas flag are still set.
                new LoginPresenterImpl(null).getCurrentCountryCode();
            }
        }, 1001);
    }
}
