/*
 * Resolves the six views of one device row, including the circular logo and the selection image,
 * from the row's root view into the ViewHolderGroup's fields, and nulls them again on unbind. All
 * lookups happen in the constructor by resource id, each labelled with its field name for the
 * error raised if that view is missing. unbind drops its target before clearing, so calling it
 * twice throws instead of running again.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.CircleImageView;

public class ShareDevDetailAdapter$ViewHolderGroup_ViewBinding implements Unbinder {
  private ShareDevDetailAdapter.ViewHolderGroup target;

  public ShareDevDetailAdapter$ViewHolderGroup_ViewBinding(ShareDevDetailAdapter.ViewHolderGroup target,
      View source) {
    this.target = target;

    target.devLogoView = Utils.findRequiredViewAsType(source, R.id.clv_dev_logo, "field 'devLogoView'", CircleImageView.class);
    target.devAliasTv = Utils.findRequiredViewAsType(source, R.id.tv_dev_alias, "field 'devAliasTv'", TextView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'checkBtn'", ImageView.class);
    target.bgView = Utils.findRequiredView(source, R.id.rl_bg_view, "field 'bgView'");
    target.splitView = Utils.findRequiredView(source, R.id.split_view, "field 'splitView'");
    target.innerBottomLine = Utils.findRequiredView(source, R.id.inner_bottom_line, "field 'innerBottomLine'");
  }

  @Override
  public void unbind() {
    ShareDevDetailAdapter.ViewHolderGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devLogoView = null;
    target.devAliasTv = null;
    target.checkBtn = null;
    target.bgView = null;
    target.splitView = null;
    target.innerBottomLine = null;
  }
}
