/*
 * Base for the app's fragments. It reports screen info to AnalysisService on each start and tracks
 * paused state to gate its own loading dialog. On pause it dismisses that dialog and clears
 * Glide's memory cache. Permissions are requested through RxPermissions, and each result is routed
 * to onGranted or onDenied. Unlike BaseActivity, it keeps a reference to the loading dialog it
 * creates.
 */
package com.velravik.video.base.context;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galnovel.AnalysisService;
import com.galnovel.util.ScreenInfoHelper;
import com.velravik.video.systempermission.IPermission;
import com.velravik.video.systempermission.PermissionHelper;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.util.GlideCacheUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base class for the app's Fragments
 */
public abstract class BaseFragment extends Fragment implements IPermission {
        /**
         * Tracks this fragment's own resume and pause, not the host activity's.
         */
        private volatile boolean isActivityPaused = false;
        private LoadingDialog loadingDialog;
        private PermissionHelper mPermissionHelper;
        /**
         * Static counter shared by all fragments; it is incremented before each loading dialog is
         * created, so the first id is 1.
         */
        private static int loadId = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                // 使用本类的ClassLoader恢复保存的状态
                if (savedInstanceState != null) {
                        // Lets app-defined Parcelables in the saved bundle be unmarshalled.
                        savedInstanceState.setClassLoader(getClass().getClassLoader());
                }
                super.onCreate(savedInstanceState);
        }

        @Override
        public void onStart() {
                super.onStart();
                // Both the module and the screen name are looked up by the fragment's simple class
                // name on every start.
                AnalysisService.collectScreenInfo(ScreenInfoHelper.getInstance().getModule(this.getClass().getSimpleName()), ScreenInfoHelper.getInstance().getScreenName(this.getClass().getSimpleName()));
        }

        @Override
        public void onResume() {
                super.onResume();
                isActivityPaused = false;
        }

        @Override
        public void onPause() {
                super.onPause();
                isActivityPaused = true;
                cancelLoading();
                // Clears the Glide memory cache on every pause, using the host activity as
                // context.
                GlideCacheUtil.getInstance().clearImageMemoryCache(getActivity());
        }


        protected void loading() {
                if (!isActivityPaused) {
                        // Each call dismisses any dialog still showing before it stores the new
                        // one.
                        cancelLoading();
                        loadingDialog = LoadingDialog.create(getActivity(), ++loadId, null);
                        loadingDialog.show();
                }
        }

        protected void cancelLoading() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                }
        }

        /**
         * Requests permissions against the host activity and subscribes on the main thread. Errors
         * are ignored, and a new PermissionHelper is stored for onDenied to use.
         */
        @Override
        public void checkPermission(final int tipsStyle, String... permissions) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                mPermissionHelper = new PermissionHelper();
                rxPermissions.requestEach(permissions)
                        .subscribeOn(AndroidSchedulers.mainThread())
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
                                                onDenied(getActivity(), permission, tipsStyle);
                                        }
                                }
                        });
        }

        @Override
        public void onGranted(Permission permission) {
        }

        /**
         * Only styles 1 (toast), 3 (snackbar) and 5 (finish the host activity) act here; any other
         * value, including 2, does nothing.
         */
        @Override
        public void onDenied(Context context, Permission permission, int tipsStyle) {
                if (tipsStyle == 1) {
                        mPermissionHelper.showToastOnDenied(context, permission.name);
                } else if (tipsStyle == 3) {
                        mPermissionHelper.showSnackBarOnDenied(context);
                } else if (tipsStyle == 5) {
                        getActivity().finish();
                }

        }

}
