/*
 * Shows the devices already shared with one friend, who is passed in as a serialized FriendInfo
 * extra, and lets the user cancel a share or go on to share more devices. init reads the friend,
 * works out the ids that are not yet shared, and wires three presenters plus the list adapter.
 * onResume then asks one presenter for the shared list and another for permission support, and it
 * does so every time the screen comes back. Presenter callbacks feed the adapter: the list result
 * fills it and starts logo loading, logo completion only refreshes it, and the permission result
 * installs a per-device map. A long press opens a confirmation dialog, and onCancelShareDevice
 * then updates the id lists, the rows and the commit button together.
 */
package com.velravik.video.sharedevice;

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

import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.presenter.DevLogoPresenterImpl;
import com.velravik.video.cloud.presenter.IDevLogoPresenter;
import com.velravik.video.cloud.view.IDevLogoView;
import com.velravik.video.message.HorizontalDecoration;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.model.SimpleDeviceInfo;
import com.velravik.video.sharedevice.presenter.SharedDevicePresenterImpl;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.sharedevice.view.SharedDeviceViewInterface;
import com.velravik.video.sharepermission.presenter.ISharePermissionPresenter;
import com.velravik.video.sharepermission.presenter.SharePermissionPresenter;
import com.velravik.video.sharepermission.view.ISharePermissionView;
import com.velravik.video.tip.InfoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SharedDeviceListActivity extends BaseActivity implements SharedDeviceViewInterface, IDevLogoView, ISharePermissionView {

    @BindView(R.id.iv_left)
    ImageView ivBack;
    @BindView(R.id.tv_middle)
    TextView tvTitle;
    @BindView(R.id.tv_device_hint)
    TextView tvDeviceHint;
    @BindView(R.id.recyclerview_share_device)
    RecyclerView recyclerview;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.view_margin)
    View viewMargin;

    private LinearLayoutManager mLayoutManager;
    private SharedDevicePresenterImpl mPresenter;
    private IDevLogoPresenter mLoadDevLogoPresenter;
    private ISharePermissionPresenter mSharePermissionPresenter;
    private SharedDeviceRecyclerViewAdapter mAdapter;
    private FriendInfo mFriendInfo;
    private ArrayList<String> mNotSharedDeviceIds;
    private String mDeviceId;

    /**
     * Entry point for callers. FriendInfo travels as a Serializable extra under the same key that
     * init reads back, so the two strings must stay equal.
     */
    public static void startActivity(Context context, FriendInfo friendInfo) {
        Intent starter = new Intent(context, SharedDeviceListActivity.class);
        starter.putExtra("FriendInfo", friendInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText(R.string.share_device);
        tvDeviceHint.setVisibility(View.GONE);
        viewMargin.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // There is no null check, so starting this activity without the FriendInfo extra fails on
        // the next line.
        mFriendInfo = (FriendInfo) intent.getSerializableExtra("FriendInfo");
        // Computed once here and not again on resume; after this, onCancelShareDevice keeps the
        // list in step by adding each cancelled id.
        mNotSharedDeviceIds = ShareUtil.getNotSharedDeviceIds(mFriendInfo.getDeviceIds());
        // Must run after mNotSharedDeviceIds is set, because it reads that list's size.
        adjustCommitView();

        mPresenter = new SharedDevicePresenterImpl(this, getApplicationContext());
        mLoadDevLogoPresenter = new DevLogoPresenterImpl(this);
        mSharePermissionPresenter = new SharePermissionPresenter();
        mSharePermissionPresenter.bindView(this);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        mAdapter = new SharedDeviceRecyclerViewAdapter(this);
        // The adapter needs the friend's user id to open the permission page for a tapped row.
        mAdapter.setSharedAccId(mFriendInfo.getUserId());

        //自定义adapter item长按事件
        mAdapter.setOnItemLongClickListener(new SharedDeviceRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, final String deviceId) {

                //弹出此设备取消分享提示框
                InfoDialog infoDialog = new InfoDialog(SharedDeviceListActivity.this);
                infoDialog.hasTitleView(false).setInfoMessage(R.string.share_cancel).onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                        if (button == InfoDialog.BUTTON.OK) {
                            // Remembered here because onCancelShareDevice receives only a success
                            // flag and a message, and it needs to know which device to drop.
                            mDeviceId = deviceId;
                            //执行取消分享
                            mPresenter.deleteSharedDevice(mFriendInfo.getAccount(), deviceId);
                        }
                        // The dialog closes on every button, whether or not cancellation was
                        // requested.
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new HorizontalDecoration(this, R.drawable.shared_friend_item_divider));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the share or permission pages reloads the rows;
        // false selects full replacement in onShowSharedDeviceList.
        mPresenter.getSharedDeviceList(mFriendInfo.getDeviceIds(), false);
        mSharePermissionPresenter.getDevPermissionSupportStatus(mFriendInfo.getDeviceIds());
    }

    @Override
    public void onShowSharedDeviceList(List<SimpleDeviceInfo> devices, boolean isLoadShare) {
        // true appends the devices to the existing rows, which the adapter sorts again; false
        // replaces the whole data set. Logos are requested only on the replace path.
        if (isLoadShare) {
            mAdapter.insertDataItems(devices);
        } else {
            mAdapter.setDataSet(devices);
            loadDevLogo(devices);
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_commit})
    public void onClick(View view) {
        if (view.getId() == ivBack.getId()) {
            finish();
        } else if (view.getId() == tvCommit.getId()) {
            //跳转至设备列表页面，用户选择其它设备进行分享
            ShareDeviceDetailActivity.startActivityWithFriendInfo(this, mFriendInfo, mNotSharedDeviceIds);
        }
    }

    @Override
    public void onCancelShareDevice(boolean success, String where) {
        if (success) {
            Toast.makeText(getApplicationContext(), R.string.share_cancel_success, Toast.LENGTH_SHORT).show();
            // Example: the friend has A and B, and A is cancelled. The not-shared list gains A and
            // the friend's ids shrink to [B], so the next onResume asks only for B, and the commit
            // button reappears if it was hidden.
            mNotSharedDeviceIds.add(mDeviceId);
            mFriendInfo.getDeviceIds().remove(mDeviceId);
            // removeAll matches by SimpleDeviceInfo.equals, so this instance, built from the id
            // alone, removes the row only if that equality compares device ids.
            mAdapter.removeDataItems(Arrays.asList(new SimpleDeviceInfo(mDeviceId)));
            adjustCommitView();
        } else {
            // On failure nothing is changed locally; the toast appends the presenter's reason
            // after a colon.
            Toast.makeText(getApplicationContext(), getResources().getString
                    (R.string.share_cancel_failed) + ":" + where, Toast.LENGTH_SHORT).show();
        }
    }

    //适配用户是否可继续分享其它设备
    private boolean checkMoreDeviceShareable() {
        //NotSharedDeviceId集合中的Id均不存在分享关系，判断此集合为空，则用户不能再分享其它设备
        return mNotSharedDeviceIds.size() != 0;
    }

    /**
     * With no unshared device left, the button is both disabled and hidden; otherwise it is shown
     * and offers sharing another device.
     */
    private void adjustCommitView() {
        if (checkMoreDeviceShareable()) {
            tvCommit.setText(R.string.share_other_device);
            tvCommit.setEnabled(true);
            tvCommit.setVisibility(View.VISIBLE);
        } else {
            tvCommit.setText(R.string.share_no_device);
            tvCommit.setEnabled(false);
            tvCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetDevsLogoOver() {
        //获取到设备图标刷新列表
        if(null != mAdapter) {
            // The adapter looks up logos when it binds each row, so a full refresh is enough to
            // show the newly fetched pictures.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadDevLogo(List<SimpleDeviceInfo> devices) {
        // A null list skips the request, while an empty list still sends an empty id list to the
        // presenter.
        if (null == devices) {
            return;
        }
        List<String> devIdList = new ArrayList<String>();
        for (SimpleDeviceInfo entity : devices) {
            devIdList.add(entity.getDeviceId());
        }
        mLoadDevLogoPresenter.loadDevicesLogo(devIdList);
    }

    @Override
    public void onGetDevPermissionSupportStatusSuccess(Map<String, List<DevSharePermission>> permissionsMap) {
        if (mAdapter != null) {
            // The map is keyed by device id, and the adapter shows the permission arrow only for
            // ids that have a non-empty list. The adapter does not refresh itself, so the refresh
            // call is needed.
            mAdapter.setSharePermission(permissionsMap);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failure leaves any earlier map in place, so rows keep the permission arrows they had
     * before, or none.
     */
    @Override
    public void onGetDevPermissionSupportStatusFailed(String error) {
    }
}
