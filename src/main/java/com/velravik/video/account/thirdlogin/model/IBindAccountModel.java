/*
 * Sets the contract between the binding presenter and its data source: each operation takes plain
 * ids and strings and returns an rx Observable of the SDK result type. Failures come through the
 * Observable's error channel, not through return values.
 */
package com.velravik.video.account.thirdlogin.model;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneVerifyResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface IBindAccountModel extends IBaseModel {

    Observable<BindEmailOrPhoneResult> getEmailOrPhoneVerifyCode(int userId, int type, String userAccount,
                                                                 String password);

    Observable<EmailOrPhoneVerifyResult> verifyEmailOrPhoneVerifyCode(int userId, String verifyCode);

    /**
     * The password comes before the account here, and the implementation forwards both in that
     * order.
     */
    Observable<EmailOrPhoneCheckResult> setBindAccountPassword(int userId, String password, String userAccount);

    /**
     * The fourth argument is handed to the service's connectEmailOrPhone as its fourth argument,
     * unchanged.
     */
    Observable<ConnectEmailOrPhoneResult> connectEmailOrPhone(int userId, String account, String
            password, String sign);

    /**
     * This takes no parameters because the implementation works out the list language from the
     * device locale.
     */
    Observable<CountryCodeResult> obtainCountryCodelist();

    Observable<UserChangeBindAccResult> getChangeBindAccCheckCode(int userId, int clientType, String
            account, String pwd);

    Observable<UserChangeBindAccCheckResult> verifyChangeBindAccCheckCode(int userId, String verifyCode);

    Observable<GetCaptchaResult> getCaptcha();
}
