/*
 * Shows the signed-in user's portrait and lets them replace it with a camera shot or a gallery
 * image, or save the shown image to app storage. A title-bar button opens a bottom popup with
 * these choices. The camera choice goes through a permission check (onGranted, then takePhoto,
 * then sendTakePhotoIntent); the gallery choice opens a content chooser. onActivityResult sends
 * each picked or captured image to a system crop activity that writes a square image to the user's
 * portrait file. The crop result is then decoded into the shared bmp field, displayed, and passed
 * to the presenter as Base64. bmp is also filled by Glide with the existing portrait, so saving
 * writes whichever image was loaded last.
 */
package com.velravik.video.personalcenter.view.setportrait;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.personalcenter.presenter.setportrait.SetPortraitPresenterImpl;
import com.velravik.video.util.BitmapUtil;
import com.velravik.video.util.FileUtil;
import com.tbruyelle.rxpermissions.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SetPortraitActivity extends BaseActivity implements ISetPortraitView {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to route each
     * returned result.
     */
    protected static final int RESULT_CODE_PHOTO = 322;
    protected static final int RESULT_CODE_CAMERA = 323;
    protected static final int RESULT_CODE_CLIP = 324;
    public static final int RESULT_CODE_KITKAT_PHOTO = 321;
    /**
     * Compared with the value returned by checkSelfPermission; 0 is the platform's granted value.
     */
    public static final int PERMISSION_GRANTED = 0;
    private static final String PERMISSION_TAKEPHOTO = Manifest.permission.CAMERA;
    private SetPortraitPresenterImpl setPortraitPresenter;
    private TextView tvTakephoto;
    private TextView tvChooseAlbum;
    private TextView tvSave;
    private TextView tvCanle;
    /**
     * Holds the image currently considered the portrait. Glide's bitmap load sets it first and a
     * successful crop replaces it. The save action writes it, and notifySetPortraitState
     * redisplays it.
     */
    private Bitmap bmp;
    private ImageView imgPortrait;
    private PopupWindow popupWindow;
    /**
     * Keys the temporary and final portrait file paths; it is set only in setDefault when a cached
     * user exists.
     */
    private String username;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_portrait);
        setPortraitPresenter = new SetPortraitPresenterImpl(this);
        // initViews must run before setDefault, because setDefault loads into imgPortrait, which
        // initViews assigns.
        initViews();
        setDefault();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        TextView title = titleBar.findViewById(R.id.tv_titlebar_title);
        title.setText(R.string.photo);
        title.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout bgRelativeLayout = titleBar.findViewById(R.id.title_bg_layout);
        bgRelativeLayout.setBackgroundResource(R.color.black_11);
        ImageView back = titleBar.findViewById(R.id.img_titlebar_left);
        back.setImageResource(com.velravik.superapp.R.drawable.return_white);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView set = titleBar.findViewById(R.id.img_titlebar_right);
        set.setVisibility(View.VISIBLE);
        set.setImageResource(com.velravik.superapp.R.drawable.more_white);
        // The right title-bar icon is the only entry to the choose/save popup.
        set.setOnClickListener(setPortraitMethodListener());
        imgPortrait = findViewById(R.id.img_photo);
    }

    private void setDefault() {
        // Without a cached user nothing is loaded, bmp stays null and username stays unset.
        if (UserCache.getCache().getUser() != null) {
            username = UserCache.getCache().getUser().getAccountName();
            Glide.with(this)
                    .load(getIntent().getStringExtra("portraitUrl"))
                    .apply(new RequestOptions().error(com.velravik.superapp.R.drawable.default_header))
                    .into(imgPortrait);

            // A second load of the same URL as a Bitmap fills bmp so the save action has data; if
            // it fails, bmp stays null and saving only logs.
            Glide.with(this)
                    .asBitmap()
                    .load(getIntent().getStringExtra("portraitUrl"))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bmp = resource;
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void notifySetPortraitState(String state) {
        // Only the "SUCCESS" state redisplays bmp; any other state leaves the view unchanged.
        if (state.equals("SUCCESS")) {
            imgPortrait.setImageBitmap(bmp);
        }
    }

    private View.OnClickListener setPortraitMethodListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPortraitPopwindow();
            }
        };
    }

    /**
     * 修改用户头像
     */
    private void setPortraitPopwindow() {
        // The window is dimmed to 0.6 before showing; the dismiss listener registered below
        // restores it to 1.
        changeBackgroundAlpha(0.6f);
        View v = getLayoutInflater().inflate(R.layout.portrait_dialog_layout, null);
        // The PopupWindow is created once, on the first call, and reused after that; its dismiss
        // listener is attached only then.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    changeBackgroundAlpha(1f);
                }
            });
        }
        tvTakephoto = (TextView) v.findViewById(R.id.tv_take_photo);
        tvTakephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request id 4 asks for CAMERA; on grant, onGranted calls takePhoto.
                checkPermission(4, PERMISSION_TAKEPHOTO);
                popupWindow.dismiss();
            }
        });
        tvChooseAlbum = (TextView) v.findViewById(R.id.tv_album);
        tvChooseAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePicture();
                popupWindow.dismiss();
            }
        });
        tvSave = (TextView) v.findViewById(R.id.tv_savephoto);
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bmp != null) {
                    Log.e("savebmp", "bmp != null");
                    // The presenter writes bmp to a VelravikPortrait path under the app's external
                    // files directory.
                    setPortraitPresenter.saveImage(bmp, VelravikApplication.get().getExternalFilesDir(null).getPath() + "/VelravikPortrait");
                } else {
                    Log.e("savebmp", "bmp == null");
                }
                popupWindow.dismiss();
            }
        });
        tvCanle = (TextView) v.findViewById(R.id.tv_cancle);
        tvCanle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or Back, dismiss it, which triggers the alpha restore.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored through titleBar's window at the bottom centre, with no offset.
        popupWindow.showAtLocation(titleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha, for example 0.6 while the popup is open and 1 after
     * it closes; FLAG_DIM_BEHIND is added on each call.
     */
    public void changeBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 选择图片
     */
    private void choosePicture() {
        Intent takephotointent = new Intent();
        takephotointent.setAction(Intent.ACTION_GET_CONTENT);
        takephotointent.setType("image/*");
        startActivityForResult(takephotointent, RESULT_CODE_KITKAT_PHOTO);
    }

    /**
     * 检查权限回调
     */
    @Override
    public void onGranted(Permission permission) {
        super.onGranted(permission);
        // Reached only after the CAMERA permission is granted.
        takePhoto();
    }

    @Override
    public void onDenied(Context context, Permission permission, int pmsRequestId) {
        super.onDenied(context, permission, pmsRequestId);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // When the presenter reports the camera unusable, the capture intent is sent only if the
        // permission check returns granted; otherwise it is sent directly.
        if (!setPortraitPresenter.checkCameraCanUse()) {
            if (checkSelfPermission(this, PERMISSION_TAKEPHOTO) == PERMISSION_GRANTED) {
                sendTakePhotoIntent();
            }
            return;
        }
        sendTakePhotoIntent();
    }

    private void sendTakePhotoIntent() {
        Intent takePhotoIntent = new Intent();
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to the portrait path plus ".tmp", which
        // onActivityResult reads back as tmpUri for cropping.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getLocalHeaderTmpPath())));
        startActivityForResult(takePhotoIntent, RESULT_CODE_CAMERA);
    }

    private String getLocalHeaderTmpPath() {
        return FileUtil.getUserPortrait(username) + ".tmp";
    }

    public int checkSelfPermission(Context context, String permission) {
        // Delegates to the presenter with this process's pid and uid and the package name; callers
        // compare the result with PERMISSION_GRANTED.
        return setPortraitPresenter.checkSelfPermission(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both URIs are rebuilt on each result: the camera's temporary file, and the final
        // portrait file that the crop writes and the crop result reads.
        Uri tmpUri = Uri.fromFile(new File(getLocalHeaderTmpPath()));
        Uri clipPicUri = Uri.fromFile(new File(FileUtil.getUserPortrait(username)));
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_KITKAT_PHOTO:
                    if (data.getData() != null) {
                        clipPictrue(Uri.parse("file:///" + com.velravik.video.util.BitmapUtil.getPath(this, data.getData())), clipPicUri);
                    }
                    break;
                case RESULT_CODE_PHOTO:
                    if (data.getData() != null) {
                        clipPictrue(data.getData(), clipPicUri);
                    }
                    break;
                case RESULT_CODE_CAMERA:
                    // The camera's returned intent is not read; the image comes from the temporary
                    // file named in EXTRA_OUTPUT.
                    clipPictrue(tmpUri, clipPicUri);
                    break;
                case RESULT_CODE_CLIP:
                    try {
                        // Reads the cropped file, shows it and uploads it Base64-encoded. On an IO
                        // error only the stack trace is printed, and bmp and the view keep their
                        // previous image.
                        bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), clipPicUri);
                        imgPortrait.setImageBitmap(bmp);
                        setPortraitPresenter.setPortrait(FileUtil.bitmapToBase64(bmp));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void clipPictrue(Uri uri, Uri output) {
        Intent intent = new Intent();
        // Asks a system crop activity for a 1:1 crop scaled to 200x200. Because return-data is
        // false, the result is written to output instead of being returned in the intent, which is
        // why RESULT_CODE_CLIP reads clipPicUri.
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪：
        intent.putExtra("crop", true);
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("dragAndScale", true); // 是否可以拖拽
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        startActivityForResult(intent, RESULT_CODE_CLIP);
    }

}
