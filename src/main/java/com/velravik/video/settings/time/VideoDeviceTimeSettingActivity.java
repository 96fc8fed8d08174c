/*
 * Reads the device from the cache by the intent's id and splits all work on whether it is a video
 * device. A video device loads its zone and daylight-saving state from the platform, and its list
 * is filled from the platform's zones. Any other device loads its own clock and zone, and its list
 * is filled from the resource array. A tapped zone arrives as onNotifyTimeZoneID and is sent
 * either with the saved DST state or with the phone's current time; each successful set reloads
 * the shown data from the same source.
 */
package com.velravik.video.settings.time;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.deviceinfo.ListTimeZoneResult;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.time.model.TimeSettingModel;
import com.velravik.video.settings.time.model.TimeSettingModelImpl;
import com.velravik.video.settings.time.presenter.TimeSettingPresenterImpl;
import com.velravik.video.settings.time.presenter.Util;
import com.velravik.video.settings.time.presenter.VelravikTimeZone;
import com.velravik.video.settings.time.timezoneadapter.TimeZoneAdapter;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.util.DateTimeUtil;
import com.velravik.video.util.ToastUtil;
import com.zrk.toggle.SmoothToggleButton;

import java.util.ArrayList;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A device's time zone and clock. A video device's zone is kept by the platform (from its zone
 * list, with a daylight-saving switch); another device is set directly, from the zones of
 * R.array.time_zone, and its clock with the phone's time. Tapping a zone sets it.
 */
public class VideoDeviceTimeSettingActivity extends BaseActivity implements TimeSettingView {
    /**
     * Prefixed with the class name so this extra cannot clash with another screen's keys.
     */
    private static final String KEY_DEVICE_ID = VideoDeviceTimeSettingActivity.class.getName() + ".KEY_DEVICE_ID";

    private String deviceId;
    private boolean videoDevice;
    private TimeSettingModel model;
    private TimeSettingPresenterImpl presenter;
    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called, never replaced.
     */
    private final ArrayList<VelravikTimeZone> zones = new ArrayList<>();
    private TimeZoneAdapter adapter;
    private TextView zoneTv;
    private TextView timeTv;
    private SmoothToggleButton dstStb;
    /**
     * Zone id last reported by the platform; it stays null until the first
     * onGetVideoDeviceTimeInfo.
     */
    private String currentZoneId;
    /**
     * 1 or 0 as last reported; it is sent unchanged when only the zone changes.
     */
    private int dstState;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, VideoDeviceTimeSettingActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time_setting);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        model = new TimeSettingModelImpl();
        Device device = model.getCachedDevice(deviceId);
        // This one check decides which loads run, which list source is used and whether the DST
        // row is shown.
        videoDevice = DeviceHelper.isVideoDevice(device);
        zoneTv = (TextView) findViewById(R.id.time_setting_zone_tv);
        timeTv = (TextView) findViewById(R.id.time_setting_time_tv);
        dstStb = (SmoothToggleButton) findViewById(R.id.time_setting_dst_stb);
        findViewById(R.id.time_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only video devices show the DST row, because only the platform call takes a DST state.
        findViewById(R.id.time_setting_dst_rl).setVisibility(videoDevice ? View.VISIBLE : View.GONE);
        dstStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                // Before the platform has answered there is no zone to send with the new state, so
                // the switch does nothing.
                if (currentZoneId != null) {
                    // Checked maps to 1 and unchecked to 0, the same encoding that
                    // onGetVideoDeviceTimeInfo reads back.
                    presenter.setVideoDeviceTime(deviceId, currentZoneId, isChecked ? 1 : 0);
                }
            }
        });
        RecyclerView zoneRv = (RecyclerView) findViewById(R.id.time_setting_zone_rv);
        zoneRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimeZoneAdapter(this, zones, deviceId);
        zoneRv.setAdapter(adapter);
        // Created after the views and adapter exist, because the loads below report back into
        // them.
        presenter = new TimeSettingPresenterImpl(model, this);
        if (videoDevice) {
            presenter.loadVideoDeviceData(deviceId);
            loadPlatformZones();
        } else {
            presenter.loadData(deviceId);
            loadDeviceZones();
        }
    }

    private void loadPlatformZones() {
        model.listTimeZone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListTimeZoneResult>() {
                    @Override
                    public void call(ListTimeZoneResult result) {
                        // Cleared first so that a repeated load does not duplicate rows.
                        zones.clear();
                        Util.getContactData(VideoDeviceTimeSettingActivity.this, zones, result.getTimeZones());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shown with the same dialog as presenter errors, and dropped while the
                        // activity is paused.
                        showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Each entry of R.array.time_zone is "<zone number> <description>"; the number is the id.
     */
    private void loadDeviceZones() {
        zones.clear();
        for (String entry : getResources().getStringArray(R.array.time_zone)) {
            // Splits only at the first run of whitespace: "8 Some Place, Other" gives id "8" and
            // name "Some Place, Other". An entry without whitespace is used as both id and name.
            String[] split = entry.split("\\s{1,}", 2);
            VelravikTimeZone zone = new VelravikTimeZone();
            zone.setTime_zoneId(split[0]);
            zone.setName(split.length > 1 ? split[1] : split[0]);
            // These rows have no offset text.
            zone.setNumber("");
            zones.add(zone);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNotifyTimeZoneID(String timeZoneId) {
        if (videoDevice) {
            // A video device keeps its current DST state; only the zone changes.
            presenter.setVideoDeviceTime(deviceId, timeZoneId, dstState);
            return;
        }
        // The matching row supplies the zone's name; if no row has this id, nothing is sent.
        for (VelravikTimeZone zone : zones) {
            if (zone.getTime_zoneId().equals(timeZoneId)) {
                // The id must parse as an int, which holds for ids taken from the numeric first
                // part in loadDeviceZones. The phone's clock is sent in whole seconds, e.g.
                // 1700000000500 ms becomes 1700000000.
                presenter.setTime(deviceId, System.currentTimeMillis() / 1000, zone.getName(), Integer.parseInt(timeZoneId));
                return;
            }
        }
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
        // A dialog is not shown on a paused activity, so errors that arrive in the background are
        // dropped.
        if (!isActivityPaused()) {
            ErrorDialog.create(this, errMsg).show();
        }
    }

    @Override
    public void onGetVideoDeviceTimeInfo(String timezoneId, String displayName, long nowTime, int offset, int state) {
        currentZoneId = timezoneId;
        dstState = state;
        // offset is in seconds east of UTC. Taking the absolute value first keeps the sign apart:
        // -16200 gives 270 minutes and "GMT -04:30", and 19800 gives "GMT +05:30".
        int minutes = Math.abs(offset) / 60;
        // Locale.US keeps the digits ASCII whatever the phone's locale.
        zoneTv.setText(String.format(Locale.US, "%s (GMT %s%02d:%02d)", displayName, offset < 0 ? "-" : "+",
                minutes / 60, minutes % 60));
        onGetTime(nowTime);
        dstStb.setChecked(state == 1);
    }

    @Override
    public void onSetTimeSucc() {
        ToastUtil.showToast(getApplicationContext(), R.string.set_success);
        // Reloads from the same source as the first load, so the screen shows the device's new
        // state.
        if (videoDevice) {
            presenter.loadVideoDeviceData(deviceId);
        } else {
            presenter.loadData(deviceId);
        }
    }

    @Override
    public void onGetTime(long time) {
        // Seconds are turned into milliseconds for formatting; zero or a negative value shows
        // empty text.
        timeTv.setText(time > 0 ? DateTimeUtil.getTimeString(time * 1000, "yyyy-MM-dd HH:mm") : "");
    }

    @Override
    public void onGetTimeZone(String timeZone, int zoneNum) {
        zoneTv.setText(timeZone);
    }
}
