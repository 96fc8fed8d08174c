/*
 * Shows one smart lock's state and lets the user lock or unlock it with a gesture on a handle. The
 * device id comes from the intent. initData reads the cached lock type, state and password flag,
 * asks the presenters for whatever is missing, and starts polling the state. Presenter callbacks
 * write back into the shared lockState and smartLockType fields and redraw the view. Control stays
 * blocked until btnAble turns true, after the password check or the password setup screen. An
 * accepted gesture plays a rotation animation, then opens a password dialog whose result sends
 * LOCK or UNLOCK based on the state captured at gesture time.
 */
package com.velravik.video.smartlock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.iotdevice.func.smartsocket.entity.SmartLockType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.LockAction;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.LockExtendData;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdNilResult;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.lock.SetLockPwdActivity;
import com.velravik.video.lock.view.CheckPwdDialog;
import com.velravik.video.mainpage.devicelist.card.smartlock.presenter.LockListPresenterImpl;
import com.velravik.video.mainpage.devicelist.card.smartlock.view.ILockListView;
import com.velravik.video.message.WarningMessageActivity;
import com.velravik.video.player.util.TransitionListenerAdapter;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.smartlock.presenter.SmartLockPresenterImpl;
import com.velravik.video.smartlock.view.ISmartlockView;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.tip.LoadingDialog;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartLockActivity extends BaseActivity implements ISmartlockView,
		ILockListView {
	@BindView(R.id.img_lock_state)
	ImageView imgLock;
	@BindView(R.id.sensor_title_text)
	TextView tvTitle;
	@BindView(R.id.sensor_title_share)
	ImageView imgShare;
	@BindView(R.id.img_handle)
	ImageView imgHandle;
	@BindView(R.id.tv_lockstate)
	TextView tvLockState;
	@BindView(R.id.handle_rl)
	RelativeLayout handelRl;
	@BindView(R.id.btn_handle)
	ImageView btnHandle;
	@BindView(R.id.rl_lock_guide)
	RelativeLayout guideRl;
	@BindView(R.id.sensor_title_setting)
	ImageView imgSet;
	@BindView(R.id.btn_lock_share_user)
	ImageView btnUser;

	private SmartLockPresenterImpl smartLockPresenter;
	private LockListPresenterImpl lockListPresenter;

	private Device mDevice;
	private SmartLockType smartLockType;
	private DeviceExtendData extendData;
	/**
	 * Last known lock state. Null means not yet known, and initView and the touch handler treat it
	 * like CLOSE.
	 */
	private LockState lockState;
	/**
	 * Snapshot of lockState taken when a gesture is accepted, so the password callback picks LOCK
	 * or UNLOCK from that state even if a later poll changes lockState.
	 */
	private LockState controlState;
	private String mDeivceID;
	/**
	 * Password flag from the cached extend data: 1 enables control, -1 (never read) starts a
	 * server check, and any other value opens the password setup screen.
	 */
	private int isInitPwd = -1;
	/**
	 * Gate for the handle gesture; it stays false until the password is known to be set.
	 */
	private boolean btnAble = false;

	public static final String FIRST_USE_LOCK = "first_use_lock";
	public static final int FROM_OTHER = 0;
	public static final int FROM_LIST = 1;
	/**
	 * FROM_LIST delays initData until the shared element enter transition ends.
	 */
	private int from;

	/**
	 * The extras 'lockdeviceId' and 'from' are the keys onCreate reads back; 'from' falls back to
	 * FROM_OTHER when absent.
	 */
	public static void startActivity(Context c, String deviceId, int isFrom) {
		Intent i = new Intent(c, SmartLockActivity.class);
		i.putExtra("lockdeviceId", deviceId);
		i.putExtra("from", isFrom);
		c.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_lock);
		ButterKnife.bind(this);
		// The settings icon stays hidden until initView draws with a known lock type.
		imgSet.setVisibility(View.GONE);
		mDeivceID = getIntent().getStringExtra("lockdeviceId");

		from = getIntent().getIntExtra("from", FROM_OTHER);

		setTransitionListener();
	}

	/**
	 * When opened from the list, initData runs only in onTransitionEnd of the shared element enter
	 * transition; otherwise it runs at once.
	 */
	void setTransitionListener() {
		if (from == FROM_LIST) {
			getWindow().getSharedElementEnterTransition().addListener(
					new TransitionListenerAdapter() {
						@Override
						public void onTransitionEnd(Transition transition) {
							initData();
						}
					});
		} else {
			initData();
		}
	}

	private void initData() {
		// An empty or missing id closes the screen before any presenter exists, so the null checks
		// in onPause and onResume skip polling.
		if (TextUtils.isEmpty(mDeivceID)) {
			finish();
			return;
		} else {
			lockListPresenter = new LockListPresenterImpl(this);
			smartLockPresenter = new SmartLockPresenterImpl(this);
			mDevice = DeviceCache.getInstance().getDevice(mDeivceID);
			extendData = mDevice.getExtendData();
			// Only lock extend data carries type, state and password flag. For other data they
			// keep null and -1, so the type and the password check are both requested from the
			// server.
			if (extendData instanceof LockExtendData) {
				smartLockType = ((LockExtendData) extendData).getSmartLockType();
				lockState = ((LockExtendData) extendData).getLockState();
				isInitPwd = ((LockExtendData) extendData).getIsInitPwd();
			}
		}
		// A known type draws at once; a null type waits for onGetLockType to draw.
		handleLockType(smartLockType);
		handleLockState(lockState);
		handleInitPwd(isInitPwd);
	}

	private void handleLockType(SmartLockType smartLockType) {
		if (smartLockType != null) {
			initView();
		} else {
			lockListPresenter.getLockType(mDeivceID);
		}
	}

	/**
	 * Starts the timed state query without using the cached state; each result arrives in
	 * onGetLockState, which redraws.
	 */
	private void handleLockState(LockState lockState2) {
		smartLockPresenter.obtainLockStateOnTime(mDeivceID);
	}

	private void handleInitPwd(int isInitPwd) {
		if (isInitPwd == 1)
			btnAble = true;
		else if (isInitPwd == -1) {
			// Replaces the presenter made in initData before the check; the answer arrives in
			// onCheckInitPwdState.
			lockListPresenter = new LockListPresenterImpl(this);
			lockListPresenter.checkDevInitPwd(Arrays.asList(mDeivceID));
		} else {
			// Request code 10002 is matched in onActivityResult, where RESULT_CANCELED closes this
			// screen.
			SetLockPwdActivity.startActivityForResult(this, null, null,
					mDeivceID, 10002, false, 10002);
		}
	}

	private void initView() {
		tvTitle.setText(mDevice.getAlias());
		imgSet.setVisibility(View.VISIBLE);
		imgShare.setVisibility(View.INVISIBLE);
		// The share-user button is hidden for devices DeviceHelper does not count as the user's
		// own.
		if (!DeviceHelper.isMyDevice(mDevice)) {
			btnUser.setVisibility(View.GONE);
		}
		// Three visual cases: OPEN is green unlocked, any other non-null state besides CLOSE is
		// red abnormal, and CLOSE or null is grey locked; NOPWD_LOCK selects the no-password
		// drawables in each case.
		if (lockState != LockState.CLOSE && lockState != null) {
			if (lockState == LockState.OPEN) {
				tvLockState.setText(R.string.unlock);
				tvLockState.setTextColor(getResources().getColor(R.color.green));
				if (smartLockType != null
						&& smartLockType == SmartLockType.NOPWD_LOCK) {
					imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_nopwd);
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_open);
				} else {
					imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_pwd);
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_open);
				}

			} else {
				tvLockState.setText(R.string.abnormal);
				tvLockState.setTextColor(getResources().getColor(R.color.red));
				if (smartLockType != null
						&& smartLockType == SmartLockType.NOPWD_LOCK) {
					imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_nopwd);
					imgHandle
							.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_abnormal);
				} else {
					imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_pwd);
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_abnormal);
				}
			}
		} else {
			tvLockState.setText(R.string.lock);
			tvLockState
					.setTextColor(getResources().getColor(R.color.dark_grey));
			if (smartLockType != null
					&& smartLockType == SmartLockType.NOPWD_LOCK) {
				imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_nopwd);
				imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_close);
			} else {
				imgLock.setImageResource(com.velravik.superapp.R.drawable.lock_pwd);
				imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_close);
			}

		}
		// Runs on every redraw; each call replaces the previous touch listener on btnHandle.
		setBtnHandleEnable();
	}

	/**
	 * Set only when onPause actually stopped polling, so onResume restarts it after a real pause
	 * and not on the first resume before initData.
	 */
	private boolean lockStatePaused = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (lockStatePaused && smartLockPresenter != null) {
			lockStatePaused = false;
			smartLockPresenter.obtainLockStateOnTime(mDeivceID);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (smartLockPresenter != null) {
			smartLockPresenter.stopObtainLockState();
			lockStatePaused = true;
		}
	}

	@OnClick(R.id.sensor_title_back)
	void onClickTitleBack() {
		finishAfterTransition();
	}

	@OnClick(R.id.sensor_title_setting)
	void onClickSet() {
		SettingActivity.toSettingActivity(this, mDeivceID);
	}

	@OnClick(R.id.btn_lock_msg)
	void onClickMsg() {
		WarningMessageActivity.startActivity(this, mDeivceID);
	}

	@OnClick(R.id.btn_lock_share_user)
	void onClickUser() {
		new CheckPwdDialog(this, mDeivceID, 1002).show();
	}

	@Override
	public void onCheckInitPwdState(
			List<CheckUserDevPwdNilResult.UserDevPwdNil> datas) {
		// Each entry with a nil password opens the setup screen; otherwise control is enabled.
		// Both callers in this class send a single id.
		for (CheckUserDevPwdNilResult.UserDevPwdNil userDevPwdNil : datas) {
			if (userDevPwdNil.isNil()) {
				SetLockPwdActivity.startActivityForResult(this, null, null,
						mDeivceID, 10002, false, 10002);
			} else {
				btnAble = true;
			}
		}
	}

	@Override
	public void onRequestError(String msg) {
		// OK on the retry dialog repeats the password check for this device; any other button
		// closes the screen.
		final List<String> list = new ArrayList<>();
		list.add(mDeivceID);
		ToastUtil.showToast(getApplicationContext(), msg);
		InfoDialog.create(this).onDialogClick(new InfoDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(InfoDialog infoDialog, View view, InfoDialog.BUTTON button) {
				infoDialog.dismiss();
				if (button == InfoDialog.BUTTON.OK)
					lockListPresenter.checkDevInitPwd(list);
				else
					finish();
			}
		}).hasTitleView(false).setInfoMessage(R.string.re_request).show();
	}

	@Override
	public void showload() {
		loading();
		// While a request runs, a touch outside the dialog can't dismiss it; dismissLoad restores
		// that.
		LoadingDialog.getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismissLoad() {
		cancelLoading();
		LoadingDialog.getDialog().setCanceledOnTouchOutside(true);
	}

	/**
	 * Gesture coordinates relative to btnHandle, written on ACTION_DOWN and ACTION_UP.
	 */
	private float btnstartX;
	private float btnstartY;
	private float btnEndX;
	private float btnEndY;

	private void setBtnHandleEnable() {
		btnHandle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 手指下落，记录坐标
					btnstartX = event.getX();
					btnstartY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// 手指抬起，记录坐标
					btnEndX = event.getX();
					btnEndY = event.getY();
					// 点击时仍然会走此方法，此处容差设置为 系统最小拖动距离
					if (btnAble) {
						// Only OPEN, CLOSE or unknown (null) can be toggled; any other state shows
						// the abnormal toast.
						if (lockState == LockState.OPEN ||
								lockState == LockState.CLOSE ||
								lockState == null) {
							// Accepts a tap (distance below the touch slop) or any gesture ending
							// lower than it started. Example: start (10,10) and end (12,40) give a
							// distance of about 30.07, but dy = 30 > 0, so it is accepted; an end
							// of (10,-20) moves up past the slop and is ignored.
							if (Math.sqrt(Math.pow((btnEndX - btnstartX), 2)
									+ Math.pow((btnEndY - btnstartY), 2)) < ViewConfiguration
									.getTouchSlop() ||
									(btnEndY - btnstartY) > 0) {
								controlState = lockState;
								showOpenLockAnim(false);
							}
						} else {
							ToastUtil.showToast(getApplicationContext(), R.string.lock_abnormal);
						}
					}
					break;
				}
				// Consuming every event, including ACTION_DOWN, is what makes the view receive the
				// matching ACTION_UP.
				return true;
			}
		});
	}

	/**
	 * Swings the handle to -45 degrees in 300 ms and back in 260 ms. With first true it waits 1500
	 * ms and ends by enabling control; otherwise the end of the return swing opens the password
	 * dialog.
	 */
	private void showOpenLockAnim(boolean first) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator open = ObjectAnimator.ofFloat(handelRl, "rotation", 0f, -45f);
		open.setDuration(300);
		ObjectAnimator close = ObjectAnimator.ofFloat(handelRl, "rotation", -45f, 0f);
		close.setDuration(260);
		set.play(open).before(close);
		if (first)
			set.setStartDelay(1500);
		close.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (first)
					btnAble = true;
				else {
					new CheckPwdDialog(SmartLockActivity.this, mDeivceID, 1001).setOnLockCallback(new CheckPwdDialog.OnLockCallback() {
						@Override
						public void onLockSuccess(String s) {
							// An empty password does nothing. An OPEN snapshot sends LOCK,
							// EXCEPTION only shows a toast, and CLOSE or null sends UNLOCK.
							if (!s.isEmpty()) {
								if (controlState == LockState.OPEN)
									smartLockPresenter.controlLockSwitch(mDeivceID, LockAction.LOCK, s);
								else if (controlState == LockState.EXCEPTION) {
									ToastUtil.showToast(getApplicationContext(), R.string.lock_abnormal);
								} else
									smartLockPresenter.controlLockSwitch(mDeivceID, LockAction.UNLOCK, s);
							}
						}
					}).show();
				}

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		set.start();
	}

	@Override
	public void onGetLockType(SmartLockType lockType) {
		smartLockType = lockType;
		initView();
	}

	@Override
	public void onGetLockStates(String deviceID, LockState lockState) {

	}

	@Override
	public void onGetLockState(LockState lockstate) {
		// Each polled state overwrites lockState and triggers a full redraw, which also reinstalls
		// the touch listener.
		lockState = lockstate;
		initView();
	}

	@Override
	public void onGetLockStateErrors(String deviceID, String error) {

	}

	@Override
	public void onGetLockStateError(String error) {
		ToastUtil.showToast(getApplicationContext(), error);
	}

	/**
	 * Result 0 applies the requested action on screen, 3 marks the lock abnormal, and 1 reopens
	 * the password dialog using the same controlState; other codes change nothing.
	 */
	@Override
	public void onOpenLockState(LockAction lockAction, final int result) {
		switch (result) {
		case 0:
			// Only the text and handle image change here; imgLock keeps what initView last drew.
			if (lockAction == LockAction.UNLOCK) {
				lockState = LockState.OPEN;
				tvLockState.setText(R.string.unlock);
				tvLockState
						.setTextColor(getResources().getColor(R.color.green));
				if (smartLockType != null
						&& smartLockType == SmartLockType.NOPWD_LOCK) {
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_open);
				} else {
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_open);
				}
				ToastUtil.showToast(getApplicationContext(), R.string.unlock_success);
			} else if (lockAction == LockAction.LOCK) {
				lockState = LockState.CLOSE;
				tvLockState.setText(R.string.lock);
				tvLockState
						.setTextColor(getResources().getColor(R.color.dark_grey));
				if (smartLockType != null
						&& smartLockType == SmartLockType.NOPWD_LOCK) {
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_close);
				} else {
					imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_close);
				}
				ToastUtil.showToast(getApplicationContext(), R.string.lock_success);
			}
			break;
		case 3:
			lockState = LockState.EXCEPTION;
			tvLockState.setText(R.string.abnormal);
			tvLockState
					.setTextColor(getResources().getColor(R.color.red));
			if (smartLockType != null
					&& smartLockType == SmartLockType.NOPWD_LOCK) {
				imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_nopwd_abnormal);
			} else {
				imgHandle.setImageResource(com.velravik.superapp.R.drawable.handle_pwd_abnormal);
			}
			ToastUtil.showToast(getApplicationContext(), R.string.lock_abnormal);
			break;
		case 1:
			new CheckPwdDialog(this, mDeivceID, 1001).setOnLockCallback(new CheckPwdDialog.OnLockCallback() {
				@Override
				public void onLockSuccess(String s) {
					if (!s.isEmpty()) {
						if (controlState == LockState.OPEN)
							smartLockPresenter.controlLockSwitch(mDeivceID, LockAction.LOCK, s);
						else if (controlState == LockState.EXCEPTION) {
							ToastUtil.showToast(getApplicationContext(), R.string.lock_abnormal);
						} else
							smartLockPresenter.controlLockSwitch(mDeivceID, LockAction.UNLOCK, s);
					}
				}
			}).show();
			break;
		}
	}

	@Override
	public void onOpenLockStateError(String error) {
		ToastUtil.showToast(getApplicationContext(), error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Return from the password setup screen started with request code 10002.
		if (requestCode == 10002) {
			if (resultCode == RESULT_OK) {
				initView();
				// FIRST_USE_LOCK makes the demo animation and guide overlay appear only after the
				// first successful setup. It is set to 1 at once, and btnAble waits for the end of
				// the animation.
				if (GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(
						FIRST_USE_LOCK, 0) == 0) {
					showOpenLockAnim(true);
					GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(
							FIRST_USE_LOCK, 1);
					guideRl.setVisibility(View.VISIBLE);
					// Tapping the guide overlay hides it.
					guideRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							guideRl.setVisibility(View.GONE);
						}
					});
				} else {
					btnAble = true;
				}
			} else if (resultCode == RESULT_CANCELED) {
				// 取消
				finish();
			}
		}
	}
}
