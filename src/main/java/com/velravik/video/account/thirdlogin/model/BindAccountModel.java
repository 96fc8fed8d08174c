/*
 * Wraps the account-binding and change-binding requests for the presenter layer. Each method
 * returns the Observable from the SDK unchanged, with no threading or error handling added, so
 * subscribers choose the observe thread and handle failures. The only method with its own logic is
 * the country-code lookup, which picks the list language from the device locale.
 */
package com.velravik.video.account.thirdlogin.model;

import android.util.Log;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneVerifyResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import java.util.Locale;

import rx.Observable;

public class BindAccountModel implements IBindAccountModel {

    @Override
    public Observable<BindEmailOrPhoneResult> getEmailOrPhoneVerifyCode(int userId, int userType, String
            account, String password) {
        return AccountService.getService().bindEmailOrPhone(userId, userType, account, password);
    }

    @Override
    public Observable<EmailOrPhoneVerifyResult> verifyEmailOrPhoneVerifyCode(int userId, String verifyCode) {
        return AccountService.getService().verifyEmailOrPhone(userId, verifyCode);
    }

    @Override
    public Observable<EmailOrPhoneCheckResult> setBindAccountPassword(int userId, String pwd, String userName) {
        return AccountService.getService().checkEmailOrPhone(userId, pwd, userName);
    }

    @Override
    public Observable<ConnectEmailOrPhoneResult> connectEmailOrPhone(int userId, String account, String password, String newPwd) {
        return AccountService.getService().connectEmailOrPhone(userId, account, password, newPwd);
    }

    /**
     * Chinese is chosen only when the default locale's language code is exactly "zh", which covers
     * both zh_CN and zh_TW. Every other language, such as "en" or "fr", gets the English list.
     */
    @Override
    public Observable<CountryCodeResult> obtainCountryCodelist() {
        // The language is logged at error level on each call, whatever it is.
        Log.e("LANGUAGE", Locale.getDefault().getLanguage());
        if(Locale.getDefault().getLanguage().equals("zh")){
            return Velravik.get().getLocaitonService().getCountryCodes(1,Language.CHINESE);
        }
        return Velravik.get().getLocaitonService().getCountryCodes(1,Language.ENGLISH);
    }

    @Override
    public Observable<UserChangeBindAccResult> getChangeBindAccCheckCode(int userId, int clientType, String account, String pwd) {
        return AccountService.getService().getChangeBindAccCheckCode(userId, clientType, account, pwd);
    }

    @Override
    public Observable<UserChangeBindAccCheckResult> verifyChangeBindAccCheckCode(int userId, String verifyCode) {
        return AccountService.getService().verifyChangeBindAccCheckCode(userId, verifyCode);
    }

    @Override
    public Observable<GetCaptchaResult> getCaptcha(){
        return AccountService.getService().getCaptcha();
    }
}
