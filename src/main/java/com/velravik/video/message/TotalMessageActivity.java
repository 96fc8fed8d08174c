package com.velravik.video.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.model.TotalMessage;
import com.velravik.video.message.presenter.TotalMessagePresenterImpl;
import com.velravik.video.message.reddot.CheckHasNewMessagePresenter;
import com.velravik.video.message.reddot.HasNewMessageViewInterface;
import com.velravik.video.message.view.TotalMessageViewInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Shows one system-message row above a list with one row per device. The empty view is shown only
 * when both are hidden, so the two load callbacks check each other's visibility.
 */
public class TotalMessageActivity extends BaseActivity
        implements TotalMessageViewInterface, HasNewMessageViewInterface {

    @BindView(R.id.iv_left)
    ImageView ivBack;
    @BindView(R.id.tv_middle)
    TextView tvTitle;

    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.content_view1)
    LinearLayout mContentView;

    @BindView(R.id.rl_system_message)
    RelativeLayout rlSystemMsg;
    @BindView(R.id.recyclerview_total_msg)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_message_icon)
    ImageView ivMessageIcon;
    @BindView(R.id.iv_sys_red_dot)
    ImageView ivSysRedDot;
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;


    private LinearLayoutManager mLayoutManager;
    private TotalMessageRecyclerViewAdapter mAdapter;
    private TotalMessagePresenterImpl mPresenter;
    private CheckHasNewMessagePresenter mCheckHasNewMessagePresenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TotalMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_message);
        // Binding must run before init(), which uses tvTitle and mRecyclerView.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText(getResources().getString(R.string.message));

        mPresenter = new TotalMessagePresenterImpl(this,getApplicationContext());
        mCheckHasNewMessagePresenter = new CheckHasNewMessagePresenter(this);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TotalMessageRecyclerViewAdapter(this);
        mAdapter.setOnItemClickListener(new TotalMessageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String deviceId) {
                WarningMessageActivity.startActivity(TotalMessageActivity.this, deviceId);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        HorizontalDecoration decoration = new HorizontalDecoration(this, R.drawable.message_item_divider);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so returning from a detail screen refreshes the rows and
        // red dots.
        mPresenter.loadSystemMsgAbstract();//系统消息条目
        mPresenter.loadAllMyDeviceMsgAbstract();//所有拥有的物联网设备消息条目
    }

    @Override
    public void onRefresh(TotalMessage totalMessage) {

        // Moves the matching row to the top. It is a no-op if that row is absent or the list has
        // not been loaded yet.
        mAdapter.updateItem(totalMessage);
    }

    @Override
    public void onLoad(List<TotalMessage> totalMessageList) {
        // Hide the list, but show the empty view only if the system row is also gone. Either
        // callback may arrive first.
        if (null == totalMessageList || totalMessageList.size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            if(rlSystemMsg.getVisibility()==View.GONE){
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The adapter keeps and sorts this same list, so the ids below are collected in
            // display order.
            mAdapter.setDataSet(totalMessageList);

            List<String> dsIds = new ArrayList<>();
            for (TotalMessage msg : totalMessageList) {
                dsIds.add(msg.getDeviceId());
            }
            // The red-dot check runs only when there are device rows; hasNewWarnMsg applies its
            // answer.
            mCheckHasNewMessagePresenter.checkHasNewWarnMsg(dsIds);
        }
    }

    @OnClick({R.id.iv_left,R.id.rl_system_message})
    public void onClick(View v) {
        // A single handler serves both bound views, so it branches on the clicked view's id.
        if (v.getId() == ivBack.getId()) {
            finish();
        }
        else if (v.getId() == rlSystemMsg.getId()){
            SystemMessageActivity.startActivity(this);
        }
    }

    @Override
    public void onLoadSystemMsgAbstract(TotalMessage totalMessages) {
        if (totalMessages == null){
            rlSystemMsg.setVisibility(View.GONE);
            if (mRecyclerView.getVisibility() == View.GONE){
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        else {
            rlSystemMsg.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            ivMessageIcon.setImageDrawable(totalMessages.getIcon());
            tvMessageTitle.setText(totalMessages.getTitle());
            tvMessageContent.setText(totalMessages.getContent());
            // Rows are compared by calendar day in the default locale and time zone; any time
            // today shows the "today" label. getUtcTime() is read as epoch milliseconds.
            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String sysDate = formatter.format(new Date(totalMessages.getUtcTime()));
            String toDay = formatter.format(new Date());
            if (toDay.equals(sysDate)){
                tvMessageTime.setText(R.string.warn_message_today);
            }
            else {
                tvMessageTime.setText(sysDate);
            }
            // The system red dot is checked only while the system row is visible.
            mCheckHasNewMessagePresenter.checkHasNewSysMsg();
        }

    }

    @Override
    public void hasNewSysMsg(boolean hasNew) {
        ivSysRedDot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hasNewWarnMsg(Map<String, Boolean> dsMap) {

        // Only devices present in the map get a new flag; the others keep their previous value.
        // The whole list is then redrawn.
        if(dsMap!=null){
            Set<String> set = dsMap.keySet();
            List<TotalMessage> totalMessages = mAdapter.getDataSet();
            if(totalMessages!=null){
                for(TotalMessage msg : totalMessages){
                    if(set.contains(msg.getDeviceId())){
                        msg.setHasNewMsg(dsMap.get(msg.getDeviceId()));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
