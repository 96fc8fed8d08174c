/*
 * Builds a curtain's page from the cached Device: the title, back, settings and the curtain card,
 * which gets the device and its firmware-upgrade status. Everything depends on the device id
 * extra, so a device missing from DeviceCache closes the page at once.
 */
package com.velravik.video.curtain.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A curtain's page: the curtain card (position, drag to move, share) under a title bar with the
 * settings. Opened with ActivityUtil.startActivityWithSerialize, which passes the device id.
 */
public class CurtainActivity extends BaseActivity {
    /**
     * The extra ActivityUtil.startActivityWithSerialize writes the device id to.
     */
    private static final String EXTRA_DEVICE_ID = "Serialize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        final String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // Returning here keeps the code below from touching a null device.
        if (device == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.curtain_title)).setText(device.getAlias() == null ? deviceId : device.getAlias());
        findViewById(R.id.curtain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.curtain_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.toSettingActivity(CurtainActivity.this, deviceId);
            }
        });
        // The layout's curtain_card view must be a CurtainCard, or this cast throws.
        CurtainCard card = (CurtainCard) findViewById(R.id.curtain_card);
        // The map handed to the card holds a single entry, keyed by this device id, with the
        // status FirmUpgradeDao stored for it; it is set before bind.
        Map<String, Integer> upgradeStatus = new HashMap<>();
        upgradeStatus.put(deviceId, FirmUpgradeDao.getDevUpgradeStatus(this, deviceId));
        card.setdeviceUpgratestatus(upgradeStatus);
        card.bind(this, device);
    }
}
