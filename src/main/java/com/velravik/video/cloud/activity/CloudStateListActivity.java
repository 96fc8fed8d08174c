/*
 * Shows the cloud-service status of the user's own video devices in a pull-to-refresh list, or an
 * empty-state layout when there are none. The device list is filtered from DeviceCache once in
 * onCreate and then reused. Each onResume and each pull-to-refresh hand that list to the
 * cloud-state presenter, and onResume also asks the logo presenter for the same devices' logos by
 * ID. Results come back through the ICloudStateView and IDevLogoView callbacks, which fill a
 * lazily created adapter and stop the refresh spinner.
 */
package com.velravik.video.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LanguageUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.adapter.CloudStateAdapter;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.cloud.presenter.CloudStatePresenterImpl;
import com.velravik.video.cloud.presenter.DevLogoPresenterImpl;
import com.velravik.video.cloud.presenter.ICloudStatePresenter;
import com.velravik.video.cloud.presenter.IDevLogoPresenter;
import com.velravik.video.cloud.view.ICloudStateView;
import com.velravik.video.cloud.view.IDevLogoView;
import com.velravik.video.message.HorizontalDecoration;
import com.velravik.video.settings.system.OrderManagerActivity;
import com.velravik.video.view.ClickTextView;

import java.util.ArrayList;
import java.util.List;

public class CloudStateListActivity extends BaseActivity implements ICloudStateView, IDevLogoView {

    /**
     * Starts the screen with an Intent that carries only the target class and no extras, so the
     * screen builds its own device list.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CloudStateListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bound fields are package-private so the binding class in the same package can assign and
     * clear them directly.
     */
    @BindView(R.id.imgbtn_action_bar_left)
    ImageView mBackBtn;
    @BindView(R.id.tv_action_bar_title)
    TextView mTitleTv;
    @BindView(R.id.rv_cloud_list)
    RecyclerView mCloudRecyclerView;
    @BindView(R.id.sl_refresh)
    PullRefreshLayout mSwipeLayout;
    @BindView(R.id.rl_cloud_list_empty)
    RelativeLayout mCloudListEmptyLayout;
    @BindView(R.id.tv_action_bar_right)
    ClickTextView mClickTextView;

    
    /**
     * Stays null until the first non-empty cloud-state result; onGetDevsLogoOver checks for that.
     */
    CloudStateAdapter mAdapter;
    /**
     * Assigned only in initData, so later changes to the device cache are not reflected while this
     * activity instance lives.
     */
    private List<Device> mMyVideoDevices;

    private ICloudStatePresenter mCloudStatePresenter;
    private IDevLogoPresenter mDevLogoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_state_list);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        // initViews runs before the presenters exist; that works because the refresh listener
        // reads mCloudStatePresenter only when a refresh fires.
        initViews();
        initData();
    }

    private void initData() {
        mMyVideoDevices = filterSupportCloudDev();
        mCloudStatePresenter = new CloudStatePresenterImpl(this);
        mDevLogoPresenter = new DevLogoPresenterImpl(this);
    }

    private void initViews() {
        mBackBtn.setImageResource(com.velravik.superapp.R.drawable.icon_return);
        mBackBtn.setVisibility(View.VISIBLE);
        // The orders button is visible only on a Chinese-language system; elsewhere it is GONE, so
        // it cannot be tapped to reach onClickRight.
        if(LanguageUtil.isChineseSystem(this)){
            mClickTextView.setVisibility(View.VISIBLE);
            mClickTextView.setText(R.string.my_orders);
        }
        else{
            mClickTextView.setVisibility(View.GONE);
            mClickTextView.setText(R.string.my_orders);
        }
        mTitleTv.setText(R.string.cloud_service);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCloudRecyclerView.setLayoutManager(mLayoutManager);
        mCloudRecyclerView.addItemDecoration(new HorizontalDecoration(this, R.drawable.shared_friend_item_divider));
        mSwipeLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light)
        );
        // Pull-to-refresh reloads cloud states only, not logos; onShowCloudStateComplete or
        // onLoadCloudStateFailed stops the spinner.
        mSwipeLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCloudStatePresenter.loadCloudState(mMyVideoDevices);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the initial load happens here rather than
        // in onCreate.
        if (mMyVideoDevices != null && mMyVideoDevices.size() > 0) {
            mCloudListEmptyLayout.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
            // The spinner is started by hand because this load is not started by a pull gesture.
            mSwipeLayout.setRefreshing(true);
            mCloudStatePresenter.loadCloudState(mMyVideoDevices);
            // Logos are requested by device ID, in the same order as the device list.
            mDevLogoPresenter.loadDevicesLogo(filterSupportCloudDevIds(mMyVideoDevices));
        } else {
            // With no matching devices, no presenter is called, so no callbacks arrive and the
            // refresh layout stays hidden.
            mCloudListEmptyLayout.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a cached device only when both DeviceHelper checks pass, in cache order. For example,
     * from A (mine, video), B (mine, not video) and C (not mine, video), only A is kept.
     */
    private List<Device> filterSupportCloudDev() {
        List<Device> allDevices = DeviceCache.getInstance().getAllDevices();
        List<Device> supportCloudPlayBackDevices = new ArrayList<Device>();
        for (Device device : allDevices) {
            if (DeviceHelper.isMyDevice(device) && DeviceHelper.isVideoDevice(device)) {
                supportCloudPlayBackDevices.add(device);
            }
        }
        return supportCloudPlayBackDevices;
    }

    /**
     * Maps each device to its ID one to one, keeping order and any duplicates.
     */
    private List<String> filterSupportCloudDevIds(List<Device> devices) {
        List<String> supportCloudPlayBackDevices = new ArrayList<String>();
        for (Device device : devices) {
            supportCloudPlayBackDevices.add(device.getDeviceId());
        }
        return supportCloudPlayBackDevices;
    }

    @OnClick(R.id.tv_action_bar_right)
    void onClickRight() {
        startActivity(new Intent(this,OrderManagerActivity.class));
    }

    @OnClick(R.id.imgbtn_action_bar_left)
    void onClickBack() {
        onBackPressed();
    }

    /**
     * A null or empty result is ignored, so the list keeps showing what it already had. The
     * adapter is attached on the first non-empty result, and later results only replace its data.
     */
    @Override
    public void onShowCloudState(List<DeviceCloudInfo> deviceCloudInfos) {
        if (deviceCloudInfos != null && !deviceCloudInfos.isEmpty()) {
            if (mAdapter == null) {
                mAdapter = new CloudStateAdapter(this);
                mCloudRecyclerView.setAdapter(mAdapter);
                mAdapter.updateData(deviceCloudInfos);
            } else {
                mAdapter.updateData(deviceCloudInfos);
            }
        }
    }

    /**
     * Completion and failure both just stop the spinner; the failure message is not shown.
     */
    @Override
    public void onShowCloudStateComplete() {
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadCloudStateFailed(String message) {
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * No logo data is passed in, so redrawing every row lets the adapter pick up what was loaded.
     * Nothing happens if logos arrive before any cloud state.
     */
    @Override
    public void onGetDevsLogoOver() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
