/*
 * Backs a swipe list of the account's device login records. Each row shows a device name, a
 * formatted login time and a swipe-revealed delete control. Tapping a row opens the rename screen
 * for that record; tapping delete asks for confirmation, deletes the record through AccountService
 * by device id and removes the row once a result arrives. The constructor keeps the caller's list
 * without copying, so addAll, delete and setNewName change it in place before refreshing. The
 * context is cast to both Activity and BaseActivity, so it must be both.
 */
package com.velravik.video.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse.LoginInfo;
import com.velravik.sdk.platform.result.v5.thirdlogin.DeleteDeviceRecordResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.DateTimeUtils;
import com.velravik.video.util.StringUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SwipeListViewAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private List<LoginInfo> infos;
	/**
	 * Overwritten by each generateView call, so it holds only the most recently inflated row.
	 */
	private SwipeLayout swipeLayout;

	public SwipeListViewAdapter(Context mContext, List<LoginInfo> infos) {
		this.mContext = mContext;
		this.infos = infos;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.device_manager, null);
		ImageView deleteImg = (ImageView) v.findViewById(R.id.delete);
		// The delete control is a drawn red rounded rectangle carrying the localized delete text,
		// not an image resource.
		TextDrawable drawableBuilder = buildTextDrawable(mContext.getString(R.string.delete));
		deleteImg.setImageDrawable(drawableBuilder);
		swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		return v;
	}

	public void addAll(List<LoginInfo> infos) {
		this.infos.clear();
		this.infos.addAll(infos);
		notifyDataSetChanged();
	}

	public void delete(int position) {
		infos.remove(position);
		notifyDataSetChanged();
		// Closes any row left swiped open once the rows below have shifted up.
		closeAllItems();
	}
	@Override
	public void fillValues(final int position, View convertView) {
		TextView textview = ((TextView)convertView.findViewById(R.id.item_name));
		View text_layout = convertView.findViewById(R.id.layout);
		textview.setText(infos.get(position).terminal_device_name);
		text_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The record is read at click time, using the position captured when the row was
				// filled.
				LoginInfo loginInfo = (LoginInfo) getItem(position);
				ModifyDeviceRecordNameActivity.startForResult((Activity)mContext, loginInfo);
			}
		});
		// login_time holds a number as text; a non-numeric value makes Long.parseLong throw while
		// the row is filled.
		String timestr = DateTimeUtils.getDateTime(Long.parseLong(infos.get(position).login_time), "yyyy-MM-dd HH:mm", null);
		((TextView)convertView.findViewById(R.id.item_time)).setText(timestr);
		((ImageView)convertView.findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteRecordDialog(position, ((LoginInfo) getItem(position)).terminal_device_name);
			}
		});
	}


	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever a row is deleted.
		return position;
	}

	/**
	 * Linear search matching terminal_device_id with StringUtils.isEquals; returns the first
	 * match, or -1, which callers must check before passing it to setNewName.
	 */
	public int getPosition(LoginInfo loginInfo) {
		for (int i = 0; i < infos.size(); i++) {
			if (StringUtils.isEquals(infos.get(i).terminal_device_id, loginInfo.terminal_device_id)) {
				return i;
			}
		}
		return -1;
	}
	
	public void setNewName(int position, String newName) {
		infos.get(position).terminal_device_name = newName;
		notifyDataSetChanged();
	}

	private TextDrawable buildTextDrawable(String name) {
		// White bold upper-case text at size 44 on a 160 by 200 red rectangle with corner radius
		// 10.
		return TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(44).width(160).height(200).bold().toUpperCase().endConfig()
					.buildRoundRect(name, Color.RED, 10);
	}

	public void showDeleteRecordDialog(int position, String terminal_device_name) {
		new InfoDialog(mContext).setInfoMessage(String.format(mContext.getString(R.string.delete_tips), terminal_device_name)).setInfoTitle("").setokButtonText(R.string.ok).setcancelButtonText(R.string.cancel).onDialogClick(new InfoDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(final InfoDialog dialog, View view, InfoDialog.BUTTON BUTTON) {
				if (BUTTON == InfoDialog.BUTTON.OK) {
					((BaseActivity) mContext).loading();
					// Results are observed on the main thread because onNext changes the adapter
					// and dismisses the dialog. The record id is read again by position when OK is
					// pressed.
					AccountService.getService().deleteDeviceRecord(((LoginInfo) getItem(position)).terminal_device_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeleteDeviceRecordResult>() {
						@Override
						public void onCompleted() {
							((BaseActivity) mContext).cancelLoading();
						}

						@Override
						public void onError(Throwable throwable) {
							// onCompleted is not called after an error, so the loading state ends here
							((BaseActivity) mContext).cancelLoading();
							Toast.makeText(mContext, R.string.error_delete_login_devices, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onNext(DeleteDeviceRecordResult result) {
							// The dialog is dismissed only on a result, so after an error it stays
							// open for another attempt.
							dialog.dismiss();
							delete(position);
						}
					});
				} else {
					dialog.dismiss();
				}
			}
		}).show();
	}
}
