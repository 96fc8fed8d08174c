/*
 * Connects VideoActivity's fields to the views in a layout. The constructor looks up each id under
 * source, casts the view and stores it on the target, and routes taps on the three image buttons
 * to target.onClick. unbind reverses all of this once, nulling the fields and detaching the
 * listeners.
 */
package com.velravik.video.player.category.ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of VideoActivity; unbind() clears them and detaches the listeners.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private VideoActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View imageLeftVideoView;
  private View imageRightFirstView;
  private View imageRightSecondView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // The decor view is used as the search root, so this must run after setContentView, when the
    // ids exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.image_left_video, "field 'imageLeftVideo' and method 'onClick'");
    target.imageLeftVideo = Utils.castView(view, R.id.image_left_video, "field 'imageLeftVideo'", ImageView.class);
    imageLeftVideoView = view;
    // A DebouncingOnClickListener ignores further taps until a posted reset runs on the main
    // thread, so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no handler are looked up and cast in one step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_right_first, "field 'imageRightFirst' and method 'onClick'");
    target.imageRightFirst = Utils.castView(view, R.id.image_right_first, "field 'imageRightFirst'", ImageView.class);
    imageRightFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right_second, "field 'imageRightSecond' and method 'onClick'");
    target.imageRightSecond = Utils.castView(view, R.id.image_right_second, "field 'imageRightSecond'", ImageView.class);
    imageRightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoTitleBar = Utils.findRequiredViewAsType(source, R.id.video_title_bar, "field 'videoTitleBar'", RelativeLayout.class);
    target.title_divider = Utils.findRequiredView(source, R.id.video_title_divider, "field 'title_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLeftVideo = null;
    target.title = null;
    target.imageRightFirst = null;
    target.imageRightSecond = null;
    target.videoTitleBar = null;
    target.title_divider = null;

    // The listeners capture target, so they are removed to stop the views from keeping the
    // Activity reachable.
    imageLeftVideoView.setOnClickListener(null);
    imageLeftVideoView = null;
    imageRightFirstView.setOnClickListener(null);
    imageRightFirstView = null;
    imageRightSecondView.setOnClickListener(null);
    imageRightSecondView = null;
  }
}
