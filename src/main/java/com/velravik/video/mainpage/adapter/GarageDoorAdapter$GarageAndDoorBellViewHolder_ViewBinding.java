/*
 * Binds each view field of GarageDoorAdapter's row holder to the matching child of an inflated
 * card layout, and later releases those references. The constructor looks up twenty-two views by
 * resource id under the given root and casts each one to its expected widget type. unbind clears
 * the same twenty-two fields and the stored target, so the holder no longer points at the card's
 * views. A binding is created once, and unbind can succeed only once after that.
 */
package com.velravik.video.mainpage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class GarageDoorAdapter$GarageAndDoorBellViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private GarageDoorAdapter.GarageAndDoorBellViewHolder target;

  /**
   * Requires source to contain every listed id. ButterKnife's lookup helper throws on a missing id
   * or on a view of the wrong class, and its message carries the quoted field description. A
   * layout change that drops or retypes one of these views therefore fails at bind time.
   */
  public GarageDoorAdapter$GarageAndDoorBellViewHolder_ViewBinding(
      GarageDoorAdapter.GarageAndDoorBellViewHolder target, View source) {
    this.target = target;

    // Each lookup writes straight into the holder's field, so those fields cannot be private.
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.videoPlayerStart = Utils.findRequiredViewAsType(source, R.id.video_player_start, "field 'videoPlayerStart'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.videoType = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'videoType'", TextView.class);
    target.videoInfoLayout = Utils.findRequiredViewAsType(source, R.id.video_info_layout, "field 'videoInfoLayout'", LinearLayout.class);
    target.videoMessage = Utils.findRequiredViewAsType(source, R.id.video_message, "field 'videoMessage'", ImageView.class);
    target.videoHistory = Utils.findRequiredViewAsType(source, R.id.video_history, "field 'videoHistory'", ImageView.class);
    target.videoShare = Utils.findRequiredViewAsType(source, R.id.video_share, "field 'videoShare'", ImageView.class);
    target.videoShareFrom = Utils.findRequiredViewAsType(source, R.id.video_share_from, "field 'videoShareFrom'", TextView.class);
    target.videoPlayerWindow = Utils.findRequiredViewAsType(source, R.id.layout_video_card_player_layout, "field 'videoPlayerWindow'", RelativeLayout.class);
    target.videoController = Utils.findRequiredViewAsType(source, R.id.layout_video_card_control, "field 'videoController'", LinearLayout.class);
    target.videoShareTipLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_card_sharetip, "field 'videoShareTipLayout'", LinearLayout.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_card_cover, "field 'videoCover'", ImageView.class);
    target.videoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_card_player, "field 'videoPlayerLayout'", RelativeLayout.class);
    target.videoOffline = Utils.findRequiredViewAsType(source, R.id.layout_video_card_offline, "field 'videoOffline'", LinearLayout.class);
    target.videoOfflineLink = Utils.findRequiredViewAsType(source, R.id.video_card_offline_link, "field 'videoOfflineLink'", TextView.class);
    target.videoCheckOnlineLink = Utils.findRequiredViewAsType(source, R.id.video_card_offline_check_online, "field 'videoCheckOnlineLink'", TextView.class);
    target.videoCloud = Utils.findRequiredViewAsType(source, R.id.video_cloud, "field 'videoCloud'", ImageView.class);
    target.updatingFirmwareRl = Utils.findRequiredViewAsType(source, R.id.updating_firmware_rl, "field 'updatingFirmwareRl'", RelativeLayout.class);
    target.failFirmware = Utils.findRequiredViewAsType(source, R.id.fail_firmware_rl, "field 'failFirmware'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.bt_firmware_cancel, "field 'tvCancel'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.bt_firmware_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    GarageDoorAdapter.GarageAndDoorBellViewHolder target = this.target;
    // A second unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops this binding's own reference first. The clears below then release the holder's
    // references to the card's views.
    this.target = null;

    target.videoThumbnail = null;
    target.videoPlayerStart = null;
    target.videoName = null;
    target.videoType = null;
    target.videoInfoLayout = null;
    target.videoMessage = null;
    target.videoHistory = null;
    target.videoShare = null;
    target.videoShareFrom = null;
    target.videoPlayerWindow = null;
    target.videoController = null;
    target.videoShareTipLayout = null;
    target.videoCover = null;
    target.videoPlayerLayout = null;
    target.videoOffline = null;
    target.videoOfflineLink = null;
    target.videoCheckOnlineLink = null;
    target.videoCloud = null;
    target.updatingFirmwareRl = null;
    target.failFirmware = null;
    target.tvCancel = null;
    target.tvRetry = null;
  }
}
