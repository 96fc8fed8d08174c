/*
 * Connects ShareDeviceDetailActivity to its layout. It finds each bound view under the given root,
 * stores it in the activity's fields, and wires the share and back buttons to onClickShare and
 * onClickBack. The two clickable views are kept so that unbind can remove their listeners. unbind
 * works only once, and afterwards the activity's view fields are null.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.CircleImageView;

public class ShareDeviceDetailActivity_ViewBinding implements Unbinder {
  private ShareDeviceDetailActivity target;

  private View view7f090145;

  private View view7f090662;

  public ShareDeviceDetailActivity_ViewBinding(ShareDeviceDetailActivity target) {
    // The activity form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceDetailActivity_ViewBinding(final ShareDeviceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.userPhotoView = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'userPhotoView'", CircleImageView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'accountTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    // The share button is found once, then cast for the field and given a click listener; the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'onClickShare'");
    target.shareBtn = Utils.castView(view, R.id.btn_share, "field 'shareBtn'", Button.class);
    view7f090145 = view;
    // A debouncing listener, so rapid repeated taps do not call onClickShare more than once at a
    // time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.devInfoElv = Utils.findRequiredViewAsType(source, R.id.elv_dev_info, "field 'devInfoElv'", ExpandableListView.class);
    // The back image has no field, so only the method name appears in the error text if it is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    view7f090662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ShareDeviceDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.userPhotoView = null;
    target.accountTv = null;
    target.userNameTv = null;
    target.shareBtn = null;
    target.devInfoElv = null;

    // Clearing the listeners stops the views from holding on to the activity.
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f090662.setOnClickListener(null);
    view7f090662 = null;
  }
}
