/*
 * Sets a smart lock's password through one shared path. initPwd sends only the new password,
 * modifyPwd adds the old one and findPwd adds the account password, each passing null for what it
 * lacks. The private set first compares the two entries on the calling thread, then calls the
 * platform and reports the answer to the view on the main thread.
 */
package com.velravik.video.lock.presenter.impl;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetUserDevPwdResult;
import com.velravik.video.lock.presenter.IPwdPresenter;
import com.velravik.video.lock.view.IResetPwdView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The lock password is kept by the platform. Two entries that differ are refused before anything
 * is sent.
 */
public class PwdPresenter implements IPwdPresenter {
    private IResetPwdView view;

    public PwdPresenter(IResetPwdView view) {
        this.view = view;
    }

    @Override
    public void initPwd(String deviceId, String firstPwd, String confirmPwd) {
        set(deviceId, firstPwd, confirmPwd, null, null);
    }

    @Override
    public void modifyPwd(String deviceId, String oldPwd, String firstPwd, String confirmPwd) {
        set(deviceId, firstPwd, confirmPwd, oldPwd, null);
    }

    @Override
    public void findPwd(String deviceId, String accountPwd, String firstPwd, String confirmPwd) {
        set(deviceId, firstPwd, confirmPwd, null, accountPwd);
    }

    /**
     * A null first entry also fails the check, so the platform is only called with a non-null
     * password. The subscription is not kept, so the call cannot be cancelled and the view is
     * called back whenever the answer arrives.
     */
    private void set(String deviceId, String firstPwd, String confirmPwd, String oldPwd, String accountPwd) {
        if (firstPwd == null || !firstPwd.equals(confirmPwd)) {
            view.onValidateFailure();
            return;
        }
        Velravik.get().getDeviceInfoService().setUserDevPwd(1, deviceId, firstPwd, oldPwd, accountPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetUserDevPwdResult>() {
                    @Override
                    public void call(SetUserDevPwdResult result) {
                        view.onSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFailure();
                    }
                });
    }
}
