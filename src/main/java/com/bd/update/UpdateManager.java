/*
 * Runs the app's update flow from one shared instance. checkLatest asks AppVersionService for the
 * newest release and turns the answer into an Update, and isNewer compares its version code with
 * the installed one. showUpdate puts up UpdateGuideDialog on the screen passed to the last get()
 * call, and choosing install leads to download. For a forced release, download fetches the full
 * package with OkHttp, hands each outcome to ProgressFileCallback through Platform.get() and then
 * starts the system installer. Callers must go through get() with a live screen before showUpdate,
 * or nothing is shown.
 */
package com.bd.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bd.update.callback.ProgressFileCallback;
import com.bd.update.utils.PackageUtils;
import com.bd.update.utils.UpdateHelper;
import com.bd.update.widget.UpdateGuideDialog;
import com.bd.update.widget.UpdateProgressDialog;
import com.bd.update.widget.UpdateProgressNotifycation;
import com.velravik.sdk.platform.response.v5.appversion.GetLatestAppVersionResponse;
import com.velravik.sdk.platform.result.v5.appversion.GetLatestAppVersionResult;
import com.velravik.sdk.platform.service.v5.AppVersionService;
import com.zhy.http.okhttp.utils.Platform;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func1;

/**
 * The app's update flow: asks the platform for the newest release, offers it in the guide dialog
 * and downloads and installs it. A forced update downloads in the foreground with a progress
 * dialog; any other goes to the system download manager with a notification.
 */
public class UpdateManager {
    /**
     * The same id goes to the version query and to every ProgressFileCallback call.
     */
    private static final int REQUEST_ID = 1;

    /**
     * Created by the first get() and kept for the life of the process. It holds the application
     * context strongly, but screens only weakly.
     */
    private static UpdateManager sInstance;

    private final Context mAppContext;
    /**
     * The screen that shows the dialogs; each get() call replaces it.
     */
    private WeakReference<Context> mUiContext;
    /**
     * One client serves every download; OkHttp shares its connection pool and threads across
     * calls.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient();

    private UpdateManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads can't both create the instance. The first context fixes
     * mAppContext for good.
     */
    public static synchronized UpdateManager get(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateManager(context);
        }
        // Weak, so a closed Activity can still be collected while the singleton lives on;
        // showUpdate then finds null and shows nothing.
        sInstance.mUiContext = new WeakReference<>(context);
        return sInstance;
    }

    /**
     * Emits the newest release of this app for the terminal type (AppType's number), or completes
     * without emitting when there is none.
     */
    public Observable<Update> checkLatest(int appType) {
        // The filter runs before map, so toUpdate never gets a null body.
        return AppVersionService.getService()
                .getLatestAppVersion(REQUEST_ID, appType, mAppContext.getPackageName(), getInstalledVersionCode())
                .filter(new Func1<GetLatestAppVersionResult, Boolean>() {
                    @Override
                    public Boolean call(GetLatestAppVersionResult result) {
                        return result.getLatest() != null;
                    }
                })
                .map(new Func1<GetLatestAppVersionResult, Update>() {
                    @Override
                    public Update call(GetLatestAppVersionResult result) {
                        return toUpdate(result.getLatest());
                    }
                });
    }

    /**
     * True when the release's version code is above the installed one. A code that is not a
     * number is never newer.
     */
    public boolean isNewer(Update update) {
        try {
            // For example, a code of " 105 " against installed 104 gives true. A null code throws
            // NullPointerException and a non-number throws NumberFormatException; both are
            // RuntimeExceptions and are caught below.
            return Integer.parseInt(update.getNew_version_code().trim()) > getInstalledVersionCode();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Offers a newer release in the guide dialog. Without manual, an optional release that the user
     * silenced ("never show" for this version, or "later" less than two days ago) is not offered.
     * Returns whether the dialog was shown.
     */
    public boolean showUpdate(final Update update, boolean manual) {
        // The screen may have been collected since get(); without it there is nowhere to show the
        // dialog.
        final Context context = mUiContext == null ? null : mUiContext.get();
        if (context == null || !isNewer(update)) {
            return false;
        }
        // A finishing Activity is skipped, since its window is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        // A manual check skips both silencing rules. An automatic check stops if the user chose
        // never show, or if the later delay has not run out.
        if (!manual && (UpdateHelper.isNeverShow(context, update) || !UpdateHelper.isLaterShowTimeout(context, update))) {
            return false;
        }
        UpdateGuideDialog dialog = new UpdateGuideDialog(context, update, new UpdateGuideDialog.Callback() {
            @Override
            public void onNeverShowChecked(boolean isChecked) {
                // Saves or clears the never-show mark for this release each time the box changes.
                UpdateHelper.persistentNeverShowStatus(context, isChecked, update);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                if (UpdateHelper.isForceUpdate(update)) {
                    // A forced release can't be skipped: the screen that asked closes.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    // Stores the current time in milliseconds under this release's later key.
                    // apply writes to disk without blocking the caller.
                    context.getSharedPreferences(UpdateHelper.UPDATE_SETTINGS, Context.MODE_PRIVATE).edit()
                            .putLong(UpdateHelper.getShowLaterKey(update), System.currentTimeMillis()).apply();
                }
            }

            @Override
            public void onInstall(Dialog dialog) {
                dialog.dismiss();
                // Passes the screen's context, not the application one, because a forced download
                // shows its progress dialog on it.
                download(context, update);
            }
        });
        dialog.show();
        // Tells the dialog whether the device is on mobile data.
        dialog.showUseMobileNetAlert(isOnMobileNetwork());
        return true;
    }

    private void download(Context context, Update update) {
        // An optional release is left to the notification; only a forced one downloads here.
        if (!UpdateHelper.isForceUpdate(update)) {
            new UpdateProgressNotifycation(mAppContext, update).show();
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the cache
        // directory takes over.
        File dir = mAppContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mAppContext.getCacheDir();
        }
        // Writes the package into dir under UpdateHelper.getNewApkName(update), with an
        // UpdateProgressDialog for progress. onResponse(File) is overridden to install the
        // finished file.
        final ProgressFileCallback callback = new ProgressFileCallback(context, new UpdateProgressDialog(context),
                dir.getAbsolutePath(), UpdateHelper.getNewApkName(update)) {
            @Override
            public void onResponse(File response) {
                PackageUtils.installNormal(mAppContext, response.getAbsolutePath());
            }
        };
        String url = update.getFull_url();
        // enqueue runs the call on OkHttp's own threads, so both methods below run off the
        // caller's thread.
        mHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Platform.get().execute hands the error to the platform's main thread, where the
                // progress dialog may be touched.
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, REQUEST_ID);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-success status becomes an IOException, so it follows the same error
                    // path as a failed call.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is written to the file on the OkHttp thread; only the finished File
                    // crosses to the main thread.
                    final File file = callback.parseNetworkResponse(response, REQUEST_ID);
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file, REQUEST_ID);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from the status check, parsing or writing ends in onError.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, REQUEST_ID);
                        }
                    });
                } finally {
                    // Runs on every path and releases the connection, even after a failure.
                    response.close();
                }
            }
        });
    }

    private boolean isOnMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and that counts as not
        // mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private int getInstalledVersionCode() {
        try {
            return mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package can't be found, so any positive release code then counts as
            // newer.
            return 0;
        }
    }

    /**
     * Copies the body field by field, without checking any value.
     */
    private static Update toUpdate(GetLatestAppVersionResponse.Body body) {
        Update update = new Update();
        update.setIs_force_update(body.is_force_update);
        update.setNew_version_code(body.new_version_code);
        update.setNew_version_name(body.new_version_name);
        update.setFull_size(body.full_size);
        update.setRelease_time(body.release_time);
        update.setChange_log(body.change_log);
        update.setUpdate_method(body.update_method);
        update.setFull_url(body.full_url);
        update.setDiff_url(body.diff_url);
        return update;
    }
}
