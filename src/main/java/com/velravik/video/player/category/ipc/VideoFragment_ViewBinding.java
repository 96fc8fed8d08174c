/*
 * Looks up the child views of a VideoFragment's root view by resource id, stores them in the
 * fragment's fields, and routes clicks on 34 of those views to the fragment's single onClick
 * method. It implements ButterKnife's Unbinder contract. The constructor does all the binding in
 * one pass and keeps every clickable view in a view2131… field. unbind() later uses those fields
 * to detach the listeners and nulls the fragment's view fields. The constructor must run before
 * unbind(), and unbind() may be called only once per instance.
 */
package com.velravik.video.player.category.ipc;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.velravik.video.R;
import com.velravik.video.player.half_talk.VoiceTab;
import com.velravik.video.view.BatteryView;

/**
 * Binding holder for one VideoFragment. The only state that lasts after construction is the
 * fragment reference and the list of views that got a click listener. Both exist so that unbind()
 * can undo exactly what the constructor did.
 */
public class VideoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind(). unbind() checks whether it is null to detect
     * a second call, so it doubles as the "still bound" flag.
     */
    private VideoFragment target;

    /**
     * One field for each view that the constructor gave a click listener, 34 in all, from here
     * through view2131299335. No other code in this class reads them. unbind() uses them to call
     * setOnClickListener(null) and then drops them. They are only non-null between a completed
     * constructor and unbind(). Any click binding added to the constructor needs a matching field
     * here and a matching clear in unbind().
     */
    private View view2131296584;
    private View view2131296585;
    private View view2131296586;
    private View view2131296587;
    private View view2131297734;
    private View view2131297735;
    private View view2131297840;
    private View view2131297915;
    private View view2131298282;
    private View view2131298283;
    private View view2131298284;
    private View view2131298285;
    private View view2131298287;
    private View view2131298288;
    private View view2131298395;
    private View view2131299272;
    private View view2131299273;
    private View view2131299284;
    private View view2131299287;
    private View view2131299289;
    private View view2131299290;
    private View view2131299292;
    private View view2131299294;
    private View view2131299298;
    private View view2131299300;
    private View view2131299302;
    private View view2131299303;
    private View view2131299308;
    private View view2131299317;
    private View view2131299321;
    private View view2131299324;
    private View view2131299327;
    private View view2131299334;
    private View view2131299335;

    /**
     * Binds every view eagerly, in source order. Each lookup is "required": ButterKnife's Utils
     * throws IllegalStateException if the id is absent from source or the view has another class,
     * using the quoted description in the message. If a lookup fails partway through, the fields
     * and listeners set before it stay on the fragment. No binding object is returned, so nothing
     * can call unbind() for that partial work.
     */
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        // Scratch variable reused by every click binding. Each binding needs the untyped View in
        // two places, once to cast into the fragment's field and once to store in the matching
        // view2131… field. Both must happen before the next lookup overwrites it.
        View view;
        // findRequiredViewAsType combines the lookup and the checked cast. It is used for views
        // that only need a field and no listener. A null result is never stored here, because a
        // missing view throws instead.
        target.videoContentView = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContentView'", RelativeLayout.class);
        target.playerLayout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'playerLayout'", RelativeLayout.class);
        target.controlTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_top_layout, "field 'controlTopLayout'", RelativeLayout.class);
        target.videoTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_player_title_layout, "field 'videoTitleLayout'", RelativeLayout.class);
        target.videoNotVipLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_vip_tip, "field 'videoNotVipLayout'", RelativeLayout.class);
        target.controlBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_bottom_layout, "field 'controlBottomLayout'", LinearLayout.class);
        target.recordTimerLayoutInclude = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_layout, "field 'recordTimerLayoutInclude'", LinearLayout.class);
        target.LSRecordTimerLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_land, "field 'LSRecordTimerLayout'", LinearLayout.class);
        // Custom player view: the cast checks against SPlayer, so a layout that puts another view
        // class at video_player fails here rather than at first use.
        target.sPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'sPlayer'", SPlayer.class);
        target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
        target.videoWeek = Utils.findRequiredViewAsType(source, R.id.video_week, "field 'videoWeek'", TextView.class);
        // Clickable views use findRequiredView plus castView instead of findRequiredViewAsType.
        // The raw View must also be kept for listener removal. The description names both the
        // field and 'onClick', so an error message says which binding failed.
        view = Utils.findRequiredView(source, R.id.video_switch, "field 'videoSwitch' and method 'onClick'");
        // castView checks the view against ImageView and throws with the field description on a
        // mismatch. The object stored is the same one kept in view2131299327 below.
        target.videoSwitch = Utils.castView(view, R.id.video_switch, "field 'videoSwitch'", ImageView.class);
        // Kept so that unbind() can later clear this exact view's listener. Without it the
        // listener, and through it the fragment, would stay reachable from the view.
        view2131299327 = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes in before the main
        // thread has finished posting the previous debounced click. Its enabled flag is shared by
        // all such listeners, so two bound views tapped in the same frame trigger onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor forwards to the same VideoFragment.onClick.
                // That method must tell the sources apart by p0's id. The call uses the captured
                // constructor parameter, not this.target, so it still reaches the fragment even
                // after unbind() has nulled the field, as long as the listener is still attached.
                target.onClick(p0);
            }
        });
        // Same three-step pattern as video_switch: required lookup, checked cast into the fragment
        // field, then keep the raw view and attach a debounced listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.video_audio, "field 'videoAudio' and method 'onClick'");
        target.videoAudio = Utils.castView(view, R.id.video_audio, "field 'videoAudio'", ImageView.class);
        view2131299272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_message, "field 'videoMessage' and method 'onClick'");
        target.videoMessage = Utils.castView(view, R.id.video_message, "field 'videoMessage'", ImageView.class);
        view2131299308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_history, "field 'videoHistory' and method 'onClick'");
        target.videoHistory = Utils.castView(view, R.id.video_history, "field 'videoHistory'", ImageView.class);
        view2131299284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_scale, "field 'videoScale' and method 'onClick'");
        target.videoScale = Utils.castView(view, R.id.video_scale, "field 'videoScale'", ImageView.class);
        view2131299324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_capture, "field 'videoCapture' and method 'onClick'");
        target.videoCapture = Utils.castView(view, R.id.video_capture, "field 'videoCapture'", ImageView.class);
        view2131299273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // VoiceTab is bound as a field only and gets no click listener here. Any touch handling
        // for video_talk is not done by this class.
        target.videoTalk = Utils.findRequiredViewAsType(source, R.id.video_talk, "field 'videoTalk'", VoiceTab.class);
        view = Utils.findRequiredView(source, R.id.video_record, "field 'videoRecord' and method 'onClick'");
        target.videoRecord = Utils.castView(view, R.id.video_record, "field 'videoRecord'", ImageView.class);
        view2131299321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as plain typed fields, with no listener and no view2131… field. unbind() only
        // needs to null them on the fragment.
        target.record_time = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'record_time'", TextView.class);
        target.record_time_land = Utils.findRequiredViewAsType(source, R.id.video_record_time_land, "field 'record_time_land'", TextView.class);
        target.video_type = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'video_type'", ImageView.class);
        // The field name videoPreset differs from the id video_preset_point. The quoted
        // description uses the field name, so error messages name the field, not the id.
        view = Utils.findRequiredView(source, R.id.video_preset_point, "field 'videoPreset' and method 'onClick'");
        target.videoPreset = Utils.castView(view, R.id.video_preset_point, "field 'videoPreset'", ImageView.class);
        view2131299317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.watcherLayout = Utils.findRequiredViewAsType(source, R.id.watcher_layout, "field 'watcherLayout'", LinearLayout.class);
        target.watcherTv = Utils.findRequiredViewAsType(source, R.id.watcher_tv, "field 'watcherTv'", TextView.class);
        target.LSWatcherLayout = Utils.findRequiredViewAsType(source, R.id.watcher_layout_land, "field 'LSWatcherLayout'", LinearLayout.class);
        target.LSWatcherTv = Utils.findRequiredViewAsType(source, R.id.watcher_tv_land, "field 'LSWatcherTv'", TextView.class);
        // The video_land_* ids from here down get their own fields and listeners, separate from
        // the video_* ones above. Both sets send clicks to the same onClick, so that method
        // decides by view id which control was pressed.
        view = Utils.findRequiredView(source, R.id.video_land_back, "field 'LSBack' and method 'onClick'");
        target.LSBack = Utils.castView(view, R.id.video_land_back, "field 'LSBack'", ImageView.class);
        view2131299289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_land_more, "field 'LSMore' and method 'onClick'");
        target.LSMore = Utils.castView(view, R.id.video_land_more, "field 'LSMore'", ImageView.class);
        view2131299294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_land_share, "field 'LSShare' and method 'onClick'");
        target.LSShare = Utils.castView(view, R.id.video_land_share, "field 'LSShare'", ImageView.class);
        view2131299302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.LSTrafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv_land, "field 'LSTrafficTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_land_list, "field 'LSDeviceList' and method 'onClick'");
        target.LSDeviceList = Utils.castView(view, R.id.video_land_list, "field 'LSDeviceList'", ImageView.class);
        view2131299292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // video_land_switch and video_switch call the same handler. Any difference in behaviour
        // between them has to come from the id check inside onClick.
        view = Utils.findRequiredView(source, R.id.video_land_switch, "field 'LSSwitch' and method 'onClick'");
        target.LSSwitch = Utils.castView(view, R.id.video_land_switch, "field 'LSSwitch'", ImageView.class);
        view2131299303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_land_audio, "field 'LSAudio' and method 'onClick'");
        target.LSAudio = Utils.castView(view, R.id.video_land_audio, "field 'LSAudio'", ImageView.class);
        view2131299287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_land_record, "field 'LSRecord' and method 'onClick'");
        target.LSRecord = Utils.castView(view, R.id.video_land_record, "field 'LSRecord'", ImageView.class);
        view2131299300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like video_talk, this VoiceTab gets a field but no click listener here.
        target.LSTalk = Utils.findRequiredViewAsType(source, R.id.video_land_talk, "field 'LSTalk'", VoiceTab.class);
        view = Utils.findRequiredView(source, R.id.video_land_capture, "field 'LSCapture' and method 'onClick'");
        target.LSCapture = Utils.castView(view, R.id.video_land_capture, "field 'LSCapture'", ImageView.class);
        view2131299290 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.LSFlag = Utils.findRequiredViewAsType(source, R.id.video_land_flag, "field 'LSFlag'", TextView.class);
        target.LSName = Utils.findRequiredViewAsType(source, R.id.video_land_name, "field 'LSName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_land_preset_point, "field 'LSVideoPreset' and method 'onClick'");
        target.LSVideoPreset = Utils.castView(view, R.id.video_land_preset_point, "field 'LSVideoPreset'", ImageView.class);
        view2131299298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.trafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv, "field 'trafficTv'", TextView.class);
        target.LSTitle = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_title, "field 'LSTitle'", RelativeLayout.class);
        target.LSBottom = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_bottom, "field 'LSBottom'", RelativeLayout.class);
        target.LSController = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_controller, "field 'LSController'", LinearLayout.class);
        // Bound with findRequiredView and no type, so the field takes any View subclass. The
        // lookup still throws if video_divider_1 is missing.
        target.divideView = Utils.findRequiredView(source, R.id.video_divider_1, "field 'divideView'");
        target.videoLandList = Utils.findRequiredViewAsType(source, R.id.video_land_listview, "field 'videoLandList'", ListView.class);
        target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
        target.mScreenShotMask = Utils.findRequiredViewAsType(source, R.id.screen_shot_mask, "field 'mScreenShotMask'", ImageView.class);
        // No castView step, so screen_fl may be any View class. The same object goes into both
        // mScreenV and view2131298395.
        view = Utils.findRequiredView(source, R.id.screen_fl, "field 'mScreenV' and method 'onClick'");
        target.mScreenV = view;
        view2131298395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Untyped like divideView. Only presence is checked, not class.
        target.mScreenVideoV = Utils.findRequiredView(source, R.id.screen_video_iv, "field 'mScreenVideoV'");
        target.mScreenShotIv = Utils.findRequiredViewAsType(source, R.id.screen_shot_iv, "field 'mScreenShotIv'", ImageView.class);
        target.channelPage = Utils.findRequiredViewAsType(source, R.id.video_channel_page, "field 'channelPage'", ViewPager.class);
        target.channelTip = Utils.findRequiredViewAsType(source, R.id.video_channel_tip, "field 'channelTip'", TextView.class);
        // Both fill_of_screen_* views are required but untyped. Neither gets a listener.
        target.fillOfScreenBottom = Utils.findRequiredView(source, R.id.fill_of_screen_below, "field 'fillOfScreenBottom'");
        target.fillOfScreenRight = Utils.findRequiredView(source, R.id.fill_of_screen_right, "field 'fillOfScreenRight'");
        target.playerZoneLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_play_layout, "field 'playerZoneLayout'", RelativeLayout.class);
        target.videoBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'videoBottom'", RelativeLayout.class);
        target.mPortraitVisualizerLayout = Utils.findRequiredViewAsType(source, R.id.visualizer_layout, "field 'mPortraitVisualizerLayout'", LinearLayout.class);
        target.mLandscapeVisualizerLayout = Utils.findRequiredViewAsType(source, R.id.landscape_visualizer_layout, "field 'mLandscapeVisualizerLayout'", LinearLayout.class);
        // fisher_right is untyped and has no listener, while the next two fisher_* views are
        // ImageViews with listeners.
        target.fisherRight = Utils.findRequiredView(source, R.id.fisher_right, "field 'fisherRight'");
        view = Utils.findRequiredView(source, R.id.fisher_location, "field 'fisherLocation' and method 'onClick'");
        target.fisherLocation = Utils.castView(view, R.id.fisher_location, "field 'fisherLocation'", ImageView.class);
        view2131297734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fisher_mode, "field 'fisherMode' and method 'onClick'");
        target.fisherMode = Utils.castView(view, R.id.fisher_mode, "field 'fisherMode'", ImageView.class);
        view2131297735 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.batterLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'batterLayout'", LinearLayout.class);
        target.batteryTv = Utils.findRequiredViewAsType(source, R.id.battery_value, "field 'batteryTv'", TextView.class);
        target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery, "field 'batteryView'", BatteryView.class);
        target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
        // The field name imgCanleMobieTip is spelled as it is in VideoFragment. The description
        // string repeats that spelling, so a missing-view error reports this exact name.
        view = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClick'");
        target.imgCanleMobieTip = Utils.castView(view, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
        view2131297840 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
        target.zoomRl = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'zoomRl'", RelativeLayout.class);
        // The four zoom buttons that follow each keep their own view2131… field. unbind() clears
        // them in this same order, which is not the same as the numeric order of those field
        // names.
        view = Utils.findRequiredView(source, R.id.btn_zoomin, "field 'btnZoommin' and method 'onClick'");
        target.btnZoommin = Utils.castView(view, R.id.btn_zoomin, "field 'btnZoommin'", ImageView.class);
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoomout, "field 'btnZoomout' and method 'onClick'");
        target.btnZoomout = Utils.castView(view, R.id.btn_zoomout, "field 'btnZoomout'", ImageView.class);
        view2131296586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.zoomLandRl = Utils.findRequiredViewAsType(source, R.id.zoom_land_layout, "field 'zoomLandRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_zoomin_land, "field 'btnZoominLand' and method 'onClick'");
        target.btnZoominLand = Utils.castView(view, R.id.btn_zoomin_land, "field 'btnZoominLand'", ImageView.class);
        view2131296585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoomout_land, "field 'btnZoomoutLand' and method 'onClick'");
        target.btnZoomoutLand = Utils.castView(view, R.id.btn_zoomout_land, "field 'btnZoomoutLand'", ImageView.class);
        view2131296587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pspRl = Utils.findRequiredViewAsType(source, R.id.pspRl, "field 'pspRl'", LinearLayout.class);
        target.pspGridview = Utils.findRequiredViewAsType(source, R.id.psp_gridview, "field 'pspGridview'", GridView.class);
        // Despite the img prefix, the checked type is TextView. A layout that makes psp_cancle an
        // ImageView would throw here.
        view = Utils.findRequiredView(source, R.id.psp_cancle, "field 'imgPspCancle' and method 'onClick'");
        target.imgPspCancle = Utils.castView(view, R.id.psp_cancle, "field 'imgPspCancle'", TextView.class);
        view2131298282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Also cast to TextView. It shares onClick with psp_cancle, so the handler must tell them
        // apart by id.
        view = Utils.findRequiredView(source, R.id.psp_done, "field 'imgPspDone' and method 'onClick'");
        target.imgPspDone = Utils.castView(view, R.id.psp_done, "field 'imgPspDone'", TextView.class);
        view2131298283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoVipTipText = Utils.findRequiredViewAsType(source, R.id.video_vip_tip_text, "field 'videoVipTipText'", TextView.class);
        target.videoVipTipTextFree = Utils.findRequiredViewAsType(source, R.id.video_vip_tip_text_free, "field 'videoVipTipTextFree'", TextView.class);
        // The VIP tip button is cast to TextView and bound for clicks. The text views just above
        // it get fields only.
        view = Utils.findRequiredView(source, R.id.video_vip_tip_button, "field 'videoVipTipButton' and method 'onClick'");
        target.videoVipTipButton = Utils.castView(view, R.id.video_vip_tip_button, "field 'videoVipTipButton'", TextView.class);
        view2131299334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddPspTip = Utils.findRequiredViewAsType(source, R.id.tv_add_psp_tip, "field 'tvAddPspTip'", TextView.class);
        target.LandPspGridview = Utils.findRequiredViewAsType(source, R.id.video_land_psp_gridview, "field 'LandPspGridview'", GridView.class);
        view = Utils.findRequiredView(source, R.id.psp_done_land, "field 'LandPspDone' and method 'onClick'");
        // The only Button cast in this class. The landscape done control must be a Button, or a
        // subclass of it, in the layout.
        target.LandPspDone = Utils.castView(view, R.id.psp_done_land, "field 'LandPspDone'", Button.class);
        view2131298284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.LandPspRl = Utils.findRequiredViewAsType(source, R.id.land_psp_gridview_rl, "field 'LandPspRl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.psp_first_tip_layout, "field 'pspTip1' and method 'onClick'");
        // A RelativeLayout container is made clickable here. Clicks anywhere inside it that no
        // child consumes reach onClick with this layout as p0.
        target.pspTip1 = Utils.castView(view, R.id.psp_first_tip_layout, "field 'pspTip1'", RelativeLayout.class);
        view2131298285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.psp_second_tip_layout, "field 'pspTip2' and method 'onClick'");
        // The second and third tip layouts follow the same container-click pattern as pspTip1,
        // each with its own stored view for unbind().
        target.pspTip2 = Utils.castView(view, R.id.psp_second_tip_layout, "field 'pspTip2'", RelativeLayout.class);
        view2131298287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.psp_third_tip_layout, "field 'pspTip3' and method 'onClick'");
        target.pspTip3 = Utils.castView(view, R.id.psp_third_tip_layout, "field 'pspTip3'", RelativeLayout.class);
        view2131298288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ipc_flood_light control is bound like the other ImageView buttons. Its listener is
        // the last one cleared in unbind() before the field-less tip image.
        view = Utils.findRequiredView(source, R.id.ipc_flood_light, "field 'flood_light' and method 'onClick'");
        target.flood_light = Utils.castView(view, R.id.ipc_flood_light, "field 'flood_light'", ImageView.class);
        view2131297915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for clicks only: no fragment field receives this view. The description therefore
        // names only the method. view2131299335 is the only reference this class keeps to it.
        view = Utils.findRequiredView(source, R.id.video_vip_tip_image, "method 'onClick'");
        view2131299335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Reverses the constructor. It nulls every fragment view field the constructor set, then
     * detaches and drops each of the 34 stored listeners. After this the fragment no longer holds
     * the views, and the views no longer hold listeners that capture the fragment.
     */
    @Override
    public void unbind() {
        // Copied to a local first, because the field is nulled before the fragment's fields are
        // cleared.
        VideoFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // running the clears again. Calling unbind() twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any other clearing, so if anything below throws, later calls still fail
        // fast at the check above instead of repeating the work.
        this.target = null;

        // Every fragment field set in the constructor is nulled here, in the same order. The
        // field-less video_vip_tip_image binding has nothing to null. A new field binding needs a
        // matching line in this list.
        target.videoContentView = null;
        target.playerLayout = null;
        target.controlTopLayout = null;
        target.videoTitleLayout = null;
        target.videoNotVipLayout = null;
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
        // The VoiceTab fields are nulled like the others. This class attached no listener to them,
        // so there is nothing else to remove.
        target.videoTalk = null;
        target.videoRecord = null;
        target.record_time = null;
        target.record_time_land = null;
        target.video_type = null;
        target.videoPreset = null;
        target.watcherLayout = null;
        target.watcherTv = null;
        target.LSWatcherLayout = null;
        target.LSWatcherTv = null;
        target.LSBack = null;
        target.LSMore = null;
        target.LSShare = null;
        target.LSTrafficTv = null;
        target.LSDeviceList = null;
        target.LSSwitch = null;
        target.LSAudio = null;
        target.LSRecord = null;
        target.LSTalk = null;
        target.LSCapture = null;
        target.LSFlag = null;
        target.LSName = null;
        target.LSVideoPreset = null;
        target.trafficTv = null;
        target.LSTitle = null;
        target.LSBottom = null;
        target.LSController = null;
        target.divideView = null;
        target.videoLandList = null;
        target.videoThumbnail = null;
        target.mScreenShotMask = null;
        // mScreenV is nulled here on the fragment, but its view is still held by view2131298395
        // until the listener-clearing pass below.
        target.mScreenV = null;
        target.mScreenVideoV = null;
        target.mScreenShotIv = null;
        target.channelPage = null;
        target.channelTip = null;
        target.fillOfScreenBottom = null;
        target.fillOfScreenRight = null;
        target.playerZoneLayout = null;
        target.videoBottom = null;
        target.mPortraitVisualizerLayout = null;
        target.mLandscapeVisualizerLayout = null;
        target.fisherRight = null;
        target.fisherLocation = null;
        target.fisherMode = null;
        target.batterLayout = null;
        target.batteryTv = null;
        target.batteryView = null;
        target.mobileTipRl = null;
        target.imgCanleMobieTip = null;
        target.tvMobileTip = null;
        target.zoomRl = null;
        target.btnZoommin = null;
        target.btnZoomout = null;
        target.zoomLandRl = null;
        target.btnZoominLand = null;
        target.btnZoomoutLand = null;
        target.pspRl = null;
        target.pspGridview = null;
        target.imgPspCancle = null;
        target.imgPspDone = null;
        target.videoVipTipText = null;
        target.videoVipTipTextFree = null;
        target.videoVipTipButton = null;
        target.tvAddPspTip = null;
        target.LandPspGridview = null;
        target.LandPspDone = null;
        target.LandPspRl = null;
        target.pspTip1 = null;
        target.pspTip2 = null;
        target.pspTip3 = null;
        // Last fragment field. From here on only this object's own view references remain.
        target.flood_light = null;

        // Each stored view has its listener removed and then is dropped. No null check is needed:
        // after a completed constructor every view2131… field is non-null, since required lookups
        // throw instead of returning null.
        view2131299327.setOnClickListener(null);
        view2131299327 = null;
        view2131299272.setOnClickListener(null);
        view2131299272 = null;
        view2131299308.setOnClickListener(null);
        view2131299308 = null;
        view2131299284.setOnClickListener(null);
        view2131299284 = null;
        view2131299324.setOnClickListener(null);
        view2131299324 = null;
        view2131299273.setOnClickListener(null);
        view2131299273 = null;
        view2131299321.setOnClickListener(null);
        view2131299321 = null;
        view2131299317.setOnClickListener(null);
        view2131299317 = null;
        view2131299289.setOnClickListener(null);
        view2131299289 = null;
        view2131299294.setOnClickListener(null);
        view2131299294 = null;
        view2131299302.setOnClickListener(null);
        view2131299302 = null;
        view2131299292.setOnClickListener(null);
        view2131299292 = null;
        view2131299303.setOnClickListener(null);
        view2131299303 = null;
        view2131299287.setOnClickListener(null);
        view2131299287 = null;
        view2131299300.setOnClickListener(null);
        view2131299300 = null;
        view2131299290.setOnClickListener(null);
        view2131299290 = null;
        view2131299298.setOnClickListener(null);
        view2131299298 = null;
        // Clears the screen_fl listener. That view was kept through the field pass only by this
        // reference.
        view2131298395.setOnClickListener(null);
        view2131298395 = null;
        view2131297734.setOnClickListener(null);
        view2131297734 = null;
        view2131297735.setOnClickListener(null);
        view2131297735 = null;
        view2131297840.setOnClickListener(null);
        view2131297840 = null;
        view2131296584.setOnClickListener(null);
        view2131296584 = null;
        view2131296586.setOnClickListener(null);
        view2131296586 = null;
        view2131296585.setOnClickListener(null);
        view2131296585 = null;
        view2131296587.setOnClickListener(null);
        view2131296587 = null;
        view2131298282.setOnClickListener(null);
        view2131298282 = null;
        view2131298283.setOnClickListener(null);
        view2131298283 = null;
        view2131299334.setOnClickListener(null);
        view2131299334 = null;
        view2131298284.setOnClickListener(null);
        view2131298284 = null;
        view2131298285.setOnClickListener(null);
        view2131298285 = null;
        view2131298287.setOnClickListener(null);
        view2131298287 = null;
        view2131298288.setOnClickListener(null);
        view2131298288 = null;
        view2131297915.setOnClickListener(null);
        view2131297915 = null;
        // Last pair. This field-less tip-image view is released only here, because no fragment
        // field ever referenced it.
        view2131299335.setOnClickListener(null);
        view2131299335 = null;
    }
}
