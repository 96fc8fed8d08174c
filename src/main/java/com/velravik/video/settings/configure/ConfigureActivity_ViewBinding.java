/*
 * Looks up the configuration screen's views by id, stores them in ConfigureActivity's fields and
 * wires seven of them to its click handlers, using ButterKnife's helpers. The activity is held in
 * target from construction until unbind(), which clears every field the constructor filled,
 * detaches each listener it set and leaves this binding unusable. All lookups happen in the
 * constructor, so the layout must already be in place when it runs, and one missing or mistyped
 * view stops the whole binding.
 */
package com.velravik.video.settings.configure;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.zrk.toggle.SmoothToggleButton;

/**
 * Binds the views and click handlers of ConfigureActivity; unbind() clears them and detaches the listeners.
 */
public class ConfigureActivity_ViewBinding implements Unbinder {
  private ConfigureActivity target;

  /**
   * The seven clicked views are kept here as well as in the activity, so unbind() can remove their
   * listeners; views that only fill a field need no copy.
   */
  private View powerRlView;
  private View sdRlView;
  private View timeRlView;
  private View diskRlView;
  private View netRlView;
  private View initRlView;
  private View velravikSocketBackIvView;

  /**
   * Searches the window's whole decor view, so it belongs after setContentView; before that the
   * ids are not found.
   */
  @UiThread
  public ConfigureActivity_ViewBinding(ConfigureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureActivity_ViewBinding(final ConfigureActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent or the view has
    // another type, naming the field or method from its description string.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.velravik_socket_title_text, "field 'titleTv'", TextView.class);
    // The view is looked up once and then cast for the field and given the listener, because the
    // same row is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.velravik_setting_power_rl, "field 'powerRl' and method 'onClickPower'");
    target.powerRl = Utils.castView(view, R.id.velravik_setting_power_rl, "field 'powerRl'", RelativeLayout.class);
    powerRlView = view;
    // ButterKnife's debouncing listener ignores a click that comes before the main thread has
    // moved past the last one it handled, so a quick double tap calls onClickPower once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPower();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_sd_rl, "field 'sdRl' and method 'onClickSd'");
    target.sdRl = Utils.castView(view, R.id.velravik_setting_sd_rl, "field 'sdRl'", RelativeLayout.class);
    sdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSd();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_time_rl, "field 'timeRl' and method 'onClickTime'");
    target.timeRl = Utils.castView(view, R.id.velravik_setting_time_rl, "field 'timeRl'", RelativeLayout.class);
    timeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_disk_rl, "field 'diskRl' and method 'onClickDisk'");
    target.diskRl = Utils.castView(view, R.id.velravik_setting_disk_rl, "field 'diskRl'", RelativeLayout.class);
    diskRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisk();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_net_rl, "field 'netRl' and method 'onClickNet'");
    target.netRl = Utils.castView(view, R.id.velravik_setting_net_rl, "field 'netRl'", RelativeLayout.class);
    netRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNet();
      }
    });
    // The sound row, like the LED row and both toggles below, gets a field but no click handler
    // here, so nothing for it is kept for unbind().
    target.voiceRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sound_rl, "field 'voiceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.velravik_setting_init_rl, "field 'initRl' and method 'onClickInit'");
    target.initRl = Utils.castView(view, R.id.velravik_setting_init_rl, "field 'initRl'", RelativeLayout.class);
    initRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInit();
      }
    });
    target.ledRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_rl, "field 'ledRl'", RelativeLayout.class);
    target.voiceStb = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sound_stb, "field 'voiceStb'", SmoothToggleButton.class);
    target.ledbtn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_stb, "field 'ledbtn'", SmoothToggleButton.class);
    // The back icon has no field on the activity, so this binding's reference is the only one
    // unbind() can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.velravik_socket_back_iv, "method 'onClickBack'");
    velravikSocketBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so a second unbind() hits the check and throws IllegalStateException
    // instead of running into views already cleared.
    ConfigureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.powerRl = null;
    target.sdRl = null;
    target.timeRl = null;
    target.diskRl = null;
    target.netRl = null;
    target.voiceRl = null;
    target.initRl = null;
    target.ledRl = null;
    target.voiceStb = null;
    target.ledbtn = null;

    // These fields are non-null here, since the constructor either set all of them or threw before
    // this object existed.
    powerRlView.setOnClickListener(null);
    powerRlView = null;
    sdRlView.setOnClickListener(null);
    sdRlView = null;
    timeRlView.setOnClickListener(null);
    timeRlView = null;
    diskRlView.setOnClickListener(null);
    diskRlView = null;
    netRlView.setOnClickListener(null);
    netRlView = null;
    initRlView.setOnClickListener(null);
    initRlView = null;
    velravikSocketBackIvView.setOnClickListener(null);
    velravikSocketBackIvView = null;
  }
}
