/*
 * Checks a user's password against the server and reports the result to the view. A success passes
 * on whether the password is weak, and a failure passes a message: the platform error description,
 * or otherwise throwable.toString().
 */
package com.velravik.video.account.thirdlogin.presenter;

import android.util.Log;

import com.velravik.sdk.platform.result.v5.thirdlogin.VerifyUserPassResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.thirdlogin.model.IVerifyPwdModel;
import com.velravik.video.account.thirdlogin.model.VerifyPwdModel;
import com.velravik.video.account.thirdlogin.view.IVerifyPwdView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VerifyPwdPresenterImpl implements IVerifyPwdPresenter {

    /**
     * This is the log tag for the success message in verifyUserPwd.
     */
    private final String TAG = "VerifyPwdPresenterImpl";

    private IVerifyPwdModel verifyPwdModel;
    private IVerifyPwdView verifyPwdView;

    public VerifyPwdPresenterImpl(IVerifyPwdView verifyPwdView) {
        // The presenter always builds its own VerifyPwdModel, so the model cannot be swapped
        // through the constructor.
        verifyPwdModel = new VerifyPwdModel();
        this.verifyPwdView = verifyPwdView;
    }

    @Override
    public void verifyUserPwd(int userId, String password) {
        verifyPwdModel.verifyUserPwd(userId, password).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyUserPassResult>() {
                    @Override
                    public void call(VerifyUserPassResult result) {
                        // The weak-password flag is logged at info level before it goes to the
                        // view.
                        Log.i(TAG, "verifyUserPwd:" + result.isWeakPwd());
                        verifyPwdView.onSuccessVerify(result.isWeakPwd());
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof PlatformApiError) {
                                    PlatformApiError error = (PlatformApiError) throwable;
                                    verifyPwdView.onFailVerify(error.getErrorDescription());
                                } else {
                                    // Failures that are not platform errors pass the throwable's
                                    // toString() instead of a localized network message.
                                    verifyPwdView.onFailVerify(throwable.toString());
                                }
                            }
                        });
    }
}
