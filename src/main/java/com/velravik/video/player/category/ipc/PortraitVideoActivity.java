/*
 * Plays a doorbell-style device's video on one screen. The screen always hosts a playback
 * fragment, and it adds a warning-message fragment beside it for devices that
 * DeviceFeatureHelper.isPortrait reports false. The static startPlayingActivity helpers put the
 * device id and an entry marker into the Intent. onCreate then binds views, and initData, initView
 * and initFragment run in that order because each reads what the previous step set. Title-bar
 * buttons and popup items lead to the share, message and settings screens. Rotation toggles the
 * message pane, title bar and full-screen mode, and Back first turns a landscape screen back to
 * portrait.
 */
package com.velravik.video.player.category.ipc;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.message.WarningMessageFragment;
import com.velravik.video.player.category.VideoBaseActivity;
import com.velravik.video.player.category.doorbell.DoorBellFragment;
import com.velravik.video.player.category.doorbell.view.ActionItem;
import com.velravik.video.player.category.doorbell.view.TitlePopup;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;

/**
 * 门铃的竖屏设备是嵌套了两个fragment
 * 第一个的播放的视图fragment ，第二个是 门铃信息 界面
 * 旋转屏幕 ，门铃信息界面隐藏，
 */
public class PortraitVideoActivity extends VideoBaseActivity implements TitlePopup.OnItemOnClickListener {

	//门铃界面的fragment
	@BindView(R.id.door_bell_fragment)
	RelativeLayout doorBellFragment;

	//门铃信息界面的fragment
	@BindView(R.id.door_bell_message_fragment)
	RelativeLayout doorBellMessageFragment;

	//左边image
	@BindView(R.id.image_left_video)
	ImageView imageLeftVideo;
	//中间的标题
	@BindView(com.velravik.video.player.R.id.title)
	TextView title;
	//右跟第二个image
	@BindView(R.id.image_right_first)
	ImageView imageRightFirst;
	@BindView(R.id.image_right_second)
	ImageView imageRightSecond;
	// 顶部的标题布局
	@BindView(R.id.video_title_bar)
	public
	RelativeLayout titleLayout;
	// 门铃界面下的布局
	@BindView(R.id.bell_base_layout)
	RelativeLayout bellBaseLayout;

	boolean isTitleDisappear=false;

	/**
	 * Resolved from DeviceCache in initData and then read by initView, onResume, the click
	 * handlers and shareDevice, so the device id must be in DeviceCache when this screen opens.
	 */
	Device device;

	String device_id;

	private TitlePopup titlePopup;
	/**
	 * Static, so it holds the "from" extra of the most recently created instance. It is -1 when
	 * the screen was started without that extra, and the value 2000 makes initView hide the back
	 * and menu buttons.
	 */
	public static int from;
	/**
	 * The "from_list" extra, which defaults to VideoActivity.FROM_OTHER; it is only passed on to
	 * the door-bell fragment.
	 */
	int fromList;

	/**
	 * Popup positions matched in onItemClick, following the order in which initPopup adds items: 0
	 * share, 1 message, 2 settings.
	 */
	protected final int SCREEN_TOP = 0;
	protected final int SCREEN_BOTTOM = 1;
	protected final int SCREEN_RIGHT = 2;

	/**
	 * Records only whether the caller was a list; the "from" extra is not set, so initData reads
	 * -1.
	 */
	public static void startPlayingActivity(Context context, String deviceID, boolean isFromList) {
		Intent intent = new Intent();
		intent.putExtra("device_id", deviceID);
		intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
		intent.setClass(context, PortraitVideoActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Used by outside entries to pass a numeric origin as "from" instead of "from_list", so
	 * fromList falls back to FROM_OTHER.
	 */
	public static void startPlayingActivity(Context context, String deviceID, int from) {
		Intent intent = new Intent();
		intent.putExtra("device_id", deviceID);
		intent.putExtra("from", from);
		intent.setClass(context, PortraitVideoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Animates the given view into the new screen as a shared element whose transition name is the
	 * device id string; the extras are the same as in the list/other variant.
	 */
	public static void startPlayingActivity(Activity activity, String deviceID, View view, boolean isFromList) {
		//设置共享元素的动画
		ActivityOptions options =
				ActivityOptions.makeSceneTransitionAnimation(activity,view, deviceID);
		Intent intent = new Intent(activity, PortraitVideoActivity.class);
		intent.putExtra("device_id", deviceID);
		intent.putExtra("from_list", isFromList ? VideoActivity.FROM_LIST : VideoActivity.FROM_OTHER);
		activity.startActivity(intent ,options.toBundle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_bell);
		ButterKnife.bind(this);
		// initData must run after ButterKnife.bind because it writes to the title view. initView
		// and initFragment both need the device that initData resolves.
		initData();
		initView();
		initFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the title from the Device object held since initData; it does not fetch the
		// device from DeviceCache again.
		title.setText(device.getAlias());
	}

	private void initData() {
		fromList=getIntent().getIntExtra("from_list", VideoActivity.FROM_OTHER);
		device_id = getIntent().getStringExtra("device_id");

		device= DeviceCache.getInstance().getDevice(device_id);
		// 从外部跳转过来的 标识
		from=getIntent().getIntExtra("from",-1);

		title.setText(device.getAlias());
	}

	private void initView() {
		imageRightSecond.setVisibility(View.GONE);
		// Non-portrait devices get a light title bar, dark icons and the message pane. Portrait
		// devices get a dark overlay bar over a black base with white icons.
		if(!DeviceFeatureHelper.isPortrait(device)){
			doorBellMessageFragment.setVisibility(View.VISIBLE);
			titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F1F2F6));
			title.setTextColor(getResources().getColor(R.color.color222222));
			imageLeftVideo.setImageResource(com.velravik.superapp.R.drawable.return_black);
			imageRightFirst.setImageResource(com.velravik.superapp.R.drawable.more);
			if(DeviceHelper.isMyDevice(device)){
				// The share icon appears only for the user's own non-portrait device, because it
				// was hidden at the top of this method.
				imageRightSecond.setVisibility(View.VISIBLE);
			}
		}else{
			title.setTextColor(Color.WHITE);
			titleLayout.setBackgroundColor(getResources().getColor(R.color.black_overlay));
			bellBaseLayout.setBackgroundColor(Color.BLACK);
			imageRightFirst.setImageResource(com.velravik.superapp.R.drawable.more_white);
			imageLeftVideo.setImageResource(com.velravik.superapp.R.drawable.return_white);
		}

		//标题栏与按钮的高度差，用于调整弹窗位置
		int heightDiff = titleLayout.getHeight() - imageRightFirst.getHeight();
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titlePopup.setHeightDiff(heightDiff / 2);
		titlePopup.setItemOnClickListener(this);

		// from 为 2000 的入口进入时隐藏返回和菜单按钮
		if(from == 2000){
			imageLeftVideo.setVisibility(View.GONE);
			imageRightFirst.setVisibility(View.GONE);
		}
		if(!DeviceFeatureHelper.isPortrait(device)){
			doorBellMessageFragment.setVisibility(View.VISIBLE);
		}
		// Must follow the TitlePopup creation above, because initPopup adds its items to that
		// instance.
		initPopup();
	}

	private void initPopup() {
//		建立自定义投影控件 titlePopup 并放入 三个控件按键 ，分别是分享，消息，设置
		titlePopup.addAction(new ActionItem(this, getString(R.string.main_menu_share), com.velravik.superapp.R.drawable.share_white));
		titlePopup.addAction(new ActionItem(this, getString(R.string.main_menu_message), com.velravik.superapp.R.drawable.information_white));
		titlePopup.addAction(new ActionItem(this, getString(R.string.action_settings), com.velravik.superapp.R.drawable.set_white));
	}

	private void initFragment(){
//		门铃界面总是开启；非竖屏设备再开启门铃信息界面
		Fragment doorBellFragment=new DoorBellFragment();
		WarningMessageFragment messageFragment= WarningMessageFragment.newInstance(device_id);
		Bundle bundle=new Bundle();
		bundle.putString("device_id",device_id);
		// The door-bell fragment is always told it plays an online IPC stream, whatever the
		// device's product type.
		bundle.putSerializable("data_type", VideoDataType.ONLINE_IPC);
		bundle.putInt("from",from);
		bundle.putInt("from_list",fromList);
		doorBellFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.door_bell_fragment,doorBellFragment);
		if(!DeviceFeatureHelper.isPortrait(device)){
			// Only non-portrait devices attach the message fragment; for portrait devices the
			// instance created above stays unused.
			fragmentTransaction.replace(R.id.door_bell_message_fragment,messageFragment);
		}
		// commitAllowingStateLoss lets the transaction run even after the activity state was
		// saved, but the change is lost if that saved state is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@OnClick({R.id.image_left_video,R.id.image_right_first,R.id.image_right_second})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.image_left_video:
				doBack();
				break;
			case R.id.image_right_first:
				UserCache userCache = UserCache.getCache();
				// The first right icon opens settings directly when a signed-in user does not own
				// the device (account names compared case-insensitively) or when the device is
				// non-portrait. Otherwise it shows the popup menu. For example, a portrait device
				// owned by the current user opens the menu, and so does any portrait device when
				// UserCache is null.
				if ((userCache != null && !device.getOwnerAccount()
						.toLowerCase()
						.equals(userCache.getUser().getAccountName().toLowerCase()))
						|| !DeviceFeatureHelper.isPortrait(device)) {
					setting();
				} else {
					showMenu(view);
				}
				break;

			case R.id.image_right_second:
				shareDevice();
				break;
		}
	}


	/**
	 * Anchors the popup to the tapped view, placed with the offset set in initView.
	 */
	public void showMenu(View view) {
		titlePopup.show(view);
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
			case SCREEN_TOP:
				// 分享
				shareDevice();
				break;
			case SCREEN_BOTTOM:
				// 消息
				message();
				break;
			case SCREEN_RIGHT:
				// 设置
				setting();
				break;
		}
	}

	//跳转报警容器界面
	private void message() {
		WarningMessageActivity.startActivity(this, device_id);
	}

	// 设置
	private void setting() {
		SettingActivity.toSettingActivity(this,device_id);
	}

	// 分享 即跳转分享界面
	private void shareDevice() {
		ShareUtil.judgeShareDevJumpActivity(this, device.getDeviceId());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientations other than portrait and landscape leave the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
//			一旦是竖屏就把门铃信息界面显示，头部显示，然后取消全屏展示
			doorBellMessageFragment.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);

			cancelFullScreen(this);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
//			横屏的时候就是隐藏掉门铃信息界面，头部不显示，全屏展示，播放视频
			doorBellMessageFragment.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);

			setFullScreen(this);
		}
	}

	@Override
	public void onBackPressed() {
		//横屏时先切回竖屏，否则正常返回
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			// Requesting portrait keeps this screen open and fixes it in portrait from then on, so
			// a later Back takes the default path.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else {
			super.onBackPressed();
		}
	}


}
