/*
 * Butter Knife binding for `CloudAndSdActivity`. The constructor looks up each bound view under a
 * root view (the window's decor view in the one-argument form), casts it and assigns it to the
 * activity's field. The back view and the cloud view also get debouncing click listeners that call
 * `onClick`. `unbind` clears the fields and listeners once; a second call throws.
 */
package com.velravik.video.player.category.cloud_sd;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class CloudAndSdActivity_ViewBinding implements Unbinder {
  private CloudAndSdActivity target;

  private View cloudSdBackView;
  private View cloudSdCloudView;

  public CloudAndSdActivity_ViewBinding(CloudAndSdActivity target) {
    // Uses the decor view as the root, so the content view must already be set, as it is before
    // `ButterKnife.bind` in `onCreate`.
    this(target, target.getWindow().getDecorView());
  }

  public CloudAndSdActivity_ViewBinding(final CloudAndSdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout; the description string only names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.cloud_sd_back, "field 'cloudSdBack' and method 'onClick'");
    target.cloudSdBack = Utils.castView(view, R.id.cloud_sd_back, "field 'cloudSdBack'", ImageView.class);
    cloudSdBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.titleCenterLeft = Utils.findRequiredViewAsType(source, R.id.title_center_left, "field 'titleCenterLeft'", CheckBox.class);
    target.titleCenterRight = Utils.findRequiredViewAsType(source, R.id.title_center_right, "field 'titleCenterRight'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cloud_sd_cloud, "field 'cloudSdCloud' and method 'onClick'");
    target.cloudSdCloud = Utils.castView(view, R.id.cloud_sd_cloud, "field 'cloudSdCloud'", ImageView.class);
    cloudSdCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cloudSdFragment = Utils.findRequiredViewAsType(source, R.id.cloud_sd_fragment, "field 'cloudSdFragment'", RelativeLayout.class);
    target.videoTitleBar = Utils.findRequiredViewAsType(source, R.id.cloud_sd_title_bar, "field 'videoTitleBar'", RelativeLayout.class);
    // No cast is needed because the field is a plain `View`.
    target.title_divider = Utils.findRequiredView(source, R.id.layout_video_divider, "field 'title_divider'");
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.titleSingle = Utils.findRequiredViewAsType(source, R.id.title_single, "field 'titleSingle'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudAndSdActivity target = this.target;
    // Clearing `target` first makes any later `unbind` call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloudSdBack = null;
    target.titleCenterLeft = null;
    target.titleCenterRight = null;
    target.cloudSdCloud = null;
    target.cloudSdFragment = null;
    target.videoTitleBar = null;
    target.title_divider = null;
    target.titleLayout = null;
    target.titleSingle = null;

    // The listeners are removed from the kept views so they stop referencing the activity through
    // `target`.
    cloudSdBackView.setOnClickListener(null);
    cloudSdBackView = null;
    cloudSdCloudView.setOnClickListener(null);
    cloudSdCloudView = null;
  }
}
