/*
 * Connects FirmwareActivity's title bar, firmware texts, progress bar and update controls to its
 * fields. The two clickable views, the left title icon and the update text, both go to its single
 * onClick. Views that receive clicks are also kept here so unbind can remove their listeners;
 * unbind clears every bound field and can run only once per binding.
 */
package com.velravik.video.settings.rom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Binds the views and click handlers of FirmwareActivity; unbind() clears them and detaches the listeners.
 */
public class FirmwareActivity_ViewBinding implements Unbinder {
  private FirmwareActivity target;

  private View ivLeftView;
  private View tvUpdateView;

  @UiThread
  public FirmwareActivity_ViewBinding(FirmwareActivity target) {
    // Looks views up from the window's decor view, which holds the layout once it is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareActivity_ViewBinding(final FirmwareActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so the same object can serve both as the ivLeft field, after
    // a type check, and as the click target.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onClick can tell the left icon from the update text by
        // that argument.
        target.onClick(p0);
      }
    });
    // Each required lookup throws when the id is absent or the view has another type.
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvDeviceFirmware = Utils.findRequiredViewAsType(source, R.id.tv_device_firmware, "field 'tvDeviceFirmware'", TextView.class);
    target.tvWifiFirmware = Utils.findRequiredViewAsType(source, R.id.tv_wifi_firmware, "field 'tvWifiFirmware'", TextView.class);
    target.tvNewFirmware = Utils.findRequiredViewAsType(source, R.id.tv_new_firmware, "field 'tvNewFirmware'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvNewContent = Utils.findRequiredViewAsType(source, R.id.tv_new_content, "field 'tvNewContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'tvUpdateTip'", TextView.class);
    target.tvUpdating = Utils.findRequiredViewAsType(source, R.id.tv_updating, "field 'tvUpdating'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails for any later call.
    this.target = null;

    target.ivLeft = null;
    target.tvMiddle = null;
    target.tvRight = null;
    target.tvDeviceFirmware = null;
    target.tvWifiFirmware = null;
    target.tvNewFirmware = null;
    target.tvContent = null;
    target.tvNewContent = null;
    target.tvUpdate = null;
    target.progress = null;
    target.tvUpdateTip = null;
    target.tvUpdating = null;

    // Detaching the listeners stops the views from holding the activity through their click
    // callbacks.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
