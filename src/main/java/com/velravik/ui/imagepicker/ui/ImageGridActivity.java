/*
 * Builds its whole UI in code: a top bar with a back arrow and a Done button, above a content
 * frame that holds the grid and, while a picture is being cropped, the crop view. mImages is
 * filled from the media store on a worker thread and handed over on the main thread. The adapter
 * puts a camera cell at position 0, so grid position p maps to mImages index p - 1. Selection
 * lives in the shared ImagePicker instance. Every change to it, or to the crop page, is followed
 * by syncDoneButton so the button matches the state.
 */
package com.velravik.ui.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.ui.Utils;
import com.velravik.ui.imagepicker.ImagePicker;
import com.velravik.ui.imagepicker.bean.ImageItem;
import com.velravik.ui.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker: the phone's pictures in a grid, newest first, with a camera cell at the
 * start. With multiple choice, taps select and "Done" returns the selection; with single choice, a
 * tap opens the picture under the crop frame and "Done" returns the cropped picture. Results come
 * back as {@link ImagePicker#RESULT_CODE_ITEMS} with the items under
 * {@link ImagePicker#EXTRA_RESULT_ITEMS}; a photo taken comes back as RESULT_OK, its file in
 * {@link ImagePicker#getTakeImageFile()}.
 */
public class ImageGridActivity extends Activity {
  /**
   * Request code for the camera; onActivityResult reacts only to this code.
   */
  private static final int REQUEST_CAMERA = 1001;
  private static final int COLUMNS = 4;

  /**
   * The shared singleton: this screen reads its settings there and writes the selection and the
   * taken photo's file there.
   */
  private ImagePicker mPicker;
  private final List<ImageItem> mImages = new ArrayList<>();
  private GridAdapter mAdapter;
  private Button mDoneButton;
  private FrameLayout mContent;
  private GridView mGrid;
  /**
   * Non-null only while the crop page is open; onDone, onBackPressed and syncDoneButton all branch
   * on it.
   */
  private CropImageView mCropView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPicker = ImagePicker.getInstance();
    // The selection outlives this activity in the singleton, so it is emptied at each launch.
    mPicker.clearSelectedImages();

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.BLACK);

    LinearLayout bar = new LinearLayout(this);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    int padding = Utils.dp2px(this, 12);
    bar.setPadding(padding, padding, padding, padding);
    TextView back = new TextView(this);
    back.setText("\u2190");
    back.setTextColor(Color.WHITE);
    back.setTextSize(20);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    mDoneButton = new Button(this);
    mDoneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDone();
      }
    });
    bar.addView(mDoneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    mContent = new FrameLayout(this);
    root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

    mGrid = new GridView(this);
    mGrid.setNumColumns(COLUMNS);
    mAdapter = new GridAdapter();
    mGrid.setAdapter(mAdapter);
    mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCellClick(position);
      }
    });
    mContent.addView(mGrid);
    setContentView(root);
    syncDoneButton();
    loadImages();
  }

  /**
   * Reads the pictures' paths from the media store off the main thread.
   */
  private void loadImages() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        final List<ImageItem> images = new ArrayList<>();
        Cursor cursor = null;
        try {
          cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  new String[]{MediaStore.Images.Media.DATA}, null, null,
                  MediaStore.Images.Media.DATE_ADDED + " DESC");
          while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with a null path, or whose file no longer exists, are skipped, so every item
            // points at a file that was present at load time.
            if (path != null && new File(path).exists()) {
              ImageItem item = new ImageItem();
              item.path = path;
              images.add(item);
            }
          }
        } catch (RuntimeException e) {
          // no readable media store: only the camera cell is offered
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        // mImages is replaced only on the main thread, in one step, so the adapter never reads a
        // half-filled list.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mImages.clear();
            mImages.addAll(images);
            mAdapter.notifyDataSetChanged();
          }
        });
      }
    }, "image-picker").start();
  }

  private void onCellClick(int position) {
    if (position == 0) {
      // The camera's outcome arrives in onActivityResult.
      mPicker.takePicture(this, REQUEST_CAMERA);
      return;
    }
    ImageItem item = mImages.get(position - 1);
    if (mPicker.isMultiMode()) {
      // A tap toggles the item. An item that is already selected is removed; any other item is
      // added at the end of the selection. The grid then redraws its marks and the button its
      // count.
      boolean selected = mPicker.getSelectedImages().contains(item);
      mPicker.addSelectedImageItem(position - 1, item, !selected);
      mAdapter.notifyDataSetChanged();
      syncDoneButton();
    } else {
      showCrop(item);
    }
  }

  private void showCrop(ImageItem item) {
    // The whole file is decoded at full size; if decoding fails, the tap does nothing.
    Bitmap bitmap = BitmapFactory.decodeFile(item.path);
    if (bitmap == null) {
      return;
    }
    mCropView = new CropImageView(this);
    mCropView.setFocusStyle(mPicker.getStyle());
    mCropView.setFocusWidth(mPicker.getFocusWidth());
    mCropView.setFocusHeight(mPicker.getFocusHeight());
    mCropView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    // The grid is hidden rather than removed, so closing the crop page only has to show it again.
    mGrid.setVisibility(View.GONE);
    mContent.addView(mCropView);
    syncDoneButton();
  }

  private void onDone() {
    ArrayList<ImageItem> result = new ArrayList<>();
    // With the crop page open, the result is the cropped picture; otherwise it is the multi-choice
    // selection.
    if (mCropView != null) {
      Bitmap cropped = mCropView.getCropBitmap(mPicker.getOutPutX(), mPicker.getOutPutY());
      File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
      // If cropping or saving fails, the activity stays on the crop page and returns no result.
      if (cropped == null || !save(cropped, file)) {
        return;
      }
      ImageItem item = new ImageItem();
      item.path = file.getAbsolutePath();
      // The selection is replaced by the one cropped item, so the shared state matches the
      // returned result.
      mPicker.clearSelectedImages();
      mPicker.addSelectedImageItem(0, item, true);
      result.add(item);
    } else {
      result.addAll(mPicker.getSelectedImages());
      // Nothing is returned for an empty selection; syncDoneButton disables the button in that
      // case.
      if (result.isEmpty()) {
        return;
      }
    }
    Intent data = new Intent();
    // ImageItem is Serializable through IMedia, so the ArrayList goes in as a Serializable extra.
    data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
    setResult(ImagePicker.RESULT_CODE_ITEMS, data);
    finish();
  }

  /**
   * Writes a JPEG at quality 90 and returns compress's result. A failure to open or write the file
   * gives false; a failure on close is ignored.
   */
  private static boolean save(Bitmap bitmap, File file) {
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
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

  @Override
  public void onBackPressed() {
    // From the crop page, back returns to the grid.
    if (mCropView != null) {
      mContent.removeView(mCropView);
      mCropView = null;
      mGrid.setVisibility(View.VISIBLE);
      syncDoneButton();
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful photo ends the picker, with RESULT_OK and no data. A cancelled camera
    // leaves the grid open.
    if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  private void syncDoneButton() {
    // Three states. On the crop page the button shows an enabled OK. In multi choice it shows OK
    // with the count: three picks show (3), and none disables it. In single choice it is
    // INVISIBLE, which keeps its space in the bar.
    if (mCropView != null) {
      mDoneButton.setText(android.R.string.ok);
      mDoneButton.setEnabled(true);
      mDoneButton.setVisibility(View.VISIBLE);
    } else if (mPicker.isMultiMode()) {
      int count = mPicker.getSelectedImages().size();
      mDoneButton.setText(getString(android.R.string.ok) + " (" + count + ")");
      mDoneButton.setEnabled(count > 0);
      mDoneButton.setVisibility(View.VISIBLE);
    } else {
      mDoneButton.setVisibility(View.INVISIBLE);
    }
  }

  private class GridAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // One extra cell for the camera at position 0.
      return mImages.size() + 1;
    }

    @Override
    public Object getItem(int position) {
      return position == 0 ? null : mImages.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Before the grid is laid out its width is 0, so the size falls back to the screen width; at
      // 1080 px each cell is 270 px square.
      int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : Utils.screenWidth(ImageGridActivity.this) / COLUMNS;
      // convertView is not reused; each call builds a new cell.
      FrameLayout cell = new FrameLayout(ImageGridActivity.this);
      cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
      if (position == 0) {
        TextView camera = new TextView(ImageGridActivity.this);
        camera.setText("\uD83D\uDCF7");
        camera.setGravity(Gravity.CENTER);
        camera.setTextColor(Color.WHITE);
        camera.setBackgroundColor(Color.DKGRAY);
        cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cell;
      }
      ImageItem item = mImages.get(position - 1);
      ImageView image = new ImageView(ImageGridActivity.this);
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if (mPicker.getImageLoader() != null) {
        mPicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, size, size);
      }
      // The translucent blue overlay marks selected items, and only in multi choice.
      if (mPicker.isMultiMode() && mPicker.getSelectedImages().contains(item)) {
        View mark = new View(ImageGridActivity.this);
        mark.setBackgroundColor(0x662196F3);
        cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
      return cell;
    }
  }
}
