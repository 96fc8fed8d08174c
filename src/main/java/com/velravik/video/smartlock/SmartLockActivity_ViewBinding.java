/*
 * Looks up SmartLockActivity's views and click handlers from a root view and releases them in
 * unbind. The one-argument constructor uses the activity window's decor view as the root. Clicks
 * pass through DebouncingOnClickListener to onClickSet, onClickUser, onClickTitleBack and
 * onClickMsg, and the four view fields keep those views so unbind can detach the listeners.
 */
package com.velravik.video.smartlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SmartLockActivity_ViewBinding implements Unbinder {
  private SmartLockActivity target;

  /**
   * Views that hold click listeners, kept only so unbind can clear them.
   */
  private View view2131298466;

  private View view2131298465;

  private View view2131296556;

  private View view2131296555;

  public SmartLockActivity_ViewBinding(SmartLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartLockActivity_ViewBinding(final SmartLockActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.img_lock_state, "field 'imgLock'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.sensor_title_text, "field 'tvTitle'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.sensor_title_share, "field 'imgShare'", ImageView.class);
    target.imgHandle = Utils.findRequiredViewAsType(source, R.id.img_handle, "field 'imgHandle'", ImageView.class);
    target.tvLockState = Utils.findRequiredViewAsType(source, R.id.tv_lockstate, "field 'tvLockState'", TextView.class);
    target.handelRl = Utils.findRequiredViewAsType(source, R.id.handle_rl, "field 'handelRl'", RelativeLayout.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", ImageView.class);
    target.guideRl = Utils.findRequiredViewAsType(source, R.id.rl_lock_guide, "field 'guideRl'", RelativeLayout.class);
    // The settings view is both the imgSet field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.sensor_title_setting, "field 'imgSet' and method 'onClickSet'");
    target.imgSet = Utils.castView(view, R.id.sensor_title_setting, "field 'imgSet'", ImageView.class);
    view2131298466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lock_share_user, "field 'btnUser' and method 'onClickUser'");
    target.btnUser = Utils.castView(view, R.id.btn_lock_share_user, "field 'btnUser'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUser();
      }
    });
    // The back and message buttons have click handlers but no field in the activity.
    view = Utils.findRequiredView(source, R.id.sensor_title_back, "method 'onClickTitleBack'");
    view2131298465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lock_msg, "method 'onClickMsg'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMsg();
      }
    });
  }

  @Override
  public void unbind() {
    SmartLockActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.imgLock = null;
    target.tvTitle = null;
    target.imgShare = null;
    target.imgHandle = null;
    target.tvLockState = null;
    target.handelRl = null;
    target.btnHandle = null;
    target.guideRl = null;
    target.imgSet = null;
    target.btnUser = null;

    view2131298466.setOnClickListener(null);
    view2131298466 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131298465.setOnClickListener(null);
    view2131298465 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
  }
}
