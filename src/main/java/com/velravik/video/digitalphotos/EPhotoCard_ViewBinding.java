/*
 * Connects an EPhotoCard to its child views. The constructor looks up each required view by id,
 * checks its type and stores it in the card's fields, then wires the share button and the tips
 * footer to the card's onClick. The two clickable views are also kept here, so unbind() can detach
 * their listeners after clearing the card's fields.
 */
package com.velravik.video.digitalphotos;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class EPhotoCard_ViewBinding implements Unbinder {
  private EPhotoCard target;

  private View view2131298657;

  private View view2131298479;

  public EPhotoCard_ViewBinding(EPhotoCard target) {
    // When only a card is given, the card itself is the root in which the child views are
    // searched.
    this(target, target);
  }

  public EPhotoCard_ViewBinding(final EPhotoCard target, View source) {
    this.target = target;

    View view;
    target.mEphotoIcon = Utils.findRequiredViewAsType(source, R.id.ephoto_icon, "field 'mEphotoIcon'", ImageView.class);
    target.mDeviceWifiStatus = Utils.findRequiredViewAsType(source, R.id.device_wifi_status, "field 'mDeviceWifiStatus'", TextView.class);
    target.mTipsBody = Utils.findRequiredViewAsType(source, R.id.tips_body, "field 'mTipsBody'", TextView.class);
    // findRequiredView throws if the id is missing from the source, so the card layout must
    // contain every view listed here.
    view = Utils.findRequiredView(source, R.id.tips_footer, "field 'mTipsFooter' and method 'onClick'");
    target.mTipsFooter = Utils.castView(view, R.id.tips_footer, "field 'mTipsFooter'", TextView.class);
    view2131298657 = view;
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // the main thread has moved on, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageButton.class);
    view2131298479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mDevAliasTv = Utils.findRequiredViewAsType(source, R.id.tv_dev_alias, "field 'mDevAliasTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EPhotoCard target = this.target;
    // A second unbind() throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEphotoIcon = null;
    target.mDeviceWifiStatus = null;
    target.mTipsBody = null;
    target.mTipsFooter = null;
    target.mShare = null;
    target.mFrom = null;
    target.mUser = null;
    target.mDevAliasTv = null;

    // Listeners are removed so the views no longer hold references back to the card.
    view2131298657.setOnClickListener(null);
    view2131298657 = null;
    view2131298479.setOnClickListener(null);
    view2131298479 = null;
  }
}
