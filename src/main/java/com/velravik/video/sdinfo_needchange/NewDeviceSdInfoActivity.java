/*
 * Shows storage capacity and usage for a cached device and lets the user format its card or disk.
 * onCreate reads the device id and the total and free byte counts written by startActivity, then
 * shows either the content panel or an empty-state panel depending on whether a positive total was
 * passed. With content shown, the usage figures are drawn two seconds later on the main thread.
 * Formatting goes through a confirmation dialog to InitDevicePresenter, whose callbacks on this
 * view hide the spinner and restore the format button; on success they also redraw the figures as
 * all free.
 */
package com.velravik.video.sdinfo_needchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.init.InitDeviceView;
import com.velravik.video.settings.init.presenter.InitDevicePresenter;
import com.velravik.video.settings.init.presenter.InitDevicePresenterImpl;
import com.velravik.video.util.StringUtils;
import com.velravik.video.view.SdCardView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 存储空间信息
 */
public class NewDeviceSdInfoActivity extends BaseActivity implements View.OnClickListener, InitDeviceView {

	private Device mDevice;
	private TextView mTvRongliang;
	private TextView mTvZhuangtai;
	private TextView mTvYinglu;
	private TextView mTvShenyu;
	private TextView mBtnGeShiHua;
	private long mTotalSize;
	private long mFreeSize;
	private ProgressBar mProgressBar;
	private View mEmptyView;
	private InitDevicePresenter mInitDevPresenter;
	private SdCardView mSdCardView;

	/**
	 * 启动入口
	 *
	 * @param activity   入口activity
	 * @param devId      设备id
	 * @param totalSize  sd总容量
	 * @param sheng_yu_i sd剩余容量
	 */
	public static void startActivity(Activity activity, String devId, long totalSize, long sheng_yu_i) {
		// The extra keys "index", "totalSize" and "freeSize" must match the ones onCreate reads
		// back.
		Intent intent = new Intent(activity, NewDeviceSdInfoActivity.class);
		intent.putExtra("index", devId);
		intent.putExtra("totalSize", totalSize);
		intent.putExtra("freeSize", sheng_yu_i);
		LogUtil.d("sdsize", "totalSize = " + totalSize + "; freeSize" + sheng_yu_i);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_info);
		Intent intent = getIntent();
		String devId = intent.getStringExtra("index");
		// The device is taken from the shared cache by id; mDevice is used later for the type
		// checks and for formatting.
		mDevice = DeviceCache.getInstance().getDevice(devId);
		// Missing extras default to 0, which routes to the empty-state branch below.
		mTotalSize = intent.getLongExtra("totalSize", 0);
		mFreeSize = intent.getLongExtra("freeSize", 0);
		LogUtil.d("sdsize", "mTotalSize = " + mTotalSize + "; mFreeSize" + mFreeSize);
		View contentLayout = findViewById(R.id.content);
		// The stub is inflated in every case because showNoExternalStorageTip reads its text views
		// even when the content panel is shown.
		mEmptyView = ((ViewStub) findViewById(R.id.empty_content)).inflate();
		ImageView mImgBack = (ImageView) findViewById(R.id.sd_card_info_left_back);
		mBtnGeShiHua = (TextView) findViewById(R.id.title_right_ge_shi_hua);
		mImgBack.setOnClickListener(this);
		mBtnGeShiHua.setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_ge_shi_hua);
		mSdCardView = (SdCardView) findViewById(R.id.sd_card_view);
		mTvRongliang = (TextView) findViewById(R.id.tv_val_rongliang);
		mTvZhuangtai = (TextView) findViewById(R.id.tv_val_zhuangtai);
		mTvYinglu = (TextView) findViewById(R.id.tv_val);
		mTvShenyu = (TextView) findViewById(R.id.tv_val_sheng_yu_space);

		// Only a positive total size schedules the usage drawing, since handleSdInfo divides by
		// mTotalSize.
		if (mTotalSize > 0) {
			mEmptyView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			requestDeviceSdCardInfo();
		} else {
			contentLayout.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			// Clearing the text leaves the format button with no visible label when there is no
			// storage.
			mBtnGeShiHua.setText("");
		}

		// The delayed draw does not use the presenter, and formatting needs it only after a click,
		// so creating it here is early enough.
		mInitDevPresenter = new InitDevicePresenterImpl(this);

		//显示无存储卡提示
		showNoExternalStorageTip();
	}

	private void showNoExternalStorageTip() {
		TextView tv = (TextView) mEmptyView.findViewById(R.id.t_tv);
		TextView sub_tv = (TextView) mEmptyView.findViewById(R.id.t_t_tv);
		// IPC devices get card wording and DVR/NVR devices get disk wording; any other device type
		// keeps the layout's default text.
		if (DeviceHelper.isIpc(mDevice)) {
			tv.setText(R.string.your_device_have_no_sdcard);
			sub_tv.setText(R.string.insert_sdcard_need_restart);
			tv.setTextColor(Color.LTGRAY);
			sub_tv.setTextColor(Color.LTGRAY);
		} else if (DeviceHelper.isDvrOrNvr(mDevice)) {
			tv.setText(R.string.your_device_have_no_disk);
			sub_tv.setText(R.string.insert_disk_need_restart);
			tv.setTextColor(Color.LTGRAY);
			sub_tv.setTextColor(Color.LTGRAY);
		}
	}

	private void requestDeviceSdCardInfo() {
		// Emits one item after 2000 ms on a new thread, then switches to the main thread so
		// handleSdInfo may touch views.
		Observable
				.just(null)
				.delay(2 * 1000, TimeUnit.MILLISECONDS, Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object aVoid) {
						handleSdInfo();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
	}


	private void handleSdInfo() {
		//sd卡总空间
		String sd_capacity = StringUtils.formatFileSizeFF(mTotalSize);

		//sd卡剩余空间
		String free_size_str = "" + mFreeSize;

		//求得剩余比例
		double sd_free_size_d = Double.parseDouble(free_size_str) / Double.parseDouble("" + mTotalSize);
		// Example: total 1000 and free 250 give 0.25, so 25 percent free; the cast truncates, so
		// 0.257 also becomes 25.
		int sdFreePercentage = (int) (sd_free_size_d * 100);

		//计算sd卡已使用空间百分比(progress)
		int ene_rong_sd_value = 100 - sdFreePercentage;
		// The progress is an angle: 75 percent used becomes 0.75 times 360, which is 270.
		mSdCardView.setProgress((int) (ene_rong_sd_value * 1.0f / 100f * 360), sd_capacity);
		//SD卡容量
		mTvRongliang.setText(sd_capacity);
		mTvZhuangtai.setText(R.string.normal);//正常
		//SD卡已使用的空间
		mTvYinglu.setText(ene_rong_sd_value + "%");
		//SD卡剩余空间
		mTvShenyu.setText(sdFreePercentage + "%");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.sd_card_info_left_back:
				finish();
				break;
			case R.id.title_right_ge_shi_hua:
				requestGeShiHua();
				break;
		}
	}

	private void requestGeShiHua() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewDeviceSdInfoActivity.this);
		builder.setTitle(R.string.caution);
		builder.setMessage(R.string.sure_format_sdcard);
		builder.setPositiveButton(R.string.format, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button stays hidden while formatting runs and is shown again by
				// onFormatSDSucc or onFormatSDFailure.
				mBtnGeShiHua.setVisibility(View.GONE);
				dialog.dismiss();
				// The same 1 or 0 value is passed as the second argument of formatSd.
				int isIpc = DeviceHelper.isIpc(mDevice) ? 1 : 0;
				SdFormatRequest request = new SdFormatRequest();
				request.setCh_no(isIpc);
				//执行格式化
				mInitDevPresenter.formatSd(mDevice.getDeviceId(), isIpc);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void showLoading() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void onResetSucc() {

	}

	@Override
	public void onRestartSucc() {

	}

	@Override
	public void onFormatSDStart() {

	}

	@Override
	public void onFormatSDProgress(int progress) {

	}

	@Override
	public void onFormatSDSucc() {
		Toast.makeText(getApplicationContext(), R.string.formatted_success, Toast.LENGTH_LONG).show();
		mProgressBar.setVisibility(View.INVISIBLE);
		// After a successful format the card is treated as empty, so the redraw shows 0 percent
		// used and a progress of 0.
		mFreeSize = mTotalSize;
		handleSdInfo();
		mBtnGeShiHua.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFormatSDFailure(String errorMsg) {
		// The presenter's message is shown unchanged, and the usage figures stay as they were.
		Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
		mProgressBar.setVisibility(View.INVISIBLE);
		mBtnGeShiHua.setVisibility(View.VISIBLE);
	}
}
