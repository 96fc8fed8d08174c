/*
 * Hosts the video playback screen for a device and picks the playing fragment from the device's
 * first product type. startPlayingActivity puts the device id, the origin, and the mobile-network
 * and firmware-upgrade flags into the Intent. onCreate reads them in initData, may show a firmware
 * update dialog in initFrimUpdateTip, and attaches the fragment in initFragment, which relies on
 * the productType set in initData. The title bar opens settings or sharing, and rotation switches
 * between a visible title bar and full-screen playback. Startup steps are logged to
 * DeviceLogReportCache.
 */
package com.velravik.video.player.category.ipc;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.entity.FirmwaveInfo;
import com.velravik.firmupgrade.helper.FirmwaveHelper;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.mainpage.main.MainActivity;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.garage.GarageDoorFragment;
import com.velravik.video.player.category.nvr_dvr.NvrAndDvrFragment;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.settings.rom.FirmwareActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.tip.UpdateDialog;

/**
 * 视频播放界面，按产品类型内嵌VideoFragment、GarageDoorFragment或NvrAndDvrFragment
 */
public class VideoActivity extends VideoBaseActivity{
	/**
	 * Values written to the "from_list" extra by the start helpers here and in
	 * PortraitVideoActivity; initData falls back to FROM_OTHER when the extra is absent.
	 */
	public final static int FROM_LIST = 0;
	public final static int FROM_OTHER=2;
	@BindView(R.id.image_left_video)
	ImageView imageLeftVideo;
	@BindView(com.velravik.video.player.R.id.title)
	TextView title;
	@BindView(R.id.image_right_first)
	ImageView imageRightFirst;
	@BindView(R.id.image_right_second)
	public
	ImageView imageRightSecond;
	@BindView(R.id.video_title_bar)
	RelativeLayout videoTitleBar;
	@BindView(R.id.video_title_divider)
	View title_divider;

	 /**
	  * Holds the "from_list" extra, not a "from" extra; it is passed to the fragment's arguments,
	  * and unlike PortraitVideoActivity.from it belongs to each instance.
	  */
	 int from;

	/**
	 * From the "need_update_firm" extra, false by default; the update dialog can appear only when
	 * it is true.
	 */
	boolean isFirmNeedUpdate;

	private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

	int orientation = 1;
	/**
	 * Stays IPC unless initData finds the device in DeviceCache, in which case it becomes the
	 * device's first product type; initFragment switches on it.
	 */
	ProductType productType = ProductType.IPC;

	/**
	 * When the caller is MainActivity, it is also handed to setOnBackPressListener after the new
	 * screen is started.
	 */
	public static void startPlayingActivity(Activity activity, String deviceID , boolean isFromList,
																					boolean checkMobileNet ,boolean needUpgrade ) {
		Intent intent = new Intent();
		intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
		intent.putExtra("device_id", deviceID);
		intent.putExtra("check_mobile_net", checkMobileNet);
		intent.putExtra("need_update_firm", needUpgrade);
		intent.setClass(activity, VideoActivity.class);
		activity.startActivity(intent);
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			setOnBackPressListener(mainActivity);
		}
	}

	/**
	 * Same extras as the other helper, plus a shared-element transition whose name is the device
	 * id.
	 */
	public static void startPlayingActivity(Activity activity, String deviceID, View view, boolean isFromList,
																					boolean checkMobileNet ,boolean needUpgrade) {
		ActivityOptions options =
				ActivityOptions.makeSceneTransitionAnimation(activity, view, deviceID);
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
		intent.putExtra("device_id", deviceID);
		intent.putExtra("check_mobile_net", checkMobileNet);
		intent.putExtra("need_update_firm", needUpgrade);
		activity.startActivity(intent, options.toBundle());
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			setOnBackPressListener(mainActivity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity onCreate");
		hideSystemUi();

		setContentView(R.layout.activity_video_main);
		ButterKnife.bind(this);
		// initData must come first and after binding: it writes the title and sets device_id,
		// isFirmNeedUpdate and productType, which the next two steps read.
		initData();
		initFrimUpdateTip();
		initFragment();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Fetches the device again on each resume; the title is kept if the id is no longer in DeviceCache.
		Device device = DeviceCache.getInstance().getDevice(device_id);
		if (device != null) {
			title.setText(device.getAlias());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initData() {
		from=getIntent().getIntExtra("from_list",VideoActivity.FROM_OTHER);
		device_id = getIntent().getStringExtra("device_id");
		// The mobile-network check stays on unless the caller turned it off.
		checkMobileNet = getIntent().getBooleanExtra("check_mobile_net", true);
		isFirmNeedUpdate=getIntent().getBooleanExtra("need_update_firm",false);
		Device device = DeviceCache.getInstance().getDevice(device_id);
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initData  checkMobileNet:" + checkMobileNet);
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initData  device_id:" + device_id);
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initData  isFirmNeedUpdate:" + isFirmNeedUpdate);
		if (device != null) {
			deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initData  device != null");
			title.setText(device.getAlias());
			// Only the first product type decides the fragment; if the device is missing, the IPC
			// default stays.
			productType = device.getProductTypes().get(0);
		}
	}

	private void initFrimUpdateTip() {
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initFrimUpdateTip  ");
		Device device = DeviceCache.getInstance().getDevice(device_id);
		// Looks up stored firmware info for the signed-in account and this device; nothing is
		// shown for a device the user does not own or when no info is stored.
		DevFirmwaveInfo devFirmwaveInfo  = FirmwaveHelper
				.getDevFirmwaveInfoByType(VelravikApplication.get(),  UserCache.getCache().getUser().getAccountName(),  device_id, 1);

		if(!DeviceHelper.isMyDevice(device)//非用户设备
				|| devFirmwaveInfo == null){
			return;
		}
		FirmwaveInfo firmwaveInfo = devFirmwaveInfo.getNewestFirmwaveInfo();
		int updateNoPrompt = GlobalPrefs.getPreferences(VelravikApplication.get()).getUpdateNoPromptStatus(firmwaveInfo
				.getRomVersion(), device.getDeviceId());
		// Converts milliseconds since the last cancel into whole days with integer division; for
		// example, 4 days (345,600,000 ms) gives 4.
		long lastCancelTime = (System.currentTimeMillis() - GlobalPrefs.getPreferences(VelravikApplication.get()).getUpdateCancelTime
				(firmwaveInfo.getRomVersion(), device.getDeviceId())) / 1000L / 60L / 60L / 24L;
		// Because the result is in whole days, the prompt needs at least 4 full days; for example,
		// 3 days 23 hours gives 3 and stays silent.
		boolean isTimeMore = 3L < lastCancelTime;//3天后再提醒

		if(isFirmNeedUpdate && updateNoPrompt == 0 && isTimeMore) {//固件需要升级、未勾选不再提示且距上次取消超过3天
			UpdateDialog.create(this).hasNoPrompt(true)
					.setInfoTitle(R.string.check_firm_has_new)
					.setVersionMessage(getString(R.string.version) + ":" + firmwaveInfo.getRomVersion())
					.setUpdateLog(getString(R.string.this_update) + firmwaveInfo.getRomChangeLog())
					.onDialogClick(new UpdateDialog.OnDialogClickListener() {
						@Override
						public void onDialogClick(UpdateDialog dialog, View v, UpdateDialog.BUTTON button) {
							// Cancel stores the cancel time so the day count restarts. If the
							// no-prompt box was ticked, it also stores 1, which fails the
							// updateNoPrompt == 0 check for this version and device from then on.
							if(button == UpdateDialog.BUTTON.CANCEL){
								if(dialog.isNoPromptSelect()) {
									GlobalPrefs.getPreferences(VelravikApplication.get()).putUpdateNoPromptStatus(firmwaveInfo.getRomVersion(),
											device.getDeviceId(),1);
								}
								GlobalPrefs.getPreferences(VelravikApplication.get()).putUpdateCancelTime(firmwaveInfo.getRomVersion(),
										device.getDeviceId(),System.currentTimeMillis());
								dialog.dismiss();
							}else{
								// Any other button starts the upgrade, closes the dialog and opens
								// the firmware screen for this device.
								FirmwaveUpgrader.upgrade(VideoActivity.this, UserCache.getCache().getUser().getAccountName(),
										device_id, UpgradeTypeUtil.getUpgradeType(device_id));
								dialog.dismiss();
								FirmwareActivity.startActivity(VideoActivity.this, device_id);
							}
						}
					})
					.show();
		}
	}

	private void initFragment(){
		deviceLogReportCache.setAppStartLogCachePut("VideoActivity  initFragment  ");
		// Product types missing from the switch keep these defaults: VideoFragment with
		// ONLINE_IPC.
		VideoDataType mVideoDataType = VideoDataType.ONLINE_IPC;
		fragment=new VideoFragment();
		switch (productType){
			case IPC:
				deviceLogReportCache.setAppStartLogCachePut("VideoActivity  productType IPC ");
				fragment=new VideoFragment();
				mVideoDataType = VideoDataType.ONLINE_IPC;
				break;
			case VISUAL_GARAGE_DOOR:
				deviceLogReportCache.setAppStartLogCachePut("VideoActivity  productType VISUAL_GARAGE_DOOR ");
				fragment=new GarageDoorFragment();
				mVideoDataType = VideoDataType.GARAGE;
				break;
			case NVR:
			// NVR and DVR share one fragment and one data type.
			case DVR:
				deviceLogReportCache.setAppStartLogCachePut("VideoActivity  productType NVR ");
				fragment=new NvrAndDvrFragment();
				mVideoDataType = VideoDataType.ONLINE_NVR;
				break;
		}
		// Every fragment gets the same four arguments; only the data type differs by product.
		Bundle bundle=new Bundle();
		bundle.putString("device_id", device_id);
		bundle.putSerializable("data_type",mVideoDataType);
		bundle.putInt("from_list",from);
		bundle.putBoolean("check_mobile_net",checkMobileNet);
		fragment.setArguments(bundle);
		// commitAllowingStateLoss lets the replace run even after the activity state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.video_main,fragment).commitAllowingStateLoss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reads the orientation from the current resources rather than newConfig, and treats
		// anything other than portrait, including undefined, as landscape.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			videoTitleBar.setVisibility(View.VISIBLE);
			title_divider.setVisibility(View.VISIBLE);
			cancelFullScreen(this);
		} else {
			videoTitleBar.setVisibility(View.GONE);
			title_divider.setVisibility(View.GONE);
			setFullScreen(this);

		}

	}
	@OnClick({R.id.image_left_video,R.id.image_right_first,R.id.image_right_second})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.image_left_video:
				doBack();
				break;
			case R.id.image_right_first:
				setting();
				break;

			case R.id.image_right_second:
				shareDevice();
				break;
		}
	}
	private void setting() {
		// Only a VideoFragment is told that settings are being entered; garage and NVR/DVR
		// fragments are not.
		if (fragment instanceof VideoFragment) {
			VideoFragment videoFragment = (VideoFragment) fragment;
			videoFragment.setIsEnterSetting(true);
		}
		SettingActivity.toSettingActivity(this,device_id);

	}

	private void shareDevice() {
		// Passes the Intent's device id directly rather than going through a Device object.
		ShareUtil.judgeShareDevJumpActivity(this, device_id);
	}
	
}
