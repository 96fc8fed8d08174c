/*
 * Drives the user-agreement flow over the account service's reactive calls: fetching the agreement
 * info, checking whether the user has already accepted, and sending the user's answer. Each call
 * moves delivery to the main thread and reports to the view given to bind. Results that arrive
 * while no view is bound are dropped by the null checks. Errors are turned into view callbacks as
 * well, so a bound view hears about failures through the same interface.
 */
package com.velravik.video.agreement.presenter;

import android.content.Context;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.userinfo.AcceptUserAgreementResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserAgreementCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.GetUserAgreementResult;
import com.velravik.sdk.utils.LanguageUtil;
import com.velravik.video.agreement.view.IAgreementView;
import com.velravik.video.base.mvp.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AgreementPresenter implements IBasePresenter {
    /**
     * Set by bind after construction; because every callback checks it for null, a presenter
     * without a bound view still makes its requests but reports nothing.
     */
    private IAgreementView iview;
    private Context context;

    public AgreementPresenter(Context context) {
        this.context = context;
    }

    public void bind(IAgreementView iview) {
        this.iview = iview;
    }

    public void requestAgreementUrl() {
        // Sends the current system language with the request; an error reaches the view as
        // onGetAgreementInfoFailed with no detail.
        Velravik.get().getAccountServiceV5().getUserAgreement(1, LanguageUtil.getCurrentSystemLanguage(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserAgreementResult>() {
                    @Override
                    public void call(GetUserAgreementResult getUserAgreementResult) {
                        if (null != iview) {
                            iview.onGetAgreementInfoSuccess(getUserAgreementResult.getAgreementInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != iview) {
                            iview.onGetAgreementInfoFailed();
                        }
                    }
                });
    }

    public void checkUserAgreementState() {
        Velravik.get().getAccountServiceV5().userAgreementCheck(1, LanguageUtil.getCurrentSystemLanguage(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserAgreementCheckResult>() {
                    @Override
                    public void call(UserAgreementCheckResult userAgreementCheckResult) {
                        // Stores the agreement info on the application object before branching, so
                        // it is kept whether or not the user must confirm. If the agreement is
                        // already accepted, the view gets false and null; otherwise it gets true
                        // plus the info to show.
                        VelravikApplication.get().setAgreementInfo(userAgreementCheckResult.getAgreementInfo());
                        if (userAgreementCheckResult.getAcceptAgreement()) {
                            if (null != iview) {
                                iview.onNeedConfirmAgreement(false, null);
                            }
                        } else { //提示用户协议
                            if (null != iview) {
                                iview.onNeedConfirmAgreement(true, userAgreementCheckResult.getAgreementInfo());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed check is handled like an accepted agreement, so on an error the
                        // view is not asked to show the prompt.
                        if (null != iview) {
                            iview.onNeedConfirmAgreement(false, null);
                        }
                    }
                });
    }

    public void acceptAgreement(String agreementVersion, boolean state) {
        // Sends the version and the user's choice as given. Success gives onAcceptAgreement
        // whatever state was, while any error reaches the view as onRejectAgreement.
        Velravik.get().getAccountServiceV5().acceptUserAgreement(1, agreementVersion, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AcceptUserAgreementResult>() {
                    @Override
                    public void call(AcceptUserAgreementResult acceptUserAgreementResult) {
                        if (null != iview) {
                            iview.onAcceptAgreement();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != iview) {
                            iview.onRejectAgreement();
                        }
                    }
                });
    }
}
