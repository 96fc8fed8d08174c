/*
 * Shows which guard mode a hub is in and lets the user switch it, as the HubSecurityView for
 * HubSecurityPresenterImpl. The mode is read when the screen opens; a tap moves the check mark at
 * once and then sends the change. Success shows a toast, and after a failure the presenter reads
 * the mode again and onObtainGuardModel redraws the mark from it; errors appear only as toasts.
 */
package com.velravik.video.settings.hubsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.sdk.iotdevice.func.hub.GuardModel;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

/**
 * A hub's defence setting: armed (its sensors raise alarms) or disarmed, one of two rows. Opened
 * for a hub or for a device on a hub.
 */
public class HubSecuritySettingActivity extends BaseActivity implements HubSecurityView {
    /**
     * Extra key prefixed with the class name to keep it distinct from other screens' keys.
     */
    private static final String KEY_DEVICE_ID = HubSecuritySettingActivity.class.getName() + ".KEY_DEVICE_ID";

    private HubSecurityPresenterImpl presenter;
    private View inGuardCheck;
    private View outGuardCheck;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, HubSecuritySettingActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_security_setting);
        inGuardCheck = findViewById(R.id.hub_security_in_guard_check);
        outGuardCheck = findViewById(R.id.hub_security_out_guard_check);
        findViewById(R.id.hub_security_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.hub_security_in_guard_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark moves before the hub answers; onObtainGuardModel corrects it if the
                // change fails.
                showGuardModel(GuardModel.IN_GUARD);
                presenter.controlGuardMode(GuardModel.IN_GUARD);
            }
        });
        findViewById(R.id.hub_security_out_guard_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuardModel(GuardModel.OUT_GUARD);
                presenter.controlGuardMode(GuardModel.OUT_GUARD);
            }
        });
        // A camera on a hub opens this for its hub.
        Device device = DeviceCache.getInstance().getDevice(getIntent().getStringExtra(KEY_DEVICE_ID));
        // A sub-device is replaced by its hub, looked up by hub id in DeviceCache; any other
        // device is used as it is.
        Device hub = DeviceHelper.isSubDevice(device) ? DeviceCache.getInstance().getDevice(device.getHubDeviceId()) : device;
        // Built after the listeners; taps cannot arrive before onCreate returns, so presenter is
        // set by then.
        presenter = new HubSecurityPresenterImpl(this, hub);
        presenter.obtainGuardModel();
    }

    /**
     * IN_GUARD shows the first mark; every other value, null included, shows the second. INVISIBLE
     * keeps both marks' space in the layout.
     */
    private void showGuardModel(GuardModel guardModel) {
        inGuardCheck.setVisibility(guardModel == GuardModel.IN_GUARD ? View.VISIBLE : View.INVISIBLE);
        outGuardCheck.setVisibility(guardModel == GuardModel.IN_GUARD ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onObtainGuardModel(GuardModel guardModel) {
        showGuardModel(guardModel);
    }

    @Override
    public void onControlGuardMode() {
        ToastUtil.showToast(getApplicationContext(), R.string.set_security_success);
    }

    @Override
    public void onError(String errorMsg) {
        // The application context lets the toast outlive this activity.
        ToastUtil.showToast(getApplicationContext(), errorMsg);
    }
}
