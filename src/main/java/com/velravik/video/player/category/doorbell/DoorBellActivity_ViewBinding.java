/*
 * Binds DoorBellActivity's views by id from a root view and routes taps on the three title-bar
 * buttons to the activity's onClick through ButterKnife's DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. The three clickable views are kept in fields so unbind can
 * detach their listeners after clearing every bound field on the activity. Binding needs the
 * content view to be set first, because each required lookup fails when its id is absent.
 */
package com.velravik.video.player.category.doorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class DoorBellActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DoorBellActivity target;

  private View leftVideoClickView;

  private View rightFirstClickView;

  private View rightSecondClickView;

  public DoorBellActivity_ViewBinding(DoorBellActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DoorBellActivity_ViewBinding(final DoorBellActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the view once and uses it both for the typed field and as the click target, keeping
    // a reference for unbind.
    view = Utils.findRequiredView(source, R.id.image_left_video, "field 'imageLeftVideo' and method 'onClick'");
    target.imageLeftVideo = Utils.castView(view, R.id.image_left_video, "field 'imageLeftVideo'", ImageView.class);
    leftVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, com.velravik.video.player.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_right_first, "field 'imageRightFirst' and method 'onClick'");
    target.imageRightFirst = Utils.castView(view, R.id.image_right_first, "field 'imageRightFirst'", ImageView.class);
    rightFirstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right_second, "field 'imageRightSecond' and method 'onClick'");
    target.imageRightSecond = Utils.castView(view, R.id.image_right_second, "field 'imageRightSecond'", ImageView.class);
    rightSecondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.doorBellFragment = Utils.findRequiredViewAsType(source, R.id.door_bell_fragment, "field 'doorBellFragment'", RelativeLayout.class);
    target.doorBellMessageFragment = Utils.findRequiredViewAsType(source, R.id.door_bell_message_fragment, "field 'doorBellMessageFragment'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.video_title_bar, "field 'titleLayout'", RelativeLayout.class);
    target.bellBaseLayout = Utils.findRequiredViewAsType(source, R.id.bell_base_layout, "field 'bellBaseLayout'", RelativeLayout.class);
    // Bound as a plain View with no cast, since the activity only toggles its visibility.
    target.viewMark = Utils.findRequiredView(source, R.id.view_protrait_mask, "field 'viewMark'");
  }

  @Override
  public void unbind() {
    DoorBellActivity target = this.target;
    // Unbinding twice throws IllegalStateException because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLeftVideo = null;
    target.title = null;
    target.imageRightFirst = null;
    target.imageRightSecond = null;
    target.doorBellFragment = null;
    target.doorBellMessageFragment = null;
    target.titleLayout = null;
    target.bellBaseLayout = null;
    target.viewMark = null;

    // Listeners are removed after the fields are nulled; the kept click-view references are what
    // make this possible once the activity's fields are cleared.
    leftVideoClickView.setOnClickListener(null);
    leftVideoClickView = null;
    rightFirstClickView.setOnClickListener(null);
    rightFirstClickView = null;
    rightSecondClickView.setOnClickListener(null);
    rightSecondClickView = null;
  }
}
