/*
 * Lets the user share one or more cached devices with a friend and choose permissions for each
 * device. A caller starts it through a static helper, which passes the friend either as a
 * FriendInfo or as a bare account, plus either a device id list or a single device id. parseIntent
 * turns these extras into mShareDevIds and mShareType. init looks the devices up in DeviceCache
 * and asks the permission presenter for their permissions. It then either shows the friend at once
 * or resolves the account through the shared-friend presenter. The adapter is built only when
 * permissions arrive, and the share button hands its selection to the add-sharer presenter, whose
 * reply closes the screen with RESULT_OK.
 */
package com.velravik.video.sharedevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.UserInfo;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.presenter.DevLogoPresenterImpl;
import com.velravik.video.cloud.view.IDevLogoView;
import com.velravik.video.sharedevice.model.FriendInfo;
import com.velravik.video.sharedevice.presenter.AddSharerPresenterImpl;
import com.velravik.video.sharedevice.presenter.ShareDevicePermissionPresenterImpl;
import com.velravik.video.sharedevice.presenter.SharedFriendPresenterImpl;
import com.velravik.video.sharedevice.view.AddSharerViewInterface;
import com.velravik.video.sharedevice.view.ShareDevicePermissionViewInterface;
import com.velravik.video.sharedevice.view.SharedFriendViewInterface;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDeviceDetailActivity extends BaseActivity implements IDevLogoView,
        ShareDevicePermissionViewInterface, AddSharerViewInterface, SharedFriendViewInterface {

    /**
     * Intent extra keys read back in parseIntent. The friend travels under either the info key or
     * the account key, and EXTRA_FRIEND_CONTENT_TYPE says which one.
     */
    public static final String EXTRA_FRIEND_INFO = "EXTRA_FRIEND_INFO";
    public static final String EXTRA_FRIEND_ACCOUNT = "EXTRA_FRIEND_ACCOUNT";
    public static final String EXTRA_SHARE_DEVICE_IDS = "EXTRA_SHARE_DEVICE_IDS";
    public static final String EXTRA_SHARE_DEVICE_ID = "EXTRA_SHARE_DEVICE_ID";

    public static final String EXTRA_FRIEND_CONTENT_TYPE = "EXTRA_FRIEND_CONTENT_TYPE";
    /**
     * Content types that tell parseIntent which friend extra to read. An intent without the type
     * extra is read as FRIEND_CONTENT_TYPE_ACCOUNT.
     */
    public static final int FRIEND_CONTENT_TYPE_INFO = 0;
    public static final int FRIEND_CONTENT_TYPE_ACCOUNT = 1;

    /**
     * Share modes handed to the adapter. In single mode the first group is also expanded once
     * permissions load.
     */
    public static final int SHARE_TYPE_DEVICE_LIST = 10;
    public static final int SHARE_TYPE_DEVICE_SINGLE = 11;

    private int mFriendContentType;
    /**
     * In account mode this stays null until onLoadSharedFriendList or onLoadUserInfoSuccess fills
     * it. Until then onClickShare sends mFriendAccount instead.
     */
    private FriendInfo mFriendInfo;
    private String mFriendAccount;
    /**
     * Device ids to share. In single mode this is a one-element list holding mSingleDevId, so
     * later code only ever walks this list.
     */
    private List<String> mShareDevIds;
    private String mSingleDevId;
    /**
     * Devices looked up from DeviceCache, kept in the same order as mShareDevIds.
     */
    private List<Device> mDeviceList;
    private DevLogoPresenterImpl mDevLogoPresenter;
    /**
     * Per-device permission lists in the order the permission presenter returns them. They are
     * given to the adapter together with mDeviceList.
     */
    private List<List<DevSharePermission>> mDevsPermissionList = new ArrayList<>();
    private ShareDevicePermissionPresenterImpl mPermissionPresetner;
    private AddSharerPresenterImpl mAddSharePresenter;
    /**
     * Created only in onGetDevicesPermissionSuccess. It is null before that, and both the logo
     * callback and the share click check for this.
     */
    private ShareDevDetailAdapter mShareDevDetailAdapter;
    private SharedFriendPresenterImpl mSharedFriendPresenter;

    /**
     * Overwritten by parseIntent before any code reads it.
     */
    private int mShareType = SHARE_TYPE_DEVICE_SINGLE;

    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.civ_user_photo)
    CircleImageView userPhotoView;
    @BindView(R.id.tv_account)
    TextView accountTv;
    @BindView(R.id.tv_user_name)
    TextView userNameTv;
    @BindView(R.id.btn_share)
    Button shareBtn;
    @BindView(R.id.elv_dev_info)
    ExpandableListView devInfoElv;

    /**
     * Starts list mode for a known friend. Request code 1 lets the caller receive the RESULT_OK
     * this screen sets when sharing ends.
     */
    public static void startActivityWithFriendInfo(Activity activity, FriendInfo friendInfo, ArrayList<String> devIds){
        Intent intent = new Intent(activity, ShareDeviceDetailActivity.class);
        intent.putExtra(EXTRA_FRIEND_INFO, friendInfo);
        intent.putStringArrayListExtra(EXTRA_SHARE_DEVICE_IDS, devIds);
        intent.putExtra(EXTRA_FRIEND_CONTENT_TYPE, FRIEND_CONTENT_TYPE_INFO);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Single mode: the device id goes under EXTRA_SHARE_DEVICE_ID and no id list is sent.
     */
    public static void startActivityWithFriendInfo(Activity activity, FriendInfo friendInfo, String singleShareDeviceId){
        Intent intent = new Intent(activity, ShareDeviceDetailActivity.class);
        intent.putExtra(EXTRA_FRIEND_INFO, friendInfo);
        intent.putExtra(ShareDeviceDetailActivity.EXTRA_SHARE_DEVICE_ID, singleShareDeviceId);
        intent.putExtra(EXTRA_FRIEND_CONTENT_TYPE, FRIEND_CONTENT_TYPE_INFO);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Account mode: only the account string is sent, so the friend's name and photo are resolved
     * after the screen starts.
     */
    public static void startActivityWithAccount(Activity activity, String friendAccount, ArrayList<String> devIds){
        Intent intent = new Intent(activity, ShareDeviceDetailActivity.class);
        intent.putExtra(EXTRA_FRIEND_ACCOUNT, friendAccount);
        intent.putStringArrayListExtra(EXTRA_SHARE_DEVICE_IDS, devIds);
        intent.putExtra(EXTRA_FRIEND_CONTENT_TYPE, FRIEND_CONTENT_TYPE_ACCOUNT);
        activity.startActivityForResult(intent, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_detail);
        // Views must be bound before parseIntent and init, because init writes to titleTv and the
        // friend views.
        ButterKnife.bind(this);

        parseIntent();
        init();
    }

    private void parseIntent(){
        Intent intent = getIntent();
        // The default of 1 means an intent without the type extra is treated as account mode.
        mFriendContentType = intent.getIntExtra(EXTRA_FRIEND_CONTENT_TYPE, 1);
        if(mFriendContentType == FRIEND_CONTENT_TYPE_INFO){
            mFriendInfo = (FriendInfo) intent.getSerializableExtra(EXTRA_FRIEND_INFO);
        }else{
            mFriendAccount = intent.getStringExtra(EXTRA_FRIEND_ACCOUNT);
        }
        mShareDevIds = intent.getStringArrayListExtra(EXTRA_SHARE_DEVICE_IDS);
        mSingleDevId = intent.getStringExtra(EXTRA_SHARE_DEVICE_ID);
        // A single id wins over any list. For example, id "d1" arriving with list [a, b] gives
        // mShareDevIds [d1] in single mode.
        if(mSingleDevId == null){
            mShareType = SHARE_TYPE_DEVICE_LIST;
        }else{
            mShareType = SHARE_TYPE_DEVICE_SINGLE;
            mShareDevIds = new ArrayList<>();
            mShareDevIds.add(mSingleDevId);
        }
    }

    private void init(){

        titleTv.setText(R.string.share);

        mDevLogoPresenter = new DevLogoPresenterImpl(this);
        mPermissionPresetner = new ShareDevicePermissionPresenterImpl(this, this);
        mAddSharePresenter = new AddSharerPresenterImpl(this);
        mSharedFriendPresenter = new SharedFriendPresenterImpl(this, this);

        // The device list must exist before the permission request, which takes it as its
        // argument, and before the adapter pairs it with the permissions.
        fillDeviceList();

        mPermissionPresetner.getDevicesPermissions(mDeviceList);


        // With a FriendInfo the header is filled now. With a bare account it is filled later, from
        // the shared-friend list or from the user info callbacks.
        if (mFriendContentType == FRIEND_CONTENT_TYPE_INFO){
            initFriendInfo();

        }else{
            mSharedFriendPresenter.loadSharedFriendList();
        }

    }

    private void initFriendInfo(){
        // Shows the friend's photo, using the default header both while loading and if the image
        // fails to load.
        Glide.with(this)
                .load(mFriendInfo.getHeadIconUrl())
                .apply(new RequestOptions()
                        .placeholder(com.velravik.superapp.R.drawable.default_header)
                        .error(com.velravik.superapp.R.drawable.default_header))
                .into(userPhotoView);

        userNameTv.setText(mFriendInfo.getAlias());
        accountTv.setText(mFriendInfo.getAccount());
    }

    /**
     * Adds one entry per id, whatever the cache returns, so position i in mDeviceList matches id
     * i. A null id list leaves the device list empty.
     */
    private void fillDeviceList(){
        mDeviceList = new ArrayList<>();
        if(mShareDevIds != null){
            for (String devId : mShareDevIds) {
                Device device = DeviceCache.getInstance().getDevice(devId);
                mDeviceList.add(device);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logos are reloaded on every resume, and onGetDevsLogoOver then redraws the list.
        mDevLogoPresenter.loadDevicesLogo(mShareDevIds);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 加载设备图标完毕，刷新界面显示图标
     */
    @Override
    public void onGetDevsLogoOver() {
        // Skipped when the logos finish before the permissions have built the adapter.
        if (mShareDevDetailAdapter != null){
            mShareDevDetailAdapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.img_titlebar_left)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_share)
    public void onClickShare() {
        // No adapter means the permissions never loaded, so there is nothing to share.
        if (mShareDevDetailAdapter == null) {
            return;
        }

        // An empty selection from the adapter sends no request; the user is asked to pick a device
        // instead.
        Map<String, List<DevSharePermission>> sharedInfos = mShareDevDetailAdapter.getSharedInfos();
        if( sharedInfos.keySet() == null || sharedInfos.keySet().size() <= 0 ){
            ToastUtil.showToast(this, R.string.select_share_device);
            return ;
        }

        // The account comes from mFriendInfo when it is known, and otherwise from the raw account
        // passed in.
        mAddSharePresenter.shareDevices(sharedInfos, mFriendInfo != null ? mFriendInfo.getAccount() : mFriendAccount);

    }

    @Override
    public void onGetDevicesPermissionSuccess(List<List<DevSharePermission>> devSharePermissions) {
        // Clearing and then adding keeps the same list object that the adapter receives.
        mDevsPermissionList.clear();
        mDevsPermissionList.addAll(devSharePermissions);
        mShareDevDetailAdapter = new ShareDevDetailAdapter(this, devInfoElv, mShareType);
        mShareDevDetailAdapter.setDatas(mDeviceList, mDevsPermissionList);
        devInfoElv.setAdapter(mShareDevDetailAdapter);
        mShareDevDetailAdapter.notifyDataSetChanged();
        // 设置group的点击事件行为,设置true则禁止group操作
        devInfoElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long expandId) {
                // Returning true consumes the tap, so tapping a group header neither expands nor
                // collapses it.
                return true;
            }
        });

        // Single mode opens the one device's permission list right away. The count check avoids
        // expanding an empty list.
        if(mShareType == SHARE_TYPE_DEVICE_SINGLE && devInfoElv.getCount() > 0){
            devInfoElv.expandGroup(0);
        }

    }

    @Override
    public void onGetDevicesPermissionFailed() {
        // Do nothing
    }

    @Override
    public void onShareDevSuccess(String account) {
        // Shows the presenter's string and returns RESULT_OK to the caller that started this
        // screen with request code 1.
        ToastUtil.showToast(this, account);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShareDevFailed(String account) {
        // Takes the same path as success: a toast, RESULT_OK, then finish.
        ToastUtil.showToast(this, account);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShareWithPwdSuccess(String account) {
        // Do nothing
    }

    @Override
    public void onShareWithPwdFailure(String account) {
        // Do nothing
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onShowToast(String content) {

    }

    @Override
    public void onUserIsNewSharer(String account, FriendInfo friendInfo) {

    }

    @Override
    public void onUserIsYourSharer(String account, FriendInfo friendInfo) {
        // Do nothing
    }

    @Override
    public void onShowUserHasSharedThisDevice() {
        // Do nothing
    }

    @Override
    public void onShowUserIsYourself(String account) {
        // Do nothing
    }

    @Override
    public void onShowUserNotExisted(String account) {
        // Do nothing
    }

    @Override
    public void onLoadSharedFriendList(List<FriendInfo> list) {
        // Looks for the account among already-shared friends. For example, if account "x" matches
        // the second entry, the header is filled from that entry and the method stops. With no
        // match, or a null list, it falls back to a user info lookup.
        if(list != null){
            for(FriendInfo friendInfo : list){
                if(friendInfo.getAccount().equals(mFriendAccount)){
                    mFriendInfo = friendInfo;
                    initFriendInfo();
                    return;
                }
            }
        }

        mSharedFriendPresenter.loadUserInfo(mFriendAccount);

    }

    @Override
    public void onLoadUserInfoSuccess(UserInfo userInfo) {
        // Builds a FriendInfo from the looked-up user but keeps the account passed in, so a later
        // share sends that same account.
        mFriendInfo = new FriendInfo();
        mFriendInfo.setAlias(userInfo.getAlias());
        mFriendInfo.setHeadIconUrl(userInfo.getPhotoUrl());
        mFriendInfo.setAccount(mFriendAccount);
        initFriendInfo();
    }

    @Override
    public void onLoadUserInfoFailed(String errorMessage) {
        // When the lookup fails, the photo view gets the default header as both placeholder and
        // error image, and the account is shown as the name too.
        Glide.with(this)
                .load("")
                .apply(new RequestOptions()
                        .placeholder(com.velravik.superapp.R.drawable.default_header)
                        .error(com.velravik.superapp.R.drawable.default_header))
                .into(userPhotoView);

        userNameTv.setText(mFriendAccount);
        accountTv.setText(mFriendAccount);

    }

    @Override
    public void onDeleteFriend(boolean isSuccess, String account) {
        // Do nothing
    }
}
