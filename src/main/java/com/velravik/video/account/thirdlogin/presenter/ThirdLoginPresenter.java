/*
 * Runs third-party sign-in. getDeveloperAcc gives the view the provider's app id, scope and
 * redirect URI, and getVelravikToken trades the user for an access token. When terminal checking
 * was requested and the server does not mark the terminal as known, the view is sent to the
 * verification screen instead of receiving a token. All results are observed on the Android main
 * thread.
 */
package com.velravik.video.account.thirdlogin.presenter;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeveloperAccResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.thirdlogin.model.IThirdLoginModel;
import com.velravik.video.account.thirdlogin.model.ThirdLoginModelImpl;
import com.velravik.video.account.thirdlogin.view.IThirdLoginView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ThirdLoginPresenter implements IThirdLoginPresenter {

    private IThirdLoginModel thirdLoginModel;
    private IThirdLoginView thirdLoginView;

    public ThirdLoginPresenter(IThirdLoginView thirdLoginView) {
        this.thirdLoginView = thirdLoginView;
        thirdLoginModel = new ThirdLoginModelImpl();
    }
    @Override
    public void getDeveloperAcc(int userId, AccountType accountType) {
        thirdLoginModel.getDeveloperAcc(userId, accountType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeveloperAccResult>() {
                    @Override
                    public void call(GetDeveloperAccResult getDeveloperAccResult) {
                        if(null!=getDeveloperAccResult){
                            thirdLoginView.onGetDeveloperAcc(getDeveloperAccResult.getAppId(),
                                    getDeveloperAccResult.getAppScope(),
                                    getDeveloperAccResult.getRedirectUri());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        thirdLoginView.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void getVelravikToken(final int userId, AccountType accountType, String deve_id, int user_chk, final int terminal_check) {
        // Loading is shown before the request and hidden first thing in both the success and the
        // error callback.
        thirdLoginView.showLoading();
        thirdLoginModel.getVelravikToken(userId, accountType, deve_id, user_chk,terminal_check)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProduceAccessTokenResult>() {
                    @Override
                    public void call(ProduceAccessTokenResult getVelravikTokenResult) {
                        thirdLoginView.hideLoading();
                        // A token reaches the view when the server reports is_terminal as 1 or
                        // when the caller passed terminal_check 0. For example, with
                        // terminal_check 1 and is_terminal 0, the flow goes on to the user-name
                        // branch.
                        if(getVelravikTokenResult.getIs_terminal()==1||terminal_check==0){
                            if (null != getVelravikTokenResult) {
                                thirdLoginView.onGetVelravikToken(getVelravikTokenResult.getAccessToken(),
                                        getVelravikTokenResult.getUser_name(),
                                        getVelravikTokenResult.getUserId(),
                                        getVelravikTokenResult.getIsPerfect());
                            }
                        }else if(!getVelravikTokenResult.getUser_name().isEmpty()) {
                            // The same rule as the binding presenter applies: a user name
                            // containing "@" is EMAIL and any other is PHONE.
                            UserType userType = UserType.PHONE;
                            if (getVelravikTokenResult.getUser_name().contains("@")) {
                                userType = UserType.EMAIL;
                            }
                            checkLogin(userType, getVelravikTokenResult.getPhone_code(), getVelravikTokenResult.getUser_name());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        thirdLoginView.hideLoading();
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            thirdLoginView.onError(error.getErrorDescription());
                        }else{
                            thirdLoginView.onError(throwable.toString());
                        }
                    }
                });
    }


    //验证码
    public void checkLogin(UserType userType, String phonecode, String userAccount){
        // Only the account and the USER_TERMINAL_CHECK type are handed to the view, which opens
        // the verification screen.
        thirdLoginView.thirdstartVerifyCodeActivity(userAccount,VerifyType.USER_TERMINAL_CHECK.getType());
    }

}
