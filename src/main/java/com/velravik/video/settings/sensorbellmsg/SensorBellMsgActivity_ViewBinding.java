/*
 * ButterKnife binding for SensorBellMsgActivity. It finds the back image and the ring toggle in
 * the layout, assigns them to the activity's fields, and routes back clicks to onClickBack through
 * a debouncing listener. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.velravik.video.settings.sensorbellmsg;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;
import com.zrk.toggle.SmoothToggleButton;

public class SensorBellMsgActivity_ViewBinding implements Unbinder {
  private SensorBellMsgActivity target;

  private View imgBackView;

  public SensorBellMsgActivity_ViewBinding(SensorBellMsgActivity target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SensorBellMsgActivity_ViewBinding(final SensorBellMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id. The description string
    // names the field and method for that failure.
    view = Utils.findRequiredView(source, R.id.velravik_sensor_bell_msg_title_back, "field 'imgBack' and method 'onClickBack'");
    target.imgBack = Utils.castView(view, R.id.velravik_sensor_bell_msg_title_back, "field 'imgBack'", ClickImageView.class);
    // Kept so unbind can detach the click listener later.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.cameraRingStb = Utils.findRequiredViewAsType(source, R.id.velravik_camera_ring_stb, "field 'cameraRingStb'", SmoothToggleButton.class);
  }

  @Override
  public void unbind() {
    SensorBellMsgActivity target = this.target;
    // The null target marks bindings already cleared, so a repeated unbind fails instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.cameraRingStb = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
