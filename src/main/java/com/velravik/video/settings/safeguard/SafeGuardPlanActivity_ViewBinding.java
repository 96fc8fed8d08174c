/*
 * Connects SafeGuardPlanActivity's annotated fields and click handlers to its layout. The
 * constructor finds each view by id in the given root (the window's decor view by default) and
 * casts it into the matching activity field. It puts a DebouncingOnClickListener on each clickable
 * view that calls the activity's handler. It keeps those views so that unbind can later detach the
 * listeners and clear every field.
 */
package com.velravik.video.settings.safeguard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.widget.CustomSeekBar;

public class SafeGuardPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SafeGuardPlanActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View addPlanClickView;
  private View motionClickView;
  private View soundClickView;
  private View allDayClickView;
  private View customClickView;
  private View backClickView;
  private View ensureClickView;

  public SafeGuardPlanActivity_ViewBinding(SafeGuardPlanActivity target) {
    // Uses the activity's whole decor view as the root for finding views.
    this(target, target.getWindow().getDecorView());
  }

  public SafeGuardPlanActivity_ViewBinding(final SafeGuardPlanActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, the text naming the field or method goes into the thrown error
    // message.
    target.imgAlldaySelected = Utils.findRequiredViewAsType(source, R.id.img_allday_select, "field 'imgAlldaySelected'", ImageView.class);
    target.imgCustomSelected = Utils.findRequiredViewAsType(source, R.id.img_custom_select, "field 'imgCustomSelected'", ImageView.class);
    // One view serves both as a field and as a click target, so it is found once and then cast to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.add_safeguard_time_sustom, "field 'imgAddPlan' and method 'onClickAddPlan'");
    target.imgAddPlan = Utils.castView(view, R.id.add_safeguard_time_sustom, "field 'imgAddPlan'", TextView.class);
    addPlanClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddPlan();
      }
    });
    target.tvMotion = Utils.findRequiredViewAsType(source, R.id.safeguard_motion_tv, "field 'tvMotion'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.safeguard_sound_tv, "field 'tvSound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safeguard_motion_rl, "field 'motionRl' and method 'onClickMotion'");
    target.motionRl = Utils.castView(view, R.id.safeguard_motion_rl, "field 'motionRl'", RelativeLayout.class);
    motionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.safeguard_sound_rl, "field 'soundRl' and method 'onClickSound'");
    target.soundRl = Utils.castView(view, R.id.safeguard_sound_rl, "field 'soundRl'", RelativeLayout.class);
    soundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSound();
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.alarmPlanLv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_manage_list_lv, "field 'alarmPlanLv'", ListView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_duration, "field 'seekBar'", CustomSeekBar.class);
    // The all-day and custom rows, like the title buttons below, have only click handlers and no
    // field in the activity.
    view = Utils.findRequiredView(source, R.id.safeguard_time_allday_rl, "method 'onClickAllDay'");
    allDayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.safeguard_time_custom_rl, "method 'onClickCustom'");
    customClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_ensure, "method 'onClickEnsure'");
    ensureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnsure();
      }
    });
  }

  @Override
  public void unbind() {
    SafeGuardPlanActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views once bindings are released.
    target.imgAlldaySelected = null;
    target.imgCustomSelected = null;
    target.imgAddPlan = null;
    target.tvMotion = null;
    target.tvSound = null;
    target.motionRl = null;
    target.soundRl = null;
    target.tvDuration = null;
    target.alarmPlanLv = null;
    target.seekBar = null;

    // Removing each listener breaks the link from the view back to the activity.
    addPlanClickView.setOnClickListener(null);
    addPlanClickView = null;
    motionClickView.setOnClickListener(null);
    motionClickView = null;
    soundClickView.setOnClickListener(null);
    soundClickView = null;
    allDayClickView.setOnClickListener(null);
    allDayClickView = null;
    customClickView.setOnClickListener(null);
    customClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    ensureClickView.setOnClickListener(null);
    ensureClickView = null;
  }
}
