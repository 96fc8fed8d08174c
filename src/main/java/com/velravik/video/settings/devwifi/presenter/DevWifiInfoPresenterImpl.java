/*
 * Connects the device Wi-Fi screen to its model. Each method gets an Rx observable from the model,
 * moves delivery to the Android main thread, and reports the result to the view given in the
 * constructor. The list request is wrapped in the view's loading indicator. Its result is copied
 * from the response array, repeated network names are removed and the rest is sorted before it
 * reaches the view. A failed read of the current network shows the error state and a toast, while
 * setting a network shows a toast either way and tells the view only on success.
 */
package com.velravik.video.settings.devwifi.presenter;

import app.VelravikApplication;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.video.R;
import com.velravik.video.settings.devwifi.model.DevWifiInfoModel;
import com.velravik.video.settings.devwifi.model.DevWifiInfoModelImpl;
import com.velravik.video.settings.devwifi.view.DevWifiInfoView;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DevWifiInfoPresenterImpl implements DevWifiInfoPre {

	private DevWifiInfoView devWifiInfoView ;
	/**
	 * The model is built here rather than passed in, so each presenter talks to its own
	 * DevWifiInfoModelImpl.
	 */
	private DevWifiInfoModel devWifiInfoModel = new DevWifiInfoModelImpl();

	public DevWifiInfoPresenterImpl(DevWifiInfoView devWifiInfoView) {
		this.devWifiInfoView = devWifiInfoView;
	}

	@Override
	public void getDevWifi(String deviceId) {
		// Delivery moves to the main thread because every view callback touches widgets. A null
		// response is dropped, and the view is left unchanged.
		devWifiInfoModel.getDevWifiinfo(deviceId)
			.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GetWifiResponse>() {
					@Override
					public void call(GetWifiResponse getWifiResponse) {
						if (getWifiResponse != null) {
							devWifiInfoView.onGetDevWifi(getWifiResponse);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						devWifiInfoView.onError();
						ToastUtil.showToast(VelravikApplication.get(), R.string.get_wifi_fail);
					}
				});
	}

	@Override
	public void getDevWifiList(String deviceId) {
		// The loading indicator is shown before subscribing, and both the success and the error
		// callback dismiss it.
		devWifiInfoView.showloading();
		devWifiInfoModel.getDevWifiList(deviceId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GetWifiApResponse>() {
					@Override
					public void call(GetWifiApResponse getWifiApResponse) {
						devWifiInfoView.dismissLoading();
						final ArrayList<ApWifiInfo> tempList = new ArrayList<>();
						// Only the first getWifi_list_count entries of the array are copied, so
						// the count, not the array length, decides how many networks reach the
						// view.
						for (int i = 0; i < getWifiApResponse.getWifi_list_count(); i++) {
							tempList.add(getWifiApResponse.getWifi_list()[i]);
						}

						// drop later entries that repeat an earlier ESSID
						for (int i = 0; i < tempList.size(); i++) {
							// j walks down from the end, so removing index j never shifts an index
							// still to be checked. For example, A,B,A,C,B becomes A,B,C,B at i=0
							// and A,B,C at i=1.
							for (int j = tempList.size() - 1; j > i; j--) {
								if (tempList.get(i).getEssid().equals(tempList.get(j).getEssid()))
									tempList.remove(j);
							}
						}
						sortdevWifilist(tempList);
						devWifiInfoView.onGetDevWifiList(tempList);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						devWifiInfoView.onError();
						devWifiInfoView.dismissLoading();
					}
				});
	}

	@Override
	public void setDevWifi(String deviceId, ApWifiInfo wifiInfo) {
		devWifiInfoModel.setDevWifi(deviceId, wifiInfo)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseCmdResponse>() {
					@Override
					public void call(BaseCmdResponse baseCmdResponse) {
						// The view is told before the toast, and the activity closes itself in
						// onSetWifi.
						devWifiInfoView.onSetWifi();
						ToastUtil.showToast(VelravikApplication.mContext, R.string.set_success);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ToastUtil.showToast(VelravikApplication.mContext, R.string.set_fail);
					}
				});
	}

	/**
	 * Sorts the list by the natural order of ApWifiInfo.
	 * @param devWifiList
	 */
	private void sortdevWifilist(final List<ApWifiInfo> devWifiList){
		// This sorts in place, so the list handed to the view is already ordered, and ApWifiInfo
		// must be Comparable.
		Collections.sort(devWifiList);
	}
}
