/*
 * Plays video from a multi-channel NVR or DVR device on top of VideoFragment, and keeps a list of
 * channel items whose selection flags drive two adapters: a swipeable portrait pager and a
 * landscape list. Two modes are handled. In integrate mode one channel fills the player. Otherwise
 * the player shows a page of four channels, and split device types (NVR_SPLIT, DVR_SPLIT) take
 * their screen layout from dvrNvrPresenter through showLayout. animationEnd builds the channel
 * list and starts playback or requests the layout. Taps arrive at onCheckedChanged and player
 * double-clicks at onDoubleClick; both rewrite the selection flags, notify both adapters and
 * change the player's channels.
 */
package com.velravik.video.player.category.nvr_dvr;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.VelravikApplication;

import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.superapp.R;
import com.velravik.video.player.adapter.ChannelAdapter;
import com.velravik.video.player.adapter.ChannelListAdapter;
import com.velravik.video.player.category.ipc.VideoFragment;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.listener.OnItemCheckedListener;
import com.velravik.video.player.presenter.IDvrNvrPresenter;
import com.velravik.video.player.presenter.impl.DvrNvrPresenter;
import com.velravik.video.player.view.IDvrNvrView;
import com.velravik.video.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能描述：NVR设备用到的视频播放部分的Fragment
 */
public class NvrAndDvrFragment extends VideoFragment implements OnItemCheckedListener, IDvrNvrView, ViewPager.OnPageChangeListener {
    ChannelAdapter channelAdapter;
    ChannelListAdapter channelListAdapter;
    IDvrNvrPresenter dvrNvrPresenter;
    DeviceType deviceType;
    /**
     * Set to true in animationEnd for split device types; it keeps the channel pager hidden and
     * stops doAnimation from sliding the pager in.
     */
    boolean isIrregularScreen;
    /**
     * Cached copy of sPlayer.isIntegrate(), written by onDoubleClick and onCheckedChanged;
     * onResume and startVideoNotVip read it to decide whether to restart one channel or the
     * multi-channel view.
     */
    boolean isIntegrate;
    /**
     * 被选中的channel的position
     */
    private int isSelectPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is bound to this fragment as its IDvrNvrView, so the layout it loads is
        // delivered to showLayout.
        dvrNvrPresenter = new DvrNvrPresenter(this, VideoDataType.ONLINE_NVR);
        dvrNvrPresenter.setData(device_id);
        deviceType = device.getDeviceType();
        videoPresenter.setData(device_id);
        return view;
    }

    @Override
    public void startVideoNotVip() {
        videoSwitch.setImageResource(R.drawable.voice_single);
        LSSwitch.setImageResource(R.drawable.voice_single_white);
        if (isIntegrate) {
            LogUtil.e("zzq-channel", "channel:" + channel);
            videoPresenter.setChannel(channel);
            videoPresenter.startVideo();
            sPlayer.integrate();
            setBaseAlpha(1, true);
            videoSwitch.setImageResource(R.drawable.screen);
            LSSwitch.setImageResource(R.drawable.screen_white);
            // channel is set to -1 before the call so that onCheckedChanged's "already playing"
            // test cannot match. With channel 3: tempChannel is 3 and channel becomes -1, so when
            // the player is in integrate mode the call selects index 2 and changes the player to
            // {3}.
            int tempChannel = channel;
            channel = -1;
            onCheckedChanged(true, tempChannel);
        } else {
            resumePlayer();
            setBaseAlpha((float) 0.2, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoSwitch.setImageResource(R.drawable.voice_single);
        LSSwitch.setImageResource(R.drawable.voice_single_white);
        if (isIntegrate) {
            videoPresenter.setChannel(channel);
            videoPresenter.startVideo();
            sPlayer.integrate();
            setBaseAlpha(1, true);
            videoSwitch.setImageResource(R.drawable.screen);
            LSSwitch.setImageResource(R.drawable.screen_white);
        } else {
            // Here the non-integrate view resumes only when isEnter is set, whereas
            // startVideoNotVip resumes it without that check.
            if (isEnter) {
                resumePlayer();
            }
            setBaseAlpha((float) 0.2, false);
        }
    }

    @Override
    protected void resumePlayer() {
        super.resumePlayer();
        // Split devices hide the landscape device list and return before prepare/startVideo while
        // the extend data or its matrix is null; in that case playback is started from showLayout.
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                LSDeviceList.setVisibility(View.GONE);
                NVRExtendData data = (NVRExtendData) device.getExtendData();
                if (data == null || data.getMatrix() == null) {
                    return;
                }
                break;
            default:
                break;
        }
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    @Override
    protected void animationEnd() {
        super.animationEnd();
        // When isEnter is set, nothing runs beyond the superclass step.
        if (isEnter) {
            return;
        }
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                isIrregularScreen = true;
                NVRExtendData data = (NVRExtendData) device.getExtendData();
                // The loading indicator appears only when the matrix is missing, but the layout is
                // requested in both cases.
                if (data == null || data.getMatrix() == null) {
                    loading();
                }
                dvrNvrPresenter.getLayout();
                initListView();
                break;
            default:
                videoPresenter.prepare();
                videoPresenter.startVideo();
                initListView();
                break;
        }
    }

    @Override
    protected void doAnimation() {
        super.doAnimation();
        // The channel pager slides in only for non-split devices, since split devices keep it
        // hidden.
        if (!isIrregularScreen) {
            switchVideoMenuByAnimation(channelPage, true, 1);
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Items are numbered from 1 to channelNum and are rebuilt on every call. Split devices
        // select all of them; other devices select channels 1 to 4, which matches the first
        // four-channel page. A channel count of 0 gives an empty list.
        channelItems = new ArrayList<>();
        int channelNum = device.getChannelNum();
        for (int i = 1; i <= channelNum; i++) {
            ChannelItem item = new ChannelItem();
            item.channel = i;
            if (deviceType == DeviceType.DVR_SPLIT || deviceType == DeviceType.NVR_SPLIT) {
                item.isSelect = true;
            } else {
                if (i > 4) {
                    item.isSelect = false;
                } else {
                    item.isSelect = true;
                }
            }
            channelItems.add(item);
        }

        initViewpager();

        //初始化横屏列表
        initLandViewPager();
    }

    /**
     * 初始化横屏列表
     */
    protected void initLandViewPager() {
        // The landscape adapter is created and bound only on the first call; later calls leave it
        // as it is.
        if (channelListAdapter == null) {
            channelListAdapter = new ChannelListAdapter(getContext(), channelItems);
            videoLandList.setAdapter(channelListAdapter);
            channelListAdapter.setOnItemSelectedListener(this);
        }
    }

    /**
     * 初始化播放界面左右滑动选择通道view
     */
    void initViewpager() {
        // A new pager adapter is created on each call, over the current channelItems.
        channelAdapter = new ChannelAdapter(getContext(), channelItems, 1);
        channelAdapter.setOnItemSelectedListener(this);
        channelPage.setAdapter(channelAdapter);

        if (isIrregularScreen) {
            channelPage.setVisibility(View.GONE);
        }

        //设置监听 获取被选中的position
        channelPage.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        isSelectPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onDoubleClick() {

        super.onDoubleClick();
        // The channel shown on the selected screen becomes current; index converts it to the
        // zero-based position in channelItems.
        channel = sPlayer.getSelectedScreenChannel();
        if (mVideoSettingView != null) {
            mVideoSettingView.setChannel(channel);
        }
        int index = channel - 1;
        Object cachedChannels = sPlayer.getCachedChannels();
        // An int[] cached by the player outside integrate mode marks the range from its first to
        // its last channel. Otherwise one index is marked in integrate mode, or the current
        // four-channel page when not in integrate mode.
        if (cachedChannels == null || !(cachedChannels instanceof int[]) || sPlayer.isIntegrate
                ()) {
            setChannelSelected(index, sPlayer.isIntegrate());
        } else {
            setChannelSelected((int[]) cachedChannels);
        }

        channelAdapter.notifyDataSetChanged();
        channelListAdapter.notifyDataSetChanged();
        // If the landscape list is open, it is slid away.
        if (isLandListAppear) {
            switchVideoMenuByAnimation(videoLandList, false, 2);
            isLandListAppear = false;
        }

        if (sPlayer.isIntegrate()) {
            // The orientation values 2 and 1 match the landscape and portrait constants of
            // Configuration.
            if (orientation == 2) {
                LSDeviceList.setVisibility(View.VISIBLE);
            } else {
                channelPage.setVisibility(View.VISIBLE);
            }
            channel = sPlayer.getSelectedScreenChannel();
            isIntegrate = true;
            channelTip.setText(String.valueOf(channel));
            setBaseAlpha(1, true);
            channelTip.setVisibility(View.VISIBLE);
        } else {
            isIntegrate = false;
            setBaseAlpha((float) 0.2, false);
            channelTip.setVisibility(View.GONE);
            if (orientation == 2) {
                if (deviceType == DeviceType.NVR_SPLIT || deviceType == DeviceType.DVR_SPLIT) {
                    LSDeviceList.setVisibility(View.GONE);
                } else {
                    LSDeviceList.setVisibility(View.VISIBLE);
                }
            }
            if (isIrregularScreen) {
                channelPage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the pager and landscape shows the landscape list. Split devices outside
        // integrate mode hide the pager and the landscape list in portrait, and the device list in
        // landscape.
        int pageVisible = orientation == 1 ? View.VISIBLE : View.GONE;
        int landVisible = orientation == 2 ? View.VISIBLE : View.GONE;
        channelPage.setVisibility(pageVisible);
        if (orientation == 1) {
            if (!sPlayer.isIntegrate() && (deviceType == DeviceType.DVR_SPLIT || deviceType == DeviceType.NVR_SPLIT)) {
                videoLandList.setVisibility(View.GONE);
                channelPage.setVisibility(View.GONE);
            } else {
                videoLandList.setVisibility(landVisible);
            }
        } else {
            if (!sPlayer.isIntegrate() && (deviceType == DeviceType.DVR_SPLIT || deviceType == DeviceType.NVR_SPLIT)) {
                LSDeviceList.setVisibility(View.GONE);
            } else {
                LSDeviceList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean status, int channel) {
        // In integrate mode, tapping the channel already playing only shows a toast. Any other
        // channel becomes the only selected item, and recording and audio are stopped before the
        // player switches to a one-element channel array.
        if (sPlayer.isIntegrate()) {
            isIntegrate = true;
            if (this.channel == channel) {
                ToastUtil.showToast(VelravikApplication.mContext, getString(com.velravik.video.R.string.channel_playing,
                        channel));
            } else {
                setChannelSelected(channel - 1, true);
                channelAdapter.notifyDataSetChanged();
                channelListAdapter.notifyDataSetChanged();
                this.channel = channel;
                videoPresenter.stopRecord();
                videoPresenter.stopAudio();
                int[] channels = new int[1];
                channels[0] = channel;
                videoPresenter.changeChannels(channels);
                if (mVideoSettingView != null) {
                    mVideoSettingView.setChannel(channel);
                }
            }
        } else {
            isIntegrate = false;
            int[] channels;
            // Split devices outside integrate mode change nothing here apart from the tip text.
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    break;
                default:
                    // The page is (channel-1)/4. A page holds four channels if (page+1)*4 <= size;
                    // otherwise it holds size%4 channels, padded to four by counting on. With 6
                    // channels and a tap on 5: page 1, and 8 > 6 gives length 2, so {5,6} is
                    // padded to {5,6,7,8}.
                    isSelectPosition = (channel - 1) / 4;
                    if ((isSelectPosition + 1) * 4 <= channelItems.size()) {
                        channels = new int[4];
                    } else {
                        channels = new int[(channelItems.size() % 4)];
                    }
                    for (int i = 0; i < channels.length; i++) {
                        channels[i] = isSelectPosition * 4 + i + 1;
                    }
                    if (channels.length < 4) {
                        int[] temp = new int[4];
                        for (int i = 0; i < temp.length; i++) {
                            if (i < channels.length) {
                                temp[i] = channels[i];
                            } else {
                                temp[i] = temp[i - 1] + 1;
                            }
                        }
                        channels = temp;
                    }
                    channelPage.setCurrentItem(isSelectPosition, true);
                    // Outside integrate mode the channel argument is ignored, and the selection
                    // follows isSelectPosition's page.
                    setChannelSelected(channel, sPlayer.isIntegrate());
                    channelAdapter.notifyDataSetChanged();
                    channelListAdapter.notifyDataSetChanged();
                    videoPresenter.changeChannels(channels);
                    break;
            }
        }
        // The tip text is updated on every path, including the toast case and the split-device
        // case.
        channelTip.setText(String.valueOf(channel));
    }

    /**
     * 画面改变，选中多个
     *
     * @param arr 通道号
     */
    public void setChannelSelected(int[] arr) {
        // arr must be non-empty and is read as ascending. Indices from arr[0]-1 through
        // arr[last]-1 are selected and all others are cleared; for example, {5,6,7,8} selects
        // indices 4 to 7.
        for (int i = 0; i < channelItems.size(); i++) {
            if (arr[0] - 1 <= i && i <= arr[arr.length - 1] - 1) {
                channelItems.get(i).isSelect = true;
            } else {
                channelItems.get(i).isSelect = false;
            }
        }
    }

    /**
     * 画面改变，选中一个
     *
     * @param channel       通道索引
     * @param isIntegration 是否为画面合一
     */
    public void setChannelSelected(int channel, boolean isIntegration) {
        // In integration mode only the index equal to channel is selected. Otherwise indices in
        // [isSelectPosition*4, isSelectPosition*4+4) are selected, clipped to the list size.
        for (int i = 0; i < channelItems.size(); i++) {
            if (isIntegration) {
                if (i == channel) {
                    channelItems.get(i).isSelect = true;
                } else {
                    channelItems.get(i).isSelect = false;
                }
            } else {
                if (i < isSelectPosition * 4 || i >= (isSelectPosition + 1) * 4) {
                    channelItems.get(i).isSelect = false;
                } else {
                    channelItems.get(i).isSelect = true;
                }
            }
        }
    }

    @Override
    public void showLayout(MultiChannelDevice device) {
        // The layout from the presenter replaces the loading indicator and thumbnail with the
        // player, is given to the video presenter, and then playback is prepared and started.
        cancelLoading();
        videoThumbnail.setVisibility(View.GONE);
        sPlayer.setVisibility(View.VISIBLE);
        videoPresenter.setMultiChanData(device);
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }
}
