/*
 * Wires a DigitalPhotos screen to its layout. Each field is looked up by id in the source view and
 * cast to its type, and the five clickable views forward debounced clicks to target.onClick. The
 * clickable views are also held here so that unbind can detach their listeners after it nulls
 * every field of the target. A binding is used once: unbind clears target, and a second call
 * throws.
 */
package com.velravik.video.digitalphotos;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

/**
 * Binds the views and click handlers of DigitalPhotos; unbind() clears them and detaches the listeners.
 */
public class DigitalPhotos_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private DigitalPhotos target;

  /**
   * Kept only so unbind can remove the click listeners from the same views it set them on.
   */
  private View mBackView;
  private View mEditView;
  private View mSettingsView;
  private View mAlbumView;
  private View mCameraView;

  @UiThread
  public DigitalPhotos_ViewBinding(DigitalPhotos target) {
    // Binds against the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DigitalPhotos_ViewBinding(final DigitalPhotos target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // missing, so a layout lacking any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ClickImageView.class);
    mBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A view without a click handler is looked up and cast in one call and needs no View field
    // here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", Button.class);
    mEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'mSettings' and method 'onClick'");
    target.mSettings = Utils.castView(view, R.id.settings, "field 'mSettings'", ClickImageView.class);
    mSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mPopupBar = Utils.findRequiredViewAsType(source, R.id.popup_bar, "field 'mPopupBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.album, "field 'mAlbum' and method 'onClick'");
    target.mAlbum = Utils.castView(view, R.id.album, "field 'mAlbum'", Button.class);
    mAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onClick'");
    target.mCamera = Utils.castView(view, R.id.camera, "field 'mCamera'", Button.class);
    mCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNoHistoryTips = Utils.findRequiredViewAsType(source, R.id.tv_no_history_tips, "field 'mTvNoHistoryTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DigitalPhotos target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind throw, even if this one stops
    // partway.
    this.target = null;

    target.mBack = null;
    target.mTvTitle = null;
    target.mEdit = null;
    target.mSettings = null;
    target.mRecycleView = null;
    target.mPopupBar = null;
    target.mAlbum = null;
    target.mCamera = null;
    target.mTvNoHistoryTips = null;

    // Detaching the listeners drops their references to the target, so the views no longer keep
    // the screen alive.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mEditView.setOnClickListener(null);
    mEditView = null;
    mSettingsView.setOnClickListener(null);
    mSettingsView = null;
    mAlbumView.setOnClickListener(null);
    mAlbumView = null;
    mCameraView.setOnClickListener(null);
    mCameraView = null;
  }
}
