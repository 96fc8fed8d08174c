/*
 * A screen listing four fixed report-interval labels for a device, with the device id and current
 * interval label passed in as intent extras. Tapping a label that differs from the current one
 * marks it in the adapter, shows loading and asks the presenter to send that interval to the
 * device in seconds. The presenter answers through onSetFrequency. The literal "success" toasts
 * and closes the screen, and any other message restores the previous selection and is shown as a
 * toast.
 */
package com.velravik.video.settings.aqinight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.R;
import com.velravik.video.aqi.AqiUtil;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportFrequencyActivity extends BaseActivity implements ReportFrequencyView {


    private ReportFrequencyPresenterImpl reportFrequencyPresenter;
    private String mDeviceId;
    /**
     * The current interval is held as a display label in the same form as the list entries,
     * because clicks compare labels, not seconds.
     */
    private String mIntervalSeconds;

    /**
     * The extra keys "device_id" and "time_interval" must match the ones read in initVariables.
     */
    public static final void startActivity(Context context, String deviceId,String timeInterval) {
        Intent intent = new Intent(context, ReportFrequencyActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("time_interval", timeInterval);
        context.startActivity(intent);

    }

    @OnClick(R.id.frequency_title_back)
    void onClickBack(){
        finish();
    }

    private List<String> mAdapterData;
    private ReportFrequencyAdapter mAdapter;
    @BindView(R.id.lv_frequency)
    ListView mListView;
    @BindView(R.id.frequency_title_back)
    ClickImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_frequency);
        ButterKnife.bind(this);
        // This must run before the presenter and adapter are set up, because both read the device
        // id, the label list and the current interval it fills.
        initVariables();
        reportFrequencyPresenter = new ReportFrequencyPresenterImpl(this);
        reportFrequencyPresenter.installDevice(DeviceCache.getInstance().getDevice(mDeviceId));
        mAdapter = new ReportFrequencyAdapter(this, mAdapterData,mIntervalSeconds);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sTime = mAdapterData.get(position);
                // Tapping the label already in force does nothing. TextUtils.equals also treats
                // two nulls as equal, so with no interval extra every tap sends a request.
                if (!TextUtils.equals(sTime,mIntervalSeconds)){
                    // The selection moves at once, before the device answers, and onSetFrequency
                    // moves it back if the request fails.
                    mAdapter.setTime(mAdapterData.get(position));
                    showloading();
                    // The label is turned into seconds here, for example the 15-minute entry into
                    // the number of seconds AqiUtil.time2Seconds gives for it.
                    reportFrequencyPresenter.controlNightModeFrequency(AqiUtil.time2Seconds(ReportFrequencyActivity.this,sTime));
                }
            }
        });
    }

    @Override
    public void showloading() {
        loading();
    }

    @Override
    public void cancleLoading() {
        cancelLoading();
    }

    @Override
    public void onSetFrequency(String message) {
        cancelLoading();
        // Only the presenter's literal "success" counts as success; any other text is treated as
        // an error message.
        if ("success".equals(message)) {
            ToastUtil.showToast(getApplicationContext(), R.string.success);
            finish();
        }else {
            // mIntervalSeconds is never changed by a click, so it still holds the interval from
            // before the failed attempt.
            mAdapter.setTime(mIntervalSeconds);
            ToastUtil.showToast(getApplicationContext(), message);
        }
    }

    private void initVariables() {
        // The order of these adds fixes the positions that onItemClick looks up in the same list.
        mAdapterData = new ArrayList<>();
        mAdapterData.add(getResources().getString(R.string.air_night_mode_frequency_15min));
        mAdapterData.add(getResources().getString(R.string.air_night_mode_frequency_30min));
        mAdapterData.add(getResources().getString(R.string.air_night_mode_frequency_1hour));
        mAdapterData.add(getResources().getString(R.string.air_night_mode_frequency_2hour));
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");
        mIntervalSeconds = intent.getStringExtra("time_interval");
    }
}
