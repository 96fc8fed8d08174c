/*
 * Fills a PresetHolder's preset image, position text and delete-button fields from a row view;
 * unbind nulls those three fields and refuses to run twice.
 */
package com.velravik.video.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class IpcInnerAdapter$PresetHolder_ViewBinding implements Unbinder {
  private IpcInnerAdapter.PresetHolder target;

  public IpcInnerAdapter$PresetHolder_ViewBinding(IpcInnerAdapter.PresetHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so the preset row layout
    // must contain all three views.
    target.videoPreset = Utils.findRequiredViewAsType(source, R.id.video_land_preset, "field 'videoPreset'", ImageView.class);
    target.videoPosition = Utils.findRequiredViewAsType(source, R.id.video_land_position, "field 'videoPosition'", TextView.class);
    target.preset_delete = Utils.findRequiredViewAsType(source, R.id.video_preset_delete, "field 'preset_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    IpcInnerAdapter.PresetHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the binding as cleared.
    this.target = null;

    target.videoPreset = null;
    target.videoPosition = null;
    target.preset_delete = null;
  }
}
