/*
 * Drives the email and phone binding screens. Each request method calls the model or
 * AccountService, observes on the Android main thread, and turns success into a view callback.
 * Failures become a message string: the platform error description, or otherwise the localized
 * network error text. A Handler runs a 60-second resend countdown reported to the view;
 * countDownResend starts it, countDownStop cuts it short, and isNotify decides whether the view
 * hears it. connectEmailOrPhone can continue into checkLogin, which sends the captchaId saved by
 * an earlier successful getCaptcha.
 */
package com.velravik.video.account.thirdlogin.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneVerifyResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccResult;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.account.thirdlogin.model.BindAccountModel;
import com.velravik.video.account.thirdlogin.model.IBindAccountModel;
import com.velravik.video.account.thirdlogin.view.IBindAccView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BindAccPresenterImpl implements IBindAccPresenter {

    /**
     * The model is created in the constructor and is never replaced.
     */
    private IBindAccountModel bindAccountModel;
    private IBindAccView bindAccView;

    /**
     * This flag gates every countdown message to the view, both the per-second ticks and the final
     * RESEND_CODE. It is overwritten by each countDownResend and countDownStop call.
     */
    private boolean isNotify = true;

    /**
     * Seconds left before a resend is allowed. It counts down from 60 and is reset to 60 when a
     * countdown ends, so the next start is a full minute.
     */
    private int time = 60;
    /**
     * Sentinel passed to notifyResendVerifyCodeState in place of a seconds count when the
     * countdown has ended.
     */
    public static int RESEND_CODE = -1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * presenter, so the presenter has to be created on a Looper thread such as the main thread.
     * Only messages with what == 1 advance the countdown.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Trace from a fresh start: the view gets 60, time becomes 59, and the next tick
            // follows 1000 ms later. This goes on down to the tick that reports 1, after which
            // time reaches 0 and reObainCode resets time and sends RESEND_CODE, for 60 ticks in
            // total. Each countDownResend call posts one more tick message, and every pending tick
            // shares this single time counter.
            if(time>=0){
                if(msg.what==1){
                    if(isNotify){
                        bindAccView.notifyResendVerifyCodeState(time);
                    }
                    time--;
                    if(time==0){
                        reObainCode();
                    }else{
                        sendEmptyMessageDelayed(1,1000);
                    }
                }
            }else{
                // A negative time is reached only after countDownStop forces time to 0. The
                // pending tick then reports 0, drops time to -1 and schedules one more tick, which
                // lands here and ends the chain without rescheduling.
                reObainCode();
            }
            super.handleMessage(msg);
        }

        // This runs when the countdown ends. It refills time before notifying so that a later
        // countDownResend starts from 60, then sends RESEND_CODE if notification is on.
        private void reObainCode() {
            time=60;
            if(isNotify){
                bindAccView.notifyResendVerifyCodeState(RESEND_CODE);
            }
        }
    };

    /**
     * Set only when getCaptcha succeeds and read by checkLogin. If no captcha has been fetched
     * yet, checkLogin sends null here.
     */
    private String captchaId;

    public BindAccPresenterImpl(IBindAccView bindAccView) {
        this.bindAccView = bindAccView;
        bindAccountModel = new BindAccountModel();
    }

    /**
     * A success passes the server response code to onGetVerifyCode. A platform error with code
     * 2105 is sent down that same success callback as the code 2105 rather than to the error
     * callback. Any other platform error sends its description, and any non-platform throwable
     * sends the network error text.
     */
    @Override
    public void getBindAccVerifyCode(int userId, final int userType, String userAccount, String password) {
        bindAccountModel.getEmailOrPhoneVerifyCode(userId, userType, userAccount, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BindEmailOrPhoneResult>() {
                    @Override
                    public void call(BindEmailOrPhoneResult bindEmailOrPhoneResult) {
                        bindAccView.onGetVerifyCode(bindEmailOrPhoneResult.getResponseCode());
                        Log.e("VerifyCode","BindEmailOrPhoneResult "+bindEmailOrPhoneResult.getResponseCode());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            if(((PlatformApiError) throwable).getPlatformErrorCode() == 2105){
                                bindAccView.onGetVerifyCode(2105);
                                Log.e("VerifyCode","(PlatformApiError)throwable).getPlatformErrorCode() == 2105 ");
                            }else {
                                bindAccView.onErrorGetVerifyCode(error.getErrorDescription());
                            }
                        }else{
                            bindAccView.onErrorGetVerifyCode(VelravikApplication.get().getResources().getString(R.string.network_error0));
                            Log.e("VerifyCode","throwable  ! PlatformApiError ");
                        }
                        Log.e("VerifyCode","throwable ");
                    }
                });
    }

    @Override
    public void verifyBindAccVerifyCode(int userId, String verifyCode) {
        // Success carries no data to the view; only the error paths pass a message.
        bindAccountModel.verifyEmailOrPhoneVerifyCode(userId, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmailOrPhoneVerifyResult>() {
                    @Override
                    public void call(EmailOrPhoneVerifyResult emailOrPhoneVerifyResult) {
                        bindAccView.onSuccessVerifyCode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            bindAccView.onFailVerifyCode(error.getErrorDescription());
                        }else{
                            bindAccView.onFailVerifyCode(VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }

    @Override
    public void setBindAccPassword(int userId, String password, String userAccount) {
        // This goes through the model's setBindAccountPassword, which issues the checkEmailOrPhone
        // request.
        bindAccountModel.setBindAccountPassword(userId, password, userAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmailOrPhoneCheckResult>() {
                    @Override
                    public void call(EmailOrPhoneCheckResult bindEmailOrPhoneResult) {
                        bindAccView.onSuccessSetPwq();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            bindAccView.onFailSetPwq(error.getErrorDescription());
                        }else{
                            bindAccView.onFailSetPwq(VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }


    @Override
    public void connectEmailOrPhone(int userId, String account, String password, String sign, final String phonecode, final String captcha) {
        bindAccountModel.connectEmailOrPhone(userId, account, password, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConnectEmailOrPhoneResult>() {
                    @Override
                    public void call(ConnectEmailOrPhoneResult connectEmailOrPhoneResult) {
                        if(connectEmailOrPhoneResult.getIs_terminal()==1){
                            bindAccView.onSuccessConnect(connectEmailOrPhoneResult.isIs_weak_pass());
                            return;
                        }
                        // account names containing "@" are e-mail accounts
                        UserType userType = UserType.PHONE;
                        if (connectEmailOrPhoneResult.getUser_name().contains("@")) {
                            userType = UserType.EMAIL;
                        }
                        checkLogin(userType, phonecode, connectEmailOrPhoneResult.getUser_name(),captcha);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The countdown is stopped before the view learns of the failure, with
                        // notification left on so the view still receives the reset and the
                        // RESEND_CODE.
                        countDownStop(true);
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            bindAccView.onFailConnect(error.getErrorDescription());
                        }else{
                            bindAccView.onFailConnect(VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }

    @Override
    public void getCurrentCountryCode() {
        // Every entry marked as default is passed to the view in list order, so several defaults
        // mean several callbacks and none means no callback. Errors are swallowed, and the view
        // gets nothing on failure.
        bindAccountModel.obtainCountryCodelist().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CountryCodeResult>() {
                    @Override
                    public void call(CountryCodeResult countryCodeResult) {
                        for(int i=0;i<countryCodeResult.getCountryCodes().size();i++){
                            // The view is null-checked here but not in the other callbacks of this
                            // class.
                            if(countryCodeResult.getCountryCodes().get(i).isDefault()&&bindAccView!=null){
                                bindAccView.noyifyCurrentCountryCode(countryCodeResult.getCountryCodes().get(i));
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
    public void countDownResend(boolean isNotify) {
        this.isNotify = isNotify;
        mHandler.sendEmptyMessageDelayed(1, 101);
    }

    @Override
    public void getChangeBindAccCheckCode(int userId, int clientType, String account, String pwd) {
        bindAccountModel.getChangeBindAccCheckCode(userId, clientType, account, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserChangeBindAccResult>() {
                    @Override
                    public void call(UserChangeBindAccResult result) {
                        bindAccView.onGetChangeBindCode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        countDownStop(true);
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            bindAccView.onFailGetChangeBindCode(error.getErrorDescription());
                        }else{
                            bindAccView.onFailGetChangeBindCode(VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }

    @Override
    public void verifyChangeBindAccCheckCode(int userId, String verifyCode) {
        bindAccountModel.verifyChangeBindAccCheckCode(userId, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserChangeBindAccCheckResult>() {
                    @Override
                    public void call(UserChangeBindAccCheckResult userChangeBindAccCheckResult) {
                        bindAccView.onVerfyChangeCode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof PlatformApiError){
                            PlatformApiError error = (PlatformApiError) throwable;
                            bindAccView.onFailVerfyChangeCode(error.getErrorDescription());
                        }else{
                            bindAccView.onFailVerfyChangeCode(VelravikApplication.get().getResources().getString(R.string.network_error0));
                        }
                    }
                });
    }

    @Override
    public void getCaptcha(){
        bindAccountModel.getCaptcha().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetCaptchaResult>() {
            @Override
            public void call(GetCaptchaResult getCaptchaResult) {
                captchaId = getCaptchaResult.getCaptcha_id();
                String base64 = getCaptchaResult.getCaptcha_base64();
                bindAccView.showCaptcha(base64);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof PlatformApiError){
                    bindAccView.onFailConnect(((PlatformApiError) throwable).getErrorDescription());
                }else{
                    bindAccView.onFailConnect(VelravikApplication.get().getResources().getString(R.string.network_error0));
                }
            }
        });
    }


    /**
     * Time is forced to 0 only while a tick is pending, so calling this with no countdown running
     * leaves time unchanged. isNotify is set in both cases, and false lets the remaining ticks and
     * the reset run without updating the view.
     */
    public void countDownStop(boolean isNotify){
        if(mHandler.hasMessages(1)){
            time=0;
        }
        this.isNotify=isNotify;
    }

    /**
     * The first argument is always 0. The captcha answer is paired with the captchaId from the
     * last successful getCaptcha. onCompleted does nothing, so the result reaches the view only
     * through onNext or onError.
     */
    public void checkLogin(UserType userType, String phonecode, String userAccount, String captcha){
        // Like the others, this call is observed on the main thread. On failure the view gets
        // onFailConnect.
        AccountService.getService().sendMsgToCommonDevice(0,userType,phonecode,userAccount,captchaId,captcha).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonDeviceRecordResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if(throwable instanceof PlatformApiError){
                    PlatformApiError error = (PlatformApiError) throwable;
                    bindAccView.onFailConnect(error.getErrorDescription());
                }else{
                    bindAccView.onFailConnect(VelravikApplication.get().getResources().getString(R.string.network_error0));
                }
            }

            @Override
            public void onNext(CommonDeviceRecordResult commonDeviceRecordResult) {
                // A successful device message moves the user to the verification screen for the
                // USER_TERMINAL_CHECK type.
                bindAccView.startVerifyCodeActivity(VerifyType.USER_TERMINAL_CHECK.getType());
            }
        });
    }

}
