package com.velravik.video.player.playnotify.presenter;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.netstate.bean.NetDetailInfo;
import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.video.player.playnotify.view.MobilePlayNotifyView;

/**
 * Shows the "playing over mobile data" notice for a few seconds: when a page plays over mobile
 * data, and when the phone moves to mobile data while subscribed. Moving to Wi-Fi takes the
 * notice away. The page and the list card each count down on their own.
 */
public class MobilePlayNotifyPreImpl {

    private static final int DEFAULT_NOTIFY_SECONDS = 3;

    private final MobilePlayNotifyView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Seconds the page notice still stays. */
    private int mNotifyTime = DEFAULT_NOTIFY_SECONDS;
    /** Seconds the list-card notice still stays. */
    private int mNotifyListTime = DEFAULT_NOTIFY_SECONDS;
    private NetChangeCallback mNetChangeCallback;

    private final Runnable mPageTick = new Runnable() {
        @Override
        public void run() {
            mNotifyTime--;
            if (mNotifyTime <= 0) {
                mView.cancelNotifyView();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable mListTick = new Runnable() {
        @Override
        public void run() {
            mNotifyListTime--;
            if (mNotifyListTime <= 0) {
                mView.cancelNotifyView();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MobilePlayNotifyPreImpl(MobilePlayNotifyView view) {
        mView = view;
    }

    public boolean checkIsMobileNet() {
        NetDetailInfo info = NetStateDetailUtil.getCurrentNetInfo();
        return info != null && isMobile(info.getType());
    }

    /** Shows the page notice and takes it away after the remaining seconds (3 by default). */
    public void countTime3sShowNotify() {
        mHandler.removeCallbacks(mPageTick);
        if (mNotifyTime <= 0) {
            mNotifyTime = DEFAULT_NOTIFY_SECONDS;
        }
        mView.showNotifyView();
        mHandler.postDelayed(mPageTick, 1000);
    }

    /** Stops the page countdown and sets how long the next notice stays. */
    public void setNotifyTime(int seconds) {
        mHandler.removeCallbacks(mPageTick);
        mNotifyTime = seconds;
    }

    /** Stops the list-card countdown and sets how long the next notice stays. */
    public void setNotifyListTime(int seconds) {
        mHandler.removeCallbacks(mListTick);
        mNotifyListTime = seconds;
    }

    /** For a player page. */
    public void subscribeNetChange() {
        subscribe(false);
    }

    /** For the list card that plays. */
    public void listSubscribeNetChange() {
        subscribe(true);
    }

    public void unsubscribeNetChange() {
        if (mNetChangeCallback != null) {
            NetChangeManager.getSingleInstance().unsubscribeObserver(mNetChangeCallback);
            mNetChangeCallback = null;
        }
        mHandler.removeCallbacks(mPageTick);
        mHandler.removeCallbacks(mListTick);
    }

    private void subscribe(final boolean list) {
        unsubscribeNetChange();
        mNetChangeCallback = new NetChangeCallback() {
            @Override
            public boolean isNoNetNotify() {
                return false;
            }

            @Override
            public void netChangeCall(NetDetailType netDetailType) {
                if (isMobile(netDetailType)) {
                    if (list) {
                        showListNotify();
                    } else {
                        countTime3sShowNotify();
                    }
                } else {
                    mView.cancelNotifyView();
                }
            }
        };
        NetChangeManager.getSingleInstance().subscribeObserver(mNetChangeCallback);
    }

    private void showListNotify() {
        mHandler.removeCallbacks(mListTick);
        if (mNotifyListTime <= 0) {
            mNotifyListTime = DEFAULT_NOTIFY_SECONDS;
        }
        mView.showNotifyView();
        mHandler.postDelayed(mListTick, 1000);
    }

    private static boolean isMobile(NetDetailType type) {
        switch (type) {
            case MOBILE_2G:
            case MOBILE_3G:
            case MOBILE_4G:
            case MOBILE_5G:
            case MOBILE_UNKNOWN:
                return true;
            default:
                return false;
        }
    }
}
