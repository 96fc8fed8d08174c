/*
 * Reads and writes the push preference for one MessagePushView. getMsgPushStatus answers
 * synchronously from GlobalPrefs. setMsgPushStatus either stops the push service and stores 0 at
 * once, or starts a push install whose callbacks are posted to the main thread, storing 1 only on
 * success. Each outcome is reported through onSetPushStatus: null on success, the set_fail text on
 * failure.
 */
package com.velravik.video.settings.system.presenter;

import android.os.Handler;
import android.os.Looper;

import app.VelravikApplication;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.video.R;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.system.view.MessagePushView;
import com.velravik.video.util.ServiceUtils;

/**
 * Whether this phone takes message pushes. The choice is kept on the phone ("MsgPushStatus",
 * 1 on, the default, 0 off); turning it off stops the push channel, turning it on installs it
 * again.
 */
public class MessagePushPresenterImpl {
    private static final String KEY_PUSH_STATUS = "MsgPushStatus";

    /**
     * The screen that receives every answer; it is held for the presenter's whole life.
     */
    private MessagePushView view;

    public MessagePushPresenterImpl(MessagePushView view) {
        this.view = view;
    }

    public void getMsgPushStatus() {
        // Any stored value other than 1 counts as off.
        view.onGetPushStatus(GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(KEY_PUSH_STATUS, 1) == 1);
    }

    public void setMsgPushStatus(final boolean open) {
        // Install callbacks may arrive on another thread, so their results are posted to the main
        // looper before prefs and the view are touched.
        final Handler main = new Handler(Looper.getMainLooper());
        // Turning pushes off is local and synchronous: stop the service, store 0 and report
        // success without waiting.
        if (!open) {
            DanaPushService.stopService(VelravikApplication.get());
            GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(KEY_PUSH_STATUS, 0);
            view.onSetPushStatus(null);
            return;
        }
        // The Play Services check is passed to the install. The flag is stored only on success, so
        // a failed install leaves the earlier value in place.
        PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair,
                ServiceUtils.isGooglePlayServicesAvailable(), new PushUtils.InstallCallback() {
                    @Override
                    public void onInstallSuccess() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(KEY_PUSH_STATUS, 1);
                                view.onSetPushStatus(null);
                            }
                        });
                    }

                    @Override
                    public void onInstallFailure() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The stored value is not changed here; the activity reloads it to
                                // put the switch back.
                                view.onSetPushStatus(VelravikApplication.get().getString(R.string.set_fail));
                            }
                        });
                    }
                });
    }
}
