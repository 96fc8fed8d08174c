/*
 * Hosts the home screen: a frame shows an empty or error fragment, a category fragment or a
 * per-product device list fragment, next to a slide-in side menu. MainPresenterImpl loads devices
 * from local data or the server and answers through showEmptyPage, showErrorPage, showCategoryPage
 * or showDeviceListPage, each of which resets the fragment back stack and then redraws the title
 * bar. The pair mMainFragType and mPageType records what is on screen, and notifyTitleChanged,
 * onClickMenu and onBackPressed all branch on it, while child fragments call back through
 * communicate with string keys. onResume consumes refresh flags kept on the application object,
 * and onCreate registers three analytics receivers that onDestroy removes.
 */
package com.velravik.video.mainpage.main;

import android.Manifest;
import android.animation.Animator;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnovel.CloudServiceAnalysisCenter;
import com.galnovel.OtherTimingAnalysisCenter;
import com.galnovel.VideoTimingAnalysisCenter;
import com.bd.update.UpdateManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.cloud.activity.VelravikVipWebViewActivity;
import com.velravik.libanalytics.http.EventManager;
import com.velravik.push.PushPlatform;
import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.push.PushChanel;
import com.velravik.sdk.platform.constant.push.PushPipe;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.account.thirdlogin.BindAccountActivity;
import com.velravik.video.account.view.SplashActivity;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.activity.AddDeviceTipsActivity;
import com.velravik.video.adddevice.activity.WifiSettingActivity;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.model.WifiInfoModelImpl;
import com.velravik.video.agreement.presenter.AgreementPresenter;
import com.velravik.video.agreement.view.AgreementDialog;
import com.velravik.video.agreement.view.IAgreementView;
import com.velravik.video.aqi.AqiMainActivity;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.broadcast.PushMsgBroadCastReceiver;
import com.velravik.video.cloud.activity.CloudStateListActivity;
import com.velravik.video.curtain.view.CurtainActivity;
import com.velravik.video.digitalphotos.DigitalPhotos;
import com.velravik.video.hub.view.HubActivity;
import com.velravik.video.light.LightActivity;
import com.velravik.video.localfile.FileExplore;
import com.velravik.video.mainpage.OnFragmentCallback;
import com.velravik.video.mainpage.category.MainCategoryFragment;
import com.velravik.video.mainpage.devicelist.AbsMainListFragment;
import com.velravik.video.mainpage.empty.MainEmptyFragment;
import com.velravik.video.mainpage.main.model.MainModelImpl;
import com.velravik.video.mainpage.main.presenter.MainPresenter;
import com.velravik.video.mainpage.main.presenter.MainPresenterImpl;
import com.velravik.video.mainpage.util.MainUtil;
import com.velravik.video.message.TotalMessageActivity;
import com.velravik.video.personalcenter.view.PersonalCenterActivity;
import com.velravik.video.personalcenter.view.modifypwd.ModifyPwdActivity;
import com.velravik.video.player.category.doorbell.DoorBellActivity;
import com.velravik.video.player.category.ipc.VideoActivity;
import com.velravik.video.player.category.ipc_hub.IpcHubActivity;
import com.velravik.video.player.listener.OnBackPressListener;
import com.velravik.video.player.listener.OnTransitionReturnListener;
import com.velravik.video.sensor.view.SensorActivity;
import com.velravik.video.settings.system.SettingsActivity;
import com.velravik.video.sharedevice.SharedFriendListActivity;
import com.velravik.video.smartlock.SmartLockActivity;
import com.velravik.video.socket.SocketActivity;
import com.velravik.video.temperature.TemperatureMainActivity;
import com.velravik.video.tip.ErrorDialog;
import com.velravik.video.tip.InfoDialog;
import com.velravik.video.util.ActivityUtil;
import com.velravik.video.util.ServiceUtils;
import com.velravik.video.util.StringUtils;
import com.velravik.video.util.UpdateUtils;
import com.velravik.video.view.CircleImageView;
import com.velravik.vip.content.DeviceVelravikVipController;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Function: 主界面
 */

public class MainActivity extends BaseActivity implements MainView, OnFragmentCallback,
        OnBackPressListener, IAgreementView {

    //有新消息
    public static final String COM_KEY_RECHECK_HAS_NEW_MSG = "COM_KEY_RECHECK_HAS_NEW_MSG";
    //刷新设备，仅设备
    public static final String COM_KEY_REFRESH = "COM_KEY_REFRESH";
    //从类目进入设备列表
    public static final String COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_LIST = "COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_LIST";
    //首页标题
    public static final String COM_KEY_TITLE = "COM_KEY_TITLE";
    //显示为空页面
    public static final String COM_KEY_EMPTY = "COM_KEY_EMPTY";
    //进入设备页面
    public static final String COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_PAGE = "COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_PAGE";

    /**
     * Handled in communicate by redrawing the title bar only; the near-identical key below reloads
     * the device list from the server instead.
     */
    public static final String COM_KEY_ONE_DEVICE_IN_LIST_REFRESH = "COM_KEY_ONE_DEVICE_IN_LIST_REFRESH";

    public static final String COM_KEY_ONE_DEV_IN_LIST_REFRESH = "COM_KEY_ONE_DEV_IN_LIST_REFRESH";

    //是否添加设备按钮
    public static final String COM_KEY_TITLE_HAS_ADD_BUTTON = "COM_KEY_TITLE_HAS_ADD_BUTTON";

    //仅有一个类目，直接进入设备界面
    public static final String COM_KEY_ONLY_ONE_CATE = "COM_KEY_ONLY_ONE_CATE";

    //首页上无刷新界面
    public static final int REFRESH_NO_REFRESH = 0;
    //首页上刷新本地缓存
    public static final int REFRESH_FROM_LOCAL = 1;
    //首页上刷新远端
    public static final int REFRESH_FROM_REMOTE = 2;

    /**
     * Log tag for the weak password check.
     */
    private static final String TAG = "MainActivity";

    /**
     * Plain start. The extras set by the overloads below take effect in different places:
     * is_weak_pwd only through getIntent in onCreate, refresh and delete only through onNewIntent,
     * which is the sole caller of loadNewIntent.
     */
    public static void toMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
    /**
     * Sets is_weak_pwd so showWeakPwdDialog offers the change-password prompt even when the
     * application flag is false.
     */
    public static void toMainActivity(Context context,boolean isWeakPwd) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_weak_pwd",isWeakPwd);
        context.startActivity(intent);
    }
    /**
     * refreshWay is compared with REFRESH_FROM_LOCAL (1) and REFRESH_FROM_REMOTE (2);
     * REFRESH_NO_REFRESH (0) is not -1, so loadNewIntent still returns early, loading nothing and
     * skipping any delete extra.
     */
    public static void startActivityWithRefresh(Context context, int refreshWay) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("refresh", refreshWay);
        context.startActivity(intent);
    }
    public static void startActivityWithRefresh(Context context, int refreshWay,boolean isWeakPwd) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_weak_pwd",isWeakPwd);
        intent.putExtra("refresh", refreshWay);
        context.startActivity(intent);
    }
    /**
     * The delete flag plus the product type lets loadNewIntent call onDeviceDeleted for that type;
     * a missing type falls back to a local reload.
     */
    public static void startActivityByDeleteDev(Context context, ProductType type){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("delete", true);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null until setContentView and
     * bind have run.
     */
    @BindView(com.velravik.video.R.id.velravik_main_menu)
    View mMenuView;
    @BindView(com.velravik.video.R.id.velravik_main_fragment_frame)
    FrameLayout mFrameView;
    @BindView(com.velravik.video.R.id.velravik_main_menu_head)
    CircleImageView mUserHead;
    @BindView(com.velravik.video.R.id.velravik_main_menu_tv_name)
    TextView mUserAlias;
    @BindView(com.velravik.video.R.id.velravik_main_menu_tv_account)
    TextView mUserAccount;
    @BindView(com.velravik.video.R.id.velravik_main_menu_msg_dot_iv)
    View mMenuRedDotIv;
    @BindView(com.velravik.video.R.id.velravik_main_titlebar_text)
    TextView mTitleText;
    @BindView(com.velravik.video.R.id.velravik_main_titlebar_add)
    View mTitleAdd;
    @BindView(com.velravik.video.R.id.velravik_main_titlebar_menu)
    ImageView mTitleMenu;
    @BindView(com.velravik.video.R.id.main_menu_setting_red_iv)
    View mSettingRedDotIv;
    @BindView(com.velravik.video.R.id.main_menu_message_red_iv)
    View mMessageRedDotIv;
    @BindView(com.velravik.video.R.id.velravik_main_menu_vip_image)
    ImageView vipImage;

    /**
     * Tags stored on mTitleMenu record which icon it shows; the side menu sets a third value,
     * "close", while open. notifyHasNewMessage and communicate read the tag to tell whether the
     * hamburger icon is visible.
     */
    private static final String MENU_TAG_ARROW = "arrow";
    private static final String MENU_TAG_MENU = "menu";

    /**
     * Drives device loading, message checks, user info and the menu animation, calling back into
     * the MainView methods of this class.
     */
    private MainPresenter mainPresenter;
    /**
     * Shared collector of startup log lines; each setAppStartLogCachePut call here passes it a
     * step marker.
     */
    private DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
    @Override
    public ImageView getMenuView() {
        return null;
    }

    /**
     * Only set by registerPushBroadCast, and removed by unRegisterPushBroadCast through the same
     * instance.
     */
    private PushMsgBroadCastReceiver mPushMsgReceiver;

    /**
     * Checks agreement state on each resume and calls back through the IAgreementView methods
     * below.
     */
    private AgreementPresenter mAgreementPresenter;

    /**
     * Views are bound before the presenter exists because presenter callbacks write to them, and
     * mDevListFragMap exists before any device-list page is shown because showDeviceListPage
     * clears it. The remote device load and message check start before permissions are requested
     * and before the analytics receivers are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceLogReportCache.setAppStartLogCachePut("MainActivity onCreate    ");
        setContentView(com.velravik.video.R.layout.activity_velravik_main);
        ButterKnife.bind(this);

        mDevListFragMap = new ArrayMap<>();

        // Every later mainPresenter call, in onResume, communicate and the menu handlers, depends
        // on this assignment having run.
        mainPresenter = new MainPresenterImpl(this, new MainModelImpl());
        mainPresenter.loadDevicesRemote();
        mainPresenter.checkMessage();
        mAgreementPresenter = new AgreementPresenter(this);
        mAgreementPresenter.bind(this);
        ServiceUtils.scanLocalFile(VelravikApplication.get());

        // From Android 13 (API 33) the media and notification permissions are requested as well;
        // both branches use request code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermission(3, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS);
        } else {
            checkPermission(3,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 注册统计
        registerAllAnalysisCenter();

        // checkFCM does its work on a new thread, so onCreate does not wait for the push token.
        checkFCM();

        LogUtil.e("VelravikApplication", "https://" + DnsManager.getInstance().getVelravikHostAddr());
        // The event reporter gets the cached user's token and an https base URL built from the
        // host address DnsManager returns.
        EventManager.getAppConfig().setToken(UserCache.getCache().getUser().getToken());
        EventManager.getAppConfig().setApp_api("https://" + DnsManager.getInstance().getVelravikHostAddr());
        showWeakPwdDialog();
    }

    /**
     * Returns early unless the launching intent carries is_weak_pwd=true or the application
     * reports a weak password. The positive button opens ModifyPwdActivity and the negative one
     * only cancels, so the prompt can appear again on the next creation while either source is
     * still true.
     */
    private void showWeakPwdDialog() {
        Log.d(TAG,"showWeekPwdDialog:" + VelravikApplication.get().isWeakPwd());
        if (!getIntent().getBooleanExtra("is_weak_pwd",false) && !VelravikApplication.get().isWeakPwd())
            return;
        new AlertDialog.Builder(this)
                .setMessage(com.velravik.video.R.string.weak_pass_word_tip)
                .setPositiveButton(com.velravik.video.R.string.to_set, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(MainActivity.this, ModifyPwdActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(com.velravik.video.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * Each of the three receivers listens on the in-process LocalBroadcastManager for one action
     * string; the instances are kept in fields so unregisterAllAnalysisCenter in onDestroy removes
     * exactly these objects.
     */
    private void registerAllAnalysisCenter(){
        deviceLogReportCache.setAppStartLogCachePut("MainActivity registerAllAnalysisCenter    ");
        cloudServiceAnalysisCenter = new CloudServiceAnalysisCenter();
        IntentFilter linkageCloudServiceAnalysisFilter = new IntentFilter();
        linkageCloudServiceAnalysisFilter.addAction("Cloud_Service_Analytics");
        LocalBroadcastManager.getInstance(this).registerReceiver(cloudServiceAnalysisCenter,
                linkageCloudServiceAnalysisFilter);

        videoTimingAnalysisCenter = new VideoTimingAnalysisCenter();
        IntentFilter videoTimeFilter = new IntentFilter();
        videoTimeFilter.addAction("Video_Time_Analytics");
        LocalBroadcastManager.getInstance(this).registerReceiver(videoTimingAnalysisCenter,
                videoTimeFilter);

        otherTimingAnalysisCenter = new OtherTimingAnalysisCenter();
        IntentFilter otherTimeFilter = new IntentFilter();
        otherTimeFilter.addAction("Other_Time_Analytics");
        LocalBroadcastManager.getInstance(this).registerReceiver(otherTimingAnalysisCenter,
                otherTimeFilter);
    }

    /**
     * Mirrors registerAllAnalysisCenter and runs from onDestroy; the three fields are not used
     * again afterwards.
     */
    private void unregisterAllAnalysisCenter() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cloudServiceAnalysisCenter);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoTimingAnalysisCenter);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otherTimingAnalysisCenter);
    }

    private VideoTimingAnalysisCenter videoTimingAnalysisCenter;
    private OtherTimingAnalysisCenter otherTimingAnalysisCenter;
    private CloudServiceAnalysisCenter cloudServiceAnalysisCenter;
    /**
     * loadNewIntent runs first, so a refresh or delete request is applied even when the same
     * intent asks to exit; exit moves the task to the back without finishing the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        loadNewIntent(intent);
        if (intent.getBooleanExtra("exit", false)) {
            moveTaskToBack(true);
        }
    }

    // 处理intent
    private void loadNewIntent(Intent intent) {
        Log.e("fishtest", "loadNewIntent time = " + System.currentTimeMillis());
        if (intent != null) {
            // The refresh extra takes priority: any value other than -1 ends processing, so a
            // delete extra in the same intent is ignored. For example refresh=2 calls
            // loadDevicesRemote, refresh=1 calls loadDevicesLocal and refresh=0 does nothing.
            int refresh = intent.getIntExtra("refresh", -1);
            if (refresh != -1) {
                if (refresh == REFRESH_FROM_LOCAL) {
                    mainPresenter.loadDevicesLocal();
                } else if (refresh == REFRESH_FROM_REMOTE) {
                    mainPresenter.loadDevicesRemote();
                }
                return;
            }
            boolean isDelete = intent.getBooleanExtra("delete", false);
            if (isDelete) {
                // The extra is cast to ProductType; when it is missing the whole page is reloaded
                // from local data instead.
                Serializable seria = intent.getSerializableExtra("type");
                if (seria != null) {
                    ProductType type = (ProductType) seria;
                    mainPresenter.onDeviceDeleted(type);
                } else {
                    mainPresenter.loadDevicesLocal();
                }
                return;
            }
        }
    }

    /**
     * A logged-out user is sent to SplashActivity, but the rest of the method still runs. With the
     * menu open the user info is reloaded without forcing; then pending refresh flags are
     * consumed, the red dots are redrawn from mHasNewMessage, and the agreement state is checked,
     * which may show the agreement dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("fishtest", "main activity onResume time = " + System.currentTimeMillis());
        if (UserCache.getCache().getUser().isLogin() == false){
            deviceLogReportCache.setAppStartLogCachePut("MainActivity   库奔溃后直接重新进入引导页面 ");
            SplashActivity.reStartToSplashActivity(this);
        }
        if (menuShowed) {
            mainPresenter.loadUserInfo(false);
        }
        checkRefreshStatus();
        notifyHasNewMessage(mHasNewMessage);
        Log.e("NEWMSG", "onResume" + mHasNewMessage);
        mAgreementPresenter.checkUserAgreementState();
        // Marks on the application object that the home screen has been reached after login.
        VelravikApplication.get().setHasLoginToMainAct(true);
        Log.e("fishtest", "main activity onResume finish time = " + System.currentTimeMillis());
    }

    /**
     * Order is devices, messages, user; each step clears its own application flag after reading
     * it.
     */
    private void checkRefreshStatus() {
        refreshDevice();
        refreshMessage();
        refreshUser();
    }

    /**
     * The flag is cleared whether or not it was set, so one request on the application object
     * causes at most one forced user info load.
     */
    private void refreshUser() {
        if (VelravikApplication.get().isNeedRefreshUserInfo()) {
            mainPresenter.loadUserInfo(true);
        }
        VelravikApplication.get().setNeedRefreshUserInfo(false);
    }

    /**
     * Same consume-and-clear pattern as refreshUser, for the message check.
     */
    private void refreshMessage() {
        if (VelravikApplication.get().isNeedRefreshMessage()) {
            mainPresenter.checkMessage();
        }
        VelravikApplication.get().setNeedRefreshMessage(false);
    }

    /**
     * Local takes precedence: with both flags set only loadDevicesLocal runs and both are cleared,
     * so the remote request is dropped rather than deferred.
     */
    private void refreshDevice() {
        boolean refreshDevice = VelravikApplication.get().isNeedRefreshDevice();
        if (VelravikApplication.get().isNeedRefreshDeviceLocal()) {
            mainPresenter.loadDevicesLocal();
        } else if (refreshDevice){
            mainPresenter.loadDevicesRemote();
        }
        VelravikApplication.get().setNeedRefreshDeviceLocal(false);
        VelravikApplication.get().setNeedRefreshDevice(false);
    }

    /**
     * The agreement dialog is dismissed and forgotten on every pause; checkUserAgreementState in
     * the next onResume can build and show a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //添加判断：若当前还有隐私权协议对话框，则取消该对话框
        cancelAgreementDialog();
    }

    /**
     * True between onStop and onRestart; popFragmentsUntil and removeAllFragment skip back-stack
     * pops while it is set, because FragmentManager refuses immediate pops once the activity state
     * has been saved.
     */
    private boolean mHasStoped = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        mHasStoped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStoped = true;
    }

    /**
     * Set in onDestroy; blocks fragment switches and pops that would otherwise run on a destroyed
     * activity.
     */
    boolean isDestroy;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        unregisterAllAnalysisCenter();
    }

    /**
     * Same flow as showEmptyPage, but a new empty fragment is created in its error mode. If an
     * empty fragment of either mode is already current it is kept and the title bar is not
     * redrawn.
     */
    @Override
    public void showErrorPage() {
        mMainFragType = MainFragType.EMPTY;
        mPageType = PageType.EMPTY;
        if (mCurrentFragment instanceof MainEmptyFragment) {
            return;
        }
        // An empty fragment already in the back stack is revealed by popping everything above it;
        // otherwise the stack is cleared and a new one is switched in.
        Fragment findFragment = popFragmentsUntil(MainEmptyFragment.class);
        if (findFragment != null) {
            mCurrentFragment = (MainBaseFragment) findFragment;
        } else {
            removeAllFragment();
            mCurrentFragment = getEmptyFragment(true);
            if (!isDestroy)
                MainUtil.switchFragment(getSupportFragmentManager(), mCurrentFragment, mFrameView.getId());
        }
        notifyTitleChanged();
    }

    /**
     * Acts only while a device list is shown: the same product type reloads that list in place, a
     * different one reloads the page from local data, and any other current fragment is left
     * alone.
     */
    @Override
    public void refreshDeviceListPage(ProductType productType) {
        if (mCurrentFragment != null && mCurrentFragment instanceof AbsMainListFragment) {
            AbsMainListFragment listFrag = (AbsMainListFragment) mCurrentFragment;
            if (listFrag.getProductType() == productType) {
                listFrag.reloadData();
                return;
            }
            mainPresenter.loadDevicesLocal();
        }
    }

    /**
     * Nothing to do; leaving the empty page happens when showCategoryPage or showDeviceListPage
     * replace it.
     */
    @Override
    public void hideEmptyPage() {

    }

    /**
     * Both type fields are set to EMPTY before the early return, so later notifyTitleChanged calls
     * see the empty state even when no switch happens.
     */
    @Override
    public void showEmptyPage() {
        mMainFragType = MainFragType.EMPTY;
        mPageType = PageType.EMPTY;
        if (mCurrentFragment instanceof MainEmptyFragment) {
            return;
        }
        Fragment findFragment = popFragmentsUntil(MainEmptyFragment.class);
        if (findFragment != null) {
            mCurrentFragment = (MainBaseFragment) findFragment;
        } else {
            removeAllFragment();
            mCurrentFragment = getEmptyFragment();
            if (!isDestroy)
                MainUtil.switchFragment(getSupportFragmentManager(), mCurrentFragment, mFrameView.getId());
        }
        notifyTitleChanged();
    }

    /**
     * Looks for the first fragment whose class equals frag exactly, so subclasses do not match,
     * and pops one back-stack entry for each fragment after it. For example, with fragments
     * [empty, category, list] and the empty class as frag, fragIndex is 0 and two entries are
     * popped. Returns null when there is no back stack, no match, or the activity is stopped.
     */
    private Fragment popFragmentsUntil(Class<? extends Fragment> frag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragmentManager.getBackStackEntryCount() <= 0 || fragments == null || fragments.isEmpty()) {
            return null;
        }
        int fragIndex = -1;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) == null) {
                continue;
            }
            if (fragments.get(i).getClass() == frag) {
                fragIndex = i;
                break;
            }
        }
        if (fragIndex == -1 || mHasStoped) {
            return null;
        }
        for (int i = fragments.size() - 1; i > fragIndex; i--) {
            fragmentManager.popBackStackImmediate();
        }
        return fragments.get(fragIndex);
    }

    /**
     * Pops every back-stack entry synchronously so the next switchFragment starts from an empty
     * stack; does nothing after onStop or onDestroy.
     */
    private void removeAllFragment() {
        if (isDestroy || mHasStoped) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        while (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
    }

    private MainBaseFragment getEmptyFragment() {
        return getEmptyFragment(false);
    }

    /**
     * Each call builds a new fragment and overwrites mEmptyFragment; the callback lets the
     * fragment reach communicate.
     */
    private MainBaseFragment getEmptyFragment(boolean showErrorPage) {
        mEmptyFragment = MainEmptyFragment.newInstance(showErrorPage);
        mEmptyFragment.setOnFragmentCallback(this);
        return mEmptyFragment;
    }

    /**
     * Enters the many-category state. Both fragment fields are cleared so getCategoryFragment
     * builds a fresh category fragment rather than reusing one that removeAllFragment may have
     * popped.
     */
    @Override
    public void showCategoryPage() {
        mMainFragType = MainFragType.MANY_CATEGORY;
        mPageType = PageType.CATEGORY;
        removeAllFragment();
        mCategoryFragment = null;//only one category fragment
        mCurrentFragment = null;//only one current fragment
        mCurrentFragment = getCategoryFragment();
        MainUtil.switchFragment(getSupportFragmentManager(), mCurrentFragment, mFrameView.getId());
        notifyTitleChanged();
    }

    /**
     * Derives the title bar from the two type fields. EMPTY and UNKNOWN show the menu icon without
     * the add button; ONE_CATEGORY and every MANY_CATEGORY page except the device list add the add
     * button; a MANY_CATEGORY device list swaps in the back arrow and suppresses the red dot.
     * While the side menu is open only the tags are updated, and showMenu reads the add tag back
     * when the menu closes.
     */
    private void notifyTitleChanged() {
        boolean hasNewMsg = mHasNewMessage;
        boolean hasVersionUpdate = VelravikApplication.get().hasNewAppVersion();
        boolean showAdd = false;
        String menuTag = MENU_TAG_MENU;
        int menuIcon = com.velravik.superapp.R.drawable.menu;
        switch (mMainFragType) {
            case EMPTY:
                break;
            case ONE_CATEGORY:
                showAdd = true;
                break;
            case MANY_CATEGORY:
                switch (mPageType) {
                    case CATEGORY:
                        showAdd = true;
                        break;
                    case DEV_LIST:
                        menuTag = MENU_TAG_ARROW;
                        menuIcon = com.velravik.superapp.R.drawable.return_black;
                        hasNewMsg = false;
                        hasVersionUpdate = false;
                        break;
                    default:
                        showAdd = true;
                        break;
                }
                break;
            default:
                break;
        }
        if (!menuShowed) {
            mTitleAdd.setVisibility(showAdd ? View.VISIBLE : View.GONE);
            mTitleAdd.setTag(showAdd ? View.VISIBLE : View.GONE);
            mTitleMenu.setImageResource(menuIcon);
            mTitleMenu.setTag(menuTag);
            // The hamburger dot combines unread messages and a pending app update; in the
            // back-arrow case both inputs were forced false above.
            mMenuRedDotIv.setVisibility(hasNewMsg || hasVersionUpdate ? View.VISIBLE : View.GONE);
            mSettingRedDotIv.setVisibility(VelravikApplication.get().hasNewAppVersion() ? View.VISIBLE : View.GONE);
        } else {
            // The stored Integer is what showMenu casts back to int on closing, so it must stay a
            // visibility constant.
            mTitleAdd.setTag(showAdd ? View.VISIBLE : View.GONE);
            mTitleMenu.setTag(menuTag);
            mSettingRedDotIv.setVisibility(VelravikApplication.get().hasNewAppVersion() ? View.VISIBLE : View.GONE);
            mMenuRedDotIv.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the last empty fragment in the list, since the loop does not break, and pops entries
     * down to and including it. For example, with three fragments and the empty one at index 1,
     * entries are popped for i=2 and i=1, two in total.
     */
    private void removeEmptyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty() || fragmentManager.getBackStackEntryCount() <= 0) {
            return;
        }
        int fragIndex = -1;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) == null) {
                continue;
            }
            if (fragments.get(i) instanceof MainEmptyFragment) {
                fragIndex = i;
            }
        }
        if (fragIndex == -1) {
            return;
        }
        for (int i = fragments.size() - 1; i >= fragIndex; i--) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Built lazily once per showCategoryPage with the frame id passed in; the callback lets it
     * send keys to communicate.
     */
    private MainBaseFragment getCategoryFragment() {
        if (mCategoryFragment == null) {
            mCategoryFragment = MainCategoryFragment.newInstance(mFrameView.getId());
            mCategoryFragment.setOnFragmentCallback(this);
        }
        return mCategoryFragment;
    }

    /**
     * Used when a list is the root page: the state becomes ONE_CATEGORY with DEV_LIST, the back
     * stack and mDevListFragMap are cleared, and the list is built with addToBackStack false.
     */
    @Override
    public void showDeviceListPage(ProductType pt, boolean onlyOneCategory) {
        mMainFragType = MainFragType.ONE_CATEGORY;
        mPageType = PageType.DEV_LIST;
        removeAllFragment();
        mDevListFragMap.clear();
        mCurrentFragment = getDeviceListFragment(pt, onlyOneCategory, false);
        MainUtil.switchFragment(getSupportFragmentManager(), mCurrentFragment, mFrameView.getId());
        notifyTitleChanged();
    }

    /**
     * A new list fragment is created on every call; nothing here stores it in mDevListFragMap.
     */
    private MainBaseFragment getDeviceListFragment(ProductType pt, boolean onlyOneCategory, boolean addToBackStack) {
        AbsMainListFragment listFragment = AbsMainListFragment.newInstance(pt, onlyOneCategory, addToBackStack);
        listFragment.setOnFragmentCallback(this);
        return listFragment;
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    /**
     * Skips the dialog once the activity is destroyed, so no dialog is attached to a finished
     * window.
     */
    @Override
    public void showError(String msgInfo) {
        if (!isActivityDestroyed()) {
            new ErrorDialog(this, msgInfo).show();
        }
    }

    /**
     * An empty URL shows the bundled default avatar; otherwise Glide decodes the image as a Bitmap
     * and sets it when ready. The URL must not be null, since isEmpty is called on it directly.
     */
    @Override
    public void onGetUserPortrait(String userAccount, String userPortraitUrl) {
        if (userPortraitUrl.isEmpty()) {
            mUserHead.setImageResource(com.velravik.superapp.R.drawable.default_header);
            return;
        }
        Glide.with(this)
                .asBitmap()
                .load(userPortraitUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        mUserHead.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void onGetUserAlias(String userAlias) {
        mUserAlias.setText(userAlias);
    }

    @Override
    public void onGetUserAccount(String userAccount) {
        mUserAccount.setText(userAccount);
    }

    /**
     * Stores the presenter's answer so onResume and menu closing can redraw the dots from it
     * later.
     */
    @Override
    public void onNewMessage(boolean hasNewMsg) {
        mHasNewMessage = hasNewMsg;
        notifyHasNewMessage(mHasNewMessage);

    }

    /**
     * The UpdateManager is created on the first check and reused on later ones.
     */
    @Override
    public void checkAppVersion() {
        if (mUpdateManager == null) {
            mUpdateManager = UpdateManager.get(this);
        }
        UpdateUtils.checkUpdate(mUpdateManager, VelravikApplication.get(), 2, false);
    }

    /**
     * A missing or non-string tag counts as the hamburger icon; the hamburger dot is touched only
     * while that icon shows, never with the back arrow or the close icon. The side menu's message
     * dot follows hasNewMsg alone. For example, with tag "arrow" and a new message, only
     * mMessageRedDotIv becomes visible.
     */
    private void notifyHasNewMessage(boolean hasNewMsg) {
        Object tag = mTitleMenu.getTag();
        boolean isMenu = MENU_TAG_MENU.equals(tag != null && tag instanceof String ? ((String) tag) : MENU_TAG_MENU);
        if (isMenu) {
            mMenuRedDotIv.setVisibility(hasNewMsg || VelravikApplication.get().hasNewAppVersion() ? View.VISIBLE : View.GONE);
        }
        if (mMessageRedDotIv != null) {
            mMessageRedDotIv.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Entry point for child fragments: empty keys are ignored and unknown keys fall to default.
     * Each cast of arg assumes the sender passes the type its key expects.
     */
    @Override
    public void communicate(String key, Object arg) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case COM_KEY_RECHECK_HAS_NEW_MSG:
                Object tag = mTitleMenu.getTag();
                // Messages are rechecked only while the hamburger icon shows, so not on a device
                // list under categories and not with the menu open.
                if (tag != null && tag instanceof String && MENU_TAG_MENU.equals(((String) tag))) {
                    mainPresenter.checkMessage();
                }
                break;
            case COM_KEY_REFRESH:
            // Keys sent as string literals by the list fragments share the remote reload path.
            case "AbsMainListFragment.COM_KEY_REFRESH":
            case "AbsMainListFragment.COM_EMPTY_DEVICE":
                mainPresenter.loadDevicesRemote();
                break;
            case COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_LIST:
                cateClickToDevList(arg);

                // After the list is pushed, DEV_LIST makes notifyTitleChanged show the back arrow.
                mPageType = PageType.DEV_LIST;
                notifyTitleChanged();
                break;
            case COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_PAGE:
                toDevicePage((Device) arg);
                break;
            case COM_KEY_TITLE:
                mTitleText.setText((String) arg);
                break;
            case COM_KEY_EMPTY:
                showEmptyPage();
                break;
            case COM_KEY_ONLY_ONE_CATE:
                // A single category skips the category page and shows its device list as the root.
                showDeviceListPage((ProductType) arg, true);
                break;
            case COM_KEY_TITLE_HAS_ADD_BUTTON:
                // Ignored while the side menu is open, because the menu keeps the add button
                // hidden and restores it from its tag.
                if (menuShowed) {
                    return;
                }
                // arg must be a Boolean; a null would fail on unboxing.
                boolean showadd = (boolean) arg;
                mTitleAdd.setVisibility(showadd ? View.VISIBLE : View.GONE);
                break;
            case COM_KEY_ONE_DEVICE_IN_LIST_REFRESH:
                notifyTitleChanged();
                break;
            case COM_KEY_ONE_DEV_IN_LIST_REFRESH:
                mainPresenter.loadDevicesRemote();
                break;
            // Key sent as a literal by the empty fragment; reloads from local data rather than the
            // server.
            case "MainEmptyFragment.KEY_REFRESH_DEVICES":
                mainPresenter.loadDevicesLocal();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a list for the tapped product type with addToBackStack true, so onBackPressed can pop
     * back to the category page; the list view is reset before it is switched in.
     */
    private void cateClickToDevList(Object arg) {
        MainBaseFragment devListFrag = getDeviceListFragment((ProductType) arg, false, true);
        if (devListFrag instanceof AbsMainListFragment) {
            AbsMainListFragment listFragment = (AbsMainListFragment) devListFrag;
            listFragment.resetListView();
        }
        mCurrentFragment = devListFrag;
        MainUtil.switchFragment(getSupportFragmentManager(), mCurrentFragment, mFrameView.getId(), false);
    }

    /**
     * IPC hubs are matched by device type before the product-type mapping, so they never reach the
     * switch. Each product type opens its own screen with the device id; types without a case open
     * nothing.
     */
    private void toDevicePage(Device device) {
        if (device == null) {
            return;
        }
        String deviceId = device.getDeviceId();
        if (device.getDeviceType() == DeviceType.IPC_HUB) {
            IpcHubActivity.startActivity(this, deviceId, false, true);
            return;
        }
        ProductType pt = MainUtil.getDeviceMajorType(device);
        switch (pt) {
            case DOORBELL:
                DoorBellActivity.startPlayingActivity(this, deviceId, false);
                break;
            case IPC:
                // Step marker for the startup log before the player opens.
                deviceLogReportCache.setAppStartLogCachePut("MainActivity  IPC  VideoActivity.startPlayingActivity(this, index, false,true,false) ");
                VideoActivity.startPlayingActivity(this, deviceId, false,true,false);
                break;
            case VISUAL_GARAGE_DOOR:
                deviceLogReportCache.setAppStartLogCachePut("MainActivity   VISUAL_GARAGE_DOOR     VideoActivity.startPlayingActivity(this, index, false,true,false); ");
                VideoActivity.startPlayingActivity(this, deviceId, false,true,false);
                break;
            case SMART_LIGHT:
                LightActivity.startActivity(this, deviceId);
                break;
            case SMART_CURTAIN:
                ActivityUtil.startActivityWithSerialize(CurtainActivity.class, this, deviceId);
                break;
            case SMART_SOCKET:
                SocketActivity.startActivity(this, deviceId);
                break;
            case HUB:
                HubActivity.startActivity(this, deviceId);
                break;
            case BODY_SENSING:
                SensorActivity.startActivity(this, deviceId);
                break;
            case SMART_PHOTO:
                ActivityUtil.startActivityWithSerialize(DigitalPhotos.class, this, device.getDeviceId());
                break;
            case SYLPH:
                AqiMainActivity.startActivity(this, deviceId);
                break;
            case TEMPERATURE_CONTROL:
                TemperatureMainActivity.startActivity(this, deviceId);
                break;
            case SMART_LOCK:
                SmartLockActivity.startActivity(this, deviceId, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Under many categories the icon acts by page: the category page toggles the side menu, a
     * device list behaves as back, and other pages do nothing. Every other fragment type toggles
     * the menu.
     */
    @OnClick(2131296777)
    public void onClickMenu() {
        switch (mMainFragType) {
            case MANY_CATEGORY:
                switch (mPageType) {
                    case CATEGORY:
                        showMenu();//左侧menu
                        break;
                    case DEV_LIST:
                        onBackPressed();//returnicon
                        break;
                    default:
                        break;
                }
                break;
            default:
                showMenu();
                break;
        }
    }

    /**
     * Ignored while an animation runs. menuShowed is flipped before animating, so the branches
     * below lay out the title for the new state; the listener clears mMenuAnimating on end or
     * cancel, which allows the next toggle.
     */
    private void showMenu() {
        if (mMenuAnimating) {
            return;
        }
        menuShowed = !menuShowed;
        mMenuAnimating = true;
        mainPresenter.onMenuClick(mMenuView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mMenuAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mMenuAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mMenuAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // User info is force-loaded on every toggle, opening or closing.
        mainPresenter.loadUserInfo(true);
        mUserHead.setBorderColor(getResources().getColor(com.velravik.video.R.color.white));
        mUserHead.setBorderWidth(getResources().getDimensionPixelSize(com.velravik.video.R.dimen.dp05));
        if (menuShowed) {
            mTitleMenu.setImageResource(com.velravik.superapp.R.drawable.icon_close);
            vipImage.setVisibility(DeviceVelravikVipController.getInstance().isVisiTip() ? View.VISIBLE: View.GONE);
            mTitleMenu.setTag("close");
            // The add button's visibility is saved in its tag before hiding it, so the closing
            // branch can restore it.
            int visibilityAdd = mTitleAdd.getVisibility();
            mTitleAdd.setTag(visibilityAdd);
            mTitleAdd.setVisibility(View.GONE);
            mMenuRedDotIv.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            mSettingRedDotIv.setVisibility(VelravikApplication.get().hasNewAppVersion() ? View.VISIBLE : View.GONE);

        } else {
            mTitleMenu.setImageResource(com.velravik.superapp.R.drawable.menu);
            mTitleMenu.setTag(MENU_TAG_MENU);
            // Reads back the Integer stored on opening or by notifyTitleChanged; only VISIBLE
            // shows the button again, anything else leaves it gone.
            int visibilityAdd = (int) mTitleAdd.getTag();
            mTitleAdd.setVisibility(visibilityAdd == View.VISIBLE ? View.VISIBLE : View.GONE);
            notifyHasNewMessage(mHasNewMessage);
            mTitleText.setVisibility(View.VISIBLE);
            mSettingRedDotIv.setVisibility(VelravikApplication.get().hasNewAppVersion() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reports the start of the add-device flow, then reads the phone's current Wi-Fi: a read error
     * or unusable SSID opens the tips screen, a usable SSID opens the Wi-Fi setting screen in WIFI
     * mode.
     */
    @OnClick(com.velravik.video.R.id.velravik_main_titlebar_add)
    public void onClickAddDevice() {
        OtherTimingAnalysisCenter.reportAddDeviceStarted(this);
        new WifiInfoModelImpl().obtainWifiInfoFromPhone()
                .subscribe(new Subscriber<WifiInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AddDeviceTipsActivity.startActivity(MainActivity.this);
                    }

                    @Override
                    public void onNext(WifiInfoEntity wifiInfoEntity) {
                        // An SSID that is empty, contains "unknown ssid" or equals "0x" ignoring
                        // case counts as no network.
                        if (StringUtils.isEmpty(wifiInfoEntity.getSsid()) || wifiInfoEntity.getSsid().contains("unknown ssid") || wifiInfoEntity.getSsid().equalsIgnoreCase("0x")) {
                            AddDeviceTipsActivity.startActivity(MainActivity.this);
                        } else {
                            WifiSettingActivity.startActivity(MainActivity.this, ConnectionMode.WIFI);
                        }
                    }
                });
    }

    /**
     * Shared-element transition named "headView"; the avatar only animates if the opened screen
     * uses the same transition name.
     */
    @OnClick(com.velravik.video.R.id.velravik_main_menu_head)
    public void onClickMenuHead() {
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation
                (this, mUserHead, "headView");
        startActivity(new Intent(this, PersonalCenterActivity.class), options.toBundle());

    }
/**
 * Opens the VIP web page through the application context with null and default arguments.
 */
@OnClick(com.velravik.video.R.id.velravik_main_menu_vip_image)
    void onClickVipImage(){
        VelravikVipWebViewActivity.startActivityForAddService(VelravikApplication.mContext, null,  null,  null,  null, false,  0);
    }
    /**
     * Subscriptions, files, messages and sharing all require getIs_perfect; without it the bind
     * prompt opens instead. The settings entry below has no such check.
     */
    @OnClick(2131298104)
    void onClickMenuSubscribe() {
        if (!UserCache.getCache().getUser().getIs_perfect()) {
            showBindAccDialog();
            return;
        }
        CloudStateListActivity.startActivity(this);
    }

    @OnClick(2131298105)
    void onClickMenuMyFiles() {
        if (!UserCache.getCache().getUser().getIs_perfect()) {
            showBindAccDialog();
            return;
        }
        startActivity(new Intent(this, FileExplore.class));
    }

    @OnClick(2131298106)
    void onClickMenuMessage() {
        if (!UserCache.getCache().getUser().getIs_perfect()) {
            showBindAccDialog();
            return;
        }
        // Clears the unread flag and both dots before opening the message list.
        mHasNewMessage = false;
        notifyHasNewMessage(false);
        TotalMessageActivity.startActivity(this);
    }

    @OnClick(2131298112)
    void onClickMenuShare() {
        if (!UserCache.getCache().getUser().getIs_perfect()) {
            showBindAccDialog();
            return;
        }
        SharedFriendListActivity.startActivity(this);
    }

    @OnClick(2131298109)
    void onClickMenuSetting() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Only the OK button opens account binding with BIND_ACC; every button dismisses the dialog.
     */
    private void showBindAccDialog() {
        InfoDialog.create(this).onDialogClick(new InfoDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(InfoDialog infoDialog, View view, InfoDialog.BUTTON button) {
                if (button == InfoDialog.BUTTON.OK) {
                    BindAccountActivity.startActivity(MainActivity.this, BindAccountActivity.BIND_ACC);
                }
                infoDialog.dismiss();
            }
        }).hasTitleView(false)
                .setInfoMessage(com.velravik.video.R.string.bind_tip)
                .setokButtonText(com.velravik.video.R.string.go_bind)
                .show();
    }

    /**
     * Precedence: an open side menu closes first; with more than one back-stack entry the top is
     * popped, and leaving a device list resets mPageType to CATEGORY so the title loses the back
     * arrow; otherwise the exit prompt appears. For example, two entries pop the top one, one
     * entry shows the prompt.
     */
    @Override
    public void onBackPressed() {
        if (menuShowed) {
            onClickMenu();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            if (mPageType == PageType.DEV_LIST) {
                mPageType = PageType.CATEGORY;
                notifyTitleChanged();
            }
            // popBackStack is asynchronous, unlike the immediate pops used elsewhere, so the
            // fragment changes after this method returns.
            manager.popBackStack();
        } else {
            exitApp();
        }
    }

    /**
     * Confirming moves the task to the back rather than finishing, so the activity and its state
     * stay alive.
     */
    private void exitApp() {
        InfoDialog.create(this).setInfoMessage(com.velravik.video.R.string.exit_app)
                .hasTitleView(false)
                .onDialogClick(new InfoDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(InfoDialog infoDialog, View view, InfoDialog.BUTTON button) {
                        infoDialog.dismiss();
                        if (button == InfoDialog.BUTTON.OK) {
                            moveTaskToBack(true);
                        }
                    }
                }).show();
    }

    /**
     * Registers the push message receiver on the in-process local broadcast manager for an alarm
     * and a system message action, then the new-message receiver on the context;
     * unRegisterPushBroadCast undoes both.
     */
    private void registerPushBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2");
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_SYS_MSG_2");
        mPushMsgReceiver = new PushMsgBroadCastReceiver();
        LocalBroadcastManager.getInstance(VelravikApplication.get()).registerReceiver(mPushMsgReceiver, intentFilter);
        registerNewMsgReciever();
    }
    /**
     * RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering INTENT_NEW_MSG
     * to this receiver; older versions use the plain call.
     */
    private void registerNewMsgReciever() {
        IntentFilter intentFilter = new IntentFilter("INTENT_NEW_MSG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNewMsgReciever, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mNewMsgReciever, intentFilter);
        }
    }

    private void unRegisterPushBroadCast() {
        LocalBroadcastManager.getInstance(VelravikApplication.get()).unregisterReceiver(mPushMsgReceiver);
        unregisterReceiver(mNewMsgReciever);
    }

    @Override
    public void onGetAgreementInfoSuccess(AgreementInfo info) {

    }

    @Override
    public void onGetAgreementInfoFailed() {

    }

    /**
     * In show mode the agreement dialog is shown; otherwise no confirmation is pending and the app
     * version check runs after 2000 ms on this thread's looper.
     */
    @Override
    public void onNeedConfirmAgreement(boolean isShowMode, final AgreementInfo info) {
        if (isShowMode) {
            //展示隐私权协议
            showAgreementDialog(info);
        } else {
            //检测App版本
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainPresenter.checkAppVersion();
                }
            }, 2000L);
        }
    }

    private UpdateManager mUpdateManager;

    /**
     * Together with mPageType decides the title bar, the menu click and back handling; both start
     * as UNKNOWN until the first page is shown.
     */
    private MainFragType mMainFragType = MainFragType.UNKNOWN;
    private MainBaseFragment mCurrentFragment;
    /**
     * ONE_CATEGORY means a device list is the root page; MANY_CATEGORY means the category page is
     * the root and lists are pushed on top of it.
     */
    public enum MainFragType {
        EMPTY, ONE_CATEGORY, MANY_CATEGORY, UNKNOWN
    }
    private PageType mPageType = PageType.UNKNOWN;
    /**
     * Which page is on top; meaningful only together with mMainFragType.
     */
    public enum PageType {
        EMPTY, CATEGORY, DEV_LIST, UNKNOWN
    }
    private MainCategoryFragment mCategoryFragment;
    private MainEmptyFragment mEmptyFragment;
    /**
     * Created in onCreate and cleared in showDeviceListPage; no entries are added to it in this
     * class.
     */
    private Map<ProductType, AbsMainListFragment> mDevListFragMap;

    private AgreementDialog mAgreementDialog;

    /**
     * True while the side menu is open or opening; notifyTitleChanged, communicate and
     * onBackPressed change behaviour on it.
     */
    private boolean menuShowed = false;
    /**
     * Raised by presenter results and the new-message receiver, cleared when the message list is
     * opened from the menu.
     */
    private boolean mHasNewMessage = false;
    /**
     * Set while the menu animation runs so showMenu ignores taps until it ends.
     */
    private boolean mMenuAnimating;

    /**
     * The dialog is built once and reused while the field is set, and back or outside taps cannot
     * cancel it. Agreeing accepts the shown agreement version, disagreeing moves the task to the
     * back; both drop the field so the next check builds a new dialog.
     */
    private void showAgreementDialog(final AgreementInfo info) {
        if (mAgreementDialog == null) {

            mAgreementDialog = new AgreementDialog(MainActivity.this);
            mAgreementDialog.setPrivacyUrl(info.getAgreementPrivacyUrl());
            mAgreementDialog.setAgreementUrl(info.getAgreementTermUrl());
            mAgreementDialog.setCancelable(false);
            mAgreementDialog.setCanceledOnTouchOutside(false);
            if (info != null) {
                mAgreementDialog.setUrl(info.getAgreementUrl());
            }
            mAgreementDialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
                @Override
                public void onAgreement() {
                    mAgreementDialog = null;
                    mAgreementPresenter.acceptAgreement(info.getAgreementVer(), true);
                }

                @Override
                public void onDisAgreement() {
                    mAgreementDialog = null;
                    moveTaskToBack(true);
                }
            });
        }
        // Skipped when already visible, so repeated agreement checks do not stack dialogs.
        if (!mAgreementDialog.isShowing()) {
            mAgreementDialog.show();
        }
    }

    /**
     * Called from onPause; dismisses only when showing, but always drops the reference.
     */
    private void cancelAgreementDialog() {
        if (mAgreementDialog != null) {
            if (mAgreementDialog.isShowing()) {
                mAgreementDialog.dismiss();
            }
            mAgreementDialog = null;
        }
    }

    /**
     * Waits 2000 ms after acceptance before the version check.
     */
    @Override
    public void onAcceptAgreement() {
        //用户接受隐私权协议之后,检测软件更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainPresenter.checkAppVersion();
            }
        }, 2000L);
    }

    /**
     * Rejecting sends the app to the background instead of finishing the activity.
     */
    @Override
    public void onRejectAgreement() {
        moveTaskToBack(true);
    }

    /**
     * Forwards results to whichever transition listener was set; nothing happens without one.
     */
    @Override
    public void onBackPress(int requestCode, Intent data) {
        if (onTransitionReturnListener != null) {
            onTransitionReturnListener.onTransitionReturn(requestCode, data);
        }
    }

    /**
     * Called when returning from an activity started with a scene transition; the result code and
     * data go to the same listener.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (onTransitionReturnListener != null)
            onTransitionReturnListener.onTransitionReturn(resultCode, data);
    }

    private OnTransitionReturnListener onTransitionReturnListener;

    public void setOnTransitionReturnListener(OnTransitionReturnListener listener) {
        onTransitionReturnListener = listener;
    }

    /**
     * Fires for INTENT_NEW_MSG once registerNewMsgReciever has run; it only raises the flag and
     * redraws the dots, without asking the presenter.
     */
    private final BroadcastReceiver mNewMsgReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHasNewMessage = true;
            notifyHasNewMessage(mHasNewMessage);
        }
    };

    /**
     * Runs on a new thread: asks which push platforms are supported, given Google Play services
     * availability, then filters them; only if FCM remains is the Firebase token fetched and
     * reported on the Google channel through the transparent pipe. Errors reach an empty handler
     * and are dropped.
     */
    private void checkFCM() {
        DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setAppStartLogCachePut("checkFCM ");
        // The null item only starts the chain; the value returned by map is ignored.
        Observable.just(null)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object s) {
                        List<Integer> supportedPLChannel
                                = PushUtils.getSupportedPlatform(MainActivity.this, ServiceUtils.isGooglePlayServicesAvailable());
                        List<Integer> supportedChannel = PushUtils.filterPushPlatform(MainActivity.this, supportedPLChannel);
                        if (supportedChannel.contains(PushPlatform.FCM.value())) {
                            final String token = FirebaseInstanceId.getInstance().getToken();
                            LogUtil.d("firebase", "token:" + token);
                            PushUtils.reportPushMetaData(PushChanel.GOOGLE.getChanel(), token, PushPipe.TRANSPARENT_PIPE);
                            deviceLogReportCache.setAppStartLogCachePut("\"firebase\", \"token:\" " + token);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
