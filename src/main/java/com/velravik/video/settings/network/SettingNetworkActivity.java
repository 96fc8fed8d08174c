/*
 * Network settings screen for one device, opened with the device id in an intent extra. onCreate
 * reads the id and looks the device up in DeviceCache. It then hides the Wi-Fi row for NVR and DVR
 * devices, judged by the first product type, or when DeviceFeatureHelper.isSuspend is true.
 * Tapping the Wi-Fi row opens the device Wi-Fi info screen for an online IPC and the Wi-Fi
 * configuration flow otherwise. Tapping the LAN row opens the LAN settings screen.
 */
package com.velravik.video.settings.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.devwifi.presenter.DevWifiInfoPresenterImpl;
import com.velravik.video.settings.devwifi.view.DevWifiInfoActivity;
import com.velravik.video.settings.lan.LanSettingActivity;

public class SettingNetworkActivity extends BaseActivity {
    /**
     * The extra key is prefixed with the class name so it cannot clash with other extras in the
     * same intent.
     */
    private static final String KEY_DEVICE_ID = SettingNetworkActivity.class.getName() + ".KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_wifi_rl)
    RelativeLayout setWifiRl;
    @BindView(R.id.tv_wifiinfo)
    TextView tvWifiInfo;
    private String mDeivceId;
    private Device mDevice;
    // Presenter
    private DevWifiInfoPresenterImpl devWifiInfoPresenter;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, SettingNetworkActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @OnClick(R.id.velravik_setting_wifi_rl)
    void onClickSetWifi() {
        // mDevice comes from loadIntent, and the check dereferences it, so the device must be in
        // the cache.
        if(isSupportWifiSwitc(mDevice)){
            DevWifiInfoActivity.startActivity(this, mDeivceId);
        }else{
            // Devices that are not IPCs, or IPCs that are offline, go to the configuration flow in
            // Wi-Fi mode with the same device id.
            WifiSettingActivity.startActivity(SettingNetworkActivity.this,
                    ConnectionMode.WIFI,
                    IntentType.CONFIG_NET,
                    mDeivceId);
        }
    }

    @OnClick(R.id.velravik_setting_setlocalnet_rl)
    void onClickSetLan() {
        LanSettingActivity.startActivity(this, mDeivceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_network);
        ButterKnife.bind(this);
        loadIntent();
        // Only the first product type decides NVR or DVR, and get(0) requires the list to have at
        // least one entry.
        Device device = DeviceCache.getInstance().getDevice(mDeivceId);
        if(device.getProductTypes().get(0) == ProductType.NVR || device.getProductTypes().get(0) == ProductType.DVR
                || DeviceFeatureHelper.isSuspend(device)){
            setWifiRl.setVisibility(View.GONE);
        }else{
            setWifiRl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.velravik_socket_title_back)
    void onClickback() {
        finish();
    }

    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // startActivity stores the id under KEY_DEVICE_ID, and it is read back from the same key
        // here.
        String index = intent.getStringExtra(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(index)) {
            finish();
        }
        mDeivceId = index;
        mDevice = DeviceCache.getInstance().getDevice(index);
    }

    /** 在线的 IPC 支持 */
    private boolean isSupportWifiSwitc(Device device){
        // Unlike onCreate, this searches the whole product type list, so IPC may appear at any
        // position.
        return device.getProductTypes().contains(ProductType.IPC) && device.getOnlineType() == OnlineType.ONLINE ;
    }
}
