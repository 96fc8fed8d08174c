/*
 * Reports a refused runtime permission in one of three ways: a toast naming it, a snackbar, or a
 * dialog. The snackbar and the dialog both lead through openAppSettings to this app's details page
 * in system settings.
 */
package com.velravik.video.systempermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velravik.video.R;
import com.velravik.video.util.ToastUtil;

/**
 * Tells the user that a permission was refused, and offers the app's system settings page where
 * it can be granted.
 */
public class PermissionHelper {

    /**
     * A toast naming the refused permission ("android.permission.CAMERA" shows as "CAMERA").
     */
    public void showToastOnDenied(Context context, String permission) {
        // Keeps the text after the last dot. A name without a dot stays whole, because lastIndexOf
        // gives -1 and substring(0) is used. Null shows as an empty name.
        String name = permission == null ? "" : permission.substring(permission.lastIndexOf('.') + 1);
        ToastUtil.showToast(context, context.getString(R.string.permission_denied_named, name));
    }

    /**
     * A snackbar with a "settings" action, on the activity's window.
     */
    public void showSnackBarOnDenied(final Context context) {
        // A snackbar needs an activity window to attach to, so any other context shows nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        // android.R.id.content is the container of the activity's own layout and serves as the
        // snackbar's anchor view.
        View root = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar.make(root, R.string.permission_denied_tip, Snackbar.LENGTH_LONG)
                .setAction(R.string.permission_go_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings(context);
                    }
                })
                .show();
    }

    public void showDialogOnDenied(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_denied_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.permission_go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .show();
    }

    private void openAppSettings(Context context) {
        // The "package" URI with this app's name opens this app's details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
