/*
 * Shows a hub's sub-devices and drives pairing through HubDevicePresenter, which calls back
 * through the IHubDeviceView methods below. The hub comes from DeviceCache by the id in the
 * intent. The list reloads on every resume, so it refreshes after the user returns from a
 * sub-device or the settings page. The pair button asks the presenter whether pairing is running
 * and starts or stops it. The presenter's results, not the tap, set the button label and the
 * pairing text.
 */
package com.velravik.video.hub.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.iotdevice.func.hub.MakePairState;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.hub.adapter.SubDevAdapter;
import com.velravik.video.hub.presenter.HubDevicePresenter;
import com.velravik.video.settings.SettingActivity;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.util.ToastUtil;

import java.util.List;

/**
 * A hub's page: its sub-devices (tap one to open it) and the pairing of new ones, started and
 * stopped with one button while the list refreshes.
 */
public class HubActivity extends BaseActivity implements IHubDeviceView {
    /**
     * Prefixed with the class name so the extra cannot clash with other extras in the intent.
     */
    private static final String KEY_DEVICE_ID = HubActivity.class.getName() + ".KEY_DEVICE_ID";

    private HubDevicePresenter presenter;
    private SubDevAdapter adapter;
    private TextView pairBtn;
    private TextView pairStateTv;
    private View emptyTv;
    private String deviceId;

    /**
     * Starting the page this way puts the id under KEY_DEVICE_ID; the device itself is read from
     * DeviceCache in onCreate.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, HubActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        // A hub missing from the cache gives a null device: the title falls back to the id, and
        // the presenter is built with null.
        Device hub = DeviceCache.getInstance().getDevice(deviceId);
        ((TextView) findViewById(R.id.hub_title)).setText(hub != null ? hub.getAlias() : deviceId);
        pairBtn = (TextView) findViewById(R.id.hub_pair_btn);
        pairStateTv = (TextView) findViewById(R.id.hub_pair_state_tv);
        emptyTv = findViewById(R.id.hub_empty_tv);
        findViewById(R.id.hub_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.hub_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.toSettingActivity(HubActivity.this, deviceId);
            }
        });
        View share = findViewById(R.id.hub_share);
        share.setVisibility(DeviceHelper.isMyDevice(hub) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.judgeShareDevJumpActivity(HubActivity.this, deviceId);
            }
        });
        RecyclerView listRv = (RecyclerView) findViewById(R.id.hub_sub_dev_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubDevAdapter(this);
        listRv.setAdapter(adapter);
        // The presenter is created after the views its callbacks touch have been found.
        presenter = new HubDevicePresenter(this, hub);
        pairBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMakePair decides the action, so the button follows the pairing state the
                // presenter holds, whatever its label says.
                if (presenter.isMakePair()) {
                    presenter.stopAddSubDev();
                } else {
                    presenter.startAddSubDev();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadDevice();
    }

    @Override
    protected void onDestroy() {
        // Pairing ends with the page.
        presenter.stopAddSubDev();
        super.onDestroy();
    }

    @Override
    public void onLoadSubDeviceList(List<Device> devices) {
        adapter.updateData(devices);
        // The list passed in must be non-null; an empty one shows the empty-state text instead of
        // a blank list.
        emptyTv.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStartAddSubDevice(Result result) {
        if (result == Result.SUCCESS) {
            pairBtn.setText(R.string.hub_pair_stop);
        } else {
            pairBtn.setText(R.string.hub_pair_start);
            ToastUtil.showToast(getApplicationContext(), R.string.hub_pair_failed);
        }
    }

    @Override
    public void onStopAddSubDevice(Result result) {
        if (result == Result.SUCCESS) {
            pairBtn.setText(R.string.hub_pair_start);
            pairStateTv.setText("");
        } else {
            // A failed stop keeps the button label and the state text and only shows a toast.
            ToastUtil.showToast(getApplicationContext(), R.string.set_fail);
        }
    }

    @Override
    public void onMakePairState(MakePairState makePairState) {
        // Only START reads as pairing; every other state shows as stopped.
        pairStateTv.setText(getString(makePairState == MakePairState.START ? R.string.hub_pairing : R.string.hub_pair_stopped));
    }
}
