/*
 * Shows one smart-curtain device as a card with its name, ownership, firmware-upgrade or online
 * state, and a seek bar that moves a curtain drawing and sends the chosen position to the device
 * through CurtainPresenter. The constructors run init, which inflates and binds the layout, queues
 * a one-time layout listener that attaches the seek listener, and creates the presenter.
 * bind(context, device) must come after that: it stores the device, loads curtain state from
 * cached extend data or from the presenter, then picks which panel to show. Dragging redraws the
 * curtain live, and only releasing the bar sends a command. Window visibility rebinds or
 * unregisters the presenter, and attach and detach add and remove a layout listener that keeps the
 * progress hint in place.
 */
package com.velravik.video.curtain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.iotdevice.func.smartcurtain.CurtainTrack;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.SeekBar;
import com.velravik.ui.SmartCurtain;
import com.velravik.video.R;
import com.velravik.video.adddevice.activity.WifiHelpActivity;
import com.velravik.video.curtain.CurtainExtendData;
import com.velravik.video.curtain.presenter.CurtainPresenter;
import com.velravik.video.sharedevice.util.ShareUtil;
import com.velravik.video.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CurtainCard extends LinearLayout implements ICurtainView {

    private static final String TAG = "CurtainCard";

    @BindView(R.id.tv_dev_alias)
    TextView mDevAliasTv;
    @BindView(R.id.curtain)
    SmartCurtain mSmartCurtain;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.share)
    ImageButton mShare;
    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.controller)
    RelativeLayout mController;
    @BindView(R.id.status_closed)
    TextView mStatusClosed;
    @BindView(R.id.status_opened)
    TextView mStatusOpened;
    @BindView(R.id.progress_hint)
    TextView mProgressHint;
    @BindView(R.id.bad_network_tips)
    RelativeLayout mBadNetworkTips;
    @BindView(R.id.tips_body)
    TextView mNetAlertTv;
    @BindView(R.id.tips_footer)
    TextView mNetConfigTv;

    @BindView(R.id.updating_firmware_rl)
    RelativeLayout updatingFirmwareRl;

    @BindView(R.id.fail_firmware_rl)
    RelativeLayout failFirmware;

    @BindView(R.id.bt_firmware_cancel)
    TextView tvCancel;

    @BindView(R.id.bt_firmware_retry)
    TextView tvRetry;



    private Device device;
    private CurtainPresenter mCurtainPresenter;
    private CurtainTrack mCurrentCurtainTrack;
    private android.widget.SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener mSeekBarLayoutListener;
    /**
     * Maps device id to an upgrade status code; bindDeviceType only acts on 2 (updating panel) and
     * 4 (failed panel). It starts empty and is replaced wholesale by setdeviceUpgratestatus.
     */
    Map<String, Integer> deviceUpgratestatus=new HashMap<>();

    public CurtainCard(Context context) {
        this(context, null);
    }

    public CurtainCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs in every constructor path, so all bound views and the presenter exist before
        // bind or any window callback.
        init();
    }

    public void setdeviceUpgratestatus(Map<String, Integer> status)
    {
        // Stores the caller's map reference, so later changes to it show on the next bind; it must
        // be set before bind to affect the panel chosen there.
        this.deviceUpgratestatus=status;
    }

    public void init() {
        // The layout must be inflated into this card before ButterKnife.bind, which looks the
        // views up by id.
        inflate(getContext(), R.layout.card_curtain, this);
        ButterKnife.bind(this);
        LogUtil.d(TAG, "onInit");

        //绑定依赖控件
        mSeekBar.setPopupView(mProgressHint);
        mSeekBar.setHintLeft(-20);

        //等视图布局完成后再更新hint并设置拖动监听
        onGlobalLayout();

        //初始化presenter
        mCurtainPresenter = new CurtainPresenter(this);
    }

    /**
     * Order matters: the device is stored first because sync reads it, and sync relies on the
     * presenter created in init.
     */
    public void bind( final Context context,final Device device) {
        LogUtil.d(TAG, "onBind");
        this.device = device;
        sync();
        bindDeviceType(context,device);
    }

    //根据设备归属、固件升级状态和在线状态切换显示
    private void bindDeviceType(final Context context, final Device device) {

        // A null alias falls back to the device id.
        mDevAliasTv.setText(device.getAlias() == null ? device.getDeviceId() : device.getAlias());

        // For a device shared by someone else, the share button shows a head icon and the owner's
        // alias; for the user's own device, the share icon shows and the owner labels are hidden.
        if (!DeviceHelper.isMyDevice(device)) {
            mShare.setImageResource(com.velravik.superapp.R.drawable.head);
            mFrom.setVisibility(VISIBLE);
            mUser.setVisibility(VISIBLE);
            mUser.setText(DeviceHelper.getDeviceOwnerAlias(device));
        } else {
            mShare.setImageResource(R.drawable.ic_share);
            mFrom.setVisibility(INVISIBLE);
            mUser.setVisibility(INVISIBLE);
        }


        // Only the user's own devices show upgrade panels, and only for status 2 or 4; e.g. a map
        // holding {id: 4} hides the controller and network tips and shows the failed panel.
        // containsKey is checked before the values are unboxed.
        if (DeviceHelper.isMyDevice(device) && (deviceUpgratestatus.containsKey(device.getDeviceId()) && (deviceUpgratestatus.get(device.getDeviceId()) == 2 || deviceUpgratestatus.get(device.getDeviceId()) == 4))) {
            mController.setVisibility(GONE);
            mBadNetworkTips.setVisibility(GONE);
            if (deviceUpgratestatus.get(device.getDeviceId()) == 2) {
                updatingFirmwareRl.setVisibility(VISIBLE);
                failFirmware.setVisibility(View.GONE);
            } else if (deviceUpgratestatus.get(device.getDeviceId()) == 4) {
                updatingFirmwareRl.setVisibility(GONE);
                failFirmware.setVisibility(VISIBLE);
                // The cancel and retry listeners are set again on each bind, so they always use
                // the latest context and device.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        // Cancel clears the failure and hides the panel; the controller stays
                        // hidden until the next bind.
                        failFirmware.setVisibility(GONE);
                    }
                });
                tvRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirmwaveUpgrader.confirmAndResetUpgradeFailed(context, device.getDeviceId());
                        // Retry clears the failure, starts a new upgrade for the current user's
                        // account with this device's upgrade type, and shows the updating panel at
                        // once without waiting for the status map to change.
                        FirmwaveUpgrader.upgrade(context, UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), UpgradeTypeUtil.getUpgradeType(device.getDeviceId()));
                        updatingFirmwareRl.setVisibility(VISIBLE);
                        failFirmware.setVisibility(GONE);
                    }
                });
            }
        } else {

            // Reached by shared devices, by devices with no entry, and by every status other than
            // 2 or 4.
            updatingFirmwareRl.setVisibility(GONE);
            failFirmware.setVisibility(GONE);
            //正常情况
            if (device.getOnlineType() == OnlineType.ONLINE) {
                mController.setVisibility(VISIBLE);
                mBadNetworkTips.setVisibility(GONE);
            } else {
                mController.setVisibility(GONE);
                mBadNetworkTips.setVisibility(VISIBLE);
                // Only the owner sees the alert and the network-setup link; INVISIBLE keeps their
                // space in the layout.
                if (DeviceHelper.isMyDevice(device)) {
                    mNetAlertTv.setVisibility(VISIBLE);
                    mNetConfigTv.setVisibility(VISIBLE);
                } else {
                    mNetAlertTv.setVisibility(INVISIBLE);
                    mNetConfigTv.setVisibility(INVISIBLE);
                }
            }


        }


    }

    public void sync() {
        // With no cached extend data, the presenter fetches state; otherwise the cached track is
        // applied at once. The cast throws ClassCastException if the extend data is of another
        // type.
        if (device.getExtendData() == null) {
            mCurtainPresenter.syncCurtainState(device);
        } else {
            updateCurtain(((CurtainExtendData) device.getExtendData()).getCurtainTrack());
        }
    }

    @Override
    public void updateCurtain(CurtainTrack curtainTrack) {
        setCurrentCurtain(curtainTrack);
        //更新seekbar，hint会跟随
        mSeekBar.setProgress(curtainTrack.getTrackStateValue());
        // The explicit redraw keeps the curtain in step even before first layout, when the seek
        // listener is not yet attached and setProgress reaches no listener.
        updateCurtain(curtainTrack.getTrackStateValue());
    }

    @Override
    public void onGetCallback(int downcount, String errormessage) {
    }

    @Override
    public void onSetCallback(int downcount, String errormessage) {
        // Every set callback shows errormessage as a toast using the application context;
        // downcount is ignored.
        ToastUtil.showToast(VelravikApplication.mContext, errormessage);
    }

    public void setCurrentCurtain(CurtainTrack currentCurtain) {
        mCurrentCurtainTrack = currentCurtain;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtil.d(TAG, "onWindowVisibilityChanged " + visibility);
        if (mCurtainPresenter != null) {
            // VISIBLE reattaches this view to the presenter and refreshes the hint; INVISIBLE or
            // GONE unregisters it.
            if (visibility == VISIBLE) {
                //可见时重新绑定view，不可见时注销
                mCurtainPresenter.setView(this);
                mSeekBar.updateHint();
            } else {
                mCurtainPresenter.unregister();
            }
        }
    }

    /**
     * The curtain listener runs once and removes itself, so the seek listener is attached exactly
     * once, after sizes are known. The seek bar listener is registered while the card is attached
     * and repositions the hint on every layout.
     */
    private void onGlobalLayout() {
        mSmartCurtain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.d(TAG, "onGlobalLayout");
                mSmartCurtain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mSeekBar.updateHint();
                // The seek listener is attached only here, so progress set by bind before the
                // first layout never reaches it.
                onSeekBarChanged();
            }
        });

        // Created here but registered only while attached, in onAttachedToWindow.
        mSeekBarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSeekBar.updateHint();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on the card's own observer so onDetachedFromWindow can remove it from the same
        // one.
        getViewTreeObserver().addOnGlobalLayoutListener(mSeekBarLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The card's own observer: the seek bar is detached first and would give a new one.
        getViewTreeObserver().removeGlobalOnLayoutListener(mSeekBarLayoutListener);
        super.onDetachedFromWindow();
    }

    private void onSeekBarChanged() {
        mSeekBarChangeListener = new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int i, boolean b) {
                //更新窗帘动画和hint
                updateCurtain(i);
                mSeekBar.updateHint();
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                LogUtil.d(TAG, "onSeekBarChanged onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                LogUtil.d(TAG, "onSeekBarChanged onStopTrackingTouch");
                //只在松手时发送最终指令
                onSet(seekBar);
            }
        };
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    public void updateCurtain(int targetPercent) {
        //seekbar 0%=close 100%=open，窗帘0%=open 100%=close，所以方向相反
        mSmartCurtain.updateCurtainProgress(mSmartCurtain.getMax() - targetPercent);
    }

    private void onSet(android.widget.SeekBar seekBar) {
        // The state is always OPEN; the position sent is the bar's progress at release, e.g.
        // releasing at 45 sends OPEN with 45.
        CurtainTrack.TrackState onSet = CurtainTrack.TrackState.OPEN;
        LogUtil.d("onSet", onSet);
        mCurtainPresenter.setAndSyncCurtainState(device, mCurtainPresenter.makeCurtainTrack(1, onSet, seekBar.getProgress()));
    }

    @OnClick({R.id.share, R.id.tips_footer})
    public void onClick(View view) {
        // Tapping share on someone else's device does nothing; tips_footer opens the Wi-Fi help
        // screen for this device.
        if (view.getId() == R.id.share) {
            if (DeviceHelper.isMyDevice(device)) {
                ShareUtil.judgeShareDevJumpActivity(getContext(), device.getDeviceId());
            }
        } else if (view.getId() == R.id.tips_footer) WifiHelpActivity.startActivity(getContext(), device.getDeviceId());
    }
}
