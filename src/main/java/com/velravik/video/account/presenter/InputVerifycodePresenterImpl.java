/*
 * Drives the verification-code screen. It checks entered codes, resends codes for registration,
 * forgot-password or common-device checks, confirms common devices and fetches captchas, with each
 * request observed on the main thread. A Handler runs a once-per-second countdown over the time
 * field, which countDownResend starts and countDownStop cuts short. getCaptcha stores captchaId,
 * which sendVerifycode then sends, and the field is null until a fetch succeeds. Check outcomes
 * reach the view through notifyCheckVerifyCodeResult as "SUCCESS", "FAILURE" or error text, and
 * resend outcomes arrive through notifyResendVerifyCodeState.
 */
package com.velravik.video.account.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.result.v5.userreg.VerifyUserNameResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ForgotModelImpl;
import com.velravik.video.account.model.IForgotModel;
import com.velravik.video.account.model.ISendVerifyCodeModel;
import com.velravik.video.account.model.SendVerifycodeModelImpl;
import com.velravik.video.account.view.IInputVerifycodeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InputVerifycodePresenterImpl implements IInputVerifycodePresenter{

    private static final String TAG = InputVerifycodePresenterImpl.class.getSimpleName();
    /**
     * The handler counts down only on this message code; while time is non-negative it ignores any
     * other code.
     */
    private static final int UPDATE_TIME = 1;
    private Handler mHandler;
    /**
     * Seconds left in the resend countdown; it is set to 60 at construction, on each
     * countDownResend and whenever the countdown ends.
     */
    private int time ;
    /**
     * Reported when the countdown ends; it is negative, so it never collides with the
     * remaining-seconds values 60 down to 1.
     */
    public static int RESEND_CODE = -1;

    public static int COUNT_DOWN = 1;

    /**
     * Reported after a resend request succeeds; it is also negative and differs from RESEND_CODE.
     */
    public static int RESEND_SUCCESS = -2;
    private IInputVerifycodeView inputVerifycodeView;
    private ISendVerifyCodeModel sendVerifyCodeModel;
    private IForgotModel iForgotModel;
    /**
     * Id of the last captcha fetched by getCaptcha; it is null until a fetch succeeds and is sent
     * with every resend request.
     */
    private String captchaId;

    public InputVerifycodePresenterImpl(IInputVerifycodeView inputVerifycodeView){
        // new Handler() binds to the Looper of the constructing thread, so the presenter must be
        // built on a thread with a Looper, normally the main thread, where the countdown callbacks
        // then run.
        this.mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Each tick reports time and then decrements it: after countDownResend the view
                // sees 60, 59 and so on down to 1, one second apart, and when the decrement
                // reaches 0 the countdown resets instead of scheduling another tick.
                if (time >= 0){
                    if (msg.what == UPDATE_TIME) {
                        inputVerifycodeView.notifyResendVerifyCodeState(time);
                        Log.e("countdown","sendEmpty----" + time);
                        if (--time == 0) {
                            reObainCode();
                        } else {
                            this.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                            Log.e("countdown","sendEmptyMessageDelayed" );
                        }
                    }
                }else{
                    // A negative time means countDownStop ran: the pending tick reports 0,
                    // decrements to -1 and schedules one more tick, and that tick lands here and
                    // reports RESEND_CODE.
                    reObainCode();
                }

                super.handleMessage(msg);
            }

            private void reObainCode() {
                // Leaves no tick scheduled, so the countdown restarts only through
                // countDownResend.
                time = 60;
                inputVerifycodeView.notifyResendVerifyCodeState(RESEND_CODE);//可重新获取
            }
        };
        time = 60;
        this.inputVerifycodeView = inputVerifycodeView;
        sendVerifyCodeModel = new SendVerifycodeModelImpl();
        iForgotModel = new ForgotModelImpl();
    }

    @Override
    public void countDownResend() {
        time = 60;
        // The first tick, showing 60, fires after 101 ms, and later ticks come 1000 ms apart;
        // pending ticks are not removed, so a second call during a running countdown adds a second
        // chain that also decrements time.
        this.mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 101);//开始倒计时
    }

    /**
     * Cancels no pending tick; the countdown ends about two ticks later through the negative-time
     * branch.
     */
    public void countDownStop(){
        time = 0;
    }

    @Override
    public void checkVerifyCode(String username, String verifycode, final VerifyType verifyType, String captchaCode) {
        // The view receives success and failure through the same notifyCheckVerifyCodeResult call,
        // as "SUCCESS" or as error text, so it must tell them apart by content.
        inputVerifycodeView.hideIllegalLayout();
        AccountService.getService()
                .checkVerifyCode(1, username, verifycode, captchaCode, verifyType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyUserNameResult>() {
                    @Override
                    public void call(VerifyUserNameResult userNameResult) {
                        if(inputVerifycodeView != null){
                            Log.e("VERIFY","SUCCESS" + " + verifytype" + verifyType + "");
                            inputVerifycodeView.notifyCheckVerifyCodeResult("SUCCESS");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A PlatformApiError is reported by its error description and any other
                        // throwable by its toString.
                        if (throwable instanceof PlatformApiError) {
                            if(inputVerifycodeView != null){
                                Log.e("VERIFY","FAIL");
                                inputVerifycodeView.notifyCheckVerifyCodeResult(((PlatformApiError) throwable).getErrorDescription());
                            }
                        }else{
                            inputVerifycodeView.notifyCheckVerifyCodeResult(throwable.toString());
                        }
                    }
                });
    }

    /**
     * Resends a code for the flow chosen by sendType; a value matching none of the three branches
     * sends nothing, although the error layout is still hidden. code must be non-null in every
     * branch, because the registration model reads its region code and the other branches read its
     * phone code.
     */
    public void sendVerifycode(String account, UserType type, CountryCode code, int sendType, String captchaCode) {
        inputVerifycodeView.hideIllegalLayout();
        if (sendType == VerifyAccountPresenterImpl.REGIST_SEND_CODE) {
            sendVerifyCodeModel
                .sendVerifyCode(account, type, code, captchaId, captchaCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRegResult>() {
                    @Override
                    public void call(UserRegResult userRegResult) {
                        Log.e("REGIST","send verify success");
                        inputVerifycodeView.notifyResendVerifyCodeState(RESEND_SUCCESS);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("REGIST","send verify fail" + throwable.toString());
                        notifyPlatformApiError(throwable);
                    }
                });
        } else if (sendType == VerifyAccountPresenterImpl.FORGOT_SEND_CODE) {
            iForgotModel
                    .sendForgotPwdCode(account, code.getPhoneCode(), captchaId, captchaCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult forgetPwdResult) {
                            inputVerifycodeView.notifyResendVerifyCodeState(RESEND_SUCCESS);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            notifyPlatformApiError(throwable);
                        }
                    });
        } else if (sendType == VerifyType.USER_TERMINAL_CHECK.getType()){
            // 重发短信验证码
            AccountService.getService()
                    .sendMsgToCommonDevice(0, type, code.getPhoneCode(), account, captchaId, captchaCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonDeviceRecordResult>() {
                        @Override
                        public void onError(Throwable throwable) {
                            notifyPlatformApiError(throwable);
                        }

                        @Override
                        public void onCompleted() {
                            inputVerifycodeView.notifyResendVerifyCodeState(RESEND_SUCCESS);
                        }

                        @Override
                        public void onNext(CommonDeviceRecordResult commonDeviceRecordResult) {

                        }
                    });
        }
    }

    /**
     * Sends password, not prePwd, to checkCommonDevice. On a non-null token it saves the login
     * with username and prePwd and reports "SUCCESS"; a null token reports "FAILURE". The
     * captchaId parameter hides the field, so the caller supplies it.
     */
    public void checkCommonDevice(final String username, final String prePwd, String password, String captchaId, String captchaCode){
        AccountService
                .getService()
                .checkCommonDevice(0, username, password, captchaId, captchaCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonDeviceRecordCheckResult>() {
                    // Nothing is needed here because onNext has already reported the outcome.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyPlatformApiError(e);
                    }

                    @Override
                    public void onNext(CommonDeviceRecordCheckResult commonDeviceRecordCheckResult) {
                        if (commonDeviceRecordCheckResult.getToken() != null){
                            AccountService.saveLoginAccountAndInitVelravik(commonDeviceRecordCheckResult.getToken(),commonDeviceRecordCheckResult.getUserId(), username, prePwd, 1);
                            inputVerifycodeView.notifyCheckVerifyCodeResult("SUCCESS");
                        }else{
                            inputVerifycodeView.notifyCheckVerifyCodeResult("FAILURE");
                        }
                    }
                });
    }

    /**
     * Errors that are not PlatformApiError report their toString text.
     */
    private void notifyPlatformApiError(Throwable throwable) {
        // Logs with the stack trace first; a null view skips only the report, not the log.
        Log.e(TAG, "notifyPlatformApiError", throwable);
        if (throwable instanceof PlatformApiError) {
            if (inputVerifycodeView != null) {
                inputVerifycodeView.notifyCheckVerifyCodeResult(((PlatformApiError) throwable).getErrorDescription());
            }
        } else if (inputVerifycodeView != null) {
            inputVerifycodeView.notifyCheckVerifyCodeResult(throwable.toString());
        }
    }

    @Override
    public void getCaptcha() {
        // Uses the registration model's captcha fetch whatever send type later uses the id.
        sendVerifyCodeModel.getCaptcha().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetCaptchaResult>() {
            @Override
            public void call(GetCaptchaResult getCaptchaResult) {
                // Kept for later sendVerifycode calls. A failed fetch is reported, and the previous
                // id stays.
                captchaId = getCaptchaResult.getCaptcha_id();
                // The image is handed to the view as the Base64 text the service returned.
                inputVerifycodeView.showCaptcha(getCaptchaResult.getCaptcha_base64());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                notifyPlatformApiError(throwable);
            }
        });
    }

}
