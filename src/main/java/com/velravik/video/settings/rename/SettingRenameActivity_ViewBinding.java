/*
 * Binds SettingRenameActivity's views. The constructor finds the name field and three buttons
 * under the source view, stores the field in nameTv, and attaches debounced listeners that call
 * onClickClear, onClickSave and onClickBack. unbind removes the listeners and clears the
 * references, and can run only once.
 */
package com.velravik.video.settings.rename;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of SettingRenameActivity; unbind() clears them and detaches the listeners.
 */
public class SettingRenameActivity_ViewBinding implements Unbinder {
  private SettingRenameActivity target;

  private View velravikIotRenameCloseIvView;
  private View velravikSettingIotRenameSaveTvView;
  private View velravikSocketTitleBackView;

  @UiThread
  public SettingRenameActivity_ViewBinding(SettingRenameActivity target) {
    // With no source given, the activity's decor view is the root that every lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingRenameActivity_ViewBinding(final SettingRenameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not an EditText; the quoted text names the field in the
    // message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_rename_tv, "field 'nameTv'", EditText.class);
    // Each button is kept in its own field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.velravik_iot_rename_close_iv, "method 'onClickClear'");
    velravikIotRenameCloseIvView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_rename_save_tv, "method 'onClickSave'");
    velravikSettingIotRenameSaveTvView = view;
    // A debounced save means one quick double tap calls onClickSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickBack'");
    velravikSocketTitleBackView = view;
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
    SettingRenameActivity target = this.target;
    // The target is cleared before the views are released, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;

    // Removing each listener stops the buttons from keeping a reference to the activity.
    velravikIotRenameCloseIvView.setOnClickListener(null);
    velravikIotRenameCloseIvView = null;
    velravikSettingIotRenameSaveTvView.setOnClickListener(null);
    velravikSettingIotRenameSaveTvView = null;
    velravikSocketTitleBackView.setOnClickListener(null);
    velravikSocketTitleBackView = null;
  }
}
