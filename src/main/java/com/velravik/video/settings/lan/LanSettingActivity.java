/*
 * Edits a camera's network settings together with LanPresenterImpl. onCreate binds the fields,
 * creates the presenter and asks it to load, and the presenter pushes values back through the
 * onGet callbacks. Save asks the presenter to send, and the presenter then pulls the current
 * values through the getters. The ipType and dnsType fields follow both the loaded data and the
 * toggles, because a toggle goes through the same onGetIpType and onGetDnsType callbacks. Success
 * shows a toast and closes the screen; failure opens an error dialog.
 */
package com.velravik.video.settings.lan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.lan.model.LanModelImpl;
import com.velravik.video.settings.lan.presenter.LanPresenter;
import com.velravik.video.settings.lan.presenter.LanPresenterImpl;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.util.ToastUtil;
import com.zrk.toggle.SmoothToggleButton;

/**
 * A camera's LAN settings: address, netmask, gateway, DNS servers and HTTP port, each of the
 * address and the DNS either automatic or fixed. Save sends them all.
 */
public class LanSettingActivity extends BaseActivity implements LanView {
    /**
     * Prefixed with the class name so the extra key can't clash with keys of other screens.
     */
    private static final String KEY_DEVICE_ID = LanSettingActivity.class.getName() + ".KEY_DEVICE_ID";

    private String deviceId;
    private LanPresenter presenter;
    private SmoothToggleButton ipAutoStb;
    private SmoothToggleButton dnsAutoStb;
    private EditText ipEt;
    private EditText netmaskEt;
    private EditText gatewayEt;
    private EditText dns1Et;
    private EditText dns2Et;
    private EditText portEt;
    /**
     * Both hold 1 for automatic and 0 for fixed; they stay 0 until loaded or toggled.
     */
    private int ipType;
    private int dnsType;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, LanSettingActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_setting);
        // This is null when the activity is started without the extra; it goes to the presenter
        // unchanged.
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        ipAutoStb = (SmoothToggleButton) findViewById(R.id.lan_ip_auto_stb);
        dnsAutoStb = (SmoothToggleButton) findViewById(R.id.lan_dns_auto_stb);
        ipEt = (EditText) findViewById(R.id.lan_ip_et);
        netmaskEt = (EditText) findViewById(R.id.lan_netmask_et);
        gatewayEt = (EditText) findViewById(R.id.lan_gateway_et);
        dns1Et = (EditText) findViewById(R.id.lan_dns1_et);
        dns2Et = (EditText) findViewById(R.id.lan_dns2_et);
        portEt = (EditText) findViewById(R.id.lan_port_et);
        findViewById(R.id.lan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.lan_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the fields at the moment of the click, so unsaved edits are
                // what gets sent.
                presenter.setNetwork(deviceId);
            }
        });
        ipAutoStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                // Routed through the load callback so the stored type, the toggle and the fields'
                // enabled state all change together; setChecked runs again with the same state.
                onGetIpType(isChecked ? 1 : 0);
            }
        });
        dnsAutoStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                onGetDnsType(isChecked ? 1 : 0);
            }
        });
        // Created inside onCreate, so it exists before any click can reach the save handler.
        presenter = new LanPresenterImpl(new LanModelImpl(), this);
        // Loading starts last, after every field it fills is bound.
        presenter.loadNetInfo(deviceId);
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    @Override
    public void showError(String errMsg) {
        // A failure that arrives while the screen is paused is dropped and never shown.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, errMsg).show();
        }
    }

    /**
     * Automatic addresses can't be edited.
     */
    @Override
    public void onGetIpType(int ipType) {
        this.ipType = ipType;
        // For example, ipType 1 checks the toggle and disables the three fields; 0, or any value
        // other than 1, enables them.
        ipAutoStb.setChecked(ipType == 1);
        ipEt.setEnabled(ipType != 1);
        netmaskEt.setEnabled(ipType != 1);
        gatewayEt.setEnabled(ipType != 1);
    }

    @Override
    public void onGetDnsType(int dnsType) {
        this.dnsType = dnsType;
        // Same rule as the address: 1 disables both DNS fields, any other value enables them.
        dnsAutoStb.setChecked(dnsType == 1);
        dns1Et.setEnabled(dnsType != 1);
        dns2Et.setEnabled(dnsType != 1);
    }

    @Override
    public void onGetPrefferdDns(String dns) {
        dns1Et.setText(dns);
    }

    @Override
    public void onGetAlternativeDns(String dns) {
        dns2Et.setText(dns);
    }

    @Override
    public void onGetIpAddress(String ip) {
        ipEt.setText(ip);
    }

    @Override
    public void onGetSubnetMask(String netmask) {
        netmaskEt.setText(netmask);
    }

    @Override
    public void onGetHttpPort(int port) {
        portEt.setText(String.valueOf(port));
    }

    @Override
    public void onGetGateway(String gateway) {
        gatewayEt.setText(gateway);
    }

    @Override
    public void onSetNetInfoSucc() {
        // Uses the application context because the activity finishes right after.
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
        finish();
    }

    @Override
    public void onSetNetInfoFail(String errMsg) {
        showError(errMsg);
    }

    @Override
    public String getPrefferdDns() {
        // Each text getter trims surrounding whitespace, so a blank field gives "".
        return dns1Et.getText().toString().trim();
    }

    @Override
    public String getAlternativeDns() {
        return dns2Et.getText().toString().trim();
    }

    @Override
    public String getGateway() {
        return gatewayEt.getText().toString().trim();
    }

    @Override
    public String getIp() {
        return ipEt.getText().toString().trim();
    }

    @Override
    public String getNetMask() {
        return netmaskEt.getText().toString().trim();
    }

    @Override
    public int getDnsType() {
        return dnsType;
    }

    @Override
    public int getIpType() {
        return ipType;
    }

    /**
     * 80 when the field holds no number.
     */
    @Override
    public int getHttpPort() {
        String port = portEt.getText().toString().trim();
        // Examples: "8080" gives 8080, while "", "80a" and the six-digit "123456" give 80. Five
        // digits pass without a range check, so "99999" gives 99999.
        if (TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port) || port.length() > 5) {
            return 80;
        }
        return Integer.parseInt(port);
    }
}
