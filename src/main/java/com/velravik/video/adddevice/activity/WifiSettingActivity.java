/*
 * onCreate reads the mode, defaulting to WIFI, plus the intent type and device id, then creates
 * the presenters and asks for the current Wi-Fi, which arrives through onShowSsid and
 * onShowPassword. onClickNext checks and caches the entry, disables next and requests the air-link
 * settings, which return through the success or failure callback. For a known device, success
 * starts the air link together with an online check. That check reports progress and ends in
 * onDevIsOnline or onDevOnlineFailed. Both of those, and onDestroy, go through stopWaiting.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.sdk.platform.result.v5.airlink.GetSerialWifiInfoResult;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.presenter.AirLinkPresenterImpl;
import com.velravik.video.adddevice.presenter.CheckDevOnlinePresenterImpl;
import com.velravik.video.adddevice.presenter.IAirLinkPresenter;
import com.velravik.video.adddevice.presenter.ICheckDevOnlinePresenter;
import com.velravik.video.adddevice.presenter.IWifiSettingPresenter;
import com.velravik.video.adddevice.presenter.WifiSettingPresenterImpl;
import com.velravik.video.adddevice.util.WifiCache;
import com.velravik.video.adddevice.view.IAirlinkView;
import com.velravik.video.adddevice.view.ICheckDevOnlineView;
import com.velravik.video.adddevice.view.IWifiSettingView;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

/**
 * The Wi-Fi a device should join: the phone's Wi-Fi is filled in (with the password last used
 * for it); "next" keeps the entry and gets the air link's coded settings from the platform.
 * Without a device id the device search follows (SearchDevActivity). With one (a device found
 * offline while adding it, or moved to another Wi-Fi) the air link runs here until that device is
 * online: then it is added (ADD_DEVICE) or the screen closes (CONFIG_NET).
 */
public class WifiSettingActivity extends BaseActivity implements IWifiSettingView, IAirlinkView, ICheckDevOnlineView {
    /**
     * Extra keys shared by both starters and onCreate. The mode and intent type travel as
     * Serializable enums and are read back with getSerializableExtra.
     */
    private static final String EXTRA_MODE = "connection_mode";
    private static final String EXTRA_INTENT_TYPE = "intent_type";
    private static final String EXTRA_DEVICE_ID = "device_id";

    private EditText mSsidEdit;
    private EditText mPasswordEdit;
    private Button mNextBtn;
    private TextView mProgressTv;

    private ConnectionMode mMode;
    private IntentType mIntentType;
    private String mDeviceId;
    private IWifiSettingPresenter mWifiPresenter;
    private IAirLinkPresenter mAirLinkPresenter;
    /**
     * Created only when air-link settings arrive for a known device. stopWaiting sets it back to
     * null, so a repeated stop does nothing to it.
     */
    private ICheckDevOnlinePresenter mCheckOnlinePresenter;

    public static void startActivity(Activity activity, ConnectionMode mode) {
        activity.startActivity(new Intent(activity, WifiSettingActivity.class).putExtra(EXTRA_MODE, mode));
    }

    /**
     * The intent type decides what happens once the device is online: ADD_DEVICE goes on to adding
     * it, and any other value, null included, shows a toast and closes.
     */
    public static void startActivity(Activity activity, ConnectionMode mode, IntentType intentType, String deviceId) {
        Intent intent = new Intent(activity, WifiSettingActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_INTENT_TYPE, intentType);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        mMode = (ConnectionMode) getIntent().getSerializableExtra(EXTRA_MODE);
        // The one-argument starter always sets a mode; only an intent without one falls back to
        // WIFI.
        if (mMode == null) {
            mMode = ConnectionMode.WIFI;
        }
        // Both stay null when the screen is opened through the one-argument starter, and a null
        // device id sends "next" on to the device search.
        mIntentType = (IntentType) getIntent().getSerializableExtra(EXTRA_INTENT_TYPE);
        mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);

        mSsidEdit = (EditText) findViewById(R.id.edt_wifi_ssid);
        mPasswordEdit = (EditText) findViewById(R.id.edt_wifi_password);
        mNextBtn = (Button) findViewById(R.id.btn_wifi_next);
        mProgressTv = (TextView) findViewById(R.id.tv_wifi_progress);
        findViewById(R.id.img_wifi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((CheckBox) findViewById(R.id.cb_wifi_show_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the text class and swaps only the password variation, then moves the
                // cursor to the end of the text.
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                mPasswordEdit.setSelection(mPasswordEdit.getText().length());
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });

        mWifiPresenter = new WifiSettingPresenterImpl(this);
        mAirLinkPresenter = new AirLinkPresenterImpl();
        mAirLinkPresenter.bindAirLinkView(this);
        // Fills the two fields through onShowSsid and onShowPassword.
        mWifiPresenter.loadCurrentWifiInfo();
    }

    private void onClickNext() {
        // The SSID is trimmed, but the password is kept exactly as typed, spaces included. The
        // third field is passed empty.
        WifiInfoEntity entity = new WifiInfoEntity(mSsidEdit.getText().toString().trim(), mPasswordEdit.getText().toString(), "");
        // An entry the Wi-Fi presenter rejects is neither saved nor sent, and the button stays
        // enabled.
        if (!mWifiPresenter.verifyWifiInfo(entity)) {
            return;
        }
        // Saved before the request, so the entry is kept even if fetching the settings fails.
        WifiCache.getInstance().saveWifiInfo(entity);
        // Disabled while waiting. Both failure callbacks enable it again, and a success without a
        // device id leaves the screen.
        mNextBtn.setEnabled(false);
        loading();
        mAirLinkPresenter.getAirLinkConfigInfo(entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the air link and any running online check when the screen goes away, including
        // when the user presses back during the wait.
        stopWaiting();
    }

    private void stopWaiting() {
        mAirLinkPresenter.stopAirLink();
        // Null when no check was started, as on the search path, or after an earlier stop.
        if (mCheckOnlinePresenter != null) {
            mCheckOnlinePresenter.stopProgress();
            mCheckOnlinePresenter.stopCheckOnlineStatus();
            mCheckOnlinePresenter = null;
        }
    }

    @Override
    public void onShowSsid(String ssid) {
        mSsidEdit.setText(ssid);
    }

    @Override
    public void onShowPassword(String password) {
        mPasswordEdit.setText(password);
    }

    @Override
    public void onSsidError(String message) {
        mSsidEdit.setError(message);
        mSsidEdit.requestFocus();
    }

    @Override
    public void onGetAirlinkConfigInfoSuccess(GetSerialWifiInfoResult result) {
        cancelLoading();
        // For example, when opened from QuestionActivity with no id, the coded settings go to
        // SearchDevActivity along with the mode, and this screen closes.
        if (mDeviceId == null) {
            SearchDevActivity.startActivity(this, result, mMode);
            finish();
            return;
        }
        // The air link sends the coded settings while the check presenter watches mDeviceId and
        // reports progress, which is shown starting from 0.
        mAirLinkPresenter.startAirLink(result);
        mCheckOnlinePresenter = new CheckDevOnlinePresenterImpl(this, this, mDeviceId);
        mCheckOnlinePresenter.startProgress();
        mCheckOnlinePresenter.startCheckOnlineStatus(mDeviceId);
        mProgressTv.setVisibility(View.VISIBLE);
        mProgressTv.setText(getString(R.string.wifi_setting_waiting, 0));
    }

    @Override
    public void onGetAirlinkConfigInfoFailed() {
        cancelLoading();
        mNextBtn.setEnabled(true);
        ToastUtil.showToast(getApplicationContext(), R.string.wifi_setting_config_failed);
    }

    @Override
    public void onDevOnlineProgress(int progress) {
        // The presenter's progress value is put into the waiting text unchanged.
        mProgressTv.setText(getString(R.string.wifi_setting_waiting, progress));
    }

    @Override
    public void onDevIsOnline(String deviceId) {
        stopWaiting();
        mProgressTv.setVisibility(View.GONE);
        // Any type other than ADD_DEVICE counts as a move to another Wi-Fi, so the device only
        // gets an "is online" toast.
        if (mIntentType == IntentType.ADD_DEVICE) {
            AddDeviceActivity.startActivity(this, deviceId, mMode);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.check_device_online_is_online);
        }
        finish();
    }

    @Override
    public void onDevOnlineFailed(String deviceId) {
        // After a failed check the user can correct the entry and tap next again, which starts a
        // new air link and a new check.
        stopWaiting();
        mProgressTv.setVisibility(View.GONE);
        mNextBtn.setEnabled(true);
        ToastUtil.showToast(getApplicationContext(), R.string.check_device_online_is_offline);
    }
}
