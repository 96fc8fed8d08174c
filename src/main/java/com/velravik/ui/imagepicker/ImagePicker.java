package com.velravik.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.velravik.ui.imagepicker.bean.ImageItem;
import com.velravik.ui.imagepicker.loader.ImageLoader;
import com.velravik.ui.imagepicker.view.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Settings and state of the picture picker ({@link com.velravik.ui.imagepicker.ui.ImageGridActivity}):
 * how pictures load, single or multiple choice, the crop frame and output size for a single
 * choice, the current selection and the file of the last photo taken.
 */
public class ImagePicker {
  /**
   * The picker's result: an ArrayList of the chosen ImageItems under EXTRA_RESULT_ITEMS, with
   * result code RESULT_CODE_ITEMS.
   */
  public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
  public static final int RESULT_CODE_ITEMS = 1004;

  private static final ImagePicker INSTANCE = new ImagePicker();

  private ImageLoader mImageLoader;
  private boolean mMultiMode = true;
  private CropImageView.Style mStyle = CropImageView.Style.RECTANGLE;
  private int mFocusWidth = 280;
  private int mFocusHeight = 280;
  private int mOutPutX = 800;
  private int mOutPutY = 800;
  private File mTakeImageFile;
  private final List<ImageItem> mSelectedImages = new ArrayList<>();

  private ImagePicker() {
  }

  public static ImagePicker getInstance() {
    return INSTANCE;
  }

  public ImageLoader getImageLoader() {
    return mImageLoader;
  }

  public void setImageLoader(ImageLoader imageLoader) {
    mImageLoader = imageLoader;
  }

  public boolean isMultiMode() {
    return mMultiMode;
  }

  public void setMultiMode(boolean multiMode) {
    mMultiMode = multiMode;
  }

  public CropImageView.Style getStyle() {
    return mStyle;
  }

  public void setStyle(CropImageView.Style style) {
    mStyle = style;
  }

  public int getFocusWidth() {
    return mFocusWidth;
  }

  public void setFocusWidth(int focusWidth) {
    mFocusWidth = focusWidth;
  }

  public int getFocusHeight() {
    return mFocusHeight;
  }

  public void setFocusHeight(int focusHeight) {
    mFocusHeight = focusHeight;
  }

  public int getOutPutX() {
    return mOutPutX;
  }

  public void setOutPutX(int outPutX) {
    mOutPutX = outPutX;
  }

  public int getOutPutY() {
    return mOutPutY;
  }

  public void setOutPutY(int outPutY) {
    mOutPutY = outPutY;
  }

  /**
   * The file the last {@link #takePicture} asked the camera to write; null before any.
   */
  public File getTakeImageFile() {
    return mTakeImageFile;
  }

  /**
   * Opens the camera to take a photo into a new file under the app's pictures directory.
   */
  public void takePicture(Activity activity, int requestCode) {
    File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
    if (dir == null) {
      dir = activity.getFilesDir();
    }
    dir.mkdirs();
    String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    mTakeImageFile = new File(dir, name);
    Uri uri;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mTakeImageFile);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    } else {
      uri = Uri.fromFile(mTakeImageFile);
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    activity.startActivityForResult(intent, requestCode);
  }

  public List<ImageItem> getSelectedImages() {
    return mSelectedImages;
  }

  public void clearSelectedImages() {
    mSelectedImages.clear();
  }

  /**
   * Adds the item to the selection (isAdd) or removes it. position is where the item is shown;
   * the selection keeps the order items were chosen in.
   */
  public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
    if (isAdd) {
      if (!mSelectedImages.contains(item)) {
        mSelectedImages.add(item);
      }
    } else {
      mSelectedImages.remove(item);
    }
  }
}
