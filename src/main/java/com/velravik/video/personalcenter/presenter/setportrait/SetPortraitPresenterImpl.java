package com.velravik.video.personalcenter.presenter.setportrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import androidx.core.content.PermissionChecker;

import com.velravik.sdk.platform.result.v5.userinfo.UserSetPhotoResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.personalcenter.view.setportrait.ISetPortraitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Uploads a new portrait, keeps a copy of the shown one on the phone, and answers the camera and
 * permission checks of the portrait screen.
 */
public class SetPortraitPresenterImpl {
    private ISetPortraitView setPortraitView;

    public SetPortraitPresenterImpl(ISetPortraitView setPortraitView) {
        this.setPortraitView = setPortraitView;
    }

    /**
     * @param base64Image the cropped portrait, Base64-encoded
     */
    public void setPortrait(String base64Image) {
        AccountService.getService().setAccountPortrait(1, base64Image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserSetPhotoResult>() {
                    @Override
                    public void call(UserSetPhotoResult result) {
                        setPortraitView.notifySetPortraitState("SUCCESS");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPortraitView.notifySetPortraitState(throwable instanceof PlatformApiError
                                ? ((PlatformApiError) throwable).getErrorDescription()
                                : throwable.toString());
                    }
                });
    }

    /**
     * Writes the bitmap as a new JPEG file into dirPath (made if missing). Returns whether it was
     * written.
     */
    public boolean saveImage(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "portrait_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Whether a camera can be opened now (none present, or one held by another app, gives false).
     */
    public boolean checkCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * PermissionChecker's answer for that process: 0 when granted.
     */
    public int checkSelfPermission(Context context, String permission, int pid, int uid, String packageName) {
        return PermissionChecker.checkPermission(context, permission, pid, uid, packageName);
    }
}
