/*
 * onCreate builds an empty adapter, sets the switch from the extra and then fetches the device
 * records once. Results are delivered on the main thread, where they fill the adapter and show or
 * hide the empty notice. A user toggle sends the new lock state to the platform. A failure puts
 * the switch back through setSwitch, and the mSyncingSwitch guard keeps that revert from sending a
 * request of its own. Renamed records come back through onActivityResult under
 * REQUEST_MODIFY_NAME.
 */
package com.velravik.video.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetAllDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.SetDeviceLockResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The phones the account has signed in on (swipe a row to delete it, tap its name to rename it),
 * and the login protection switch: with it on, a new phone needs a verification code. The
 * switch starts from the "isOpened" extra.
 */
public class LoginDeviceManager extends BaseActivity {
    /**
     * onActivityResult matches this request code; a result under any other code is ignored.
     */
    private static final int REQUEST_MODIFY_NAME = 110;

    private SwipeListViewAdapter mAdapter;
    private Switch mLockSwitch;
    private TextView mEmpty;
    /**
     * True only while setSwitch changes the switch, so the change listener can tell a change made
     * in code from a user's tap.
     */
    private boolean mSyncingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_device_manager);
        findViewById(R.id.img_login_device_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = (TextView) findViewById(R.id.tv_login_device_empty);
        ListView list = (ListView) findViewById(R.id.lv_login_devices);
        mAdapter = new SwipeListViewAdapter(this, new ArrayList<GetAllDeviceRecordResponse.LoginInfo>());
        list.setAdapter(mAdapter);

        mLockSwitch = (Switch) findViewById(R.id.switch_login_device_lock);
        // Set before the listener is attached, and through setSwitch, so the starting state never
        // triggers a request.
        setSwitch(getIntent().getBooleanExtra("isOpened", false));
        mLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this guard, the revert after a failed request would send the opposite
                // request, and a failure of that one would revert again.
                if (!mSyncingSwitch) {
                    setDeviceLock(isChecked);
                }
            }
        });
        loadRecords();
    }

    /**
     * The flag is raised around setChecked because CompoundButton calls its change listener
     * synchronously inside setChecked. When the value is unchanged, no callback runs at all.
     */
    private void setSwitch(boolean checked) {
        mSyncingSwitch = true;
        mLockSwitch.setChecked(checked);
        mSyncingSwitch = false;
    }

    private void loadRecords() {
        // Each path of the subscription calls cancelLoading exactly once, so the progress shown
        // here is always taken down.
        loading();
        AccountService.getService().getAllDeviceRecord()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetAllDeviceRecordResult>() {
                    @Override
                    public void call(GetAllDeviceRecordResult result) {
                        cancelLoading();
                        // A null list from the platform becomes an empty one, so the count check
                        // below still runs and the empty notice shows. addAll adds to what the
                        // adapter already holds, and this method runs only from onCreate.
                        mAdapter.addAll(result.getLoginInfos() == null
                                ? new ArrayList<GetAllDeviceRecordResponse.LoginInfo>() : result.getLoginInfos());
                        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        // A failed fetch always shows the empty notice, since no records could be
                        // read.
                        mEmpty.setVisibility(View.VISIBLE);
                        showError(throwable);
                    }
                });
    }

    /**
     * A refused change puts the switch back.
     */
    private void setDeviceLock(final boolean open) {
        // For example, the user turns the switch on and setDeviceLock(true) is sent. On success
        // the switch stays on. On failure it is quietly set back to off and the error is shown as
        // a toast.
        loading();
        AccountService.getService().setDeviceLock(open)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDeviceLockResult>() {
                    @Override
                    public void call(SetDeviceLockResult result) {
                        cancelLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        setSwitch(!open);
                        showError(throwable);
                    }
                });
    }

    private void showError(Throwable throwable) {
        // A PlatformApiError shows the platform's own description. Any other throwable, such as a
        // network failure, shows the generic network message.
        if (throwable instanceof PlatformApiError) {
            ToastUtil.showToast(getApplicationContext(), ((PlatformApiError) throwable).getErrorDescription());
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.network_error0);
        }
    }

    /**
     * A renamed record (ModifyDeviceRecordNameActivity) shows its new name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the rename request that carries data is used; a cancelled rename
        // leaves the list as it is.
        if (requestCode != REQUEST_MODIFY_NAME || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        GetAllDeviceRecordResponse.LoginInfo renamed = (GetAllDeviceRecordResponse.LoginInfo) data.getSerializableExtra("new");
        if (renamed == null) {
            return;
        }
        // The renamed record is looked up in the adapter. A negative position means it is not in
        // the list, and nothing changes.
        int position = mAdapter.getPosition(renamed);
        if (position >= 0) {
            mAdapter.setNewName(position, renamed.terminal_device_name);
        }
    }
}
