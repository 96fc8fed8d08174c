/*
 * Drives the personal center screen. Each public method starts an Rx request through a model,
 * moves delivery to the Android main thread, and pushes the result to IPersonalView. logout resets
 * local device state before its request and reports SUCCESS to the view on both outcomes.
 * getUserInfo forwards an alias and photo URL, and getCurrentCountryCode forwards each region code
 * flagged as default. Errors from these last two are only logged or ignored, so the view gets no
 * failure callback from them.
 */
package com.velravik.video.personalcenter.presenter;

import android.util.Log;

import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.notifycation.NotificationManager;
import com.velravik.video.personalcenter.model.ILogoutModel;
import com.velravik.video.personalcenter.model.LogoutImpl;
import com.velravik.video.personalcenter.model.UserInfoModelImpl;
import com.velravik.video.personalcenter.view.IPersonalView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PersonalPresenterImpl implements IPersonalPresenter {
    /**
     * Set once in the constructor; the callbacks still check it for null before use.
     */
    private IPersonalView personalView;
    private ILogoutModel logoutModel;
    private UserInfoModelImpl userInfoModel;
    private ObtainCountryModelImpl obtainCountryModel;

    public PersonalPresenterImpl(IPersonalView personalView) {
        this.personalView = personalView;
        logoutModel = new LogoutImpl();
        userInfoModel = new UserInfoModelImpl();
        obtainCountryModel = new ObtainCountryModelImpl();
    }

    @Override
    public void logout() {
        // Loading is shown before the request, and both Rx callbacks hide it, so the view does not
        // stay in the loading state on either outcome.
        personalView.showloading();
        // Local device helpers and the state monitor are reset before the server call, so this
        // happens whatever the request's outcome.
        DeviceHelper.closeAll();
        StateMonitor.getInstance().clean();
        logoutModel.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserLogoutResult>() {
                               @Override
                               public void call(UserLogoutResult userLogoutResult) {
                                   // Notifications are cancelled in both callbacks, so none remain
                                   // after logout on either path.
                                   NotificationManager.getInstance().cancelAllNotifications();
                                   if (null != personalView) {
                                       personalView.hideloading();
                                       personalView.notifyLogoutState("SUCCESS");
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                NotificationManager.getInstance().cancelAllNotifications();
                                if (null != personalView) {
                                    personalView.hideloading();
                                    // The error path also reports SUCCESS, so the view treats
                                    // logout as done once local state is cleared, even when the
                                    // server call fails.
                                    personalView.notifyLogoutState("SUCCESS");
                                }
                            }
                        });
    }

    @Override
    public void getUserInfo(String alias) {
        userInfoModel.getUserInfo(alias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult userInfoResult) {
                        if (null != personalView) {
                            // The view gets the alias and photo URL from the result's nested user
                            // info, not the alias argument passed in.
                            personalView.notifyGetUserInfoState(userInfoResult.getUserInfo().getAlias(), userInfoResult.getUserInfo().getPhotoUrl());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged under the tag personalView; the view is not
                        // notified.
                        Log.e("personalView", "throwable : " + throwable.toString());
                    }
                });
    }

    @Override
    public void getCurrentCountryCode() {
        obtainCountryModel.obtainCountryCodelist()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetRegionCodesResult>() {
                    @Override
                    public void call(GetRegionCodesResult getRegionCodesResult) {
                        // Scans the whole list and notifies once for each entry flagged as
                        // default. For example, with three codes where only the second is default,
                        // the view gets one call with that entry. Two defaults would mean two
                        // calls, and none means no call.
                        for (int i = 0; i < getRegionCodesResult.getCountryCodes().size(); i++) {
                            if (getRegionCodesResult.getCountryCodes().get(i).isDefault()) {
                                if (null != personalView) {
                                    personalView.notifyCurrentCountryCode(getRegionCodesResult.getCountryCodes().get(i));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are dropped, so the view gets no country code and no error notice.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
