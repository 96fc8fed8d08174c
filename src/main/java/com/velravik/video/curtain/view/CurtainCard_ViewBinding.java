/*
 * Finds each of CurtainCard's bound views by id in a source view, assigns them to the card's
 * fields and sends clicks on share and tips_footer to CurtainCard.onClick. unbind later nulls
 * every field and removes both click listeners. The two clickable views are kept so their
 * listeners can be cleared.
 */
package com.velravik.video.curtain.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.ui.SeekBar;
import com.velravik.ui.SmartCurtain;
import com.velravik.video.R;

public class CurtainCard_ViewBinding implements Unbinder {
  private CurtainCard target;

  /**
   * Keeps the share view so unbind can remove its click listener.
   */
  private View view7f0908af;

  /**
   * Keeps the tips_footer view so unbind can remove its click listener.
   */
  private View view7f090961;

  public CurtainCard_ViewBinding(CurtainCard target) {
    // The card itself serves as the source, since init inflates the layout into the card.
    this(target, target);
  }

  public CurtainCard_ViewBinding(final CurtainCard target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mSmartCurtain = Utils.findRequiredViewAsType(source, R.id.curtain, "field 'mSmartCurtain'", SmartCurtain.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mStatusClosed = Utils.findRequiredViewAsType(source, R.id.status_closed, "field 'mStatusClosed'", TextView.class);
    target.mStatusOpened = Utils.findRequiredViewAsType(source, R.id.status_opened, "field 'mStatusOpened'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageButton.class);
    view7f0908af = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", RelativeLayout.class);
    target.mNetAlertTv = Utils.findRequiredViewAsType(source, R.id.tips_body, "field 'mNetAlertTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tips_footer, "field 'mNetConfigTv' and method 'onClick'");
    target.mNetConfigTv = Utils.castView(view, R.id.tips_footer, "field 'mNetConfigTv'", TextView.class);
    view7f090961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mBadNetworkTips = Utils.findRequiredViewAsType(source, R.id.bad_network_tips, "field 'mBadNetworkTips'", RelativeLayout.class);
    target.mDevAliasTv = Utils.findRequiredViewAsType(source, R.id.tv_dev_alias, "field 'mDevAliasTv'", TextView.class);
    target.mProgressHint = Utils.findRequiredViewAsType(source, R.id.progress_hint, "field 'mProgressHint'", TextView.class);
    target.updatingFirmwareRl = Utils.findRequiredViewAsType(source, R.id.updating_firmware_rl, "field 'updatingFirmwareRl'", RelativeLayout.class);
    target.failFirmware = Utils.findRequiredViewAsType(source, R.id.fail_firmware_rl, "field 'failFirmware'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.bt_firmware_cancel, "field 'tvCancel'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.bt_firmware_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    CurtainCard target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartCurtain = null;
    target.mSeekBar = null;
    target.mStatusClosed = null;
    target.mStatusOpened = null;
    target.mShare = null;
    target.mFrom = null;
    target.mUser = null;
    target.mController = null;
    target.mNetAlertTv = null;
    target.mNetConfigTv = null;
    target.mBadNetworkTips = null;
    target.mDevAliasTv = null;
    target.mProgressHint = null;
    target.updatingFirmwareRl = null;
    target.failFirmware = null;
    target.tvCancel = null;
    target.tvRetry = null;

    // Clearing the listeners stops the views from keeping a reference to the card after unbind.
    view7f0908af.setOnClickListener(null);
    view7f0908af = null;
    view7f090961.setOnClickListener(null);
    view7f090961 = null;
  }
}
