/*
 * Lets the user edit a device channel's guard schedule and its motion and sound alarm levels, then
 * submit them through SafeGuardPreImpl. It edits the SafeGuardDetail held in SafeGuardCache, after
 * keeping a copy so that Back can ask whether to discard changes. Plan number 1 is a week-long
 * 00:00:00–24:00:00 plan that is open in all-day mode and closed in custom mode. The custom plans
 * follow it in datasSource. Each edit takes the custom plans out of datasSource, changes
 * customDatasource, adds them back and writes the list into the detail. Edits made in the plan,
 * motion and sound screens come back through onActivityResult with request codes 92, 93 and 94.
 */
package com.velravik.video.settings.safeguard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.util.Attributes;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.safeguard.cache.SafeGuardCache;
import com.velravik.video.settings.safeguard.model.GuardPlan;
import com.velravik.video.settings.safeguard.model.SafeGuardDetail;
import com.velravik.video.settings.safeguard.model.SafeGuardStatus;
import com.velravik.video.settings.safeguard.presenter.PushDurationPresenter;
import com.velravik.video.settings.safeguard.presenter.PushDurationPresenterImpl;
import com.velravik.video.settings.safeguard.presenter.SafeGuardPreImpl;
import com.velravik.video.settings.safeguard.view.PushDurationView;
import com.velravik.video.settings.safeguard.view.SafeGuardView;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.widget.CustomSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SafeGuardPlanActivity extends BaseActivity implements SafeGuardView, PushDurationView {
	@BindView(R.id.velravik_setting_sd_manage_list_lv)
	ListView alarmPlanLv;
	@BindView(R.id.add_safeguard_time_sustom)
	TextView imgAddPlan;
	@BindView(R.id.safeguard_motion_tv)
	TextView tvMotion;
	@BindView(R.id.safeguard_sound_tv)
	TextView tvSound;
	@BindView(R.id.img_custom_select)
	ImageView imgCustomSelected;
	@BindView(R.id.img_allday_select)
	ImageView imgAlldaySelected;
	@BindView(R.id.seekbar_duration)
	CustomSeekBar seekBar;
	@BindView(R.id.tv_duration)
	TextView tvDuration;
	@BindView(R.id.safeguard_motion_rl)
	RelativeLayout motionRl;
	@BindView(R.id.safeguard_sound_rl)
	RelativeLayout soundRl;

	/**
	 * Working detail from SafeGuardCache. Every edit on this screen is written into it, and
	 * onClickEnsure submits it.
	 */
	private SafeGuardDetail safeGuardDetail;

	/**
	 * Defaults to 1 and is replaced in loadIntent by the "channle" extra.
	 */
	private int channelNum = 1;
	private SafeGuardPreImpl safeGuardPre;
	private Device device;
	private String deviceId;
	private PushDurationPresenter pushDurationPresenter;

	/**
	 * Custom plans only (plan number other than 1). This list is given to the list adapter.
	 */
	private List<GuardPlan> customDatasource = new ArrayList<>();
	/**
	 * Full plan list written into safeGuardDetail: the plan-1 entry from selectAllday comes first,
	 * then the custom plans when in custom mode.
	 */
	private List<GuardPlan> datasSource = new ArrayList<>();

	/**
	 * Snapshot taken in initData before any edit; checkModified compares the working detail
	 * against it.
	 */
	private SafeGuardDetail originDetail;

	@OnClick(R.id.safeguard_time_allday_rl)
	void onClickAllDay() {
		selectAllday(true);
	}

	@OnClick(R.id.safeguard_time_custom_rl)
	void onClickCustom() {
		selectAllday(false);
	}

	@OnClick(R.id.add_safeguard_time_sustom)
	void onClickAddPlan() {
		// At most five custom plans can be added; the sixth attempt only shows a toast.
		if (customDatasource.size() >= 5) {
			ToastUtil.showToast(getApplicationContext(), R.string.add_most_plan_tip);
			return;
		}
		// Passing the current size as the position makes onActivityResult append the returned plan
		// instead of replacing one.
		AlarmPlanActivity.startActivity(SafeGuardPlanActivity.this, deviceId, null, customDatasource.size(), nextPlanNum() //避免1重叠
				, channelNum, 92);
	}

	/**
	 * Returns the smallest plan number of 2 or more that no custom plan uses. With numbers [2, 3,
	 * 5], 2 matches and restarts the scan, 3 matches and restarts it again, and then 4 matches
	 * nothing, so it returns 4.
	 */
	private int nextPlanNum() {
		int planNum = 2;
		for (int i = 0; i < customDatasource.size(); i++) {
			if (customDatasource.get(i).getPlan_num() == planNum) {
				planNum++;
				// Setting i to -1 makes the loop's i++ restart the scan at index 0, because an
				// earlier plan may hold the new number.
				i = -1;
			}
		}
		return planNum;
	}

	@OnClick(R.id.safeguard_motion_rl)
	void onClickMotion() {
		// The chosen level comes back in onActivityResult under request code 93.
		MotionLevelActivity.startActivity(this, deviceId, channelNum, 93);
	}

	@OnClick(R.id.safeguard_sound_rl)
	void onClickSound() {
		// The chosen level comes back in onActivityResult under request code 94.
		SoundLevelActivity.startActivity(this, deviceId, channelNum, 94);
	}

	@OnClick(R.id.title_back)
	void onClickBack() {
		// Shows the discard prompt only when something changed; OK closes the screen and any other
		// button just dismisses the dialog.
		if (checkModified()) {
			new InfoDialog(this)
					.hasTitleView(false)
					.setInfoMessage(R.string.abandon_all_changes)
					.onDialogClick(new InfoDialog.OnDialogClickListener() {
						@Override
						public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
							dialog.dismiss();
							if (button== InfoDialog.BUTTON.OK) {
								finish();
							}
						}
					})
					.show();
		} else {
			finish();
		}
	}

	private boolean checkModified() {
		// True when the working detail no longer equals the snapshot copied in initData.
		boolean isModified = !safeGuardDetail.equals(originDetail);
		Log.e("SAFEGUARD","!safeGuardDetail.equals(originDetail) :" + isModified);
		return isModified;
	}

	@OnClick(R.id.title_ensure)
	void onClickEnsure() {
		// Blocks saving an empty schedule. In custom mode with no custom plans, the only plan left
		// is plan 1, which is closed, so the toast is shown and nothing is sent.
		if (safeGuardDetail.getGuardPlen().size() == 1 && !safeGuardDetail.getGuardPlen().get(0).isStatus_open() && customDatasource
				.size() < 1) {
			ToastUtil.showToast(getApplicationContext(), R.string.least_plan_tip);
			return;
		}

		// On success the presenter calls onSetSateGuard, which closes the screen.
		safeGuardPre.setSafeGuardDetail(channelNum, DeviceCache.getInstance()
				.getDevice(deviceId), safeGuardDetail);
	}

	/**
	 * The extra keys "channle" and "index" must match the ones read in loadIntent.
	 */
	public static void startActivity(Context context, String deviceId, int channelNumber) {
		Intent safeGuardPlanIntent = new Intent();
		safeGuardPlanIntent.putExtra("channle", channelNumber);
		safeGuardPlanIntent.putExtra("index", deviceId);
		safeGuardPlanIntent.setClass(context, SafeGuardPlanActivity.class);
		context.startActivity(safeGuardPlanIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_guar_plan);
		ButterKnife.bind(this);
		// Order matters: initData needs the deviceId read by loadIntent, and initView reads the
		// detail and device that the two calls before it set.
		loadIntent();
		initData();
		initView();
		initSeekBar();
	}



	private void initView() {
		tvMotion.setText(getAlarmString(safeGuardDetail.getMotionLevel()));
		tvSound.setText(getAlarmString(safeGuardDetail.getSoundLevel()));
		// Hides the motion and sound rows for devices without that detection feature.
		motionRl.setVisibility(DeviceFeatureHelper.isSupportDetectionMotion(device) ? View.VISIBLE : View.GONE);
		soundRl.setVisibility(DeviceFeatureHelper.isSupportDetectionVoice(device) ? View.VISIBLE : View.GONE);
	}

	private void initSeekBar() {
		// Asks for the stored duration; the answer arrives in onGetPushDuration, which moves the
		// bar.
		pushDurationPresenter.getPushDuration(deviceId);
		seekBar.setOnProgressChangedListener(new CustomSeekBar.OnProgressChangedListenerAdapter() {
			@Override
			public void getProgressOnFinally(CustomSeekBar view, int progress, float progressFloat) {
				// The bar works in minutes and the presenter takes seconds, so a progress of 10
				// sends 600.
				pushDurationPresenter.setPushDuration(deviceId, progress * 60);
			}

			@Override
			public void getProgressOnActionUp(CustomSeekBar view, int progress, float progressFloat) {

			}

			@Override
			public void onProgressChanged(CustomSeekBar view, int progress, float progressFloat) {
			}
		});
		seekBar.setCustomSectionTextArray(new CustomSeekBar.CustomSectionTextArray() {

			@Override
			public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array) {

				// Replaces the default section labels with 0, 5, 10 and 15 only.
				array.clear();
				array.put(0, "0");
				array.put(5, "5");
				array.put(10, "10");
				array.put(15, "15");

				return array;
			}
		});
	}

	/**
	 * Any value other than High, Medium or Low, null included, shows the "close" text.
	 */
	private String getAlarmString(AlarmLevel alarmLevel) {
		if (alarmLevel == AlarmLevel.High) {
			return getString(R.string.alarm_level_high);
		} else if (alarmLevel == AlarmLevel.Medium) {
			return getString(R.string.alarm_level_medium);
		} else if (alarmLevel == AlarmLevel.Low) {
			return getString(R.string.alarm_level_low);
		} else {
			return getString(R.string.alarm_level_close);
		}
	}

	private AlarmPlanAdapter mAdapter;

	private void initData() {

		safeGuardPre = new SafeGuardPreImpl(this);
		pushDurationPresenter = new PushDurationPresenterImpl(this);

		// This is the cached instance itself, so the edits below change the cache entry directly.
		safeGuardDetail = SafeGuardCache.getInstance().getSafeGuardDetailByDeviceId(deviceId);

		//将单例的临时对象拷贝一份，用来之后比对，检查所有相关不能变值是否有更改
		originDetail = safeGuardDetail.copy();

		mAdapter = new AlarmPlanAdapter(customDatasource, this);

		// Starts from every plan in the detail, then drops plan number 1, which selectAllday
		// rebuilds.
		customDatasource.addAll(safeGuardDetail.getGuardPlen());
		for (int i = 0; i < customDatasource.size(); i++) {
			if (customDatasource.get(i).getPlan_num() == 1) {
				customDatasource.remove(i);
			}
		}
		mAdapter.notifyDataSetChanged();

		// selectAllday also rebuilds datasSource for the chosen mode, so it must run after
		// customDatasource is filled.
		if (SafeGuardHelper.isAllDay(safeGuardDetail)) {
			selectAllday(true);
		} else {
			selectAllday(false);
		}

		alarmPlanLv.setAdapter(mAdapter);
		// With the swipe library's Single mode, only one row can be swiped open at a time.
		mAdapter.setMode(Attributes.Mode.Single);

		alarmPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListAdapter adapter = alarmPlanLv.getAdapter();
				if (adapter != null && adapter instanceof AlarmPlanAdapter) {
					GuardPlan plan = (GuardPlan) ((AlarmPlanAdapter) adapter).getItem(position);
					// Edits an existing plan: passes the plan, its row position and its own plan
					// number, so the result replaces that row.
					AlarmPlanActivity.startActivity(SafeGuardPlanActivity.this, deviceId, plan, position, plan
																																.getPlan_num(), channelNum, 92);
				}
			}
		});

		mAdapter.setOnDeleteListener(new AlarmPlanAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int position) {
				Log.e("SAFEGUARD", "position: " + position);
				// Taking the custom entries out first and adding them back after the change keeps
				// plan 1 at the front of datasSource.
				datasSource.removeAll(customDatasource);
				customDatasource.remove(position);
				datasSource.addAll(customDatasource);
				safeGuardDetail.setGuardPlen(datasSource);
				mAdapter.notifyDataSetChanged();
				mAdapter.closeAllItems();
			}
		});

		mAdapter.setOnSwitchStatusListener(new AlarmPlanAdapter.OnSwitchStatusListener() {
			@Override
			public void onSwitch(boolean isOpen, int position) {
				Log.e("SAFEGUARD", "position: " + position);

				// Same remove, change and re-add pattern as onDelete, here for the open switch.
				datasSource.removeAll(customDatasource);
				customDatasource.get(position)
						.setStatus_open(isOpen);
				datasSource.addAll(customDatasource);
				safeGuardDetail.setGuardPlen(datasSource);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void test() {
		List<Weekday> days = new ArrayList<>();
		days.add(Weekday.Friday);
		GuardPlan plan = new GuardPlan();
		plan.setPlan_num(1);
		plan.setEnd_time("12:00");
		plan.setStart_time("10:22");
		plan.setStatus_open(true);
		plan.setWeek(days);
		GuardPlan plan1 = new GuardPlan();
		plan1.setPlan_num(2);
		plan1.setStart_time("5:00");
		plan1.setEnd_time("4:00");
		plan1.setStatus_open(false);
		plan1.setWeek(days);
		customDatasource.add(plan);
		customDatasource.add(plan1);
		customDatasource.addAll(SafeGuardCache.getInstance()
				.getSafeGuardDetailByDeviceId(deviceId)
				.getGuardPlen());
		alarmPlanLv.setVisibility(View.VISIBLE);

	}

	/**
	 * A missing "channle" extra falls back to channel 1.
	 */
	private void loadIntent() {
		channelNum = getIntent().getIntExtra("channle", 1);
		deviceId = getIntent().getStringExtra("index");
		device = DeviceCache.getInstance()
				.getDevice(deviceId);
	}

	/**
	 * Rebuilds the mode indicators and datasSource. All-day mode sets the detail's status to OPEN
	 * and keeps only an open plan 1. Custom mode keeps a closed plan 1 followed by the custom
	 * plans.
	 */
	private void selectAllday(boolean select) {

		imgAlldaySelected.setImageResource(select ? com.velravik.superapp.R.drawable.dot_choose : com.velravik.superapp.R.drawable.dot_not_choose);
		imgCustomSelected.setImageResource(select ? com.velravik.superapp.R.drawable.dot_not_choose : com.velravik.superapp.R.drawable.dot_choose);
		imgAddPlan.setVisibility(select ? View.GONE : View.VISIBLE);
		alarmPlanLv.setVisibility(select ? View.GONE : View.VISIBLE);
		GuardPlan plan = new GuardPlan();
		plan.setPlan_num(1);
		ArrayList<Weekday> weekdays = new ArrayList<>();
		// Indices 1 to 7 give the seven weekdays, which matches the week count of 7.
		for (int i = 1; i < 8; i++) {
			weekdays.add(Weekday.getWeekday(i));
		}
		plan.setWeek(weekdays);
		plan.setWeek_count(7);
		plan.setStart_time("00:00:00");
		plan.setEnd_time("24:00:00");
		List<GuardPlan> sourceTemp = new ArrayList<>();
		if (select) {
			safeGuardDetail.setSafeGuardStatus(SafeGuardStatus.OPEN);
			plan.setStatus_open(true);
			datasSource.clear();
			datasSource.add(plan);
		} else {
			plan.setStatus_open(false);
			datasSource.clear();
			datasSource.add(plan);
			datasSource.addAll(customDatasource);
		}
		safeGuardDetail.setGuardPlen(datasSource);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens and empty results change nothing.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 92) {
				datasSource.removeAll(customDatasource);
				Serializable serializableExtra = data.getSerializableExtra(AlarmPlanActivity.KEY_RECORDEPLAN);
				// If the position extra is missing it defaults to 1.
				int position = data.getIntExtra(AlarmPlanActivity.KEY_LIST_POSITION, 1);
				if (serializableExtra != null && serializableExtra instanceof GuardPlan) {
					// A position equal to the list size comes from onClickAddPlan and appends; any
					// other position replaces the edited row.
					if (position == customDatasource.size()) {
						customDatasource.add((GuardPlan) serializableExtra);
					} else {
						customDatasource.set(position, (GuardPlan) serializableExtra);
					}
					datasSource.addAll(customDatasource);
					safeGuardDetail.setGuardPlen(datasSource);
					mAdapter.notifyDataSetChanged();
				}
			}
			if (requestCode == 94) {

				Serializable serializableExtra = data.getSerializableExtra(SoundLevelActivity.KEY_SOUND_LEVEL);
				if (serializableExtra != null && serializableExtra instanceof AlarmLevel) {
					datasSource.removeAll(customDatasource);
					safeGuardDetail.setSoundLevel((AlarmLevel) serializableExtra);
					tvSound.setText(getAlarmString(safeGuardDetail.getSoundLevel()));
					// Custom plans are added back only when the list is shown, so in all-day mode
					// the detail keeps just plan 1.
					if (alarmPlanLv.getVisibility() == View.VISIBLE) {
						datasSource.addAll(customDatasource);
					}
					safeGuardDetail.setGuardPlen(datasSource);
					mAdapter.notifyDataSetChanged();
				}
			}
			if (requestCode == 93) {
				Serializable serializableExtra = data.getSerializableExtra(MotionLevelActivity.KEY_MOTION_LEVEL);
				if (serializableExtra != null && serializableExtra instanceof AlarmLevel) {
					datasSource.removeAll(customDatasource);
					safeGuardDetail.setMotionLevel((AlarmLevel) serializableExtra);
					tvMotion.setText(getAlarmString(safeGuardDetail.getMotionLevel()));
					if (alarmPlanLv.getVisibility() == View.VISIBLE) {
						datasSource.addAll(customDatasource);
					}
					safeGuardDetail.setGuardPlen(datasSource);
					mAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onSetSateGuard(SafeGuardStatus status) {
		ToastUtil.showToast(getApplicationContext(), R.string.set_success);
		finish();
	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onGetSateGuardDetail(SafeGuardDetail status) {
	}

	@Override
	public void onSeTPushDuration(int duration) {

	}

	@Override
	public void onGetPushDuration(int duration) {
		// The duration arrives in seconds and is shown in minutes, so 300 shows 5 on the bar and
		// in the label.
		seekBar.setProgress(duration / 60);
		tvDuration.setText(duration / 60 + getString(R.string.minute));
	}
}
