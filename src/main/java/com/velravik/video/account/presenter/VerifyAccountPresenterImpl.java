/*
 * Presenter behind an account-verification screen that sends all of its results to an
 * IAccountView. It sorts the typed account into phone or email, loads a captcha image and keeps
 * its id, then sends a verification code through the registration model or the forgot-password
 * model. getCaptcha has to succeed before sendVerifycode will send anything, because the stored
 * captchaId is checked first. Every model result is observed on the Android main thread before the
 * view is touched.
 */
package com.velravik.video.account.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.location.GetCurrentCountryCodeResult;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ForgotModelImpl;
import com.velravik.video.account.model.IForgotModel;
import com.velravik.video.account.model.ISendVerifyCodeModel;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.model.SendVerifycodeModelImpl;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.util.PatternMatchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds the view and three models created in the constructor, plus the captchaId that getCaptcha
 * writes and sendVerifycode reads.
 */
public class VerifyAccountPresenterImpl implements IVerifyAccountPresenter {

    private static final String TAG = VerifyAccountPresenterImpl.class.getSimpleName();

    private IAccountView iAccountView;

    private ISendVerifyCodeModel sendVerifyCodeModel;

    private ObtainCountryModelImpl obtainCountryModel;

    /**
     * Compared against the sendType argument of sendVerifycode to pick the registration path;
     * FORGOT_SEND_CODE (2) picks the password-reset path.
     */
    public static int REGIST_SEND_CODE = 1;

    public static int FORGOT_SEND_CODE = 2;

    private int registType = -1;

    private boolean isUsernameAccessed;

    private GetCurrentCountryCodeResult currentCountryCodeResult;

    private String captchaId;

    private IForgotModel iForgotModel;


    /**
     * Reasons passed to IAccountView.notifyIllegalAccount when an account string cannot be sent.
     */
    public enum IllegalType {
        ACC_NULL,
        ACC_EXIST,
        ACC_ILLEGAL
    }

    public VerifyAccountPresenterImpl(IAccountView iAccountView) {
        this.iAccountView = iAccountView;
        sendVerifyCodeModel = new SendVerifycodeModelImpl();
        iForgotModel = new ForgotModelImpl();
        obtainCountryModel = new ObtainCountryModelImpl();
    }

    @Override
    public void verifyAccountType(String str) {
        // Any earlier illegal-account message is cleared on each check, whatever the new text is.
        iAccountView.hideIllegalLayout();
        if (TextUtils.isEmpty(str)) {
            iAccountView.hideCountry();
        } else if (PatternMatchUtil.isNumber(str)) {
            iAccountView.showCountryCode();
            iAccountView.showCountryFlag();
        } else {
            iAccountView.hideCountry();
        }
    }

    @Override
    public void verifyAccountLegal(String str, String captchaCode, int type, CountryCode countryCode) {
        // Empty text gives ACC_NULL. Email is tested before digits, and text that is neither gives
        // ACC_ILLEGAL. The stored captchaId is passed on, not a value from the caller.
        if (TextUtils.isEmpty(str)) {
            iAccountView.notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType.ACC_NULL);
        } else if (PatternMatchUtil.isEmailAddress(str)) {
            sendVerifycode(str, UserType.EMAIL, countryCode, type, captchaId, captchaCode);
        } else if (PatternMatchUtil.isNumber(str)) {
            sendVerifycode(str, UserType.PHONE, countryCode, type, captchaId, captchaCode);
        } else {
            iAccountView.notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType.ACC_ILLEGAL);
        }
    }

    @Override
    public void sendVerifycode(String account, UserType userType, CountryCode countryCode, final int sendType, String captcha_id, String captcha_code) {
        //显示注册按钮loading效果
        if (iAccountView != null) {
            iAccountView.showSendVerifycodeProgressBar();
        }
        // This checks the stored field, not the captcha_id argument. Until getCaptcha has
        // succeeded, the request stops here with the error text and the progress bar is
        // hidden again.
        if (captchaId == null || captchaId.equals("")) {
            Log.e(TAG, "Incorrect captchaId!!");
            iAccountView.sendVerifycodeResult("Incorrect captchaId!!");
            iAccountView.hideSendVerifycodeProgressBar();
            return;
        }
        // A sendType that is neither REGIST_SEND_CODE nor FORGOT_SEND_CODE starts no request.
        if (sendType == REGIST_SEND_CODE) {
            sendVerifyCodeModel.sendVerifyCode(account, userType, countryCode, captcha_id, captcha_code).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserRegResult>() {
                @Override
                public void call(UserRegResult userRegResult) {
                    if (iAccountView != null) {
                        iAccountView.sendVerifycodeResult("SUCCESS");
                        //隐藏注册按钮loading效果
                        iAccountView.hideSendVerifycodeProgressBar();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable th) {
                    Log.e(TAG, "TH", th);
                    if (iAccountView != null) {
                        // Only a PlatformApiError has a description to show. Any other error just
                        // hides the progress bar, so the view gets no result text.
                        if (th instanceof PlatformApiError) {
                            iAccountView.sendVerifycodeResult(((PlatformApiError) th).getErrorDescription());
                        }
                        iAccountView.hideSendVerifycodeProgressBar();
                    }
                }
            });
        } else if (sendType == FORGOT_SEND_CODE) {
            iForgotModel.sendForgotPwdCode(account, account.contains("@") ? "" : countryCode.getPhoneCode(), captcha_id, captcha_code).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserForgetPwdResult>() {
                @Override
                public void call(UserForgetPwdResult userForgetPwdResult) {
                    if (iAccountView != null) {
                        iAccountView.sendVerifycodeResult("SUCCESS");
                        iAccountView.hideSendVerifycodeProgressBar();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (iAccountView != null) {
                        if (throwable instanceof PlatformApiError) {
                            iAccountView.sendVerifycodeResult(((PlatformApiError) throwable).getErrorDescription());
                        }
                        iAccountView.hideSendVerifycodeProgressBar();
                    }
                }
            });
        }

    }

    @Override
    public void getCurrentCountryCode() {
        obtainCountryModel.obtainCountryCodelist().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRegionCodesResult>() {
            @Override
            public void call(GetRegionCodesResult getRegionCodesResult) {
                // Walks the whole region list and passes each entry flagged default to the view,
                // so more than one default means more than one call.
                for (int i = 0; i < getRegionCodesResult.getCountryCodes().size(); i++) {
                    if (getRegionCodesResult.getCountryCodes().get(i).isDefault()) {
                        if (iAccountView != null) {
                            iAccountView.noyifyCurrentCountryCode(getRegionCodesResult.getCountryCodes().get(i));
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void getCaptcha() {
        sendVerifyCodeModel.getCaptcha().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetCaptchaResult>() {
            @Override
            public void call(GetCaptchaResult captchaResult) {
                // Each new captcha replaces the stored id, so a later sendVerifycode is checked
                // against the most recent image.
                captchaId = captchaResult.getCaptcha_id();
                //获取验证码图片成功，显示图片
                iAccountView.showCaptcha(captchaResult.getCaptcha_base64());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Captcha load errors reuse the send-result channel, so the view shows them like a
                // failed send.
                if (throwable instanceof PlatformApiError) {
                    iAccountView.sendVerifycodeResult(((PlatformApiError) throwable).getErrorDescription());
                }
            }
        });
    }
}
