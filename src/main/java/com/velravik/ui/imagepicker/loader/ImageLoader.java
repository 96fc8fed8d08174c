package com.velravik.ui.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads pictures into the picker's views; the app supplies one (e.g. over Glide).
 */
public interface ImageLoader {
  /**
   * Shows the picture file at path, scaled to about width x height px.
   */
  void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
