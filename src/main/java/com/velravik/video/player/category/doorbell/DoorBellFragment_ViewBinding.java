/*
 * Binds DoorBellFragment's player, thumbnail, recording-time, control and mobile-tip views by id
 * inside a root view supplied by the caller, usually the fragment's inflated layout. Nine views
 * receive DebouncingOnClickListener handlers, which suppress rapid repeat clicks. Eight of them
 * forward to the fragment's onClick, and the HD button forwards to onClickHd instead. Each
 * clickable view is also kept in its own field, so unbind can clear every fragment field first and
 * then detach each listener. Any missing id makes binding fail, so the layout must contain every
 * id looked up here.
 */
package com.velravik.video.player.category.doorbell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.velravik.video.R;

public class DoorBellFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to detect a second call.
   */
  private DoorBellFragment target;

  /**
   * The nine click-view fields exist only so unbind can remove listeners after the fragment's own
   * references are gone.
   */
  private View captureClickView;

  private View talkClickView;

  private View recordClickView;

  private View audioClickView;

  private View handClickView;

  private View scaleClickView;

  private View screenClickView;

  private View hdClickView;

  private View cancelNotifyClickView;

  /**
   * Takes no default root: the caller must pass the view the fragment inflated, because a fragment
   * has no window of its own.
   */
  public DoorBellFragment_ViewBinding(final DoorBellFragment target, View source) {
    this.target = target;

    View view;
    // SPlayer is cast like any other view; if the id resolves to a different type, the typed
    // lookup fails.
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'sPlayer'", SPlayer.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.videoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'videoPlayerLayout'", RelativeLayout.class);
    target.videoRecordTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_layout, "field 'videoRecordTimeLayout'", LinearLayout.class);
    target.videoRecordTime = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'videoRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bell_capture, "field 'videoCapture' and method 'onClick'");
    target.videoCapture = Utils.castView(view, R.id.bell_capture, "field 'videoCapture'", ImageView.class);
    captureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_talk, "field 'videoTalk' and method 'onClick'");
    target.videoTalk = Utils.castView(view, R.id.video_talk, "field 'videoTalk'", ImageView.class);
    talkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_record, "field 'videoRecord' and method 'onClick'");
    target.videoRecord = Utils.castView(view, R.id.bell_record, "field 'videoRecord'", ImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_audio, "field 'videoAudio' and method 'onClick'");
    target.videoAudio = Utils.castView(view, R.id.video_audio, "field 'videoAudio'", ImageView.class);
    audioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_hand, "field 'videoHandle' and method 'onClick'");
    target.videoHandle = Utils.castView(view, R.id.video_hand, "field 'videoHandle'", ImageView.class);
    handClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_scale, "field 'videoScale' and method 'onClick'");
    target.videoScale = Utils.castView(view, R.id.video_scale, "field 'videoScale'", ImageView.class);
    scaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoHandleLayout = Utils.findRequiredViewAsType(source, R.id.bell_hand_layout, "field 'videoHandleLayout'", RelativeLayout.class);
    target.videoTalkLayout = Utils.findRequiredViewAsType(source, R.id.bell_talk_layout, "field 'videoTalkLayout'", RelativeLayout.class);
    target.mScreenShotMask = Utils.findRequiredViewAsType(source, R.id.screen_shot_mask, "field 'mScreenShotMask'", ImageView.class);
    target.videoBottom = Utils.findRequiredViewAsType(source, R.id.layout_door_bell_controller, "field 'videoBottom'", LinearLayout.class);
    // The screen container is bound as a plain View yet is still clickable and forwards to onClick
    // like the other controls.
    view = Utils.findRequiredView(source, R.id.screen_fl, "field 'mScreenV' and method 'onClick'");
    target.mScreenV = view;
    screenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, unlike the clickable screen container above.
    target.mScreenVideoV = Utils.findRequiredView(source, R.id.screen_video_iv, "field 'mScreenVideoV'");
    target.mScreenShotIv = Utils.findRequiredViewAsType(source, R.id.screen_shot_iv, "field 'mScreenShotIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_hd, "field 'btnHd' and method 'onClickHd'");
    target.btnHd = Utils.castView(view, R.id.btn_hd, "field 'btnHd'", Button.class);
    hdClickView = view;
    // The only listener that calls onClickHd; it passes no view, so that handler cannot tell which
    // view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHd();
      }
    });
    target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
    // The close icon of the mobile tip shares the generic onClick, so the fragment must tell it
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClick'");
    target.imgCanleMobieTip = Utils.castView(view, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
    cancelNotifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorBellFragment target = this.target;
    // A second unbind throws IllegalStateException rather than clearing an already-released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field bound above, so any later access through the fragment sees null
    // instead of an old view.
    target.sPlayer = null;
    target.videoThumbnail = null;
    target.videoPlayerLayout = null;
    target.videoRecordTimeLayout = null;
    target.videoRecordTime = null;
    target.videoCapture = null;
    target.videoTalk = null;
    target.videoRecord = null;
    target.videoAudio = null;
    target.videoHandle = null;
    target.videoScale = null;
    target.videoHandleLayout = null;
    target.videoTalkLayout = null;
    target.mScreenShotMask = null;
    target.videoBottom = null;
    target.mScreenV = null;
    target.mScreenVideoV = null;
    target.mScreenShotIv = null;
    target.btnHd = null;
    target.mobileTipRl = null;
    target.imgCanleMobieTip = null;
    target.tvMobileTip = null;

    // Detaches each of the nine listeners so no further clicks reach the fragment through these
    // views, then drops the references.
    captureClickView.setOnClickListener(null);
    captureClickView = null;
    talkClickView.setOnClickListener(null);
    talkClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    audioClickView.setOnClickListener(null);
    audioClickView = null;
    handClickView.setOnClickListener(null);
    handClickView = null;
    scaleClickView.setOnClickListener(null);
    scaleClickView = null;
    screenClickView.setOnClickListener(null);
    screenClickView = null;
    hdClickView.setOnClickListener(null);
    hdClickView = null;
    cancelNotifyClickView.setOnClickListener(null);
    cancelNotifyClickView = null;
  }
}
