/*
 * Wires SoundLevelActivity's four check images and six clickable views to the inflated layout and
 * sends each click to the matching handler on the activity. The constructor looks up every
 * required view under the source view and assigns the image fields directly on the target. It also
 * stores each clickable view in a field so its listener can be removed later. unbind clears the
 * fields and listeners and nulls target, so a second unbind call throws.
 */
package com.velravik.video.settings.safeguard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SoundLevelActivity_ViewBinding implements Unbinder {
  private SoundLevelActivity target;

  /**
   * Each of these fields holds one clicked view, kept only so unbind can detach its listener.
   */
  private View view2131298663;

  private View view2131296392;

  private View view2131296396;

  private View view2131296398;

  private View view2131296394;

  private View view2131298668;

  /**
   * When given only the activity, the window's decor view is the search root, so every view in the
   * content layout can be found.
   */
  public SoundLevelActivity_ViewBinding(SoundLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoundLevelActivity_ViewBinding(final SoundLevelActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes ButterKnife throw, and the quoted text names
    // the field in that error.
    target.imgCloseSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_close_cb, "field 'imgCloseSelect'", ImageView.class);
    target.imgLowSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_low_cb, "field 'imgLowSelect'", ImageView.class);
    target.imgMediumSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_medium_cb, "field 'imgMediumSelect'", ImageView.class);
    target.imgHighSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_high_cb, "field 'imgHighSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickBack'");
    view2131298663 = view;
    // DebouncingOnClickListener drops a click that comes while an earlier one is still pending,
    // which blocks double taps on these controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_close_rl, "method 'onClickClose'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_low_rl, "method 'onClickLow'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_medium_rl, "method 'onClickMedium'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedium();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_high_rl, "method 'onClickHigh'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_ensure, "method 'onClickEsure'");
    view2131298668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEsure();
      }
    });
  }

  @Override
  public void unbind() {
    SoundLevelActivity target = this.target;
    // After the first unbind, target is null, and this check turns a repeated call into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCloseSelect = null;
    target.imgLowSelect = null;
    target.imgMediumSelect = null;
    target.imgHighSelect = null;

    // Removing the listeners drops the anonymous classes' references to the activity, and nulling
    // the fields releases the views.
    view2131298663.setOnClickListener(null);
    view2131298663 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131298668.setOnClickListener(null);
    view2131298668 = null;
  }
}
