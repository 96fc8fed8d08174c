/*
 * Drives the change-password screen with three separate steps the view calls. It verifies the old
 * password with AccountService, validates a new password locally through PatternMatchUtil, and
 * submits the change through the model. Rx results are delivered on the Android main thread. They
 * reach IModifyPwdView as a boolean, an IllegalType value, or a state string.
 */
package com.velravik.video.personalcenter.presenter.modifypwd;

import android.text.TextUtils;

import com.velravik.sdk.platform.result.v5.thirdlogin.VerifyUserPassResult;
import com.velravik.sdk.platform.result.v5.userinfo.ModifyPasswordResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.presenter.SetPasswordPresenterImpl;
import com.velravik.video.personalcenter.model.modifypwd.IModifyPwdModel;
import com.velravik.video.personalcenter.model.modifypwd.ModifyPwdModelImpl;
import com.velravik.video.personalcenter.view.modifypwd.IModifyPwdView;
import com.velravik.video.util.PatternMatchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ModifyPwdPresenterImpl implements IModifyPwdPresenter {
    private IModifyPwdView modifyPwdView;
    private IModifyPwdModel modifyPwdModel;

    public ModifyPwdPresenterImpl(IModifyPwdView modifyPwdView) {
        this.modifyPwdView = modifyPwdView;
        modifyPwdModel = new ModifyPwdModelImpl();
    }


    @Override
    public void checkOldPwd(String oldPwd) {
        AccountService.getService().verifyUserPass(1, oldPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyUserPassResult>() {
                               @Override
                               public void call(VerifyUserPassResult verifyUserPassResult) {
                                   // Any non-null result counts as a correct old password. A null
                                   // result triggers no callback at all, and only the error path
                                   // reports false.
                                   if (verifyUserPassResult != null) {
                                       modifyPwdView.oldPwdTrue(true);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error, including a failed request, is reported to the view
                                // as a wrong old password.
                                modifyPwdView.oldPwdTrue(false);
                            }
                        });
    }

    @Override
    public void checkNewPwd(String pwd) {
        // The checks run in order and stop at the first one that fails, so an empty string reports
        // PWD_NULL rather than a length error.
        if (TextUtils.isEmpty(pwd)) {
            modifyPwdView.notifyNewPwd(SetPasswordPresenterImpl.IllegalType.PWD_NULL);
            return;
        }
        if (!PatternMatchUtil.isNumberLengthLess(pwd, 6)) {
            modifyPwdView.notifyNewPwd(SetPasswordPresenterImpl.IllegalType.PWD_LESS6);
            return;
        }
        if (!PatternMatchUtil.isNumberLengthMore(pwd, 20)) {
            modifyPwdView.notifyNewPwd(SetPasswordPresenterImpl.IllegalType.PWD_MORE20);
            return;
        }
        // PWD_ACCESS is sent only when this range check passes. If the earlier checks pass but
        // this one does not, no callback fires at all.
        if (PatternMatchUtil.isNumberLengthInRange(pwd, 6, 20)) {
            modifyPwdView.notifyNewPwd(SetPasswordPresenterImpl.IllegalType.PWD_ACCESS);
            return;
        }
    }

    @Override
    public void modifyPwd(String pwd) {
        // No validation happens here; checkNewPwd is a separate call the view makes.
        modifyPwdModel.modifyPwd(pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModifyPasswordResult>() {
                               @Override
                               public void call(ModifyPasswordResult modifyPwdResult) {
                                   if (null != modifyPwdView) {
                                       // Success uses the literal SUCCESS on the same callback
                                       // that carries error text, so the view has to compare
                                       // against that string.
                                       modifyPwdView.notifyModifyPwdState("SUCCESS");
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // PlatformApiError reaches the view as its server error
                                // description. Other errors reach the view as their message.
                                if (throwable instanceof PlatformApiError) {
                                    if (null != modifyPwdView) {
                                        modifyPwdView.notifyModifyPwdState(((PlatformApiError) throwable).getErrorDescription());
                                    }
                                } else if (null != modifyPwdView) {
                                    String message = throwable.getLocalizedMessage();
                                    // Falls back to toString when the localized message is null,
                                    // so this branch never passes null to the view.
                                    modifyPwdView.notifyModifyPwdState(message != null ? message : throwable.toString());
                                }
                            }
                        });
    }
}
