/*
 * Shows the same warning-message list as a fragment page for one device, taking the device id from
 * its arguments. onCreate reads the id and prepares the thumbnail loader and task queue, and
 * onCreateView binds the views, builds the presenter and adapter, and attaches the listeners.
 * onResume marks the next result as a full load, asks the presenter for cloud info and registers
 * the thumbnail receiver, which onPause removes. Results arrive through onLoadWarningMessage and
 * are applied according to mRefreshType. The footer and mEarliestMsgTime drive backward paging,
 * and onHandleFailed restores the footer so a failed page can be retried.
 */
package com.velravik.video.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseFragment;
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

import java.util.List;

public class WarningMessageFragment extends BaseFragment implements WarningMessageViewInterface {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public final static String DEVICE_ID = "DEVICE_ID";

    /*****bind*****/
    @BindView(R.id.swiperefreshlayout_warning_msg)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview_warning_msg)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    /*****var*****/
    private String deviceId;
    /**
     * Upper time bound for the next LOAD_MORE request, one below the oldest loaded message's UTC
     * time.
     */
    private long mEarliestMsgTime;
    /**
     * Must be set before each presenter request, because onLoadWarningMessage decides between
     * replace and append by this value alone.
     */
    private RefreshType mRefreshType;
    private WarningMessageRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Non-null only while registered; it keeps the receiver registered at most once.
     */
    private ThumbnailsSaveCompletelyBroadcastReceiver mBroadcastReceiver;
    private WarningMessagePresenterInterface mPresenter;
    private BitmapLoader bitmapLoader;

    /**
     * Factory that stores the id in the arguments bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static WarningMessageFragment newInstance(String deviceId) {
        WarningMessageFragment fragment = new WarningMessageFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, deviceId stays null and is passed to the presenter as it is.
        if (getArguments() != null) {
            deviceId = getArguments().getString(DEVICE_ID);
        }
        // The loader and task queue are set up once per fragment, before any view exists, because
        // loadThumbnails uses both.
        bitmapLoader = BitmapLoader.getInstance(VelravikApplication.get());
        ThumbTaskManager.getInstance().init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_message, container, false);
        ButterKnife.bind(this, view);
        init();
        setListener();
        return view;
    }

    private void init() {
        // The presenter, layout manager and adapter are rebuilt each time the view is created, so
        // they refer to the views just bound.
        mPresenter = new WarningMessagePresenterImpl(this, getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new WarningMessageRecyclerViewAdapter(getActivity());
        mAdapter.setOnItemClickListener(new WarningMessageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String deviceId, int channel, boolean hasCloudVideo, PushMsg pushMsg) {
                // Opens single cloud-video playback only if the row has cloud video and its device
                // is cached and is a video device.
                if (hasCloudVideo && DeviceCache.getInstance().getDevice(deviceId) != null && DeviceHelper.isVideoDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    LocalAlarmRecordActivity.startActivity(getActivity(), deviceId, channel, VideoDataType.CLOUD_SINGLE, pushMsg);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the next result as a full replacement of the list.
        mRefreshType = RefreshType.SET_DATA;
        mPresenter.checkCloudInfo(deviceId);
        registerBroadcastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                // Pull-to-refresh reload of up to 30 messages, bounded by the current time.
                mPresenter.loadWarningMessage(deviceId, System.currentTimeMillis(), 30);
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
                        if (mAdapter.isFooterVisible()) {
                            // Hiding the footer before the request keeps further idle events from
                            // sending a duplicate page request. onHandleFailed shows it again if
                            // the request fails.
                            mAdapter.setFooterVisible(false);
                            mRefreshType = RefreshType.LOAD_MORE;
                            mPresenter.loadWarningMessage(deviceId, mEarliestMsgTime, 30);
                        }
                    }
                    // Skips thumbnail work while the list is unset or empty.
                    if (mAdapter.getDataSet() != null && mAdapter.getDataSet().size() > 0) {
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

    /**
     * Queues rows startIndex..endIndex inclusive, capped at size - 1, and skips bitmaps already
     * held in memory. With 4 messages and visible positions 0..5, endIndex becomes 3, so rows 0..3
     * are queued.
     */
    private void loadThumbnails(List<WarningMessage> msgs, int startIndex, int endIndex) {
        if (msgs != null) {
            if (endIndex > msgs.size() - 1) {
                endIndex = msgs.size() - 1;
            }
            for (int i = startIndex; i <= endIndex; i++) {
                PushMsg pushMsg = msgs.get(i).getPushMsg();
                if (!bitmapLoader.containsBitmapFromMemoryCache(pushMsg.getPushId())) {
                    ThumbTaskManager.getInstance().put(new ThumbTaskProxy(pushMsg.getPushId(), System.currentTimeMillis(), pushMsg));
                }
            }
        }
    }

    private void registerBroadcastReceiver() {
        // The null check keeps repeated onResume calls from adding a second receiver.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ThumbnailsSaveCompletelyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_RESULT");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Applies a page from the presenter. Replace or append is chosen by the mRefreshType set when
     * the request was sent.
     */
    @Override
    public void onLoadWarningMessage(List<WarningMessage> msg) {
        if (mRefreshType == RefreshType.SET_DATA) {
            // An empty full load hides the list and shows the empty view.
            if (msg.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // For example, an oldest message at 1700 gives 1699, the bound used by the next
                // LOAD_MORE request.
                mEarliestMsgTime = msg.get(msg.size() - 1).getUtcTime() - 1;
                mAdapter.setDataSet(msg);
                // With 6 messages, endIndex 6 is capped to 5, so rows 0..5 are queued. With 30
                // messages, rows 0..8 are queued.
                loadThumbnails(msg, 0, msg.size() < 8 ? msg.size() : 8);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            if (msg.size() == 0) {
                // Uses the application context for the toast, so it does not depend on the
                // fragment's activity.
                Toast.makeText(VelravikApplication.mContext, R.string.message_no_more, Toast.LENGTH_SHORT).show();
                // With nothing older, the footer stays hidden, so the scroll listener sends no
                // more page requests.
                mAdapter.setFooterVisible(false);
            } else {
                mEarliestMsgTime = msg.get(msg.size() - 1).getUtcTime() - 1;
                // Appends the page after the rows already shown, keeping the newest-first order
                // the time bound relies on.
                mAdapter.insertItemsFromTail(msg);
            }
        }
    }

    @Override
    public void onHandleSuccess() {
    }

    @Override
    public void onHandleFailed(String msg) {
        // Clears a running pull-to-refresh spinner and, after a failed page request, shows the
        // footer again. The list is left as it is.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mRefreshType == RefreshType.LOAD_MORE) {
            mAdapter.setFooterVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener so no paging or thumbnail request starts after destruction.
        mRecyclerView.clearOnScrollListeners();
    }

    /**
     * 本地广播，缩略图保存完成后刷新对应条目的图片
     */
    private class ThumbnailsSaveCompletelyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Acts only when EXTRA_RESULT_CODE is 0 (a missing extra reads as -1). It updates each
         * bound row whose push id equals EXTRA_RESULT_ID.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
            String resultId = intent.getStringExtra("EXTRA_RESULT_ID");
            intent.getStringExtra("EXTRA_RESULT_DATA");
            if (resultCode == 0) {
                if (mAdapter.getDataSet() != null) {
                    List<WarningMessage> msgs = mAdapter.getDataSet();
                    ImageView imageView;
                    WarningMessageRecyclerViewAdapter.WarningMessageViewHolder holder;
                    for (int i = 0; i < msgs.size(); i++) {
                        // Rows without a push message are skipped, and every matching row is
                        // updated because the loop does not stop early.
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
    }
}
