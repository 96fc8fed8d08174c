/*
 * Sends a nickname change through AccountService and reports the outcome to the view as a single
 * string.
 */
package com.velravik.video.personalcenter.presenter.setalias;

import com.velravik.sdk.platform.result.v5.userinfo.UserSetLikeNameResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.personalcenter.view.setalias.ISetAliasView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends the new nickname; the view gets "SUCCESS" or the failure's message.
 */
public class SetAliasPresenterImpl {
    private ISetAliasView setAliasView;

    public SetAliasPresenterImpl(ISetAliasView setAliasView) {
        this.setAliasView = setAliasView;
    }

    public void setAlias(String alias) {
        // observeOn delivers both callbacks on the main thread, so the view may update its widgets
        // directly.
        AccountService.getService().setAccountAlias(1, alias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserSetLikeNameResult>() {
                    @Override
                    public void call(UserSetLikeNameResult result) {
                        // The result's fields are not read; any emitted result counts as success.
                        setAliasView.notifySetAliasState("SUCCESS");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure goes through describe before the view sees it.
                        setAliasView.notifySetAliasState(describe(throwable));
                    }
                });
    }

    /**
     * A PlatformApiError gives its description. Any other throwable gives toString, so an
     * IOException with message "timeout" becomes "java.io.IOException: timeout".
     */
    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return throwable.toString();
    }
}
