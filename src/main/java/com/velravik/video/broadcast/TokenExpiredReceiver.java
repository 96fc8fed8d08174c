/*
 * On the token-expired action, shows a dialog that cannot be cancelled. Its only button releases
 * the user and device caches, stops push, cancels notifications, closes device connections and
 * opens the login screen in a new task. The flow matches the force-logout receiver except for the
 * token-expired text and not cleaning StateMonitor.
 */
package com.velravik.video.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.notifycation.NotificationManager;

/**
 * Token 过期的广播处理
 */
public class TokenExpiredReceiver extends BroadcastReceiver {

    private Activity mActivity;

    public final static String ACTION_TOKEN_EXPIRED = "com.velravik.video.token.expired";
    /**
     * The dialog is static, so all instances share one reference, while the builder belongs to
     * each instance. A new receiver builds a fresh dialog on its first call and replaces the
     * shared reference.
     */
    public static AlertDialog mKickOutDialog;

    public TokenExpiredReceiver(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && ACTION_TOKEN_EXPIRED.equals(intent.getAction())) {
            Log.e("TokenExpired","receive TokenExpired broadcast");
            showKickOutDialog(context);
        }
    }

    private AlertDialog.Builder builder;

    public AlertDialog showKickOutDialog(final Context context) {
        if (mActivity != null) {
            // Only the first call on this instance builds and shows the dialog; later calls show
            // the stored dialog again only when it is not visible.
            if (builder == null) {
                builder = new AlertDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.kick_out_btn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Caches are released and background services stopped before the
                                // dialog is dismissed and the login screen is started.
                                UserCache.getCache().release();
                                DeviceCache.getInstance().release();
                                DanaPushService.stopService(Velravik.get().getBuilder().getContext());
                                NotificationManager.getInstance().cancelAllNotifications();
                                DeviceHelper.closeAll();
                                dialog.dismiss();
                                Intent intent1 = new Intent(context, LoginActivity.class);
                                // CLEAR_TASK with NEW_TASK empties the current task, so the login
                                // screen becomes its only activity.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mActivity.startActivity(intent1);
                            }
                        });
                builder.setTitle(R.string.token_expired_title);
                builder.setMessage(R.string.token_expired_msg);
                mKickOutDialog = builder.create();
                mKickOutDialog.show();
            } else {
                if (!mKickOutDialog.isShowing()) {
                    mKickOutDialog.show();
                }
            }

        }
        // This may be null if mActivity is null and no dialog has been stored yet.
        return mKickOutDialog;
    }
}
