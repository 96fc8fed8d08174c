/*
 * Binds the views of a GalleryExplore screen to its fields and wires click handling for five of
 * them, then undoes both in unbind. The constructors look up each view by resource id in a source
 * view tree and fail if a required view is missing or has the wrong type. Each clickable view is
 * also kept in a field here so that unbind can detach its listener. unbind may run only once per
 * binding, because a second call throws.
 */
package com.velravik.video.localfile;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class GalleryExplore_ViewBinding implements Unbinder {
  /**
   * When this is null the bindings count as cleared, and unbind checks it for that reason.
   */
  private GalleryExplore target;

  /**
   * These fields are kept only so unbind can remove the listeners. The matching fields on target
   * are nulled separately.
   */
  private View backClickView;
  private View shareClickView;
  private View selectAllClickView;
  private View deleteClickView;
  private View uploadClickView;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * window.
   */
  public GalleryExplore_ViewBinding(GalleryExplore target) {
    this(target, target.getWindow().getDecorView());
  }

  public GalleryExplore_ViewBinding(final GalleryExplore target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);
    // The back view is bound twice over. Its listener calls onClick with the clicked view first,
    // and then the no-argument onClick.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack', method 'onClick', and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backClickView = view;
    // The listener forwards a click to doClick only when DebouncingOnClickListener allows it, so
    // rapid repeat taps may be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
        target.onClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mThumbGallery = Utils.findRequiredViewAsType(source, R.id.thumb_gallery, "field 'mThumbGallery'", Gallery.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", RelativeLayout.class);
    target.mThumbGalleryBottom = Utils.findRequiredViewAsType(source, R.id.thumb_gallery_bottom, "field 'mThumbGalleryBottom'", HackyGallery.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", Button.class);
    shareClickView = view;
    // Share, select all, delete and upload all go to the same onClick(View). The target has to
    // tell them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'onClick'");
    target.mSelectAll = Utils.castView(view, R.id.select_all, "field 'mSelectAll'", Button.class);
    selectAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "field 'mUpload' and method 'onClick'");
    target.mUpload = Utils.castView(view, R.id.upload, "field 'mUpload'", Button.class);
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPopupBar = Utils.findRequiredViewAsType(source, R.id.popup_bar, "field 'mPopupBar'", FrameLayout.class);
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryExplore target = this.target;
    // A second unbind, or an unbind after the first one, fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the work below, so the binding is marked cleared from this
    // point on.
    this.target = null;

    target.mViewPager = null;
    target.mBack = null;
    target.mTitle = null;
    target.mThumbGallery = null;
    target.mTitlebar = null;
    target.mThumbGalleryBottom = null;
    target.mShare = null;
    target.mSelectAll = null;
    target.mDelete = null;
    target.mUpload = null;
    target.mPopupBar = null;
    target.mIndexTv = null;

    // Each anonymous listener holds a reference to target, so removing the listeners stops the
    // views from holding on to the screen.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    selectAllClickView.setOnClickListener(null);
    selectAllClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;
  }
}
