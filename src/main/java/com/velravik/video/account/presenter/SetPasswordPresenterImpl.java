/*
 * Sets the password either for a new account or for a reset after a forgotten password, and checks
 * a typed password against length rules. createAccount picks the model call from the flow type and
 * reports "SUCCESS" or an error text to the ISetPasswordView on the main thread. verifyPassword
 * clears the error layout and then reports at most one IllegalType. The soft keyboard is hidden on
 * a background thread using an InputMethodManager fetched once.
 */
package com.velravik.video.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ISetPasswordModel;
import com.velravik.video.account.model.SetPasswordModelImpl;
import com.velravik.video.account.view.ISetPasswordView;
import com.velravik.video.account.view.forgotpwd.ForgotPasswordActivity;
import com.velravik.video.util.PatternMatchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetPasswordPresenterImpl implements ISetPasswordPresenter {

    private ISetPasswordView setPasswordView;
    private ISetPasswordModel setPasswordModel;
    /**
     * Fetched on the first hideSoftKeyboard call and kept for later calls.
     */
    InputMethodManager  inputMethodManager;

    /**
     * Results of verifyPassword: empty, too short, too long, or PWD_ACCESS when the length passes.
     */
    public enum IllegalType {
        PWD_NULL,PWD_LESS6,PWD_MORE20,PWD_ACCESS
    }
    public SetPasswordPresenterImpl(ISetPasswordView setPasswordView){
        this.setPasswordView = setPasswordView;
        setPasswordModel = new SetPasswordModelImpl();
    }

    @Override
    public void createAccount(String accountName, String pwd, String verifyCode,String captchaCode,String phoneCode,int type) {
        // USER_FIND_PWD_VERIFY chooses the reset call, which takes no phone code; any other type
        // creates a new account.
        if(type == ForgotPasswordActivity.USER_FIND_PWD_VERIFY){
            setPasswordModel.forgotPwdResetAccount(accountName,pwd,verifyCode,captchaCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdCheckResult>() {
                        @Override
                        public void call(UserForgetPwdCheckResult userForgetPwdCheckResult) {
                            // Results are sent only while a view is present, so responses arriving
                            // with no view are dropped.
                            if(setPasswordView!=null) {
                                setPasswordView.notifyCreateAccountResult("SUCCESS");
                                Log.e("SETPWD","forgot--reset-SUCCESS");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // PlatformApiError reports its description. Other failures report the
                            // throwable text.
                            if(throwable instanceof PlatformApiError && setPasswordView!=null) {
                                setPasswordView.notifyCreateAccountResult(((PlatformApiError) throwable).getErrorDescription());
                                Log.e("SETPWD","forgot--reset-FAIL");
                            } else if (setPasswordView!=null) {
                                setPasswordView.notifyCreateAccountResult(throwable.toString());
                                Log.e("SETPWD","forgot--reset-FAIL");
                            }
                        }
                    });
        }else {
            // The new-account call passes true as its last argument, and phoneCode is passed only
            // here.
            setPasswordModel.createAccount(accountName, pwd, verifyCode,captchaCode,phoneCode,true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegCheckResult>() {
                        @Override
                        public void call(UserRegCheckResult userRegCheckResult) {
                            if (setPasswordView != null) {
                                // Both branches report the same "SUCCESS" string, so the view
                                // cannot tell a reset from a new account by it.
                                setPasswordView.notifyCreateAccountResult("SUCCESS");
                                Log.e("SETPWD","SUCCESS");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // As in the reset branch, non-platform errors report the throwable
                            // text to the view.
                            if (throwable instanceof PlatformApiError) {
                                if (setPasswordView != null) {
                                    setPasswordView.notifyCreateAccountResult(((PlatformApiError) throwable).getErrorDescription());
                                    Log.e("SETPWD","FAIL");
                                }
                            } else if (setPasswordView != null) {
                                setPasswordView.notifyCreateAccountResult(throwable.toString());
                                Log.e("SETPWD","FAIL");
                            }
                        }
                    });
        }
    }

    @Override
    public void verifyPassword(String password) {
        // Clears any earlier message first, so a password that passes no check leaves the error
        // layout hidden.
        setPasswordView.hideIllegalLayout();
        // Checks stop at the first failure, so an empty password gets PWD_NULL and never a length
        // result.
        if (TextUtils.isEmpty(password)) {
            setPasswordView.notifyIllegalPassword(IllegalType.PWD_NULL);
            return;
        }
        // PWD_LESS6 is reported when the check for a minimum of 6 fails.
        if (!PatternMatchUtil.isNumberLengthLess(password, 6))
        {
            setPasswordView.notifyIllegalPassword(IllegalType.PWD_LESS6);
            return;
        }
        // PWD_MORE20 is reported when the check for a maximum of 20 fails.
        if (!PatternMatchUtil.isNumberLengthMore(password, 20))
        {
            setPasswordView.notifyIllegalPassword(IllegalType.PWD_MORE20);
            return;
        }
        // PWD_ACCESS is sent only when this range check also passes; otherwise nothing is reported
        // after the layout was hidden.
        if(PatternMatchUtil.isNumberLengthInRange(password,6,20)){
            setPasswordView.notifyIllegalPassword(IllegalType.PWD_ACCESS);
        }
    }

    public void hideSoftKeyboard(final Activity context) {
        if(inputMethodManager==null){
            inputMethodManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if(inputMethodManager!=null) {
            // Runs on a new thread; an exception, such as one thrown when the activity has no
            // focused view, is caught and printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
