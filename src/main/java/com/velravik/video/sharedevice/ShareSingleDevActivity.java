/*
 * Lists the friends a device is shared with and lets the user share it with someone else through
 * the QR scan screen. The device id always comes from the intent. The friend list either comes
 * with the intent or, if absent, is fetched from the shared-friend presenter on resume; either
 * source goes to the same SharedFriendsAdapter. Presenter callbacks for loading and toasts map to
 * the base activity's loading helpers and ToastUtil. A RESULT_OK from any activity started here
 * closes this screen.
 */
package com.velravik.video.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.qrcodescan.QrScanActivity;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.presenter.SharedFriendPresenterImpl;
import com.velravik.video.sharedevice.view.SharedFriendViewInterface;
import com.velravik.video.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareSingleDevActivity extends BaseActivity implements SharedFriendViewInterface {

    private static final String EXTRA_FRIENDS_INFO = "EXTRA_FRIENDS_INFO";
    private static final String EXTRA_SHARE_DEVID = "EXTRA_SHARE_DEVID";

    private String mShareDevId;
    /**
     * Null until the intent or the presenter supplies a list. While it stays null, each onResume
     * asks the presenter again.
     */
    private List<FriendInfo> mFriendInfoList;

    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitle;
    @BindView(R.id.rv_shared_friends)
    RecyclerView mRvSharedFriends;

    private SharedFriendPresenterImpl mSharedFriendPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private SharedFriendsAdapter mAdapter;

    public static void startActivity(Context context, String shareDevId){
        Intent intent = new Intent(context, ShareSingleDevActivity.class);
        intent.putExtra(EXTRA_SHARE_DEVID, shareDevId);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable list such as ArrayList
     * or the cast throws.
     */
    public static void startActivityWithFriendsInfo(Activity context, String shareDevId, List<FriendInfo> friendsList){
        Intent intent = new Intent(context, ShareSingleDevActivity.class);
        intent.putExtra(EXTRA_FRIENDS_INFO, (Serializable) friendsList);
        intent.putExtra(EXTRA_SHARE_DEVID, shareDevId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single_dev);
        ButterKnife.bind(this);

        parseIntent();
        init();
    }

    /**
     * Runs after parseIntent so the adapter receives the device id and any list from the intent.
     */
    private void init(){
        mTvTitle.setText(R.string.my_share);
        mSharedFriendPresenter = new SharedFriendPresenterImpl(this, this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSharedFriends.setLayoutManager(mLinearLayoutManager);
        mRvSharedFriends.addItemDecoration(new SharedFriendsListItemDecoration());
        mRvSharedFriends.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SharedFriendsAdapter(this);
        mAdapter.setShareDeviceId(mShareDevId);
        // A list from the intent is shown at once. Otherwise the adapter starts empty until
        // onLoadSharedFriendList fills it.
        if (mFriendInfoList != null){
            mAdapter.setData(mFriendInfoList);
        }
        mRvSharedFriends.setAdapter(mAdapter);

    }

    public void parseIntent(){
        Intent intent = getIntent();
        if (intent != null){
            // An unchecked cast of whatever is stored under the key. A missing extra leaves
            // mFriendInfoList null, so onResume fetches the list.
            List<FriendInfo> friendInfoList = (List<FriendInfo>) intent.getSerializableExtra(EXTRA_FRIENDS_INFO);
            if (friendInfoList != null){
                mFriendInfoList = friendInfoList;
            }
            mShareDevId = intent.getStringExtra(EXTRA_SHARE_DEVID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFriendInfoList == null){
            mSharedFriendPresenter.loadSharedFriendList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadSharedFriendList(List<FriendInfo> friendInfoList) {
        // The result is stored even when null, so the next onResume fetches again. Only a non-null
        // list reaches the adapter.
        mFriendInfoList = friendInfoList;
        if (mFriendInfoList != null){
            mAdapter.setData(mFriendInfoList);
        }
    }

    @Override
    public void onDeleteFriend(boolean isSuccess, String friend) {
        // Do nothing
    }

    @Override
    public void onLoadUserInfoSuccess(UserInfo userInfo) {
        // Do nothing
    }

    @Override
    public void onLoadUserInfoFailed(String errorMessage) {
        // Do nothing
    }

    @Override
    public void onLoading() {
        loading();
    }

    @Override
    public void onDismiss() {
        cancelLoading();
    }

    @Override
    public void onShowToast(String content) {
        ToastUtil.showToast(this, content);
    }

    @OnClick(R.id.img_titlebar_left)
    void OnClickBackBtn(){
        onBackPressed();
    }

    @OnClick(R.id.btn_share_to_other)
    void onClickShareToOther(){
        // Opens the scanner for this device with an empty friend list and the SHARE_DEVICE scan
        // type.
        QrScanActivity.startActivity(this, mShareDevId, new ArrayList<FriendInfo>(), QrScanActivity.ScanType.SHARE_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a RESULT_OK from a started screen closes this one.
        if (resultCode == RESULT_OK){
            finish();
        }
    }
}
