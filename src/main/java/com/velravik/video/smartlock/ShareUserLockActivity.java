/*
 * Shows the users of a lock device as two collapsible lists: remote users it is shared with and
 * local users on the device. It is opened through startActivity with a device id and password as
 * intent extras. onCreate binds the views, reads the extras, then builds both lists. Each onResume
 * asks the presenter to load both lists, and the presenter answers through the ILockShareUserView
 * callbacks. Long-pressing a remote user and confirming cancels that share, and the remote list
 * reloads on success. Tapping a section header toggles that list's visibility and arrow icon.
 */
package com.velravik.video.smartlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.entity.v5.DevLocalUser;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.message.HorizontalDecoration;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.sharedevice.SharedFriendRecyclerViewAdapter;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.smartlock.presenter.LockSharePresenterImpl;
import com.velravik.video.smartlock.view.ILockShareUserView;
import com.velravik.video.smartlock.view.LocalUserRecyclerViewAdapter;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareUserLockActivity extends BaseActivity implements ILockShareUserView {
    @BindView(R.id.iv_left)
    ImageView ivBack;
    @BindView(R.id.tv_middle)
    TextView tvTitle;
    @BindView(R.id.recyclerview_lock_share_user)
    RecyclerView remoteUserRCView;
    /**
     * Device id read from the "index" extra and passed to every presenter call.
     */
    private String mDeviceID;
    private LinearLayoutManager mLayoutManager;
    private LockSharePresenterImpl lockSharePresenter;
    /**
     * Last remote user list from the presenter; long-press positions index into it.
     */
    private List<FriendInfo> mFriends;
    private SharedFriendRecyclerViewAdapter mAdapter;
    /**
     * Password from the intent, used when cancelling a share and when starting the QR scan.
     */
    private String password;
    @BindView(R.id.tv_add_user)
    TextView tvAddUser;
    @BindView(R.id.rl_share_hint)
    RelativeLayout rlShareHint;

    @BindView(R.id.recyclerview_lock_local_user)
    RecyclerView localUserRCView;
    private List<DevLocalUser> mlocalUsers;
    private LocalUserRecyclerViewAdapter localUserAdapter;
    private LinearLayoutManager localLayoutManager;
    @BindView(R.id.rl_local_hint)
    RelativeLayout rlLocalHint;

    @BindView(R.id.remote_user_list)
    TextView remoteShareUser;

    @BindView(R.id.remote_user_list_right)
    ImageView remoteShareUserRight;

    @BindView(R.id.local_user_list)
    TextView localUser;

    @BindView(R.id.local_user_list_right)
    ImageView localUserRight;


    /**
     * Expanded state of the remote list; it starts false, so the first tap expands the list.
     */
    private boolean isRemoteClicked;

    private boolean isLocalClicked;


    /**
     * The extra keys "index" and "password" must match the keys that initData reads.
     */
    public static void startActivity(Context context, String deviceId, String password) {
        Intent intent = new Intent(context, ShareUserLockActivity.class);
        intent.putExtra("index", deviceId);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_user_lock);
        // Views must be bound before initview, which configures them.
        ButterKnife.bind(this);
        initData();
        initview();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceID = intent.getStringExtra("index");
            password = intent.getStringExtra("password");
        } else {
            ShareUserLockActivity.this.finish();
        }
        // Without a device id the screen closes and no presenter is created.
        if (TextUtils.isEmpty(mDeviceID)) {
            ShareUserLockActivity.this.finish();
            return;
        }
        // The presenter is given this activity as its view, so its results come back through the
        // callbacks below.
        lockSharePresenter = new LockSharePresenterImpl(this);
    }

    private void initview() {
        tvTitle.setText(R.string.user);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        remoteUserRCView.setLayoutManager(mLayoutManager);
        mAdapter = new SharedFriendRecyclerViewAdapter(this);
        mAdapter.setOnItemClickListener(new SharedFriendRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FriendInfo user) {

            }
        });
        mAdapter.setOnItemLongClickListener(new SharedFriendRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position, String user) {
                new InfoDialog(ShareUserLockActivity.this).hasTitleView(false).setInfoMessage(R.string.share_delete_user).onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                        if (InfoDialog.BUTTON.OK == button) {
                            // The adapter position is used as an index into mFriends, so mFriends
                            // must hold the same list that was last given to the adapter.
                            lockSharePresenter.cancelShareWithPwd(mDeviceID, mFriends.get(position).getAccount(), password);
                        }
                        // The dialog is dismissed whichever button was pressed.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        remoteUserRCView.setAdapter(mAdapter);
        remoteUserRCView.addItemDecoration(new HorizontalDecoration(this, R.drawable.shared_friend_item_divider));


        localLayoutManager = new LinearLayoutManager(this);
        localUserRCView.setLayoutManager(localLayoutManager);
        localUserAdapter = new LocalUserRecyclerViewAdapter(this);
        localUserAdapter.setOnItemClickListener(new LocalUserRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, DevLocalUser user) {

            }
        });
        localUserAdapter.setOnItemLongClickListener(new LocalUserRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, String user) {
                new InfoDialog(ShareUserLockActivity.this).hasTitleView(false).setInfoMessage(R.string.share_delete_user).onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog dialog, View view, InfoDialog.BUTTON button) {
                        if (InfoDialog.BUTTON.OK == button) {

                        }
                        dialog.dismiss();
                    }
                }).show();

            }
        });
        localUserRCView.setAdapter(localUserAdapter);
        localUserRCView.addItemDecoration(new HorizontalDecoration(this, R.drawable.shared_friend_item_divider));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both lists after returning from other screens, such
        // as the QR scan that adds a user.
        lockSharePresenter.loadSharedFriendList(mDeviceID);
        lockSharePresenter.loadDevLocalUserList(mDeviceID);
    }

    @Override
    public void onLoadShareUser(List<FriendInfo> friends) {
        // For a null or empty result the adapter gets a new empty list, while mFriends keeps the
        // value that arrived, which may be null.
        if (friends == null || friends.size() == 0) {
            mFriends = friends;
            mAdapter.setDataSet(new ArrayList<FriendInfo>());
            return;
        }
        mFriends = friends;
        mAdapter.setDataSet(mFriends);

    }

    @Override
    public void onCancelShareSuccess() {
        // A successful cancel reloads only the remote list.
        lockSharePresenter.loadSharedFriendList(mDeviceID);

    }

    @Override
    public void onCancelShareFailure() {

    }

    @Override
    public void onLoadLocalUsr(List<DevLocalUser> devLocalUsers) {
        // A null or empty local list is ignored, so any list shown earlier stays on screen.
        if (devLocalUsers == null || devLocalUsers.size() == 0) {
            return;
        }

        mlocalUsers = devLocalUsers;
        localUserAdapter.setDataSet(mlocalUsers);
    }

    @Override
    public void showloading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();

    }

    @Override
    public void onError(String e) {
        ToastUtil.showToast(getApplicationContext(), e);
    }


    @OnClick(R.id.remote_user_list_layout)
    public void onClickRemoteList() {
        // The list is shown or hidden only once mFriends has been loaded and is not null. The
        // arrow icon changes on every tap, and the hint is hidden in both states.
        isRemoteClicked = !isRemoteClicked;
        if (isRemoteClicked) {
            if (mFriends != null && mFriends.size() >= 0) {
                remoteUserRCView.setVisibility(View.VISIBLE);
                rlShareHint.setVisibility(View.GONE);
            }

            remoteShareUserRight.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_up);

        } else {
            if (mFriends != null && mFriends.size() >= 0) {
                remoteUserRCView.setVisibility(View.GONE);
                rlShareHint.setVisibility(View.GONE);

            }

            remoteShareUserRight.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);

        }

    }

    @OnClick(R.id.local_user_list_layout)
    public void onClickLocalList() {
        // Same toggle as the remote list, but gated on mlocalUsers having been loaded.
        isLocalClicked = !isLocalClicked;
        if (isLocalClicked) {
            if (mlocalUsers != null && mlocalUsers.size() >= 0) {
                localUserRCView.setVisibility(View.VISIBLE);
                rlLocalHint.setVisibility(View.GONE);
            }

            localUserRight.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_up);

        } else {
            if (mlocalUsers != null && mlocalUsers.size() >= 0) {
                localUserRCView.setVisibility(View.GONE);
                rlLocalHint.setVisibility(View.GONE);

            }
            localUserRight.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);

        }

    }

    @OnClick(R.id.iv_left)
    void onClickBack() {
        ShareUserLockActivity.this.finish();
    }

    @OnClick(R.id.tv_add_user)
    void onClickAdduser() {
        // Starts a share-device scan for this device with an empty friend list and the stored
        // password.
        QrScanActivity.startActivity(ShareUserLockActivity.this, mDeviceID, new ArrayList<FriendInfo>(), QrScanActivity.ScanType.SHARE_DEVICE, password);
    }
}
