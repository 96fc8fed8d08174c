/*
 * Loads the image picker's pictures from files with Glide, centre-cropped into the target view.
 */
package com.velravik.video.localfile;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.ui.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The image picker's pictures, loaded with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop();
        // Forces a decode size only when both sides are positive; otherwise Glide sizes the image
        // from the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(new File(path)).apply(options).into(imageView);
    }
}
