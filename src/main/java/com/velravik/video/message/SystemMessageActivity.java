/*
 * Shows system messages in a paged list with pull-to-refresh, load-more on scroll, a clear-all
 * action and agree or decline actions for shared devices. Every request goes to
 * SystemMessagePresenterImpl, and results come back through the SystemMessageViewInterface
 * callbacks. Before each load, mRefreshType records whether the result should replace the list or
 * be appended. mEarliestMsgTime carries the paging cursor from one page to the next. The adapter's
 * footer visibility acts as a guard that allows only one load-more at a time.
 */
package com.velravik.video.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.model.RefreshType;
import com.velravik.video.message.model.SystemMessage;
import com.velravik.video.message.presenter.SystemMessagePresenterImpl;
import com.velravik.video.message.view.SystemMessageViewInterface;
import com.velravik.video.tip.InfoDialog;

import java.util.List;

public class SystemMessageActivity extends BaseActivity implements SystemMessageViewInterface {

    /**
     * Opens this screen with an intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.recyclerview_system_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout_system_message)
    PullRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_left)
    ImageView ivBack;
    @BindView(R.id.tv_middle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvClear;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    private SystemMessageRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SystemMessagePresenterImpl mPresenter;

    /**
     * Tells onLoadSystemMessage whether results replace the list or are appended; it must be set
     * before each loadSystemMessage call.
     */
    private RefreshType mRefreshType;
    /**
     * Paging cursor, set to one millisecond before the time of the last message received, and
     * passed as the start time of the next page.
     */
    private long mEarliestMsgTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views. The presenter is given the
     * application context, while its callbacks still come back to this activity.
     */
    private void init() {
        tvTitle.setText(getResources().getString(R.string.system_message));
        tvClear.setVisibility(View.VISIBLE);
        mPresenter = new SystemMessagePresenterImpl(getApplicationContext(), this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new SystemMessageRecyclerViewAdapter(this);
        // Forwards an agree or decline tap on a shared-device message straight to the presenter.
        mAdapter.setOnHandleSharedDeviceListener(new SystemMessageRecyclerViewAdapter.OnHandleSharedDeviceListener() {
            @Override
            public void onHandleSharedDevice(String sourceId, String shareDeviceId, boolean isAgree) {
                mPresenter.handleSharedDevice(sourceId, shareDeviceId, isAgree);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light)
                , getResources().getColor(android.R.color.holo_orange_light)
                , getResources().getColor(android.R.color.holo_green_light));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads 30 messages each time the screen becomes visible, starting from a time ten hours
        // (36,000,000 ms) ahead of now; that product still fits in an int.
        mRefreshType = RefreshType.SET_DATA;
        mPresenter.loadSystemMessage(System.currentTimeMillis() + 10 * 60 * 60 * 1000, 30);
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                mPresenter.loadSystemMessage(System.currentTimeMillis() + 10 * 60 * 60 * 1000, 30);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last row visible and the footer
                // still showing. Hiding the footer first stops later idle events from starting
                // another request before this one returns.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastVisibleItemPosition() + 1 == mLayoutManager.getItemCount()
                        && mAdapter.isFooterVisible()) {
                    mAdapter.setFooterVisible(false);
                    mRefreshType = RefreshType.LOAD_MORE;
                    mPresenter.loadSystemMessage(mEarliestMsgTime, 30);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }



    @Override
    public void onLoadSystemMessage(List<SystemMessage> systemMessages) {
        // A fresh load replaces the data, or shows the empty view when nothing came back, and
        // stops the pull-to-refresh spinner in both cases.
        if (mRefreshType == RefreshType.SET_DATA) {
            if (systemMessages.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // The last message's time minus 1 ms becomes the next cursor; for example, a last
                // time of 5000 gives 4999.
                mEarliestMsgTime = systemMessages.get(systemMessages.size() - 1).getUtcTime() - 1;
                mAdapter.setDataSet(systemMessages);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            // An empty page ends paging: a toast is shown and the footer stays hidden, so
            // scrolling no longer starts loads.
            if (systemMessages.size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.message_no_more, Toast.LENGTH_SHORT).show();
                mAdapter.setFooterVisible(false);
            } else {
                mEarliestMsgTime = systemMessages.get(systemMessages.size() - 1).getUtcTime() - 1;
                mAdapter.insertItemsFromTail(systemMessages);
            }
        }

    }

    /**
     * On failure the error is toasted and the spinner stops. For a load-more the footer is shown
     * again, so the next idle scroll at the bottom retries with the unchanged cursor.
     */
    @Override
    public void onHandleFailed(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        mSwipeRefreshLayout.setRefreshing(false);
        if (mRefreshType == RefreshType.LOAD_MORE) {
            mAdapter.setFooterVisible(true);
        }
    }

    @Override
    public void onHandleSuccess() {
    }

    @Override
    public void onClearAllMessage(boolean success, String error) {
        if (success) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), "Clear failed:" + error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the scroll listener that setListener added.
        mRecyclerView.clearOnScrollListeners();
    }

    /**
     * Back closes the screen. The clear button asks for confirmation and calls deleteAllSysMsg
     * only on OK, with the result arriving in onClearAllMessage. The dialog is dismissed for any
     * button.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvClear.getId()) {
            new InfoDialog(this).hasTitleView(false).setInfoMessage(R.string.message_sure_clear_all).onDialogClick(new InfoDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON btn) {
                    if (btn == InfoDialog.BUTTON.OK) {
                        mPresenter.deleteAllSysMsg();
                    }
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
