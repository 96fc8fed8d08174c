/*
 * Wires LightTimeTaskChooseStatusActivity's views into its fields and routes clicks on the on and
 * off rows, the back button, the preset color entries and the color chooser to the activity's
 * handlers. The constructor finds each view under the given root and keeps each clicked view, so
 * unbind() can later detach its listener. unbind() clears the target's fields and every listener,
 * then forgets the views. Because target is nulled, a second unbind() call throws.
 */
package com.velravik.video.light.timetask.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of LightTimeTaskChooseStatusActivity; unbind() clears them and detaches the listeners.
 */
public class LightTimeTaskChooseStatusActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); the constructor sets it, and unbind() checks it to detect a repeated
   * call.
   */
  private LightTimeTaskChooseStatusActivity target;

  /**
   * Views with click listeners are kept here only so unbind() can remove those listeners; the
   * other bound views live only in the target's fields.
   */
  private View lightTimeTaskChooseOnRlView;
  private View lightTimeTaskChooseOffRlView;
  private View velravikLightTitleBackView;
  private View lightTimeTaskColorHomeRgView;
  private View lightTimeTaskColorWarmRgView;
  private View lightTimeTaskColorFreshRgView;
  private View lightTimeTaskColorRomanticRgView;
  private View lightTimeTaskColorChooserFlView;

  @UiThread
  public LightTimeTaskChooseStatusActivity_ViewBinding(LightTimeTaskChooseStatusActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightTimeTaskChooseStatusActivity_ViewBinding(final LightTimeTaskChooseStatusActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before it is stored in its own field.
    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.mOffSelectIv = Utils.findRequiredView(source, R.id.light_choose_status_off_select_iv, "field 'mOffSelectIv'");
    target.mOnSelectIv = Utils.findRequiredView(source, R.id.light_choose_status_on_select_iv, "field 'mOnSelectIv'");
    // The AsType lookups also cast, so a view of the wrong class fails here at bind time rather
    // than at first use.
    target.mBrightnessBar = Utils.findRequiredViewAsType(source, R.id.light_activity_brightness, "field 'mBrightnessBar'", SeekBar.class);
    target.mOnDetailVg = Utils.findRequiredViewAsType(source, R.id.light_time_task_choose_on_ll, "field 'mOnDetailVg'", ViewGroup.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.velravik_light_title_text, "field 'mTitleText'", TextView.class);
    target.mShareView = Utils.findRequiredView(source, R.id.velravik_light_title_share, "field 'mShareView'");
    target.mSettingView = Utils.findRequiredView(source, R.id.velravik_light_title_setting, "field 'mSettingView'");
    view = Utils.findRequiredView(source, R.id.light_time_task_choose_on_rl, "method 'onClickOn'");
    lightTimeTaskChooseOnRlView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClickOn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_choose_off_rl, "method 'onClickOff'");
    lightTimeTaskChooseOffRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_light_title_back, "method 'onClickBack'");
    velravikLightTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_color_home_rg, "method 'onClickColorLight'");
    lightTimeTaskColorHomeRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_color_warm_rg, "method 'onClickColorWarm'");
    lightTimeTaskColorWarmRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorWarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_color_fresh_rg, "method 'onClickColorFresh'");
    lightTimeTaskColorFreshRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorFresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_color_romantic_rg, "method 'onClickColorRomantic'");
    lightTimeTaskColorRomanticRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorRomantic();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_time_task_color_chooser_fl, "method 'onClickColorSelector'");
    lightTimeTaskColorChooserFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorSelector();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightTimeTaskChooseStatusActivity target = this.target;
    // A second unbind() lands here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so this binding no longer holds the activity.
    this.target = null;

    // Dropping these fields releases the activity's references to views of a layout that is going
    // away.
    target.mOffSelectIv = null;
    target.mOnSelectIv = null;
    target.mBrightnessBar = null;
    target.mOnDetailVg = null;
    target.mTitleText = null;
    target.mShareView = null;
    target.mSettingView = null;

    // Removing the listener matters because each anonymous listener holds the target; without
    // this, a view would keep the activity reachable.
    lightTimeTaskChooseOnRlView.setOnClickListener(null);
    lightTimeTaskChooseOnRlView = null;
    lightTimeTaskChooseOffRlView.setOnClickListener(null);
    lightTimeTaskChooseOffRlView = null;
    velravikLightTitleBackView.setOnClickListener(null);
    velravikLightTitleBackView = null;
    lightTimeTaskColorHomeRgView.setOnClickListener(null);
    lightTimeTaskColorHomeRgView = null;
    lightTimeTaskColorWarmRgView.setOnClickListener(null);
    lightTimeTaskColorWarmRgView = null;
    lightTimeTaskColorFreshRgView.setOnClickListener(null);
    lightTimeTaskColorFreshRgView = null;
    lightTimeTaskColorRomanticRgView.setOnClickListener(null);
    lightTimeTaskColorRomanticRgView = null;
    lightTimeTaskColorChooserFlView.setOnClickListener(null);
    lightTimeTaskColorChooserFlView = null;
  }
}
