/*
 * Assigns VideoSettingView's view fields from views found by id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the target itself as the source. Each lookup
 * is required and typed, so a missing id or a view of the wrong class fails at binding with the
 * field name in the message.
 */
package com.velravik.video.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class VideoSettingView_ViewBinding implements Unbinder {
  private VideoSettingView target;

  public VideoSettingView_ViewBinding(VideoSettingView target) {
    this(target, target);
  }

  public VideoSettingView_ViewBinding(VideoSettingView target, View source) {
    this.target = target;

    target.mVideoQualityProgressbar = Utils
        .findRequiredViewAsType(source, R.id.video_quality_progressbar, "field 'mVideoQualityProgressbar'", SeekBar.class);
    target.mRbUpright = Utils
        .findRequiredViewAsType(source, R.id.rb_upright, "field 'mRbUpright'", RadioButton.class);
    target.mRbHorizontal = Utils
        .findRequiredViewAsType(source, R.id.rb_horizontal, "field 'mRbHorizontal'", RadioButton.class);
    target.mRbVertical = Utils
        .findRequiredViewAsType(source, R.id.rb_vertical, "field 'mRbVertical'", RadioButton.class);
    target.mRbRotate = Utils
        .findRequiredViewAsType(source, R.id.rb_rotate, "field 'mRbRotate'", RadioButton.class);
    target.mRbGroup = Utils
        .findRequiredViewAsType(source, R.id.rb_group, "field 'mRbGroup'", RadioGroup.class);
    target.mOrientationTv = Utils
        .findRequiredViewAsType(source, R.id.video_orientation_title, "field 'mOrientationTv'", TextView.class);
    target.mQualityDesc = Utils
        .findRequiredViewAsType(source, R.id.quality_desc, "field 'mQualityDesc'", TextView.class);
    target.mQualityProgress = Utils
        .findRequiredViewAsType(source, R.id.quality_progress, "field 'mQualityProgress'", TextView.class);
  }

  /**
   * unbind may succeed only once. target is nulled first, so a second call throws. Clearing the
   * fields drops the view's references to its children.
   */
  @Override
  public void unbind() {
    VideoSettingView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVideoQualityProgressbar = null;
    target.mRbUpright = null;
    target.mRbHorizontal = null;
    target.mRbVertical = null;
    target.mRbRotate = null;
    target.mRbGroup = null;
    target.mOrientationTv = null;
    target.mQualityDesc = null;
    target.mQualityProgress = null;
  }
}
