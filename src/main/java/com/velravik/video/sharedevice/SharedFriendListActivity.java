/*
 * Lists the friends the user's devices are shared with, in one of two modes chosen by an intent
 * extra: every friend, or only the friends holding one device id. onCreate binds the views and
 * init builds the presenter and adapter. Each onResume asks the presenter to reload, and the
 * presenter answers through the view-interface callbacks, which filter the list, store it in
 * mFriends and switch between the list and the empty hint. Tapping a row opens the friend's shared
 * devices or a permission editor. A long press asks for confirmation and then has the presenter
 * delete, and onDeleteFriend then drops the matching accounts locally.
 */
package com.velravik.video.sharedevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.HorizontalDecoration;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.presenter.SharedFriendPresenterImpl;
import com.velravik.video.sharedevice.view.SharedFriendViewInterface;
import com.velravik.video.tip.InfoDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 共享设备界面的好友列表。
 * 打开该界面有两种情况：
 * 一是进入该界面是看某个设备共享给哪些好友了，可对这些好友权限进行修改或删除这些好友
 * 二是进入该界面是看此用户的好友，分别点击进入各个好友的共享设备列表，可以添加或删除此共享的设备
 */
public class SharedFriendListActivity extends BaseActivity implements SharedFriendViewInterface {
    /**
     * Intent extra key for the mode; init reads it and falls back to the all-friends mode when it
     * is absent.
     */
    public static final String EXTRA_SHARED_TYPE = "EXTRA_SHARED_TYPE";
    public static final int TYPE_SHARED_FRIENDS_MANAGER = 0;
    /**
     * Mode that shows only friends whose device ids contain the device id passed in
     * EXTRA_SHARED_DEV_ID.
     */
    public static final int TYPE_SHARED_SINGLE_DEV_FRIENDS_MANAGER = 1;
    /**
     * Intent extra key for the device id; it is read only in single-device mode.
     */
    public static final String EXTRA_SHARED_DEV_ID = "EXTRA_SHARED_DEV_ID";
    @BindView(R.id.tv_middle)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivBack;
    @BindView(R.id.recyclerview_share_friend)
    RecyclerView recyclerview;
    @BindView(R.id.tv_add_user)
    TextView tvAddUser;
    @BindView(R.id.rl_share_hint)
    RelativeLayout rlShareHint;
    private LinearLayoutManager mLayoutManager;
    private SharedFriendRecyclerViewAdapter mAdapter;

    private int mType = TYPE_SHARED_FRIENDS_MANAGER;
    private SharedFriendPresenterImpl mPresenter;
    /**
     * Friends currently shown, after filtering; the delete callback and the add button both use
     * it.
     */
    private List<FriendInfo> mFriends;
    /**
     * Device id used as the filter; it stays null in the all-friends mode.
     */
    private String mFilterDevId;

    /**
     * Starts the screen in the all-friends mode, with no device id.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SharedFriendListActivity.class);
        intent.putExtra(EXTRA_SHARED_TYPE, TYPE_SHARED_FRIENDS_MANAGER);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in single-device mode, so only friends holding devId are listed.
     */
    public static void startActivity(Context context, String devId) {
        Intent intent = new Intent(context, SharedFriendListActivity.class);
        intent.putExtra(EXTRA_SHARED_TYPE, TYPE_SHARED_SINGLE_DEV_FRIENDS_MANAGER);
        intent.putExtra(EXTRA_SHARED_DEV_ID, devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend_list);
        // Binding has to come before init, because init reads tvAddUser, tvTitle and recyclerview,
        // which stay null until they are bound.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPresenter is created in init during onCreate, so it exists here. Reloading on every
        // resume, not only once, refreshes the list after returning from the screens this activity
        // starts.
        mPresenter.loadSharedFriendList();
    }

    private void init() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_SHARED_TYPE, TYPE_SHARED_FRIENDS_MANAGER);
        // In single-device mode the add-user button is hidden, so adding people is only offered in
        // the all-friends mode.
        if (mType == TYPE_SHARED_SINGLE_DEV_FRIENDS_MANAGER) {
            mFilterDevId = intent.getStringExtra(EXTRA_SHARED_DEV_ID);
            tvAddUser.setVisibility(View.GONE);
        }

        tvTitle.setText(R.string.my_share);

        mPresenter = new SharedFriendPresenterImpl(this, getApplicationContext());
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);

        mAdapter = new SharedFriendRecyclerViewAdapter(this);
        mAdapter.setOnItemClickListener(new SharedFriendRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, FriendInfo userInfo) {
                // In the all-friends mode a tap opens that friend's shared device list. Otherwise
                // it opens the permission editor for this friend's user id and the filtered
                // device.
                if (mType == TYPE_SHARED_FRIENDS_MANAGER) {
                    SharedDeviceListActivity.startActivity(SharedFriendListActivity.this, userInfo);
                } else {
                    SharedPermissionModifyActivity.startActivity(SharedFriendListActivity.this, userInfo.getUserId(), mFilterDevId);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new SharedFriendRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, final String account) {
                // The confirmation text depends on the mode: removing one device share or removing
                // the user.
                int deleteTextId = mType == TYPE_SHARED_SINGLE_DEV_FRIENDS_MANAGER ?
                        R.string.share_delete_single_dev :
                        R.string.share_delete_user;
                new InfoDialog(SharedFriendListActivity.this)
                        .hasTitleView(false)
                        .setInfoMessage(deleteTextId)
                        .onDialogClick(new InfoDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(InfoDialog dialog, View v, InfoDialog.BUTTON button) {
                                // Only the OK button triggers a delete, but the dialog is
                                // dismissed whichever button was pressed.
                                if (button == InfoDialog.BUTTON.OK) {
                                    if (mType == TYPE_SHARED_SINGLE_DEV_FRIENDS_MANAGER) {
                                        // In single-device mode the device id is passed, so only
                                        // that device's share is removed, not the whole friend.
                                        mPresenter.deleteFriend(account, mFilterDevId);
                                    } else {
                                        mPresenter.deleteFriend(account);
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new HorizontalDecoration(this, R.drawable.shared_friend_item_divider));
    }

    @OnClick({R.id.iv_left, R.id.tv_add_user})
    public void onClick(View v) {
        // Both bound views share this handler, which tells them apart by view id.
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvAddUser.getId()) {
            // With no device in DeviceCache there is nothing to share, so a toast is shown and the
            // scanner is not opened.
            if (DeviceCache.getInstance().getAllDevices().size() == 0) {
                Toast.makeText(getApplicationContext(), R.string.share_no_device, Toast.LENGTH_SHORT).show();
                return;
            }
            // The scanner gets its own copy of the current friends, or an empty list while
            // mFriends is still null.
            QrScanActivity.startActivity(this, (mFriends == null ? new ArrayList<FriendInfo>() : new ArrayList<>(mFriends)), QrScanActivity.ScanType.SHARE_DEVICE);
        }
    }

    @Override
    public void onLoadSharedFriendList(List<FriendInfo> friends) {
        // A null or empty result shows the hint and stores that value in mFriends without touching
        // the adapter, so the adapter keeps whatever rows it had before.
        if (friends == null || friends.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            rlShareHint.setVisibility(View.VISIBLE);//没有分享设备
            mFriends = friends;
        } else {
            if (mType == TYPE_SHARED_FRIENDS_MANAGER) {
                mFriends = friends;
            } else {
                // Filtering can empty a non-empty result, which is why emptiness is checked again
                // below. For example, three friends where only one has the filter device in its
                // ids leave a list of one.
                mFriends = filterFriends(friends, mFilterDevId);
            }
            boolean noFriends = mFriends.size() == 0;
            recyclerview.setVisibility(noFriends ? View.GONE : View.VISIBLE);
            rlShareHint.setVisibility(noFriends ? View.VISIBLE : View.GONE);//没有分享设备
            mAdapter.setDataSet(mFriends);
        }
    }

    @Override
    public void onDeleteFriend(boolean result, String account) {
        // Nothing changes on failure. On success, every entry whose account equals the given one
        // is removed, so duplicates go too, and then the list or the hint is shown depending on
        // what is left.
        if (result) {
            if (mFriends != null) {
                Iterator<FriendInfo> iterator = mFriends.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getAccount().equals(account)) {
                        iterator.remove();
                    }
                }
            }
            if (mFriends.size() == 0) {
                recyclerview.setVisibility(View.GONE);
                rlShareHint.setVisibility(View.VISIBLE);//没有分享设备
            } else {
                recyclerview.setVisibility(View.VISIBLE);
                rlShareHint.setVisibility(View.GONE);
            }
            mAdapter.setDataSet(mFriends);
        }
    }

    /**
     * Forwards the presenter's progress signals to BaseActivity's loading indicator.
     */
    @Override
    public void onLoading() {
        loading();
    }

    @Override
    public void onDismiss() {
        cancelLoading();
    }

    @Override
    public void onShowToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The user-info callbacks from the view interface are not used on this screen.
     */
    @Override
    public void onLoadUserInfoSuccess(UserInfo userInfo) {
    }

    @Override
    public void onLoadUserInfoFailed(String errorMsg) {

    }

    /**
     * Returns the input list itself when it is null or empty. Otherwise it returns a new list of
     * the friends whose device ids contain filterDevId, and friends with null device ids are
     * dropped. For example, friends with ids [A,B], [C] and null, filtered on A, give a list
     * holding only the first.
     */
    private List<FriendInfo> filterFriends(List<FriendInfo> friendsList, String filterDevId) {
        if (friendsList == null || friendsList.size() <= 0) {
            return friendsList;
        }

        List<FriendInfo> resultList = new ArrayList<>();
        for (FriendInfo info : friendsList) {
            List<String> deviceIds = info.getDeviceIds();
            if (deviceIds != null && deviceIds.contains(filterDevId)) {
                resultList.add(info);
            }
        }
        return resultList;
    }
}
