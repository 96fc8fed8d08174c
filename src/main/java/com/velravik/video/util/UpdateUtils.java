package com.velravik.video.util;

import com.bd.update.Update;
import com.bd.update.UpdateManager;

import app.VelravikApplication;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The app-update check: asks the platform for the newest release, keeps it in the application
 * (for the menu's red dot) and offers it when it is newer.
 */
public class UpdateUtils {

    /**
     * @param appType the terminal type (AppType's number)
     * @param manual  true when the user asked: a release silenced with "later" or "never show" is
     *                offered anyway
     */
    public static void checkUpdate(final UpdateManager manager, final VelravikApplication app, int appType, final boolean manual) {
        manager.checkLatest(appType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Update>() {
                    @Override
                    public void call(Update update) {
                        app.update = update;
                        manager.showUpdate(update, manual);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // No answer: the check runs again on the next start.
                    }
                });
    }
}
