/*
 * Shows a dialog that cannot be cancelled when the force-logout action arrives. Its only button
 * clears the user, device, push, notification and state-monitor data, then opens the login screen
 * in a fresh task. The activity passed to the constructor hosts the dialog and starts the login
 * screen, so nothing is shown when that activity is null. The builder and the dialog are created
 * once per receiver and reused on later broadcasts.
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
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.notifycation.NotificationManager;

/**
 * 被踢掉线的广播处理
 */
public class ForceLogoutBroadcastReceiver extends BroadcastReceiver {

    private Activity mActivity;

    public final static String ACTION_FORCE_LOGOUT = "com.velravik.video.force_logout";
    public AlertDialog mKickOutDialog;

    public ForceLogoutBroadcastReceiver(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Null intents and any other action delivered to this receiver are ignored.
        if (intent != null && ACTION_FORCE_LOGOUT.equals(intent.getAction())) {
            Log.e("FORCRLOGOUT","receive logout broadcast");
            showKickOutDialog(context);
        }
    }

    private AlertDialog.Builder builder;

    public AlertDialog showKickOutDialog(final Context context) {
        if (mActivity != null) {
            // The builder doubles as the first-call flag. Only the first call builds and shows the
            // dialog; later calls show the stored dialog again only if it is hidden, so repeated
            // broadcasts never stack dialogs.
            if (builder == null) {
                builder = new AlertDialog.Builder(mActivity);
                // Because the dialog cannot be cancelled, the button below is the only way out,
                // and it always runs the full logout.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.kick_out_btn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Caches are released and push and device connections stopped
                                // before the screen changes, so the login screen starts with no
                                // user, device or notification state left.
                                UserCache.getCache().release();
                                DeviceCache.getInstance().release();
                                DanaPushService.stopService(Velravik.get().getBuilder().getContext());
                                NotificationManager.getInstance().cancelAllNotifications();
                                DeviceHelper.closeAll();
                                StateMonitor.getInstance().clean();
                                dialog.dismiss();
                                Intent intent1 = new Intent(context, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every activity in the current
                                // task, so Back from the login screen cannot return to the
                                // logged-in screens.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mActivity.startActivity(intent1);
                            }
                        });
                builder.setTitle(R.string.kick_out_title);
                builder.setMessage(R.string.kick_out_msg);
                mKickOutDialog = builder.create();
                mKickOutDialog.show();
            } else {
                if (!mKickOutDialog.isShowing()) {
                    mKickOutDialog.show();
                }
            }

        }
        // This is null when mActivity is null and no dialog was ever built.
        return mKickOutDialog;
    }
}
