/*
 * Base for the app's activities that ties shared behaviour to the lifecycle. onCreate adds the
 * activity to ActivityStack and installs a system UI visibility watcher. Each setContentView
 * variant, onResume and every visibility change call applyEdgeToEdgeCompat. That method saves the
 * content root's original padding once and installs one insets listener, which adds system bar and
 * cutout insets on top of that padding. onResume registers local broadcast receivers and onPause
 * unregisters them, dismisses the loading and voice guide dialogs and clears Glide's memory cache.
 * Permission requests go through RxPermissions, and each result is routed to onGranted or
 * onDenied.
 */
package com.velravik.video.base.context;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.broadcast.ForceLogoutBroadcastReceiver;
import com.velravik.video.broadcast.NetworkStateBroadCastReceiver;
import com.velravik.video.broadcast.TokenExpiredReceiver;
import com.velravik.video.player.widget.VoiceGuidDialog;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.systempermission.IPermission;
import com.velravik.video.systempermission.PermissionHelper;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.util.ActivityStack;
import com.velravik.video.util.GlideCacheUtil;
import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;

/**
 * 泛用打底Activity 为所有的activity提供共通功能
 */

public abstract class BaseActivity extends FragmentActivity implements IPermission {
        /**
         * Log tag used by the system UI visibility watcher.
         */
        private String TAG = "isBackground";
        private PermissionHelper mPermissionHelper;
        private ForceLogoutBroadcastReceiver mforceLogoutReceiver;
        private TokenExpiredReceiver tokenExpiredReceiver;
        private NetworkStateBroadCastReceiver mNetworkDisconnectedReceiver;
        private Snackbar snackbar;
        /**
         * One-shot guards: each listener is installed at most once per activity instance, however
         * often applyEdgeToEdgeCompat runs.
         */
        private boolean systemUiWatcherInstalled;
        private boolean insetsListenerInstalled;
        /**
         * Content root padding as left, top, right, bottom, taken before any insets are added; the
         * insets listener rebuilds padding from these values on every pass, so repeated passes
         * never add the bars twice.
         */
        private int[] contentOriginalPadding;
        /**
         * False after onResume and true after onPause; loading() checks it so no dialog is shown
         * while paused.
         */
        protected volatile boolean isActivityPaused = false;

        /**
         * Set in onDestroy; applyEdgeToEdgeCompat returns at once after that.
         */
        private volatile boolean isActivityDestroyed = false;

        VoiceGuidDialog voiceGuidDialog;

        /**
         * The intent that most recently started or reached this activity; getIntent() keeps
         * returning the launching intent unless setIntent is called, so onNewIntent updates this
         * field instead.
         */
        private Intent currentIntent;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // 使用本类的ClassLoader恢复保存的状态
                if (savedInstanceState != null) {
                        // Setting the class loader before super.onCreate lets app-defined
                        // Parcelables in the saved bundle be unmarshalled.
                        savedInstanceState.setClassLoader(getClass().getClassLoader());
                }
                super.onCreate(savedInstanceState);
                isActivityDestroyed = false;
                currentIntent = getIntent();
                ActivityStack.add(this);
                // Installed before any content view exists; the flag keeps later calls from
                // replacing the listener.
                installSystemUiVisibilityWatcher();
        }

        /**
         * 不仅将布局设置上去，在这里统一帮忙设置EdgeToEdge的兼容方案；
         *
         * @param layoutResID 布局资源ID
         */
        @Override
        public void setContentView(int layoutResID) {
                super.setContentView(layoutResID);
                // Reapplied after every content change so the new root gets its padding captured
                // and the insets pass requested.
                applyEdgeToEdgeCompat();
        }

        /**
         * 不仅将布局设置上去，在这里统一帮忙设置EdgeToEdge的兼容方案；
         *
         * @param view 将要显示在Window中的View
         */
        @Override
        public void setContentView(View view) {
                super.setContentView(view);
                applyEdgeToEdgeCompat();
        }

        /**
         * 不仅将布局设置上去，在这里统一帮忙设置EdgeToEdge的兼容方案；
         * @param view 将要显示在Window中的View
         * @param params 布局参数
         */
        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
                super.setContentView(view, params);
                applyEdgeToEdgeCompat();
        }

        /**
         * 返回android.R.id.content下的第一个子View，没有则返回null
         */
        private View getContentRoot() {
                // Assumes the content frame is a ViewGroup; returns null before any content view
                // has been set.
                ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
                return contentFrame == null ? null : contentFrame.getChildAt(0);
        }

        private void captureContentPadding(View contentRoot) {
                // Only the first snapshot is kept, so padding that already includes insets is
                // never mistaken for the original.
                if (contentOriginalPadding != null) {
                        return;
                }
                contentOriginalPadding = new int[] {
                        contentRoot.getPaddingLeft(),
                        contentRoot.getPaddingTop(),
                        contentRoot.getPaddingRight(),
                        contentRoot.getPaddingBottom()
                };
        }

        private void installSystemUiVisibilityWatcher() {
                if (systemUiWatcherInstalled) {
                        return;
                }
                systemUiWatcherInstalled = true;
                // Entering or leaving immersive flags changes whether insets should pad the
                // content, so each change reruns applyEdgeToEdgeCompat, which requests a fresh
                // insets pass.
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                        Log.d(TAG, "systemUiVisibility changed: " + Integer.toHexString(visibility)
                                + " immersive=" + isImmersiveModeUi());
                        applyEdgeToEdgeCompat();
                });
        }

        protected void applyEdgeToEdgeCompat() {
                // Returns early after destroy or while there is no content root; nothing is
                // captured then, so the listener is installed on a later call once content exists.
                if (isActivityDestroyed) {
                        return;
                }
                Window window = getWindow();
                View contentRoot = getContentRoot();
                if (contentRoot == null) {
                        return;
                }
                captureContentPadding(contentRoot);
                installInsetsListener(contentRoot);
                // Bar icon appearance is touched only when edge-to-edge is on; the light
                // appearance is used unless a subclass's isDarkSystemBar returns true.
                if (isEdgeToEdgeEnabled()) {
                        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                        boolean lightBars = !isDarkSystemBar();
                        controller.setAppearanceLightStatusBars(lightBars);
                        controller.setAppearanceLightNavigationBars(lightBars);
                }
                // Triggers a new insets dispatch so the listener recomputes padding with the
                // current flags.
                contentRoot.requestApplyInsets();
        }

        private void installInsetsListener(View contentRoot) {
                if (insetsListenerInstalled) {
                        return;
                }
                insetsListenerInstalled = true;
                ViewCompat.setOnApplyWindowInsetsListener(contentRoot, new OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                                // Each pass starts from the saved original padding rather than the
                                // view's current padding.
                                int systemReserved = contentOriginalPadding[0];
                                int systemReservedTop = contentOriginalPadding[1];
                                int systemReservedRight = contentOriginalPadding[2];
                                int systemReservedBottom = contentOriginalPadding[3];

                                // 只有真正EdgeToEdge且非全屏时才参与系统栏padding。
                                boolean needAvoidSystemBars = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
                                // Insets are added only when the window lacks FLAG_FULLSCREEN, no
                                // immersive flag is set and edge-to-edge is on. Example: original
                                // padding 0,16,0,0 with a 24 px status bar and a 48 px navigation
                                // bar gives 0,40,0,48; once an immersive flag is set, the next
                                // pass restores 0,16,0,0.
                                if (needAvoidSystemBars && !isImmersiveModeUi() && isEdgeToEdgeEnabled()) {
                                        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                                        systemReserved += bars.left;
                                        systemReservedTop += bars.top;
                                        systemReservedRight += bars.right;
                                        systemReservedBottom += bars.bottom;
                                }
                                // setPadding is called only when a value differs, which avoids a
                                // relayout when the padding is already right.
                                if (v.getPaddingLeft() != systemReserved
                                        || v.getPaddingTop() != systemReservedTop
                                        || v.getPaddingRight() != systemReservedRight
                                        || v.getPaddingBottom() != systemReservedBottom) {
                                        v.setPadding(systemReserved, systemReservedTop, systemReservedRight, systemReservedBottom);
                                }
                                // Returns the insets unchanged instead of consuming them.
                                return insets;
                        }
                });
        }

        /**
         * Subclass hook. Returning true turns off the light bar appearance; the default false
         * keeps it on.
         */
        protected boolean isDarkSystemBar() {
                return false;
        }

        /**
         * Subclass hook. Returning false skips both the bar appearance and the inset padding,
         * leaving the content at its original padding.
         */
        protected boolean isEdgeToEdgeEnabled() {
                return true;
        }

        /**
         * Any one of the four hide or immersive flags counts as immersive.
         */
        private boolean isImmersiveModeUi() {
                int visibility = getWindow().getDecorView().getSystemUiVisibility();
                return (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                        || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                        || (visibility & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0
                        || (visibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
        }

        @Override
        protected void onResume() {
                super.onResume();
                isActivityPaused = false;
                // LoginActivity does not register the force logout or token expired receivers; the
                // network state receiver is registered for every activity. Each registration here
                // is matched by an unregister in onPause, so these receivers are active only while
                // resumed.
                if (!(this instanceof LoginActivity)) {
                        registerForceLogoutBroadCast();
                        registerTokenExpiredBroadcast();
                }
                registerNetDisconnectedBroadCast();
                // Reapplied on resume so the padding reflects any flag changes made while paused.
                applyEdgeToEdgeCompat();
        }

        @Override
        protected void onPause() {
                super.onPause();
                isActivityPaused = true;
                // Dismisses the shared loading dialog so it does not stay up over the next screen.
                cancelLoading();

                if (!(this instanceof LoginActivity)) {
                        unRegisterForceLogoutBroadCast();
                        unRegisterTokenExpiredBroadCast();
                }
                cancelVoiceHelpDialog();
                unRegisterNetDisconnectedBroadCast();
                // The Glide memory cache is cleared on every pause of every activity.
                GlideCacheUtil.getInstance().clearImageMemoryCache(this);
        }

        @Override
        protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                currentIntent = intent;
        }

        public Intent getCurrentIntent() {
                return currentIntent;
        }

        public void loading() {
                if (!isActivityPaused) {
                        LoadingDialog.createDefault(this).show();
                }
        }

        /**
         * The guide is shown only for devices that support voice control, and only once per
         * account and device pair. The key joins the account name and the device id; 1 is stored
         * right after showing, so later calls for the same pair do nothing. Any earlier guide is
         * cancelled first so the field holds the only shown instance.
         */
        protected void showVoiceHelpDialog(String deviceId) {
                // 每个账号、每台设备只显示一次语音引导
                String key = UserCache.getCache().getUser().getAccountName() + "_" + deviceId + "_voice_guide";
                Integer shown = GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(key, 0);
                if (DeviceFeatureHelper.isSupportVoiceControl(DeviceCache.getInstance().getDevice(deviceId))) {
                        if (shown.intValue() == 0) {
                                cancelVoiceHelpDialog();
                                voiceGuidDialog = new VoiceGuidDialog(this, deviceId);
                                voiceGuidDialog.show();
                                GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(key, 1);
                        }
                }
        }

        protected void cancelVoiceHelpDialog() {
                if (voiceGuidDialog != null) {
                        voiceGuidDialog.cancel();
                }
        }

        @Override
        protected void onDestroy() {

                // Set before super.onDestroy so any applyEdgeToEdgeCompat call from this point on
                // returns early.
                isActivityDestroyed = true;
                super.onDestroy();
                // Matches ActivityStack.add in onCreate.
                ActivityStack.remove(this);
        }

        public boolean isActivityDestroyed() {
                return isActivityDestroyed;
        }

        public boolean isActivityPaused() {
                return isActivityPaused;
        }

        /**
         * Each register method creates a new receiver and stores it in its field so the matching
         * unregister removes that exact instance. Each unregister method nulls its field, so a
         * second call does nothing.
         */
        private void registerForceLogoutBroadCast() {
                Log.e("FORCRLOGOUT", "regist broadcast");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.velravik.video.force_logout");
                mforceLogoutReceiver = new ForceLogoutBroadcastReceiver(this);
                LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mforceLogoutReceiver,
                        intentFilter);
        }

        private void registerNetDisconnectedBroadCast() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.velravik.video.network_disconnected");
                intentFilter.addAction("com.velravik.video.network_recover");
                mNetworkDisconnectedReceiver = new NetworkStateBroadCastReceiver(this);
                LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(mNetworkDisconnectedReceiver,
                        intentFilter);
        }

        private void registerTokenExpiredBroadcast() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.velravik.video.token.expired");
                tokenExpiredReceiver = new TokenExpiredReceiver(this);
                LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(tokenExpiredReceiver,
                        intentFilter);
        }

        private void unRegisterTokenExpiredBroadCast() {
                if (tokenExpiredReceiver != null) {
                        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(tokenExpiredReceiver);
                        tokenExpiredReceiver = null;
                }
        }

        private void unRegisterForceLogoutBroadCast() {
                if (mforceLogoutReceiver != null) {
                        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mforceLogoutReceiver);
                        mforceLogoutReceiver = null;
                }
        }

        private void unRegisterNetDisconnectedBroadCast() {
                if (mNetworkDisconnectedReceiver != null) {
                        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mNetworkDisconnectedReceiver);
                        mNetworkDisconnectedReceiver = null;
                }
        }


        /**
         * Works on the dialog returned by LoadingDialog.getDialog(), not on a reference held by
         * this activity.
         */
        public void cancelLoading() {
                LoadingDialog dialog = LoadingDialog.getDialog();
                if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                }
        }


        /**
         * LENGTH_INDEFINITE keeps the bar up until hideNetworkDisconnectedSnackbar or the action
         * dismisses it. It is stored in a field so those two can reach it. The action opens the
         * system settings screen.
         */
        public void showNetworkDisconnectedSnackbar() {
                View decorView = getWindow().getDecorView();
                snackbar = Snackbar.make(decorView.getRootView(), R.string.net_disconnected_alert, Snackbar
                        .LENGTH_INDEFINITE);
                TextView snackbar_text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackbar_text.setTextColor(getResources().getColor(R.color.white));
                snackbar.setAction(R.string.main_menu_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                                snackbar.dismiss();
                        }
                });
                snackbar.show();
        }

        public void hideNetworkDisconnectedSnackbar() {
                if (snackbar != null && snackbar.isShown()) {
                        snackbar.dismiss();
                }

        }

        /**
         * requestEach emits one Permission per requested name, and errors are ignored. A new
         * PermissionHelper is stored on each call; onDenied uses it, so onDenied depends on
         * checkPermission having run first.
         */
        @Override
        public void checkPermission(final int tipsStyle, String... permissions) {
                RxPermissions rxPermissions = new RxPermissions(this);
                mPermissionHelper = new PermissionHelper();
                rxPermissions.requestEach(permissions)
                        .subscribe(new Subscriber<Permission>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                        if (permission.granted) {
                                                onGranted(permission);
                                        } else {
                                                onDenied(BaseActivity.this, permission, tipsStyle);
                                        }
                                }
                        });
        }

        @Override
        public void onGranted(Permission permission) {
        }

        /**
         * Tips style 1 shows a toast naming the permission, 3 a snackbar, 2 a dialog, and 5
         * finishes the activity; any other value does nothing.
         */
        @Override
        public void onDenied(Context context, Permission permission, int tipsStyle) {
                if (tipsStyle == 1) {
                        mPermissionHelper.showToastOnDenied(context, permission.name);
                } else if (tipsStyle == 3) {
                        mPermissionHelper.showSnackBarOnDenied(context);
                } else if (tipsStyle == 5) {
                        finish();
                } else if (tipsStyle == 2) {
                        mPermissionHelper.showDialogOnDenied(context);
                }
        }
}
