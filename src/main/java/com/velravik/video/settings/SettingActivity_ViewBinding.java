/*
 * Connects a SettingActivity to the views of its settings screen. Each required view is looked up
 * by id under a root view, cast to its declared type and stored in a field of the activity. Most
 * clickable rows also get a debounced listener that calls one no-argument handler on the activity.
 * The views that carry listeners are kept in fields of this binding so that unbind can detach each
 * listener and drop every reference. The constructor needs the layout to exist already, and unbind
 * may run only once.
 */
package com.velravik.video.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickTextView;
import com.zrk.toggle.SmoothToggleButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each ...ClickView field holds a view that was given a listener here, and exists only so unbind
   * can remove that listener. Views bound without a listener have no such field.
   */
  private View locationClickView;
  private View securityClickView;
  private View configureClickView;
  private View firmwareClickView;
  private View unitClickView;
  private View motionClickView;
  private View deleteClickView;
  private View networkClickView;
  private View curtainCheckClickView;
  private View aqiNightModeClickView;
  private View aqiSetTimeClickView;
  private View sensorBellClickView;
  private View hubSecurityClickView;
  private View lockSetPwdClickView;
  private View safeChannelClickView;
  private View safePlanClickView;
  private View voiceGuideClickView;
  private View shareClickView;
  private View flowLightPlanClickView;
  private View enterpriseClickView;
  private View backClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's findRequiredView and castView throw IllegalStateException when an id is absent
   * or its view has another type, and the quoted field or method name goes into the message. A
   * layout lacking any of these ids therefore fails here rather than later through a null field.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is first found untyped, then cast into the
    // activity field and given its listener.
    View view;
    // Location row, cast to RelativeLayout for locationRl and routed to onClickLocation.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_location_rl, "field 'locationRl' and method 'onClickLocation'");
    target.locationRl = Utils.castView(view, R.id.velravik_setting_iot_location_rl, "field 'locationRl'", RelativeLayout.class);
    locationClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still waiting for its re-enable post on the main thread, so a rapid double tap runs the
    // handler once. p0 is ignored because each handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    // Security row, routed to onClickSecurity; tvSecurityState further down is a separate view
    // with its own id.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_security_rl, "field 'securityRl' and method 'onClickSecurity'");
    target.securityRl = Utils.castView(view, R.id.velravik_setting_iot_security_rl, "field 'securityRl'", RelativeLayout.class);
    securityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity();
      }
    });
    // The configure row calls onClickConfiguration.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_configure_rl, "field 'configureRl' and method 'onClickConfiguration'");
    target.configureRl = Utils.castView(view, R.id.velravik_setting_iot_configure_rl, "field 'configureRl'", RelativeLayout.class);
    configureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfiguration();
      }
    });
    // Firmware row; the firmware text shown with it is bound separately into firmwareTv.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_firmware_rl, "field 'firmwareRl' and method 'onClickFirmware'");
    target.firmwareRl = Utils.castView(view, R.id.velravik_setting_iot_firmware_rl, "field 'firmwareRl'", RelativeLayout.class);
    firmwareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFirmware();
      }
    });
    // The unit row is stored as uintRl, the field name the activity declares; its value text is
    // the tvUnit view bound next.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_unit_rl, "field 'uintRl' and method 'onClickUnit'");
    target.uintRl = Utils.castView(view, R.id.velravik_setting_iot_unit_rl, "field 'uintRl'", RelativeLayout.class);
    unitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnit();
      }
    });
    // Display-only views such as tvUnit use findRequiredViewAsType, which looks up and casts in
    // one call and attaches no listener. That is why nothing for them appears in the listener part
    // of unbind.
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_device_unit, "field 'tvUnit'", TextView.class);
    // Motion row, routed to onClickMotiondetect.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_motion_rl, "field 'motionRl' and method 'onClickMotiondetect'");
    target.motionRl = Utils.castView(view, R.id.velravik_setting_iot_motion_rl, "field 'motionRl'", RelativeLayout.class);
    motionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotiondetect();
      }
    });
    // The delete control is cast to Button rather than RelativeLayout, so the element with this id
    // must be a Button.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_delete_btn, "field 'deleteBtn' and method 'onClickDelete'");
    target.deleteBtn = Utils.castView(view, R.id.velravik_setting_iot_delete_btn, "field 'deleteBtn'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // enterpriseIv is only the image; the enterprise row that takes clicks is bound near the end
    // without a field.
    target.enterpriseIv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_enterprise_iv, "field 'enterpriseIv'", ImageView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_device_location, "field 'locationTv'", TextView.class);
    target.firmwareTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_firmware_tv, "field 'firmwareTv'", TextView.class);
    // Network row, routed to onClickNetWork.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_network_rl, "field 'networkRl' and method 'onClickNetWork'");
    target.networkRl = Utils.castView(view, R.id.velravik_setting_iot_network_rl, "field 'networkRl'", RelativeLayout.class);
    networkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetWork();
      }
    });
    // The curtain check is cast to the app's ClickTextView, so the element with this id must be of
    // that type.
    view = Utils.findRequiredView(source, R.id.tv_curtain_check, "field 'tvCurtainCheck' and method 'onClickCurtainCheck'");
    target.tvCurtainCheck = Utils.castView(view, R.id.tv_curtain_check, "field 'tvCurtainCheck'", ClickTextView.class);
    curtainCheckClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurtainCheck();
      }
    });
    // The AQI serial number row and its text are bound for display only.
    target.aqiSnRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_aqi_sn_rl, "field 'aqiSnRl'", RelativeLayout.class);
    target.tvAqiSn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_aqi_sn, "field 'tvAqiSn'", TextView.class);
    // The night mode row is stored as aqiNithtModeRl and routed to onClickAqiNightMode; its value
    // text follows as tvAqiNithtMode.
    view = Utils.findRequiredView(source, R.id.velravik_setting_aqi_night_mode_rl, "field 'aqiNithtModeRl' and method 'onClickAqiNightMode'");
    target.aqiNithtModeRl = Utils.castView(view, R.id.velravik_setting_aqi_night_mode_rl, "field 'aqiNithtModeRl'", RelativeLayout.class);
    aqiNightModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAqiNightMode();
      }
    });
    target.tvAqiNithtMode = Utils.findRequiredViewAsType(source, R.id.velravik_setting_aqi_night_mode, "field 'tvAqiNithtMode'", TextView.class);
    // Set-time row, routed to onClickAqiSetTime, with its value shown in tvAqiSetTime.
    view = Utils.findRequiredView(source, R.id.velravik_setting_aqi_set_time_rl, "field 'aqiSettimeRl' and method 'onClickAqiSetTime'");
    target.aqiSettimeRl = Utils.castView(view, R.id.velravik_setting_aqi_set_time_rl, "field 'aqiSettimeRl'", RelativeLayout.class);
    aqiSetTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAqiSetTime();
      }
    });
    target.tvAqiSetTime = Utils.findRequiredViewAsType(source, R.id.velravik_setting_aqi_set_time, "field 'tvAqiSetTime'", TextView.class);
    target.tvSecurityState = Utils.findRequiredViewAsType(source, R.id.velravik_setting_security, "field 'tvSecurityState'", TextView.class);
    // Sensor bell message row, routed to onClickSensorBellMsg.
    view = Utils.findRequiredView(source, R.id.velravik_sensor_bell_msg_rl, "field 'sensorBellRl' and method 'onClickSensorBellMsg'");
    target.sensorBellRl = Utils.castView(view, R.id.velravik_sensor_bell_msg_rl, "field 'sensorBellRl'", RelativeLayout.class);
    sensorBellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSensorBellMsg();
      }
    });
    // hubguardRl uses hub_security_mode_control_rl, a different id from the clickable hub security
    // row bound next, which calls onClickHubDefence.
    target.hubguardRl = Utils.findRequiredViewAsType(source, R.id.hub_security_mode_control_rl, "field 'hubguardRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.velravik_setting_hub_security_rl, "field 'hubSecurityRl' and method 'onClickHubDefence'");
    target.hubSecurityRl = Utils.castView(view, R.id.velravik_setting_hub_security_rl, "field 'hubSecurityRl'", RelativeLayout.class);
    hubSecurityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHubDefence();
      }
    });
    // Lock password row, routed to onClickSetPwd.
    view = Utils.findRequiredView(source, R.id.velravik_setting_lock_pwd_rl, "field 'lockSetPwdRl' and method 'onClickSetPwd'");
    target.lockSetPwdRl = Utils.castView(view, R.id.velravik_setting_lock_pwd_rl, "field 'lockSetPwdRl'", RelativeLayout.class);
    lockSetPwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetPwd();
      }
    });
    // The motion tracking row and its SmoothToggleButton are bound without listeners; this binding
    // attaches nothing to them.
    target.motionTrackRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_rl, "field 'motionTrackRl'", RelativeLayout.class);
    target.motionTrackStb = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_stb, "field 'motionTrackStb'", SmoothToggleButton.class);
    // safeGuardRl is cast to LinearLayout, unlike the other ...Rl fields, so the layout element
    // must be a LinearLayout.
    target.safeGuardRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_safeguard_rl, "field 'safeGuardRl'", LinearLayout.class);
    target.stbSafeGuard = Utils.findRequiredViewAsType(source, R.id.velravik_setting_safeguard_stb, "field 'stbSafeGuard'", SmoothToggleButton.class);
    // Channel row, routed to onClickChannel; tvSafeChannel holds its number.
    view = Utils.findRequiredView(source, R.id.velravik_setting_safeguard_channel_rl, "field 'safeChannelRl' and method 'onClickChannel'");
    target.safeChannelRl = Utils.castView(view, R.id.velravik_setting_safeguard_channel_rl, "field 'safeChannelRl'", RelativeLayout.class);
    safeChannelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChannel();
      }
    });
    target.tvSafeChannel = Utils.findRequiredViewAsType(source, R.id.tv_safe_channel_num, "field 'tvSafeChannel'", TextView.class);
    // Plan row, routed to onClickPlan; its value text and the push duration text are bound right
    // after it.
    view = Utils.findRequiredView(source, R.id.velravik_setting_safeguard_plan_rl, "field 'safePlanRl' and method 'onClickPlan'");
    target.safePlanRl = Utils.castView(view, R.id.velravik_setting_safeguard_plan_rl, "field 'safePlanRl'", RelativeLayout.class);
    safePlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlan();
      }
    });
    target.tvSafePlanValue = Utils.findRequiredViewAsType(source, R.id.tv_safe_plan_value, "field 'tvSafePlanValue'", TextView.class);
    target.tvPushDurationValue = Utils.findRequiredViewAsType(source, R.id.tv_push_duration_value, "field 'tvPushDurationValue'", TextView.class);
    // securityStb is the toggle on hub_security_mode_stb, bound without a listener.
    target.securityStb = Utils.findRequiredViewAsType(source, R.id.hub_security_mode_stb, "field 'securityStb'", SmoothToggleButton.class);
    // Voice guide row, routed to onClickVoiceGuide, with its value shown in tvVoiceGuidValue.
    view = Utils.findRequiredView(source, R.id.velravik_setting_voice_guide_rl, "field 'voiceGuideRl' and method 'onClickVoiceGuide'");
    target.voiceGuideRl = Utils.castView(view, R.id.velravik_setting_voice_guide_rl, "field 'voiceGuideRl'", RelativeLayout.class);
    voiceGuideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceGuide();
      }
    });
    target.tvVoiceGuidValue = Utils.findRequiredViewAsType(source, R.id.velravik_setting_voice_guide_tv, "field 'tvVoiceGuidValue'", TextView.class);
    // Share row, routed to onClickShare.
    view = Utils.findRequiredView(source, R.id.velravik_setting_share_rl, "field 'shareRl' and method 'onClickShare'");
    target.shareRl = Utils.castView(view, R.id.velravik_setting_share_rl, "field 'shareRl'", RelativeLayout.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // The flow light plan row is stored as flowLightPlan and routed to onClickFlowLight.
    view = Utils.findRequiredView(source, R.id.velravik_setting_flowlight_plan_rl, "field 'flowLightPlan' and method 'onClickFlowLight'");
    target.flowLightPlan = Utils.castView(view, R.id.velravik_setting_flowlight_plan_rl, "field 'flowLightPlan'", RelativeLayout.class);
    flowLightPlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlowLight();
      }
    });
    // Only a handler is bound for the enterprise row and for the back view. No activity field
    // receives them, so unbind clears just their listeners.
    view = Utils.findRequiredView(source, R.id.velravik_setting_iot_enterprise_rl, "method 'onClickEnterprise'");
    enterpriseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterprise();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Order matters: target is checked and nulled before anything else. A second call therefore
    // throws here instead of calling into the click view fields, which the first call has already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, the display-only ones included, so the activity
    // no longer references these views.
    target.locationRl = null;
    target.securityRl = null;
    target.configureRl = null;
    target.firmwareRl = null;
    target.uintRl = null;
    target.tvUnit = null;
    target.motionRl = null;
    target.deleteBtn = null;
    target.enterpriseIv = null;
    target.locationTv = null;
    target.firmwareTv = null;
    target.networkRl = null;
    target.tvCurtainCheck = null;
    target.aqiSnRl = null;
    target.tvAqiSn = null;
    target.aqiNithtModeRl = null;
    target.tvAqiNithtMode = null;
    target.aqiSettimeRl = null;
    target.tvAqiSetTime = null;
    target.tvSecurityState = null;
    target.sensorBellRl = null;
    target.hubguardRl = null;
    target.hubSecurityRl = null;
    target.lockSetPwdRl = null;
    target.motionTrackRl = null;
    target.motionTrackStb = null;
    target.safeGuardRl = null;
    target.stbSafeGuard = null;
    target.safeChannelRl = null;
    target.tvSafeChannel = null;
    target.safePlanRl = null;
    target.tvSafePlanValue = null;
    target.tvPushDurationValue = null;
    target.securityStb = null;
    target.voiceGuideRl = null;
    target.tvVoiceGuidValue = null;
    target.shareRl = null;
    target.flowLightPlan = null;

    // Removing each listener drops the anonymous class, which captures target, from the view. The
    // field is then nulled so this binding holds no view either.
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    securityClickView.setOnClickListener(null);
    securityClickView = null;
    configureClickView.setOnClickListener(null);
    configureClickView = null;
    firmwareClickView.setOnClickListener(null);
    firmwareClickView = null;
    unitClickView.setOnClickListener(null);
    unitClickView = null;
    motionClickView.setOnClickListener(null);
    motionClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    networkClickView.setOnClickListener(null);
    networkClickView = null;
    curtainCheckClickView.setOnClickListener(null);
    curtainCheckClickView = null;
    aqiNightModeClickView.setOnClickListener(null);
    aqiNightModeClickView = null;
    aqiSetTimeClickView.setOnClickListener(null);
    aqiSetTimeClickView = null;
    sensorBellClickView.setOnClickListener(null);
    sensorBellClickView = null;
    hubSecurityClickView.setOnClickListener(null);
    hubSecurityClickView = null;
    lockSetPwdClickView.setOnClickListener(null);
    lockSetPwdClickView = null;
    safeChannelClickView.setOnClickListener(null);
    safeChannelClickView = null;
    safePlanClickView.setOnClickListener(null);
    safePlanClickView = null;
    voiceGuideClickView.setOnClickListener(null);
    voiceGuideClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    flowLightPlanClickView.setOnClickListener(null);
    flowLightPlanClickView = null;
    enterpriseClickView.setOnClickListener(null);
    enterpriseClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
