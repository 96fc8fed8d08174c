/*
 * Binds each view field of an IPCViewHolder to a child of an inflated card and later clears those
 * fields again. The constructor looks up every id under the source view and casts it to the
 * field's type, and Butterknife's Utils.findRequiredViewAsType throws when a required view is
 * missing, naming the quoted field in its message. unbind drops the target reference first and
 * then nulls every field, so the holder and this binding must not be used for views after it.
 */
package com.velravik.video.mainpage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.BatteryView;

public class IpcListAdapter$IPCViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; null marks that unbind has already run.
   */
  private IpcListAdapter.IPCViewHolder target;

  /**
   * Every id must exist under source and have the stated type, or construction fails at that
   * field. For example, R.id.battery must be a BatteryView. The adapter passes the root of an
   * inflated item_ipc_card, so the ids in that layout, not the field names, decide what gets
   * bound.
   */
  public IpcListAdapter$IPCViewHolder_ViewBinding(IpcListAdapter.IPCViewHolder target,
      View source) {
    this.target = target;

    target.videoPlayerStart = Utils.findRequiredViewAsType(source, R.id.video_player_start, "field 'videoPlayerStart'", ImageView.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'videoLoading'", ContentLoadingProgressBar.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.videoType = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'videoType'", TextView.class);
    target.videoInfoLayout = Utils.findRequiredViewAsType(source, R.id.video_info_layout, "field 'videoInfoLayout'", LinearLayout.class);
    target.videoMessage = Utils.findRequiredViewAsType(source, R.id.video_message, "field 'videoMessage'", ImageView.class);
    target.videoHistory = Utils.findRequiredViewAsType(source, R.id.video_history, "field 'videoHistory'", ImageView.class);
    target.videoShare = Utils.findRequiredViewAsType(source, R.id.video_share, "field 'videoShare'", ImageView.class);
    // Field names do not always follow the ids: videoController is bound to
    // layout_video_card_control and videoPlayerLayout to layout_video_card_player, so look up the
    // id when changing the layout.
    target.videoController = Utils.findRequiredViewAsType(source, R.id.layout_video_card_control, "field 'videoController'", LinearLayout.class);
    target.videoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_card_player, "field 'videoPlayerLayout'", RelativeLayout.class);
    target.videoShareTipLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_card_sharetip, "field 'videoShareTipLayout'", LinearLayout.class);
    target.shareFrom = Utils.findRequiredViewAsType(source, R.id.video_share_from, "field 'shareFrom'", TextView.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.videoPlayerWindow = Utils.findRequiredViewAsType(source, R.id.layout_video_card_player_layout, "field 'videoPlayerWindow'", RelativeLayout.class);
    target.videoOffline = Utils.findRequiredViewAsType(source, R.id.layout_video_card_offline, "field 'videoOffline'", LinearLayout.class);
    target.videoOfflineLink = Utils.findRequiredViewAsType(source, R.id.video_card_offline_link, "field 'videoOfflineLink'", TextView.class);
    target.videoCheckOnlineLink = Utils.findRequiredViewAsType(source, R.id.video_card_offline_check_online, "field 'videoCheckOnlineLink'", TextView.class);
    target.videoCloud = Utils.findRequiredViewAsType(source, R.id.video_cloud, "field 'videoCloud'", ImageView.class);
    target.updatingFirmwareRl = Utils.findRequiredViewAsType(source, R.id.updating_firmware_rl, "field 'updatingFirmwareRl'", RelativeLayout.class);
    target.failFirmware = Utils.findRequiredViewAsType(source, R.id.fail_firmware_rl, "field 'failFirmware'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.bt_firmware_cancel, "field 'tvCancel'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.bt_firmware_retry, "field 'tvRetry'", TextView.class);
    target.batterLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'batterLayout'", LinearLayout.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.battery_value, "field 'batteryTv'", TextView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery, "field 'batteryView'", BatteryView.class);
    target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
    target.imgCanleMobieTip = Utils.findRequiredViewAsType(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
    target.imgSafeGuard = Utils.findRequiredViewAsType(source, R.id.img_safeguard, "field 'imgSafeGuard'", ImageView.class);
  }

  @Override
  public void unbind() {
    IpcListAdapter.IPCViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayerStart = null;
    target.videoLoading = null;
    target.videoName = null;
    target.videoType = null;
    target.videoInfoLayout = null;
    target.videoMessage = null;
    target.videoHistory = null;
    target.videoShare = null;
    target.videoController = null;
    target.videoPlayerLayout = null;
    target.videoShareTipLayout = null;
    target.shareFrom = null;
    target.videoThumbnail = null;
    target.videoPlayerWindow = null;
    target.videoOffline = null;
    target.videoOfflineLink = null;
    target.videoCheckOnlineLink = null;
    target.videoCloud = null;
    target.updatingFirmwareRl = null;
    target.failFirmware = null;
    target.tvCancel = null;
    target.tvRetry = null;
    target.batterLayout = null;
    target.batteryTv = null;
    target.batteryView = null;
    target.mobileTipRl = null;
    target.imgCanleMobieTip = null;
    target.imgSafeGuard = null;
  }
}
