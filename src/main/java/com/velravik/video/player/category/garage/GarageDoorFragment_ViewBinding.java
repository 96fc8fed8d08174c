/*
 * Connects a GarageDoorFragment to the views of its inflated layout through Butterknife. The
 * constructor looks up each required view under source by resource id and stores it in a field of
 * the fragment. It also attaches a debounced click listener to fourteen of those views, each
 * forwarding to the fragment's single onClick method. The binder keeps its own references to the
 * fragment and to every clickable view, and unbind reverses the work by nulling the fragment's
 * fields and detaching those listeners. The constructor must finish before the fragment reads any
 * bound field, and unbind may run only once.
 */
package com.velravik.video.player.category.garage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.player.SPlayer;
import com.velravik.video.R;

/**
 * Implements Unbinder so the owner can hold this object and release every view reference in one
 * call when the fragment's view goes away.
 */
public class GarageDoorFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and uses that as its "already
     * cleared" marker.
     */
    private GarageDoorFragment target;

    /**
     * Each of these fourteen fields holds a view that got a click listener in the constructor,
     * kept here so unbind can detach the listener without reading the fragment's fields, which it
     * nulls first.
     */
    private View view7f0905e2;
    private View view7f0905e3;
    private View view7f0905e5;
    private View view7f0905e6;
    private View view7f0905e8;
    private View view7f0905e7;
    private View view7f0905e4;
    private View view7f090bd9;
    private View view7f090bde;
    private View view7f0906dd;
    private View view7f090bd7;
    private View view7f090be5;
    private View view7f09085b;
    private View view7f090630;

    /**
     * The fragment parameter is final because every anonymous listener below captures it directly
     * rather than reading this.target, so the listeners keep the fragment reachable until unbind
     * detaches them.
     */
    public GarageDoorFragment_ViewBinding(final GarageDoorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
        // message, when no view with that id exists under source or the view is not of the given
        // class, so a layout change that drops or retypes an id fails here at bind time.
        target.content_view = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'content_view'", RelativeLayout.class);
        target.videoType = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'videoType'", ImageView.class);
        target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
        target.videoWeek = Utils.findRequiredViewAsType(source, R.id.video_week, "field 'videoWeek'", TextView.class);
        // Clickable views are found as plain View first, stored in the binder's own field, and
        // only then cast for the fragment, so the listener is registered on the same object unbind
        // later clears.
        view7f0905e2 = Utils.findRequiredView(source, R.id.garage_audio, "field 'garageAudio' and method 'onClick'");
        // castView throws IllegalStateException rather than ClassCastException if garage_audio is
        // not an ImageView.
        target.garageAudio = Utils.castView(view7f0905e2, R.id.garage_audio, "field 'garageAudio'", ImageView.class);
        // DebouncingOnClickListener ignores a click that arrives while an earlier accepted click
        // is still pending on the main thread, so a rapid double tap reaches doClick once.
        view7f0905e2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to this one onClick, so the fragment must tell the
                // buttons apart by the view it receives, for example by its id.
                target.onClick(p0);
            }
        });
        view7f0905e3 = Utils.findRequiredView(source, R.id.garage_capture, "field 'garageCapture' and method 'onClick'");
        target.garageCapture = Utils.castView(view7f0905e3, R.id.garage_capture, "field 'garageCapture'", ImageView.class);
        view7f0905e3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0905e5 = Utils.findRequiredView(source, R.id.garage_record, "field 'garageRecord' and method 'onClick'");
        target.garageRecord = Utils.castView(view7f0905e5, R.id.garage_record, "field 'garageRecord'", ImageView.class);
        view7f0905e5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0905e6 = Utils.findRequiredView(source, R.id.garage_scale, "field 'garageScale' and method 'onClick'");
        target.garageScale = Utils.castView(view7f0905e6, R.id.garage_scale, "field 'garageScale'", ImageView.class);
        view7f0905e6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0905e8 = Utils.findRequiredView(source, R.id.garage_talk, "field 'garageTalk' and method 'onClick'");
        target.garageTalk = Utils.castView(view7f0905e8, R.id.garage_talk, "field 'garageTalk'", ImageView.class);
        view7f0905e8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0905e7 = Utils.findRequiredView(source, R.id.garage_switch, "field 'garageSwitch' and method 'onClick'");
        target.garageSwitch = Utils.castView(view7f0905e7, R.id.garage_switch, "field 'garageSwitch'", ImageView.class);
        view7f0905e7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view7f0905e4 = Utils.findRequiredView(source, R.id.garage_message, "field 'garageMessage' and method 'onClick'");
        target.garageMessage = Utils.castView(view7f0905e4, R.id.garage_message, "field 'garageMessage'", ImageView.class);
        view7f0905e4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The player view is only stored, with no listener, so it takes no part in unbind's
        // listener cleanup.
        target.sPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'sPlayer'", SPlayer.class);
        view7f090bd9 = Utils.findRequiredView(source, R.id.video_land_back, "field 'videoLandBack' and method 'onClick'");
        target.videoLandBack = Utils.castView(view7f090bd9, R.id.video_land_back, "field 'videoLandBack'", ImageView.class);
        view7f090bd9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoLandFlag = Utils.findRequiredViewAsType(source, R.id.video_land_flag, "field 'videoLandFlag'", TextView.class);
        target.videoLandName = Utils.findRequiredViewAsType(source, R.id.video_land_name, "field 'videoLandName'", TextView.class);
        view7f090bde = Utils.findRequiredView(source, R.id.video_land_more, "field 'videoLandMore' and method 'onClick'");
        target.videoLandMore = Utils.castView(view7f090bde, R.id.video_land_more, "field 'videoLandMore'", ImageView.class);
        view7f090bde.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // video_land_share and video_land_list are bound without listeners, so taps on them do not
        // reach onClick through this binder.
        target.videoLandShare = Utils.findRequiredViewAsType(source, R.id.video_land_share, "field 'videoLandShare'", ImageView.class);
        target.videoLandList = Utils.findRequiredViewAsType(source, R.id.video_land_list, "field 'videoLandList'", ImageView.class);
        view7f0906dd = Utils.findRequiredView(source, R.id.layout_video_land_switch, "field 'layoutVideoLandSwitch' and method 'onClick'");
        target.layoutVideoLandSwitch = Utils.castView(view7f0906dd, R.id.layout_video_land_switch, "field 'layoutVideoLandSwitch'", ImageView.class);
        view7f0906dd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoRecordTimeLand = Utils.findRequiredViewAsType(source, R.id.video_record_time_land, "field 'videoRecordTimeLand'", TextView.class);
        view7f090bd7 = Utils.findRequiredView(source, R.id.video_land_audio, "field 'videoLandAudio' and method 'onClick'");
        target.videoLandAudio = Utils.castView(view7f090bd7, R.id.video_land_audio, "field 'videoLandAudio'", ImageView.class);
        view7f090bd7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
        target.playerLayout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'playerLayout'", RelativeLayout.class);
        target.videoRecordTime = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'videoRecordTime'", TextView.class);
        target.recordTimerLayoutInclude = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_layout, "field 'recordTimerLayoutInclude'", LinearLayout.class);
        target.LSRecordTimerLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_record_time_land, "field 'LSRecordTimerLayout'", LinearLayout.class);
        target.controlTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_top_layout, "field 'controlTopLayout'", LinearLayout.class);
        target.videoTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_player_title_layout, "field 'videoTitleLayout'", RelativeLayout.class);
        target.controlBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_controller_bottom_layout, "field 'controlBottomLayout'", LinearLayout.class);
        // Found as a plain View with no cast, so any view type at video_divider_1 is accepted.
        target.divideView = Utils.findRequiredView(source, R.id.video_divider_1, "field 'divideView'");
        target.LSTitle = Utils.findRequiredViewAsType(source, R.id.layout_video_orientation_title, "field 'LSTitle'", RelativeLayout.class);
        target.LSBottom = Utils.findRequiredViewAsType(source, R.id.layout_video_land_bottom, "field 'LSBottom'", RelativeLayout.class);
        view7f090be5 = Utils.findRequiredView(source, R.id.video_land_scale, "field 'land_scale' and method 'onClick'");
        target.land_scale = Utils.castView(view7f090be5, R.id.video_land_scale, "field 'land_scale'", ImageView.class);
        view7f090be5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mScreenShotMask = Utils.findRequiredViewAsType(source, R.id.screen_shot_mask, "field 'mScreenShotMask'", ImageView.class);
        // Unlike the other clickable views, screen_fl is kept as a plain View in the fragment and
        // stored there first, and the binder's field then takes the same object.
        target.mScreenV = Utils.findRequiredView(source, R.id.screen_fl, "field 'mScreenV' and method 'onClick'");
        // Sharing the reference means unbind can still clear this listener after it has set the
        // fragment's mScreenV to null.
        view7f09085b = target.mScreenV;
        view7f09085b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mScreenVideoV, fillOfScreenBottom and fillOfScreenRight are plain Views with no
        // listener, so only a missing id can make these lookups fail.
        target.mScreenVideoV = Utils.findRequiredView(source, R.id.screen_video_iv, "field 'mScreenVideoV'");
        target.mScreenShotIv = Utils.findRequiredViewAsType(source, R.id.screen_shot_iv, "field 'mScreenShotIv'", ImageView.class);
        target.fillOfScreenBottom = Utils.findRequiredView(source, R.id.fill_of_screen_below, "field 'fillOfScreenBottom'");
        target.fillOfScreenRight = Utils.findRequiredView(source, R.id.fill_of_screen_right, "field 'fillOfScreenRight'");
        target.playerZoneLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_play_layout, "field 'playerZoneLayout'", RelativeLayout.class);
        target.videoBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'videoBottom'", RelativeLayout.class);
        target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
        // The description string repeats the fragment field name exactly as declared, so an error
        // message points to imgCanleMobieTip.
        view7f090630 = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClick'");
        target.imgCanleMobieTip = Utils.castView(view7f090630, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
        view7f090630.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This is the last lookup; if any earlier one threw, the constructor stops part way and
        // the fragment is left with only some fields set.
        target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
    }

    /**
     * Must be called at most once per binder; a second call finds target null and throws.
     */
    @Override
    public void unbind() {
        // Copied to a local because the field is cleared on the next lines while the method still
        // needs the fragment to null its view fields.
        GarageDoorFragment target = this.target;
        // A null target means unbind already ran, so this guard turns a repeated unbind into an
        // explicit IllegalStateException instead of a second pass over cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first marks the binder as released, so a second unbind fails at the
        // guard.
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the fragment holds no view
        // from the old layout after unbind; code that reads these fields afterwards will see null.
        target.content_view = null;
        target.videoType = null;
        target.videoTime = null;
        target.videoWeek = null;
        target.garageAudio = null;
        target.garageCapture = null;
        target.garageRecord = null;
        target.garageScale = null;
        target.garageTalk = null;
        target.garageSwitch = null;
        target.garageMessage = null;
        target.sPlayer = null;
        target.videoLandBack = null;
        target.videoLandFlag = null;
        target.videoLandName = null;
        target.videoLandMore = null;
        target.videoLandShare = null;
        target.videoLandList = null;
        target.layoutVideoLandSwitch = null;
        target.videoRecordTimeLand = null;
        target.videoLandAudio = null;
        target.videoThumbnail = null;
        target.playerLayout = null;
        target.videoRecordTime = null;
        target.recordTimerLayoutInclude = null;
        target.LSRecordTimerLayout = null;
        target.controlTopLayout = null;
        target.videoTitleLayout = null;
        target.controlBottomLayout = null;
        target.divideView = null;
        target.LSTitle = null;
        target.LSBottom = null;
        target.land_scale = null;
        target.mScreenShotMask = null;
        target.mScreenV = null;
        target.mScreenVideoV = null;
        target.mScreenShotIv = null;
        target.fillOfScreenBottom = null;
        target.fillOfScreenRight = null;
        target.playerZoneLayout = null;
        target.videoBottom = null;
        target.mobileTipRl = null;
        target.imgCanleMobieTip = null;
        target.tvMobileTip = null;

        // Removing each listener breaks the link from the view to the anonymous listener and,
        // through its captured parameter, to the fragment; nulling the field then drops the
        // binder's own hold on the view.
        view7f0905e2.setOnClickListener(null);
        view7f0905e2 = null;
        view7f0905e3.setOnClickListener(null);
        view7f0905e3 = null;
        view7f0905e5.setOnClickListener(null);
        view7f0905e5 = null;
        view7f0905e6.setOnClickListener(null);
        view7f0905e6 = null;
        view7f0905e8.setOnClickListener(null);
        view7f0905e8 = null;
        view7f0905e7.setOnClickListener(null);
        view7f0905e7 = null;
        view7f0905e4.setOnClickListener(null);
        view7f0905e4 = null;
        view7f090bd9.setOnClickListener(null);
        view7f090bd9 = null;
        view7f090bde.setOnClickListener(null);
        view7f090bde = null;
        view7f0906dd.setOnClickListener(null);
        view7f0906dd = null;
        view7f090bd7.setOnClickListener(null);
        view7f090bd7 = null;
        view7f090be5.setOnClickListener(null);
        view7f090be5 = null;
        // This is the same object the fragment held as mScreenV, so its listener is detached here
        // even though that fragment field is already null.
        view7f09085b.setOnClickListener(null);
        view7f09085b = null;
        // The last clickable view, for img_cancle_notify, is released here, which leaves this
        // binder holding neither the fragment nor any view.
        view7f090630.setOnClickListener(null);
        view7f090630 = null;
    }
}
