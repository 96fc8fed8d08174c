/*
 * Supplies rows for the device Wi-Fi list. Row 0 is kept for the network the device is using now,
 * and each later row maps to entry position-1 of the list given to the constructor. The list is
 * kept by reference, so its owner edits it in place and calls notifyDataSetChanged. Each row's
 * name, check mark and signal icon are bound through a ViewHolder stored in the recycled view's
 * tag.
 */
package com.velravik.video.settings.devwifi.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.sdk.device.bean.ApWifiInfo;
import com.velravik.video.R;

import java.util.List;

public class DevWifiAdapter extends BaseAdapter {
	private List<ApWifiInfo> mWifiInfoList;
	/**
	 * This is what row 0 shows. It stays null until setmWifiInfo is called.
	 */
	protected ApWifiInfo mWifiInfo;

	Context context;

	public DevWifiAdapter(Context context, List<ApWifiInfo> list) {
		super();
		this.mWifiInfoList = list;
		this.context = context;
	}

	public ApWifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public void setmWifiInfo(ApWifiInfo mWifiInfo) {
		for (int i = 0; i < mWifiInfoList.size(); i++) {
			// When the ESSID matches a scanned entry, that entry replaces the argument so row 0
			// shows its signal quality. With no match, the passed object is kept as is. The
			// argument, its ESSID and the list must be non-null.
			if (mWifiInfo.getEssid().equals(mWifiInfoList.get(i).getEssid())) {
				this.mWifiInfo = mWifiInfoList.get(i);
				return;
			}
		}
		this.mWifiInfo = mWifiInfo;
	}

	@Override
	public int getCount() {
		// The extra row is row 0, so an empty list still gives one row, while a null list gives
		// none.
		return mWifiInfoList != null ? mWifiInfoList.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns mWifiInfo, which may still be null.
		return mWifiInfoList != null ? (position == 0 ? mWifiInfo : mWifiInfoList.get(position - 1)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is created only when a new view is inflated. Recycled views bring their own
		// holder back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dev_wifi_listitem, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Row 0 is filled only once mWifiInfo has been set, and is cleared until then.
		if (position == 0) {
			if (mWifiInfo != null) {
				holder.mWifiNameTv.setText(mWifiInfo.getEssid());
				holder.mWifiChecked.setVisibility(View.VISIBLE);
				setQualityIMG(mWifiInfo, holder);
			} else {
				holder.mWifiNameTv.setText("");
				holder.mWifiChecked.setVisibility(View.GONE);
				holder.mWifiSignalStrength.setImageDrawable(null);
			}
		} else {
			// Rows after the first are offset by one because row 0 holds the current network.
			ApWifiInfo info = mWifiInfoList.get(position - 1);
			String name = info.getEssid();
			// TextUtils.isEmpty is true for both null and "", so either shows "unknown".
			holder.mWifiNameTv.setText(TextUtils.isEmpty(name) ? "unknown"
					: name);
			// The check mark is hidden explicitly because a recycled view may last have been row
			// 0.
			holder.mWifiChecked.setVisibility(View.GONE);
			setQualityIMG(info, holder);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mWifiNameTv;
		TextView mWifiChecked;
		ImageView mWifiSignalStrength;

		public ViewHolder(View view) {
			mWifiNameTv = (TextView) view.findViewById(R.id.wifi_name);
			mWifiChecked = (TextView) view.findViewById(R.id.wifi_checked);
			mWifiSignalStrength = (ImageView) view.findViewById(R.id.wifi_signal_strength);
		}
	}

	private void setQualityIMG(ApWifiInfo info, ViewHolder holder) {
		// The quality bands are: below 1 gives icon 0, 1 to 25 gives icon 1, 26 to 50 gives icon
		// 2, and 51 or more gives icon 3. For example, a quality of 40 fails the first two tests
		// and passes "< 51", which selects icon 2.
		if (info.getQuality() < 1) {
			holder.mWifiSignalStrength
					.setImageResource(com.velravik.superapp.R.drawable.ic_signal_strength_0);
		} else if (info.getQuality() < 26) {
			holder.mWifiSignalStrength
					.setImageResource(com.velravik.superapp.R.drawable.ic_signal_strength_1);
		} else if (info.getQuality() < 51) {
			holder.mWifiSignalStrength
					.setImageResource(com.velravik.superapp.R.drawable.ic_signal_strength_2);
		} else if (info.getQuality() < 76) {
			holder.mWifiSignalStrength
					.setImageResource(com.velravik.superapp.R.drawable.ic_signal_strength_3);
		} else {
			holder.mWifiSignalStrength
					.setImageResource(com.velravik.superapp.R.drawable.ic_signal_strength_3);
		}
	}
}
