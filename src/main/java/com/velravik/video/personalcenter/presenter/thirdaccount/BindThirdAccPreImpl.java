/*
 * Presenter between the third-party account view and its model. The three overridden operations
 * follow one pattern: show the view's loading indicator, call the model method that returns an
 * observable, switch delivery to the Android main thread, then hide loading and report either
 * success or an error text to the view. Error text is the server description for PlatformApiError
 * and toString() for anything else. getDeviceLock is different: it calls AccountService directly
 * on a new thread, shows no loading indicator, and reports only the lock state. The view is
 * supplied by the caller, and the model is created here; both are held for the presenter's
 * lifetime.
 */
package com.velravik.video.personalcenter.presenter.thirdaccount;

import android.util.Log;

import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdAccount;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeviceLockResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UnbindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserHasThirdAccountResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.personalcenter.model.thirdaccount.BindThirdAccModel;
import com.velravik.video.personalcenter.model.thirdaccount.IBindThirdAccModel;
import com.velravik.video.personalcenter.view.thirdaccount.IBindThirdAccView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindThirdAccPreImpl implements IBindThirdAccPre {

    /**
     * Receives every loading, success, failure and device-lock callback; set once in the
     * constructor and never replaced.
     */
    private IBindThirdAccView bindThirdAccView;
    /**
     * Built internally in the constructor, so callers cannot inject a different model.
     */
    private IBindThirdAccModel bindThirdAccModel;

    public BindThirdAccPreImpl(IBindThirdAccView bindThirdAccView) {
        this.bindThirdAccView = bindThirdAccView;
        bindThirdAccModel = new BindThirdAccModel();
    }

    @Override
    public void bindThirdAccount(final int type, final AccountType accountType,
                                 String authCode, int channelId) {
        bindThirdAccView.showLoading();
        // observeOn moves only result delivery to the main thread so the view can be touched
        // safely; which thread does the request work is left to the model's observable.
        bindThirdAccModel.bindThirdAccount(type, accountType, authCode, channelId).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Action1<BindThirdAccountResult>() {
            @Override
            public void call(BindThirdAccountResult bindThirdAccountResult) {
                bindThirdAccView.hideLoading();
                // accountType is captured as final so the success callback can tell the view which
                // account type was bound.
                bindThirdAccView.onSuccessBindThirdAcc(accountType);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                Log.e("ACCSECURITY", "throwable: " + throwable.getMessage());
                bindThirdAccView.hideLoading();
                // A PlatformApiError carries a server-side description worth showing; any other
                // throwable, such as a network failure, falls back to toString(), which includes
                // the class name and message.
                if (throwable instanceof PlatformApiError) {
                    bindThirdAccView.onFailBindThirdAcc(((PlatformApiError) throwable)
                            .getErrorDescription());
                } else {
                    bindThirdAccView.onFailBindThirdAcc(throwable.toString());
                }
            }
        });
    }

    @Override
    public void unbindThirdAccount(int type, final AccountType accoutType) {
        bindThirdAccView.showLoading();
        bindThirdAccModel.unbindThirdAccount(type, accoutType).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<UnbindThirdAccountResult>() {
            @Override
            public void call(UnbindThirdAccountResult unbindThirdAccountResult) {
                bindThirdAccView.hideLoading();
                bindThirdAccView.onSuccessUnbindThirdAcc(accoutType);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                bindThirdAccView.hideLoading();
                if (throwable instanceof PlatformApiError) {
                    bindThirdAccView.onFailUnbindThirdAcc(((PlatformApiError) throwable)
                            .getErrorDescription());
                } else {
                    bindThirdAccView.onFailUnbindThirdAcc(throwable.toString());
                }
            }
        });
    }

    @Override
    public void getUserThirdAccount(int type, List<Integer> accountTypeList) {

        bindThirdAccView.showLoading();
        bindThirdAccModel.getUserThirdAccount(type, accountTypeList).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<UserHasThirdAccountResult>() {
            @Override
            public void call(UserHasThirdAccountResult userHasThirdAccountResult) {

                bindThirdAccView.hideLoading();
                // Both a null list and an empty list become a fresh empty ArrayList, so
                // onGetUserThirdAcc is never handed null.
                if (userHasThirdAccountResult.getAccountTypes() != null&&!userHasThirdAccountResult.getAccountTypes().isEmpty()) {
                    bindThirdAccView.onGetUserThirdAcc(userHasThirdAccountResult.getAccountTypes());
                } else {
                    bindThirdAccView.onGetUserThirdAcc(new ArrayList<ThirdAccount>());
                }
                // Logs the list followed by its size, with 0 when the list is null, so the size
                // part cannot throw.
                Log.e("UserThirdAccount", " userHasThirdAccountResult :" +
                        userHasThirdAccountResult.getAccountTypes() +
                        (userHasThirdAccountResult.getAccountTypes() == null ? 0
                                : userHasThirdAccountResult.getAccountTypes().size()));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                bindThirdAccView.hideLoading();
                if (throwable instanceof PlatformApiError) {
                    bindThirdAccView.onFailGetUserThirdAcc(((PlatformApiError) throwable)
                            .getErrorDescription());
                } else {
                    bindThirdAccView.onFailGetUserThirdAcc(throwable.toString());
                }
                Log.e("UserThirdAccount", " userHasThirdAccountResult :" +
                throwable.toString());

            }
        });
    }

    /**
     * Unlike the other operations, there is no loading indicator here, and subscribeOn(newThread)
     * is set explicitly so the request runs off the main thread. Only onNext reaches the view;
     * completion and errors produce no view callback.
     */
    public void getDeviceLock() {
        AccountService.getService().getDeviceLock().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetDeviceLockResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetDeviceLockResult result) {
                // isOpened() is passed straight to the view as the device-lock on/off state.
                boolean deviceLockState = result.isOpened();
                bindThirdAccView.syncDeviceLockState(deviceLockState);
            }
        });
    }
}
