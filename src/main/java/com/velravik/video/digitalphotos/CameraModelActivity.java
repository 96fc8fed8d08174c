/*
 * Hands photo or video capture to the phone's camera app, through a capture intent that writes
 * into a new file under the app's external files directory. capture creates the file and remembers
 * it with the chosen mode; onActivityResult checks that the file was written and returns it. The
 * path and mode survive the activity being recreated while the camera app is in front.
 */
package com.velravik.video.digitalphotos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.velravik.ui.imagepicker.bean.IMedia;
import com.velravik.ui.imagepicker.bean.ImageItem;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a photo or records a video with the phone's camera app for the photo frame. The result
 * carries DigitalPhotos.CAMERA_MODE (1 photo, 2 video) and the file as the one item of
 * "extra_result_items"; a cancelled capture returns nothing.
 */
public class CameraModelActivity extends BaseActivity {
    /**
     * Also used as the request code, although onActivityResult goes by the saved mode, not the
     * request code.
     */
    private static final int MODE_PHOTO = 1;
    private static final int MODE_VIDEO = 2;
    private static final String KEY_FILE = "file";
    private static final String KEY_MODE = "mode";

    private File file;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_model);
        // Restores a capture in progress only if a path was saved, which onSaveInstanceState does
        // only once a file exists.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_FILE) != null) {
            file = new File(savedInstanceState.getString(KEY_FILE));
            mode = savedInstanceState.getInt(KEY_MODE);
        }
        findViewById(R.id.camera_model_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.camera_model_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MODE_PHOTO);
            }
        });
        findViewById(R.id.camera_model_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MODE_VIDEO);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString(KEY_FILE, file.getAbsolutePath());
            outState.putInt(KEY_MODE, mode);
        }
    }

    private void capture(int captureMode) {
        File dir = new File(getExternalFilesDir(null), "camera");
        // If the directory is absent and cannot be made, a toast shows and neither file nor mode
        // changes.
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.showToast(getApplicationContext(), R.string.camera_model_failed);
            return;
        }
        mode = captureMode;
        // The current time in milliseconds names the file, with .jpg for a photo and .mp4 for a
        // video, so each capture gets its own file.
        file = new File(dir, System.currentTimeMillis() + (captureMode == MODE_PHOTO ? ".jpg" : ".mp4"));
        // The authority must match a FileProvider declared for this package; the camera app
        // receives this content URI, not a file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(captureMode == MODE_PHOTO ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the URI without a storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, captureMode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(getApplicationContext(), R.string.camera_model_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires a successful result and a non-empty file; otherwise the page stays open with no
        // result set, so the user can try again.
        if (resultCode != RESULT_OK || file == null || !file.exists() || file.length() == 0) {
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<IMedia> items = new ArrayList<>();
        items.add(item);
        Intent result = new Intent();
        result.putExtra(DigitalPhotos.CAMERA_MODE, mode);
        result.putExtra("extra_result_items", items);
        setResult(RESULT_OK, result);
        finish();
    }
}
