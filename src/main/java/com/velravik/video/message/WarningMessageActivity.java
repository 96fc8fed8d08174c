/*
 * Shows one device's warning messages in a pull-to-refresh list that pages backward in time and
 * fills in thumbnails as they are saved. The device id arrives as an intent extra and is looked up
 * in DeviceCache, and a missing device closes the screen. Each onResume shows a loading indicator,
 * asks the presenter for cloud info and registers a local receiver that onPause removes. The
 * presenter answers through onLoadWarningMessage, which acts according to mRefreshType, so that
 * field must be set before each request. The scroll listener queues thumbnail tasks for the
 * visible rows, and the receiver puts finished bitmaps into rows that are on screen.
 */
package com.velravik.video.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.entity.DeviceCloudInfo;
import com.velravik.video.message.model.RefreshType;
import com.velravik.video.message.model.WarningMessage;
import com.velravik.video.message.presenter.WarningMessagePresenterImpl;
import com.velravik.video.message.presenter.WarningMessagePresenterInterface;
import com.velravik.video.message.view.WarningMessageViewInterface;
import com.velravik.video.player.category.local_alarm.LocalAlarmRecordActivity;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.thumbnail.BitmapLoader;
import com.velravik.video.thumbnail.ThumbTaskManager;
import com.velravik.video.thumbnail.alarm.ThumbTaskProxy;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

public class WarningMessageActivity extends BaseActivity implements WarningMessageViewInterface {

    /*****bind*****/
    @BindView(R.id.swiperefreshlayout_warning_msg)
    PullRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview_warning_msg)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.tv_middle)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivBack;

    /*****var*****/
    private Device mDevice;
    /**
     * Time bound for the next page: one less than the UTC time of the oldest message loaded so
     * far. It is updated after each non-empty result.
     */
    private long mEarliestMsgTime;
    /**
     * Tells onLoadWarningMessage whether a result replaces the list (SET_DATA) or is appended
     * (LOAD_MORE). It is set just before each request because the callback carries no such flag.
     */
    private RefreshType mRefreshType;
    private WarningMessageRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Non-null only while registered. The register and unregister methods use it as the flag that
     * keeps the receiver registered at most once.
     */
    private ThumbnailsSaveBroadcastReceiver mBroadcastReceiver;
    private WarningMessagePresenterInterface mPresenter;
    private BitmapLoader bitmapLoader;


    /**
     * Launch helper; init and onNewIntent read the id back under the same "device_id" key.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, WarningMessageActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onHandleSuccess() {
    }

    /**
     * Stops both the loading indicator and the pull-to-refresh spinner so neither stays up after a
     * failed request.
     */
    @Override
    public void onHandleFailed(String msg) {
        cancelLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_message);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    /**
     * Reuses this instance for another device by swapping mDevice and the title. The onResume that
     * follows then calls checkCloudInfo with the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String deviceId = intent.getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        if (mDevice == null) {
            finish();
            return;
        }
        // Falls back to the device id as the title when no alias is set.
        tvTitle.setText(mDevice.getAlias() == null ? mDevice.getDeviceId():mDevice.getAlias());
    }

    private void init() {
        String deviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        // A device missing from the cache ends the activity, and the return skips the rest of
        // setup.
        if (mDevice == null) {
            finish();
            return;
        }
        tvTitle.setText(mDevice.getAlias() == null ? mDevice.getDeviceId():mDevice.getAlias());

        mPresenter = new WarningMessagePresenterImpl(this, getApplicationContext());

        mLayoutManager = new LinearLayoutManager(WarningMessageActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new WarningMessageRecyclerViewAdapter(WarningMessageActivity.this);
        mAdapter.setOnItemClickListener(new WarningMessageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String deviceId, int channel, boolean hasCloudVideo, PushMsg pushMsg) {
                // Opens single cloud-video playback only when the clicked row's device is still
                // cached and is a video device. Clicks on other rows do nothing.
                if (DeviceCache.getInstance().getDevice(deviceId) != null && DeviceHelper.isVideoDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    LocalAlarmRecordActivity.startActivity(WarningMessageActivity.this, deviceId, channel, VideoDataType.CLOUD_SINGLE, pushMsg);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));

        mRecyclerView.setAdapter(mAdapter);

        // loadThumbnails checks this loader's memory cache before it queues a task, and init
        // prepares the queue that takes those tasks.
        bitmapLoader = BitmapLoader.getInstance(VelravikApplication.get());
        ThumbTaskManager.getInstance().init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the coming result as a full replacement of the list.
        mRefreshType = RefreshType.SET_DATA;
        loading();
        mPresenter.checkCloudInfo(mDevice.getDeviceId());
        registerBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                // Full reload of up to 30 messages, bounded by a time ten minutes past now
                // (10*60*1000 = 600000 ms).
                mPresenter.loadWarningMessage(mDevice.getDeviceId(), System.currentTimeMillis() + 10 * 60 * 1000, 30);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 只在安静时加载数据
                    if ((mLayoutManager.findLastVisibleItemPosition() + 1) == mLayoutManager.getItemCount()) {
                        // The footer works as a one-shot guard. Hiding it before the request keeps
                        // later idle events from sending a second page request while one is
                        // pending.
                        if (mAdapter.isFooterVisible()) {
                            mAdapter.setFooterVisible(false);
                            mRefreshType = RefreshType.LOAD_MORE;
                            mPresenter.loadWarningMessage(mDevice.getDeviceId(), mEarliestMsgTime, 30);
                        }
                    }
                    // Thumbnails are requested after each scroll stop, so rows that came on screen
                    // get their images.
                    if (mAdapter.getDataSet() != null) {
                        loadThumbnails();
                    }

                }
            }
        });
    }

    /**
     * Uses the range of rows the layout manager currently shows.
     */
    private void loadThumbnails() {
        loadThumbnails(mAdapter.getDataSet(), mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
    }

    private void loadThumbnails(List<WarningMessage> msgs, int startIndex, int endIndex) {
        if (msgs != null) {
            if (endIndex > msgs.size() - 2) {
                endIndex = msgs.size() - 2;
            }
            for (int i = startIndex; i <= endIndex; i++) {
                PushMsg pushMsg = msgs.get(i).getPushMsg();
                // Queues only bitmaps that are absent from the memory cache, keyed by push id and
                // stamped with the current time.
                if (!bitmapLoader.containsBitmapFromMemoryCache(pushMsg.getPushId())) {
                    ThumbTaskManager.getInstance().put(new ThumbTaskProxy(pushMsg.getPushId(), System.currentTimeMillis(), pushMsg));
                }
            }
        }
    }

    private void registerBroadcastReceiver() {
        // The null check keeps repeated onResume calls from registering a second receiver.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ThumbnailsSaveBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_RESULT");
            LocalBroadcastManager.getInstance(WarningMessageActivity.this).registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(WarningMessageActivity.this).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Presenter callback for each message page. The branch taken depends on the mRefreshType set
     * for the request that produced it.
     */
    @Override
    public void onLoadWarningMessage(List<WarningMessage> msg) {
        cancelLoading();
        if (mRefreshType == RefreshType.SET_DATA) {
            // An empty full load hides the list and shows the empty view.
            if (msg.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // For example, an oldest message at 1700 gives 1699, the bound for the next
                // LOAD_MORE request.
                mEarliestMsgTime = msg.get(msg.size() - 1).getUtcTime() - 1;
                mAdapter.setDataSet(msg);
                // Queues thumbnails for the top rows at once, because no scroll event has run yet.
                // The end index is at most 8.
                loadThumbnails(msg, 0, msg.size() < 8 ? msg.size() : 8);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            // An empty page means there is nothing older. The footer stays hidden, so the scroll
            // listener stops asking for more.
            if (msg.size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.message_no_more, Toast.LENGTH_SHORT).show();
                mAdapter.setFooterVisible(false);
            } else {
                mEarliestMsgTime = msg.get(msg.size() - 1).getUtcTime() - 1;
                mAdapter.insertItemsFromTail(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener so no page or thumbnail request starts after destruction.
        mRecyclerView.clearOnScrollListeners();
        // Removes croutons still queued from onHandleCloudInfo so none is shown for a destroyed
        // activity.
        Crouton.cancelAllCroutons();
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        if (view.getId() == ivBack.getId()) finish();
    }

    /**
     * 本地广播，缩略图保存完成后刷新对应条目的图片
     */
    private class ThumbnailsSaveBroadcastReceiver extends BroadcastReceiver {

        /**
         * Refreshes rows whose push id matches the saved thumbnail. Only rows with a bound view
         * holder change.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
            String resultId = intent.getStringExtra("EXTRA_RESULT_ID");
            intent.getStringExtra("EXTRA_RESULT_DATA");
            // Only result code 0 is handled; an intent without the extra reads as -1 and is
            // ignored.
            if (resultCode == 0) {
                if (mAdapter.getDataSet() != null) {
                    List<WarningMessage> msgs = mAdapter.getDataSet();
                    ImageView imageView;
                    WarningMessageRecyclerViewAdapter.WarningMessageViewHolder holder;
                    for (int i = 0; i < msgs.size(); i++) {
                        // Rows without a push message are skipped. Each matching row is updated,
                        // since the loop does not stop at the first match.
                        if (msgs.get(i).getPushMsg() != null && msgs.get(i).getPushMsg().getPushId().equals(resultId)) {
                            holder = (WarningMessageRecyclerViewAdapter.WarningMessageViewHolder)
                                    mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                imageView = holder.ivThumb;
                                // Reads the bitmap from the shared memory cache by id rather than
                                // from the intent.
                                Bitmap bitmap = BitmapLoader.getInstance(context).getBitmapFromMemoryCache(resultId);
                                if (imageView != null && bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onHandleCloudInfo(DeviceCloudInfo data, boolean isCache) {
        // Only when DeviceHelper.isMyDevice accepts mDevice is the helper's crouton, if any, shown
        // inside R.id.content_layout.
        if (DeviceHelper.isMyDevice(mDevice)) {
            Crouton crouton = CloudHelper.getAlertCrouton(WarningMessageActivity.this, data, mDevice, R.id.content_layout, isCache);
            if (crouton != null) crouton.show();
        }
    }
}
