/*
 * Looks up the views of a CloudAndSdFragment inside a root view, stores them into the fragment's
 * fields, and routes taps on twenty of them back to the fragment. The constructor does every
 * lookup and listener hookup in one pass. unbind undoes it by nulling the fragment's view fields,
 * removing the listeners and dropping the binding's own view references. The binding and the
 * fragment share state through the fragment's fields, while only the binding keeps the clickable
 * views, so their listeners can be removed later. Bind once per root view and unbind at most once,
 * because a second unbind throws.
 */
package com.velravik.video.player.category.cloud_sd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.velravik.video.R;

public class CloudAndSdFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which makes it the marker that the bindings
   * were already cleared.
   */
  private CloudAndSdFragment target;

  /**
   * Each of these holds a view that received a click listener and is kept only so unbind can
   * detach that listener. They are filled in the constructor and read only in unbind.
   * videoVipTipImageView and videoVipTipButtonView are the only references to their views, since
   * the fragment gets no field for them.
   */
  private View videoAudioView;
  private View videoScaleView;
  private View videoCaptureView;
  private View videoRecordView;
  private View LSBackView;
  private View LSMoreView;
  private View LSDeviceListView;
  private View LSAudioView;
  private View LSRecordView;
  private View LSCaptureView;
  private View mScreenVView;
  private View channelTipView;
  private View bellCaptureView;
  private View bellRecordView;
  private View bellAudioView;
  private View fisherLocationView;
  private View fisherModeView;
  private View imgCanleMobieTipView;
  private View videoVipTipImageView;
  private View videoVipTipButtonView;

  /**
   * Every lookup searches source by resource id. If the id is absent, it throws an exception
   * naming the quoted field or method. A layout missing any one of these ids therefore aborts
   * binding midway, leaving earlier fragment fields set and later ones null. The typed lookups
   * also fail if the view is not of the requested class, for example a TextView where an ImageView
   * is expected.
   */
  public CloudAndSdFragment_ViewBinding(CloudAndSdFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that needs both a field and a listener, so one lookup
    // serves the cast, the saved reference and setOnClickListener.
    View view;
    // Plain typed lookups: these views are only stored on the fragment and get no listener here.
    target.videoContentView = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContentView'", RelativeLayout.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.controlTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_top_layout, "field 'controlTopLayout'", RelativeLayout.class);
    target.videoTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_player_title_layout, "field 'videoTitleLayout'", RelativeLayout.class);
    target.controlBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_bottom_layout, "field 'controlBottomLayout'", LinearLayout.class);
    target.recordTimerLayoutInclude = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_layout, "field 'recordTimerLayoutInclude'", LinearLayout.class);
    target.LSRecordTimerLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_land, "field 'LSRecordTimerLayout'", LinearLayout.class);
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'sPlayer'", SPlayer.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.videoWeek = Utils.findRequiredViewAsType(source, R.id.video_week, "field 'videoWeek'", TextView.class);
    target.videoSwitch = Utils.findRequiredViewAsType(source, R.id.video_switch, "field 'videoSwitch'", ImageView.class);
    // Two-step form: findRequiredView locates the view once, castView checks its type for the
    // fragment field, and the untyped result is kept in videoAudioView for unbind. The description
    // string names both the field and onClick, so a failure message points at either use.
    view = Utils.findRequiredView(source, R.id.video_audio, "field 'videoAudio' and method 'onClick'");
    target.videoAudio = Utils.castView(view, R.id.video_audio, "field 'videoAudio'", ImageView.class);
    videoAudioView = view;
    // The listener hands the tapped view to the fragment's shared onClick, which must tell the
    // buttons apart by the view it receives. DebouncingOnClickListener drops a tap that arrives
    // before its re-enable step, posted after the previous accepted tap, has run. That gate is
    // shared by every such listener, so two quick taps on different buttons here yield only one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor's target parameter, captured by the anonymous class, not
        // through this.target. The call would still reach the fragment after unbind clears the
        // field, so only removing the listener in unbind stops it.
        target.onClick(v);
      }
    });
    target.videoMessage = Utils.findRequiredViewAsType(source, R.id.video_message, "field 'videoMessage'", ImageView.class);
    target.videoHistory = Utils.findRequiredViewAsType(source, R.id.video_history, "field 'videoHistory'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_scale, "field 'videoScale' and method 'onClick'");
    target.videoScale = Utils.castView(view, R.id.video_scale, "field 'videoScale'", ImageView.class);
    videoScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_capture, "field 'videoCapture' and method 'onClick'");
    target.videoCapture = Utils.castView(view, R.id.video_capture, "field 'videoCapture'", ImageView.class);
    videoCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // videoTalk is found but gets no listener in this binding, unlike its neighbours videoCapture
    // and videoRecord.
    target.videoTalk = Utils.findRequiredViewAsType(source, R.id.video_talk, "field 'videoTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_record, "field 'videoRecord' and method 'onClick'");
    target.videoRecord = Utils.castView(view, R.id.video_record, "field 'videoRecord'", ImageView.class);
    videoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.record_time = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'record_time'", TextView.class);
    target.record_time_land = Utils.findRequiredViewAsType(source, R.id.video_record_time_land, "field 'record_time_land'", TextView.class);
    target.video_type = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'video_type'", ImageView.class);
    target.videoPreset = Utils.findRequiredViewAsType(source, R.id.video_preset_point, "field 'videoPreset'", ImageView.class);
    target.videoPlayerPluginLayout = Utils.findRequiredViewAsType(source, R.id.video_player_plugin, "field 'videoPlayerPluginLayout'", RelativeLayout.class);
    // From here the video_land ids bind the LS fields. Six of them get click listeners, while
    // LSShare, LSSwitch, LSTalk and the later LS text and layout fields are only stored.
    view = Utils.findRequiredView(source, R.id.video_land_back, "field 'LSBack' and method 'onClick'");
    target.LSBack = Utils.castView(view, R.id.video_land_back, "field 'LSBack'", ImageView.class);
    LSBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_land_more, "field 'LSMore' and method 'onClick'");
    target.LSMore = Utils.castView(view, R.id.video_land_more, "field 'LSMore'", ImageView.class);
    LSMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.LSShare = Utils.findRequiredViewAsType(source, R.id.video_land_share, "field 'LSShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_land_list, "field 'LSDeviceList' and method 'onClick'");
    target.LSDeviceList = Utils.castView(view, R.id.video_land_list, "field 'LSDeviceList'", ImageView.class);
    LSDeviceListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.LSSwitch = Utils.findRequiredViewAsType(source, R.id.video_land_switch, "field 'LSSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_land_audio, "field 'LSAudio' and method 'onClick'");
    target.LSAudio = Utils.castView(view, R.id.video_land_audio, "field 'LSAudio'", ImageView.class);
    LSAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_land_record, "field 'LSRecord' and method 'onClick'");
    target.LSRecord = Utils.castView(view, R.id.video_land_record, "field 'LSRecord'", ImageView.class);
    LSRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.LSTalk = Utils.findRequiredViewAsType(source, R.id.video_land_talk, "field 'LSTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_land_capture, "field 'LSCapture' and method 'onClick'");
    target.LSCapture = Utils.castView(view, R.id.video_land_capture, "field 'LSCapture'", ImageView.class);
    LSCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.LSFlag = Utils.findRequiredViewAsType(source, R.id.video_land_flag, "field 'LSFlag'", TextView.class);
    target.LSName = Utils.findRequiredViewAsType(source, R.id.video_land_name, "field 'LSName'", TextView.class);
    target.LSTitle = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_title, "field 'LSTitle'", RelativeLayout.class);
    target.LSBottom = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_bottom, "field 'LSBottom'", RelativeLayout.class);
    target.LSController = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_controller, "field 'LSController'", LinearLayout.class);
    // divideView is typed as a plain View, so findRequiredView is used without a cast and any view
    // class at that id is accepted.
    target.divideView = Utils.findRequiredView(source, R.id.video_divider_1, "field 'divideView'");
    target.videoLandList = Utils.findRequiredViewAsType(source, R.id.video_land_listview, "field 'videoLandList'", ListView.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    target.noSdStub = Utils.findRequiredViewAsType(source, R.id.sd_not_exist_stub, "field 'noSdStub'", RelativeLayout.class);
    target.noCloudStub = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_stub, "field 'noCloudStub'", RelativeLayout.class);
    target.notCloudView = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_view, "field 'notCloudView'", LinearLayout.class);
    target.nvrServiceLayout = Utils.findRequiredViewAsType(source, R.id.nvr_security_service_layout, "field 'nvrServiceLayout'", LinearLayout.class);
    target.noRecordTip = Utils.findRequiredViewAsType(source, R.id.sd_no_record, "field 'noRecordTip'", TextView.class);
    target.mScreenShotMask = Utils.findRequiredViewAsType(source, R.id.screen_shot_mask, "field 'mScreenShotMask'", ImageView.class);
    // mScreenV is also a plain View, so there is no castView step. The same object goes to both
    // the fragment field and mScreenVView.
    view = Utils.findRequiredView(source, R.id.screen_fl, "field 'mScreenV' and method 'onClick'");
    target.mScreenV = view;
    mScreenVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mScreenVideoV = Utils.findRequiredView(source, R.id.screen_video_iv, "field 'mScreenVideoV'");
    target.mScreenShotIv = Utils.findRequiredViewAsType(source, R.id.screen_shot_iv, "field 'mScreenShotIv'", ImageView.class);
    target.channelPageLand = Utils.findRequiredViewAsType(source, R.id.video_channel_page_land, "field 'channelPageLand'", ListView.class);
    // channelTip is the one view routed to onClickChannel, which takes no argument. The tapped
    // view is not passed on, and this binding attaches that handler to this single view only.
    view = Utils.findRequiredView(source, R.id.video_channel_tip, "field 'channelTip' and method 'onClickChannel'");
    target.channelTip = Utils.castView(view, R.id.video_channel_tip, "field 'channelTip'", TextView.class);
    channelTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChannel();
      }
    });
    target.bellController = Utils.findRequiredViewAsType(source, R.id.layout_door_bell_controller, "field 'bellController'", LinearLayout.class);
    target.bellTalk = Utils.findRequiredViewAsType(source, R.id.bell_talk_layout, "field 'bellTalk'", RelativeLayout.class);
    // The bell capture, record and audio buttons share the same onClick as the buttons above, so
    // onClick receives each of them as a distinct view.
    view = Utils.findRequiredView(source, R.id.bell_capture, "field 'bellCapture' and method 'onClick'");
    target.bellCapture = Utils.castView(view, R.id.bell_capture, "field 'bellCapture'", ImageView.class);
    bellCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_record, "field 'bellRecord' and method 'onClick'");
    target.bellRecord = Utils.castView(view, R.id.bell_record, "field 'bellRecord'", ImageView.class);
    bellRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_audio, "field 'bellAudio' and method 'onClick'");
    target.bellAudio = Utils.castView(view, R.id.bell_audio, "field 'bellAudio'", ImageView.class);
    bellAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // fillOfScreenBottom and fillOfScreenRight are plain Views bound without a type check and
    // without listeners.
    target.fillOfScreenBottom = Utils.findRequiredView(source, R.id.fill_of_screen_below, "field 'fillOfScreenBottom'");
    target.fillOfScreenRight = Utils.findRequiredView(source, R.id.fill_of_screen_right, "field 'fillOfScreenRight'");
    target.playerZoneLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_play_layout, "field 'playerZoneLayout'", RelativeLayout.class);
    target.videoBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'videoBottom'", RelativeLayout.class);
    // Both fisher views go to the shared onClick, like the other buttons.
    view = Utils.findRequiredView(source, R.id.fisher_location, "field 'fisherLocation' and method 'onClick'");
    target.fisherLocation = Utils.castView(view, R.id.fisher_location, "field 'fisherLocation'", ImageView.class);
    fisherLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fisher_mode, "field 'fisherMode' and method 'onClick'");
    target.fisherMode = Utils.castView(view, R.id.fisher_mode, "field 'fisherMode'", ImageView.class);
    fisherModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
    // The lookup id is img_cancle_notify while the fragment field is imgCanleMobieTip. The quoted
    // description uses the field name, so a missing id reports that field.
    view = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClick'");
    target.imgCanleMobieTip = Utils.castView(view, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
    imgCanleMobieTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.videoNotVipLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_vip_tip, "field 'videoNotVipLayout'", RelativeLayout.class);
    // Only the method is named in the description because this view has no fragment field.
    // videoVipTipImageView is its sole reference and is kept purely to detach the listener later.
    view = Utils.findRequiredView(source, R.id.video_vip_tip_image, "method 'onClick'");
    videoVipTipImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the image above: the button is bound to onClick only and remembered for
    // unbind.
    view = Utils.findRequiredView(source, R.id.video_vip_tip_button, "method 'onClick'");
    videoVipTipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reads the target into a local first, then clears this.target before any other work, so a
   * second call throws even if this one fails partway. Fragment fields are nulled before listeners
   * are removed. That order works because the listeners are removed through the binding's own
   * references, which survive the field clearing.
   */
  @Override
  public void unbind() {
    CloudAndSdFragment target = this.target;
    // A repeated unbind ends here with target null and throws IllegalStateException rather than
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment no longer holds its views. Any fragment code that touches
    // these fields after unbind will see null.
    target.videoContentView = null;
    target.playerLayout = null;
    target.controlTopLayout = null;
    target.videoTitleLayout = null;
    target.controlBottomLayout = null;
    target.recordTimerLayoutInclude = null;
    target.LSRecordTimerLayout = null;
    target.sPlayer = null;
    target.videoTime = null;
    target.videoWeek = null;
    target.videoSwitch = null;
    target.videoAudio = null;
    target.videoMessage = null;
    target.videoHistory = null;
    target.videoScale = null;
    target.videoCapture = null;
    target.videoTalk = null;
    target.videoRecord = null;
    target.record_time = null;
    target.record_time_land = null;
    target.video_type = null;
    target.videoPreset = null;
    target.videoPlayerPluginLayout = null;
    target.LSBack = null;
    target.LSMore = null;
    target.LSShare = null;
    target.LSDeviceList = null;
    target.LSSwitch = null;
    target.LSAudio = null;
    target.LSRecord = null;
    target.LSTalk = null;
    target.LSCapture = null;
    target.LSFlag = null;
    target.LSName = null;
    target.LSTitle = null;
    target.LSBottom = null;
    target.LSController = null;
    target.divideView = null;
    target.videoLandList = null;
    target.videoThumbnail = null;
    target.noSdStub = null;
    target.noCloudStub = null;
    target.notCloudView = null;
    target.nvrServiceLayout = null;
    target.noRecordTip = null;
    target.mScreenShotMask = null;
    // mScreenV's field is cleared here, but its listener stays on the view until mScreenVView is
    // handled below.
    target.mScreenV = null;
    target.mScreenVideoV = null;
    target.mScreenShotIv = null;
    target.channelPageLand = null;
    target.channelTip = null;
    target.bellController = null;
    target.bellTalk = null;
    target.bellCapture = null;
    target.bellRecord = null;
    target.bellAudio = null;
    target.fillOfScreenBottom = null;
    target.fillOfScreenRight = null;
    target.playerZoneLayout = null;
    target.videoBottom = null;
    target.fisherLocation = null;
    target.fisherMode = null;
    target.mobileTipRl = null;
    target.imgCanleMobieTip = null;
    target.tvMobileTip = null;
    target.videoPlay = null;
    target.videoNotVipLayout = null;

    // Each listener captured the fragment. Detaching it stops the view from keeping the fragment
    // reachable and stops late taps from reaching onClick. The binding then drops its own
    // reference to the view.
    videoAudioView.setOnClickListener(null);
    videoAudioView = null;
    videoScaleView.setOnClickListener(null);
    videoScaleView = null;
    videoCaptureView.setOnClickListener(null);
    videoCaptureView = null;
    videoRecordView.setOnClickListener(null);
    videoRecordView = null;
    LSBackView.setOnClickListener(null);
    LSBackView = null;
    LSMoreView.setOnClickListener(null);
    LSMoreView = null;
    LSDeviceListView.setOnClickListener(null);
    LSDeviceListView = null;
    LSAudioView.setOnClickListener(null);
    LSAudioView = null;
    LSRecordView.setOnClickListener(null);
    LSRecordView = null;
    LSCaptureView.setOnClickListener(null);
    LSCaptureView = null;
    mScreenVView.setOnClickListener(null);
    mScreenVView = null;
    // channelTipView's listener called onClickChannel and is removed the same way as the onClick
    // listeners.
    channelTipView.setOnClickListener(null);
    channelTipView = null;
    bellCaptureView.setOnClickListener(null);
    bellCaptureView = null;
    bellRecordView.setOnClickListener(null);
    bellRecordView = null;
    bellAudioView.setOnClickListener(null);
    bellAudioView = null;
    fisherLocationView.setOnClickListener(null);
    fisherLocationView = null;
    fisherModeView.setOnClickListener(null);
    fisherModeView = null;
    imgCanleMobieTipView.setOnClickListener(null);
    imgCanleMobieTipView = null;
    // The two VIP tip views have no fragment field to clear above, so these lines are the only
    // cleanup they get.
    videoVipTipImageView.setOnClickListener(null);
    videoVipTipImageView = null;
    videoVipTipButtonView.setOnClickListener(null);
    videoVipTipButtonView = null;
  }
}
