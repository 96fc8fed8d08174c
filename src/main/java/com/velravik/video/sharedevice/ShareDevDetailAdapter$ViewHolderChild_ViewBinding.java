/*
 * Looks up the seven views of one permission row inside that row's root view and stores them in
 * the ViewHolderChild's fields, then clears the same fields on unbind. The constructor does every
 * lookup at once, each by resource id, and passes a label naming the field for the error raised
 * when a required view is absent. unbind nulls the held target before clearing the fields, so it
 * can run only once per binding.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class ShareDevDetailAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private ShareDevDetailAdapter.ViewHolderChild target;

  public ShareDevDetailAdapter$ViewHolderChild_ViewBinding(ShareDevDetailAdapter.ViewHolderChild target,
      View source) {
    this.target = target;

    target.permissionLogoView = Utils.findRequiredViewAsType(source, R.id.iv_permission_logo, "field 'permissionLogoView'", ImageView.class);
    target.permissionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_permission_name, "field 'permissionNameTv'", TextView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'checkBtn'", Button.class);
    target.detailBtn = Utils.findRequiredViewAsType(source, R.id.btn_permission_detail, "field 'detailBtn'", Button.class);
    target.firstTitleView = Utils.findRequiredView(source, R.id.rl_first_title, "field 'firstTitleView'");
    target.bgView = Utils.findRequiredView(source, R.id.rl_share_permission, "field 'bgView'");
    target.bottomView = Utils.findRequiredView(source, R.id.rl_bottom, "field 'bottomView'");
  }

  @Override
  public void unbind() {
    ShareDevDetailAdapter.ViewHolderChild target = this.target;
    // A null target means unbind already ran; a second call fails loudly here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionLogoView = null;
    target.permissionNameTv = null;
    target.checkBtn = null;
    target.detailBtn = null;
    target.firstTitleView = null;
    target.bgView = null;
    target.bottomView = null;
  }
}
