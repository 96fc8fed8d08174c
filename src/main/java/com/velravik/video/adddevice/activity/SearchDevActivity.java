/*
 * Runs the device search screen used during network setup. onResume starts the AirLink presenter
 * with the Wi‑Fi info from the intent, the countdown and search presenters, and a Handler loop
 * that steps a dot progress bar; onPause stops all of them. Search results arrive through
 * ISearchDevView, are cut to online devices and shown in a RecyclerView inflated lazily from a
 * ViewStub. The online, not-added devices are also kept in mentityList. If the countdown reaches 0
 * with none collected, a dialog offers help or a retry through Wi‑Fi setup.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.ui.DotProgressBar;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.adapter.SearchDevAdapter;
import com.velravik.video.adddevice.entity.DeviceInfoEntity;
import com.velravik.video.adddevice.presenter.AirLinkPresenterImpl;
import com.velravik.video.adddevice.presenter.IAirLinkPresenter;
import com.velravik.video.adddevice.presenter.ISearchDevPresenter;
import com.velravik.video.adddevice.presenter.SearchDevPresenterImpl;
import com.velravik.video.adddevice.view.ISearchDevView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ActivityUtil;
import com.velravik.video.view.ClickImageView;
import com.velravik.video.view.ClickTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchDevActivity extends BaseActivity implements ISearchDevView {

	private ISearchDevPresenter mSearchPresenter;
	private IAirLinkPresenter mAirLinkPrestener;

	private SearchDevAdapter mAdapter;
	private RecyclerView mSearchResultRecycView;
	private TextView mDevCountTv;
	private GetSerialWifiInfoResult mWifiInfo;
	private ConnectionMode mMode;
	private LinearLayout view;
	/**
	 * Accumulates every online, not-added device reported across search callbacks; onprogress
	 * reads only its size, to decide at countdown end whether anything addable was found.
	 */
	private List<DeviceInfoEntity> mentityList = new ArrayList<DeviceInfoEntity>();

	@BindView(R.id.imgbtn_action_bar_left)
	ClickImageView mBackImgBtn;
	@BindView(R.id.imgbtn_action_bar_right)
	ClickImageView mFreshView;
	@BindView(R.id.tv_action_bar_right)
	ClickTextView tvHelp;
	@BindView(R.id.tv_action_bar_title)
	TextView mTitle;
	@BindView(R.id.scan_qr_added)
	RelativeLayout qrScanRl;
	@BindView(R.id.link_tips_rl)
	RelativeLayout linkTipRl;
	@BindView(R.id.dot_progress)
	DotProgressBar dotProgressBar;
	@BindView(R.id.tv_link_tips)
	TextView tvlinktip;
	@BindView(R.id.tv_count)
	TextView tvCount;

	/**
	 * 进度点动画刷新消息
	 **/
	private final static int UPDATE_TIME = 1001;
	/**
	 * Holds 150 minus the last reported progress and is handed to startProgress on the next
	 * onResume.
	 */
	private int timeNUM = 0;
	/**
	 * Dot animation tick counter; -1 marks the loop as stopped.
	 */
	private int time = 0;
	private InfoDialog infoDialog;

	/**
	 * Runs on the thread that creates the activity, so dot updates happen on the UI thread. Each
	 * UPDATE_TIME message advances time, redraws and reposts itself 500 ms later; a negative time
	 * drops the message without reposting, which ends the loop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_TIME: {
					if (time < 0) {
						break;
					}
					++time;
					notifyAnimchange(time);
					mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
					break;
				}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * initData reads both extras back under these same keys, so the names must match there; the
	 * values travel as Serializable extras.
	 */
	public static void startActivity(Activity activity, GetSerialWifiInfoResult serialWifiInfoResult, ConnectionMode mode) {
		Intent intent = new Intent(activity, SearchDevActivity.class);
		intent.putExtra("connection_mode", mode);
		intent.putExtra("wifi_info", serialWifiInfoResult);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_dev);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initView() {
		mBackImgBtn.setImageResource(com.velravik.superapp.R.drawable.icon_return);
		mBackImgBtn.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.search_device);
		tvHelp.setVisibility(View.VISIBLE);
		tvHelp.setText(R.string.help);
		tvHelp.setTextColor(getResources().getColor(R.color.green));
		infoDialog = new InfoDialog(this);
	}

	private void initData() {
		mMode = (ConnectionMode) getIntent().getSerializableExtra("connection_mode");
		mWifiInfo = (GetSerialWifiInfoResult) getIntent().getSerializableExtra("wifi_info");
		mSearchPresenter = new SearchDevPresenterImpl(this);
		mAirLinkPrestener = new AirLinkPresenterImpl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A ViewStub can be inflated only once, so the list is built on the first resume and
		// reused after a pause.
		if (mSearchResultRecycView == null) {
			loadRecycView();
		}
		// Restarts in turn the dot animation, the countdown from timeNUM, AirLink with the stored
		// Wi‑Fi info, and then the device search.
		startAnim();
		mSearchPresenter.startProgress(timeNUM);
		mAirLinkPrestener.startAirLink(mWifiInfo);
		mSearchPresenter.startSearchDevice();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAirLinkPrestener.stopAirLink();
		mSearchPresenter.stopSearchDevice();
		mSearchPresenter.stopProgress();
		tvCount.setVisibility(View.GONE);
		stopAnim();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAnim();
	}

	private RotateAnimation rotateAnimation;

	private void startLoadAnim() {
		if (mFreshView != null) {
			// 加载动画
			rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(1000);
			mFreshView.startAnimation(rotateAnimation);
		}
	}

	private void stopLoadAnim() {
		if (mFreshView != null && rotateAnimation != null) {
			if (rotateAnimation.hasStarted()) {
				rotateAnimation.cancel();
				mFreshView.clearAnimation();
			}
		}
	}

	@OnClick(R.id.imgbtn_action_bar_left)
	void onClickBack() {
		onBackPressed();
	}

	@OnClick(R.id.tv_action_bar_right)
	void onClickHelp() {
		QuestionActivity.startActivity(SearchDevActivity.this);
	}

	private void startAnim() {
		// Drops any tick still queued, so a quick pause and resume never leaves two loops running;
		// the first tick follows after 101 ms.
		mHandler.removeMessages(UPDATE_TIME);
		time = 0;
		mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 101);
	}

	private void stopAnim() {
		// Leaves the queued message in place; the next tick sees -1 and stops reposting.
		time = -1;
	}

	private void notifyAnimchange(int time) {
		// Maps the ever-growing counter onto seven dot positions; for example, time 9 gives dot 2.
		dotProgressBar.setProgressDot(time % 7);
	}

	@Override
	public void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> list) {

		if (list == null || list.isEmpty()) {
			return;
		}
		// Removes offline entries from the caller's list in place, so the loop below and the
		// adapter see only online devices.
		filterInvalidDevice(list);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAddedState() == AddedState.NOT_ADDED) {
				mentityList.add(list.get(i));
			}

		}
		mFreshView.setVisibility(View.VISIBLE);
		if (mAdapter != null) {
			// The adapter receives online devices whether or not they are already added, and the
			// count shows that filtered size; mAdapter stays null until loadRecycView has run in
			// onResume.
			mAdapter.updateDataSrc(list);
			mDevCountTv.setText(getString(R.string.search_dev_count, list != null ? list.size() : 0));
		}


	}

	private void filterInvalidDevice(List<DeviceInfoEntity> list) {
		if(list != null) {
			for(Iterator<DeviceInfoEntity> iterator = list.iterator(); iterator.hasNext();) {
				DeviceInfoEntity deviceInfoEntity = iterator.next();
				if(deviceInfoEntity.getOnlineType() != OnlineType.ONLINE) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void onStartSearchingDevice() {

	}

	@Override
	public void onStopSearchingDevice() {

	}

	private void loadRecycView() {
		ViewStub stub = (ViewStub) findViewById(R.id.view_stub_search_layout);
		// Inflating replaces the stub in the layout, so these result views are found here by hand
		// rather than through the ButterKnife bindings.
		view = (LinearLayout) stub.inflate();
		mSearchResultRecycView = view.findViewById(R.id.rv_search_result);
		mDevCountTv = view.findViewById(R.id.tv_search_dev_count);
		mSearchResultRecycView.setVisibility(View.VISIBLE);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(RecyclerView.VERTICAL);
		mSearchResultRecycView.setLayoutManager(manager);
		mAdapter = new SearchDevAdapter(this);
		mAdapter.setConnectionMode(mMode);
		mSearchResultRecycView.setAdapter(mAdapter);
	}

	/**
	 * Progress 0 ends the search; any other value is shown as the count. The dialog appears only
	 * if the activity is not paused and mentityList is still empty. OK opens the help questions
	 * screen, CANCEL returns to Wi‑Fi setup and closes this screen, and either button dismisses
	 * the dialog. The InfoDialog from initView is reused, and isShowing keeps a repeated 0 from
	 * showing it twice.
	 */
	@Override
	public void onprogress(int progress) {
		/**
		 * 如果搜索结束并且没有找到未添加设备，则弹出提示
		 */
		if (progress == 0) {
			tvCount.setVisibility(View.GONE);
			if (!isActivityPaused() && mentityList.size() <= 0) {
				if (infoDialog == null || !infoDialog.isShowing()) {
					infoDialog.onDialogClick(new InfoDialog.OnDialogClickListener() {
						@Override
						public void onDialogClick(InfoDialog dialog, View cv, InfoDialog.BUTTON button) {
							if (button == InfoDialog.BUTTON.OK) {
								ActivityUtil.start(SearchDevActivity.this, QuestionActivity.class);

							} else if (button == InfoDialog.BUTTON.CANCEL) {
								WifiSettingActivity.startActivity(SearchDevActivity.this, ConnectionMode.WIFI);
								finish();
							}

							dialog.dismiss();
						}
					})
						.hasTitleView(false)
						.setInfoMessage(R.string.notfind_dev)
						.setokButtonText(R.string.help)
						.setcancelButtonText(R.string.firmware_retry)
						.show();
				}
			}
		} else {
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText("" + progress);
		}
		// Stored on every tick, including 0; for example, progress 120 stores 30.
		timeNUM = 150 - progress;
	}

	@OnClick(R.id.scan_qr_added)
	void onClickQrScan() {
		// Always opens scanning in WIRE mode, whatever mode this screen was started with.
		QrScanActivity.startActivity(SearchDevActivity.this, QrScanActivity.ScanType.ADD_DEVICE, ConnectionMode.WIRE);
	}
}
