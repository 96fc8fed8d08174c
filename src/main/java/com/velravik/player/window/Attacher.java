/*
 * Draws status overlays on top of a video window: a simulated loading progress that climbs toward
 * a random target, a thumbnail read from a file, a retry prompt after a timeout, a no-data
 * message, and VIP upsell views. Child views are built on first use and after that only shown or
 * hidden. A Handler made on the constructing thread runs the progress ticks, the delayed
 * dismissals that follow clicks, and the VIP refresh after an orientation or screen-type change.
 * VIP views live in static maps keyed by window index, and their visibility is copied into
 * WindowController maps that reSetVipTipView reads back.
 */
package com.velravik.player.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.player.R;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnVideoScreenTypeListener;
import com.velravik.sdk.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

/**
 * Overlay of a video window: loading progress, thumbnail, retry, no-data and VIP tips.
 */

public class Attacher extends FrameLayout {
    protected WindowController mWindowController;
    protected LoadingView mLoadingView;
    protected RelativeLayout mRetryRl;
    protected ImageButton mRetryButton;
    protected ImageView mThumbView;
    protected TextView mRetryAlertTv;
    protected String mThumbPath;
    protected TextView mNoDataTips;
    /**
     * 显示vip 的布局
     */

    protected static HashMap<Integer, View> mNotVipRl = new HashMap<>();
    /**
     * Like mNotVipRl, these maps are static, so every Attacher in the process shares them, and
     * each instance puts its own views in under the index it was asked to serve.
     */
    protected static HashMap<Integer, View> mNotVipTip = new HashMap<>();
    protected static HashMap<Integer, RelativeLayout> mNotVipButton = new HashMap<>();
    /**
     * Set to true when the full VIP overlay for an index is first inflated, and set to false once
     * a later call comes more than 6000 ms after that. While it is true, the open-VIP text stays
     * hidden.
     */
    protected static HashMap<Integer, Boolean> isFrist = new HashMap<>();

    protected static HashMap<Integer, TextView> mNotVipTextView = new HashMap<>();
    protected static HashMap<Integer, TextView> mNotVipTextViewTip = new HashMap<>();
    protected static HashMap<Integer, TextView> mNotVipTipTextView = new HashMap<>();
    protected static HashMap<Integer, ImageView> mNotVipTipImage = new HashMap<>();
    protected static HashMap<Integer, LinearLayout> mNotVipTipRl = new HashMap<>();

    public void setWindowController(WindowController windowController) {
        mWindowController = windowController;
    }


    public Attacher(Context context) {
        super(context);
    }

    public Attacher(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Attacher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void onShowLoadThumb(String path) {
        loadThumb(path);
    }

    public void onHideLoadThumb() {
        hideThumb();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiHandler.removeMessages(ACTION_SET_NOTVIPTIP);
        uiHandler.sendEmptyMessage(ACTION_SET_NOTVIPTIP);
    }

    /**
     * Walks window indexes 0 to 3 and sets VIP text and tip visibility again from the flags saved
     * in WindowController. In portrait with the integrated layout, the texts show and the bottom
     * tip toast hides. In portrait with small windows, the texts hide unless the screen type is
     * Channel or MultiChannel, and the toast hides. In landscape the texts show and so does the
     * toast. It expects isOnlyButtonMap and isFrist to have entries for any index whose overlay
     * flag is true.
     */
    private void reSetVipTipView() {
        if(mWindowController != null){
            for (int i = 0; i < 4; i++) {
                if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
                    Log.e("zzq-reset","onConfigurationChanged:" + (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT));
                    if(mWindowController.isIntegrate()){
                        Log.e("zzq-reset","setScreenType 1:" + mWindowController.isIntegrate());
                        //单画面
                        //vip button开
                        if(WindowController.mNotVipRlIsVisibility.get(i) != null && WindowController.mNotVipRlIsVisibility.get(i)){
                            Log.e("zzq-reset","setScreenType 2:" + mWindowController.isIntegrate());
                            if(!WindowController.isOnlyButtonMap.get(i)){
                                Log.e("zzq-reset","setScreenType 14:" + mWindowController.isIntegrate());
                                if(mNotVipTextViewTip.get(i) != null && mNotVipTextView.get(i) != null){
                                    Log.e("zzq-reset","setScreenType 15:" + mWindowController.isIntegrate());
                                    mNotVipTextViewTip.get(i).setVisibility(VISIBLE);
                                    // The open-VIP text shows only after the first-entry period
                                    // has passed. The tip text shows at once.
                                    if(!isFrist.get(i)){
                                        mNotVipTextView.get(i).setVisibility(VISIBLE);
                                    }
                                }
                            }
                        }

                        //第一次弹出的tip的toast
                        if(WindowController.mNotVipTipIsVisibility.get(i) != null && WindowController.mNotVipTipIsVisibility.get(i)){
                            Log.e("zzq-reset","setScreenType 3:" + mWindowController.isIntegrate());
                            if(mNotVipTipRl.get(i) != null){
                                mNotVipTipRl.get(i).setVisibility(GONE);
                            }
                        }
                    }else{
                        //小窗口显示,这里也要区分直播与其他功能
                        //vip button开
                        if(WindowController.mNotVipRlIsVisibility.get(i) != null && WindowController.mNotVipRlIsVisibility.get(i)){
                            if(!WindowController.isOnlyButtonMap.get(i)){
                                Log.e("zzq-reset","setScreenType 4: " + mWindowController.isIntegrate());
                                if(mNotVipTextViewTip != null && mNotVipTextView != null){
                                    // Channel and MultiChannel screens keep their texts in the
                                    // small-window portrait layout. Every other screen type hides
                                    // them here.
                                    if(mWindowController.mScreenType != ScreenType.Channel && mWindowController.mScreenType != ScreenType.MultiChannel){
                                        mNotVipTextViewTip.get(i).setVisibility(GONE);
                                        mNotVipTextView.get(i).setVisibility(GONE);
                                    }
                                }
                            }
                        }
                        //第一次弹出的tip的toast
                        if(WindowController.mNotVipTipIsVisibility.get(i) != null && WindowController.mNotVipTipIsVisibility.get(i)){
                            Log.e("zzq-reset","setScreenType 5:" + mWindowController.isIntegrate());
                            if(mNotVipTipRl.get(i) != null){
                                mNotVipTipRl.get(i).setVisibility(GONE);
                            }
                        }
                    }
                }else{
                    Log.e("zzq-reset","setScreenType 6:" + mWindowController.isIntegrate());
                    //vip button开
                    if(WindowController.mNotVipRlIsVisibility.get(i) != null && WindowController.mNotVipRlIsVisibility.get(i)){
                        Log.e("zzq-reset","setScreenType 7:" + mWindowController.isIntegrate());
                        if(!WindowController.isOnlyButtonMap.get(i)){
                            Log.e("zzq-reset","setScreenType 8:" + mWindowController.isIntegrate());
                            if(mNotVipTextViewTip.get(i) != null && mNotVipTextView.get(i) != null){
                                Log.e("zzq-reset","setScreenType 18:" + mWindowController.isIntegrate());
                                mNotVipTextViewTip.get(i).setVisibility(VISIBLE);
                                if(!isFrist.get(i)){
                                    mNotVipTextView.get(i).setVisibility(VISIBLE);
                                }
                            }
                        }
                    }

                    //第一次弹出的tip的toast
                    if(WindowController.mNotVipTipIsVisibility.get(i) != null && WindowController.mNotVipTipIsVisibility.get(i)){
                        Log.e("zzq-reset","setScreenType 9:" + mWindowController.isIntegrate());

                        if(mNotVipTipRl.get(i) != null){
                            Log.e("zzq-reset","setScreenType 19:" + mWindowController.isIntegrate());
                            mNotVipTipRl.get(i).setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }

    }

    public void onShowLoadPb() {
        loadPb();
    }

    public void onHideLoadPd() {
        hidePb();
    }

    /**
     * Starts at 30, but loadPb resets it to 1 before each tick loop, so this value only matters if
     * a tick runs before any load.
     */
    protected int mProgress = 30;
    /**
     * The what codes the uiHandler dispatches on. Each must stay distinct from the others because
     * removeMessages cancels by code.
     */
    protected final int ACTION_LOAD = 2;
    protected final int ACTION_DISMISS_LOAD = 3;
    protected final int ACTION_DISMISS_RETRY = 4;
    protected final int ACTION_DISMISS_NOTVIPL = 5;
    protected final int ACTION_DISMISS_NOTVIPTIP = 6;
    protected final int ACTION_SET_NOTVIPTIP = 7;

    /**
     * The progress value at which the tick loop stops. setWaitProgress overwrites it with a random
     * value.
     */
    protected int waitProgress = 95;
    /**
     * The gap between progress steps. Going from 1 to a target of 89 takes 88 steps, about 14
     * seconds.
     */
    private long delayMillis = 160;

    /**
     * Sends the same collapsed refresh as onConfigurationChanged whenever the screen type changes.
     * The isInteragte argument is not read; reSetVipTipView asks the controller directly.
     */
    protected OnVideoScreenTypeListener onVideoScreenTypeListener = new OnVideoScreenTypeListener() {
        @Override
        public void setScreenType(boolean isInteragte) {
            uiHandler.removeMessages(ACTION_SET_NOTVIPTIP);
            uiHandler.sendEmptyMessage(ACTION_SET_NOTVIPTIP);
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so every
     * message below runs there and can touch views.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ACTION_LOAD) {
                // The loop stops once progress reaches the target or there is no loading view to
                // update. The bar then rests at that value until ACTION_DISMISS_LOAD or hidePb
                // hides it.
                if (mProgress >= waitProgress || mLoadingView == null) {
                    if (mProgress >= 99) {
                        onHideLoadThumb();
                        onHideLoadPd();
                    }
                } else {
                    mProgress++;
                    mLoadingView.setProgress(mProgress);
                    // Each tick schedules the next one, so there is only one chain as long as
                    // callers remove ACTION_LOAD before starting a new one.
                    sendEmptyMessageDelayed(ACTION_LOAD, delayMillis);
                }
            } else if (msg.what == ACTION_DISMISS_LOAD) {
                LogUtil.d("showVideoState", "ACTION_DISMISS_LOAD = " + System.currentTimeMillis());
                onHideLoadThumb();
                onHideLoadPd();
            } else if (msg.what == ACTION_DISMISS_RETRY) {
                mRetryRl.setVisibility(View.GONE);
            } else if (msg.what == ACTION_DISMISS_NOTVIPL) {
                // msg.obj holds the boxed window index set by the click helpers below.
                setNotVipRlVisibility(false, (Integer) msg.obj);
            } else if (msg.what == ACTION_DISMISS_NOTVIPTIP) {
                setNotVipTipVisibility(false, (Integer) msg.obj);
            } else if (msg.what == ACTION_SET_NOTVIPTIP) {
                reSetVipTipView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the centered loading view on first use. It then hides the retry and no-data overlays
     * so that only the progress shows while a stream connects.
     */
    private void loadPb() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            LayoutParams loading_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loading_params.gravity = Gravity.CENTER;
            mLoadingView.setLayoutParams(loading_params);
            addView(mLoadingView);
        }

        if (mRetryRl != null)
            mRetryRl.setVisibility(View.GONE);

        if (mNoDataTips != null)
            mNoDataTips.setVisibility(View.GONE);

        // Each load starts again from 1 toward a fresh random target. ACTION_LOAD messages
        // already queued are removed so only one tick loop runs.
        uiHandler.removeMessages(ACTION_LOAD);
        mProgress = 1;
        mLoadingView.setVisibility(View.VISIBLE);
        setWaitProgress(95);

        LogUtil.d("showVideoState", "loadPb removeMessages(ACTION_DISMISS_LOAD) = " + System.currentTimeMillis());

        uiHandler.sendEmptyMessage(ACTION_LOAD);
    }

    /**
     * Hides the loading overlay and stops its ticks. Removing ACTION_DISMISS_LOAD keeps a dismiss
     * scheduled by onPlaying from firing after a new load has begun.
     */
    public void hidePb() {
        if (mRetryRl != null)
            mRetryRl.setVisibility(View.GONE);

        if (mNoDataTips != null)
            mNoDataTips.setVisibility(View.GONE);

        uiHandler.removeMessages(ACTION_LOAD);

        LogUtil.d("showVideoState", "hidePb removeMessages(ACTION_DISMISS_LOAD) = " + System.currentTimeMillis());

        uiHandler.removeMessages(ACTION_DISMISS_LOAD);
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The scale type is chosen only when the ImageView is first created, and loadThumbBitmap and
     * loadThumb share that view. Whichever of the three runs first fixes the scale type, and later
     * isCenterCrop values are ignored. Visibility is not changed here, so a thumbnail hidden by
     * hideThumb stays hidden.
     */
    public void loadThumbDrawable(Drawable thumbDrawable, boolean isCenterCrop) {
        if (mThumbView == null) {
            mThumbView = new ImageView(getContext());
            if (isCenterCrop) {
                mThumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mThumbView.setScaleType(ImageView.ScaleType.CENTER);
            }

            // -1 is MATCH_PARENT. The 2-pixel margins leave a thin strip of the window showing
            // around the image.
            LayoutParams thumb_params = new LayoutParams(-1, -1);
            thumb_params.setMargins(2, 2, 2, 2);
            mThumbView.setLayoutParams(thumb_params);
            addView(mThumbView);
        }
        mThumbView.setImageDrawable(thumbDrawable);

    }

    public void loadThumbBitmap(Bitmap thumbBitmap, boolean isCenterCrop) {
        if (mThumbView == null) {
            mThumbView = new ImageView(getContext());
            if (isCenterCrop) {
                mThumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mThumbView.setScaleType(ImageView.ScaleType.CENTER);
            }

            LayoutParams thumb_params = new LayoutParams(-1, -1);
            thumb_params.setMargins(2, 2, 2, 2);
            mThumbView.setLayoutParams(thumb_params);
            addView(mThumbView);
        }
        mThumbView.setImageBitmap(thumbBitmap);

    }

    /**
     * A null path keeps the last saved path, so onShowLoadThumb(null) reloads the previous
     * thumbnail. If no path was ever given, the view is created but left as it is.
     */
    private void loadThumb(String thumbPath) {
        if (mThumbView == null) {
            mThumbView = new ImageView(getContext());
            mThumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams thumb_params = new LayoutParams(-1, -1);
            thumb_params.setMargins(2, 2, 2, 2);
            mThumbView.setLayoutParams(thumb_params);
            addView(mThumbView);
        }

        if (thumbPath != null) {
            this.mThumbPath = thumbPath;
        }

        if (this.mThumbPath != null) {
            // The memory and disk caches are skipped so a file rewritten at the same path is not
            // served from a cache. A black placeholder shows while loading, and thumbnail(0.1f)
            // first shows a copy at one tenth of the size.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(android.R.color.black);
            Glide.with(getContext()).load(new File(this.mThumbPath))
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(mThumbView);
            mThumbView.setVisibility(View.VISIBLE);
        }
    }

    private void hideThumb() {
        if (mThumbView != null)
            mThumbView.setVisibility(GONE);
    }

    /**
     * The argument 99 has no effect, because setWaitProgress picks a random target. The delayed
     * ACTION_DISMISS_LOAD hides the thumbnail and loading view 50 ms later, wherever the progress
     * stands.
     */
    public void onPlaying() {
        LogUtil.d("showVideoState", "onPlaying currentTime = " + System.currentTimeMillis());
        setWaitProgress(99);
        uiHandler.sendEmptyMessage(ACTION_LOAD);
        Message msg = Message.obtain();
        msg.what = ACTION_DISMISS_LOAD;
        uiHandler.sendMessageDelayed(msg, 50);
    }

    /**
     * Hides the VIP overlay and tip for this index, the thumbnail, and the progress, then shows
     * the retry prompt. The retry button and text get their click listeners only when they are
     * first created, so the index and listener from the first timeout stay bound on later calls.
     */
    public void onTimeout(int index, OnConnectListener onConnectListener) {
        setNotVipRlVisibility(false, index);
        setNotVipTipVisibility(false, index);

        onHideLoadThumb();
        onHideLoadPd();

        if (mRetryRl == null) {
            mRetryRl = new RelativeLayout(getContext());
            LayoutParams retry_rl_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            retry_rl_params.gravity = Gravity.CENTER;
            mRetryRl.setLayoutParams(retry_rl_params);
            addView(mRetryRl);
        }

        if (mRetryButton == null) {
            mRetryButton = new ImageButton(getContext());
            mRetryButton.setBackgroundResource(0);
            mRetryButton.setImageResource(R.drawable.refresh);
            mRetryButton.setId(R.id.retry_button);
            RelativeLayout.LayoutParams retry_button_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            retry_button_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mRetryButton.setLayoutParams(retry_button_params);
            mRetryButton.setOnClickListener(reTryClick(index, onConnectListener));
            mRetryRl.addView(mRetryButton);
        }
        // This cancels a dismiss still pending from an earlier retry click, which would otherwise
        // hide the prompt just shown.
        uiHandler.removeMessages(ACTION_DISMISS_RETRY);
        mRetryButton.setVisibility(VISIBLE);

        if (mRetryAlertTv == null) {
            mRetryAlertTv = new TextView(getContext());
            mRetryAlertTv.setTextColor(Color.WHITE);
            String network_bad = getContext().getString(R.string.network_bad);
            String pls_retry = getContext().getString(R.string.pls_retry);
            SpannableString sp = new SpannableString(network_bad + pls_retry);
            // Only the second string is underlined. If network_bad has 6 characters and pls_retry
            // has 4, the span covers offsets 6 to 10.
            sp.setSpan(new UnderlineSpan(), network_bad.length(), network_bad.length() + pls_retry.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRetryAlertTv.setText(sp);
            mRetryAlertTv.setClickable(true);
            RelativeLayout.LayoutParams margin_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            margin_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // BELOW needs the id the button got when it was created, so the button must exist
            // before this text is laid out.
            margin_params.addRule(RelativeLayout.BELOW, mRetryButton.getId());
            margin_params.setMargins(0, 10, 0, 0);
            mRetryAlertTv.setOnClickListener(reTryClick(index, onConnectListener));
            mRetryRl.addView(mRetryAlertTv, margin_params);
        }
        mRetryAlertTv.setVisibility(VISIBLE);
        mRetryRl.setVisibility(VISIBLE);
    }

    /**
     * 设置vip 相关布局
     */


    long time;

    /**
     * Posts to the main looper so callers on any thread can trigger it, and all view work runs on
     * the UI thread.
     */
    public void onNotVipTime(int index, boolean isOnlyButton, OnVelravikVipPlayClickListener calls) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uiHandleOnNotVipTime(index, isOnlyButton, calls);
            }
        });
    }

    /**
     * The first call inflates the full-window overlay, records its views under index, and marks
     * the first-entry state. Later calls reuse this instance's overlay. For example, a call 4 s
     * after the first keeps isFrist true and shows only the tip text. A call at 7 s sets it false,
     * so the tip text switches to vip_tip_open and the open text becomes visible.
     */
    private void uiHandleOnNotVipTime(int index, boolean isOnlyButton, OnVelravikVipPlayClickListener calls) {
        Log.e("zzq-nvr","uiHandleOnNotVipTime");
        onHideLoadThumb();
        onHideLoadPd();

        // nNotVipRl is per instance while the maps are shared. The listeners bind the index given
        // on this first inflation.
        if (nNotVipRl == null) {
            Log.e("zzq-nvr","是否执行");
            nNotVipRl = LayoutInflater.from(getContext()).inflate(R.layout.layout_not_vip_play_control, null);
            LayoutParams notvip_rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            notvip_rl.gravity = Gravity.CENTER;
            nNotVipRl.setLayoutParams(notvip_rl);

            RelativeLayout layout = (RelativeLayout) nNotVipRl.findViewById(R.id.play_rl);
            layout.setOnClickListener(mNotVipButtonClick(index, calls));

            TextView open_vip = (TextView) nNotVipRl.findViewById(R.id.vip_tip_open);
            open_vip.setOnClickListener(mNotVipTextViewClick(index, calls));

            TextView open_vip_tip = (TextView) nNotVipRl.findViewById(R.id.play_rl_tip);

            addView(nNotVipRl);

            mNotVipRl.put(index, nNotVipRl);
            isFrist.put(index, true);
            mNotVipButton.put(index, layout);
            mNotVipTextView.put(index, open_vip);
            mNotVipTextViewTip.put(index, open_vip_tip);
            time = System.currentTimeMillis();  //第一次时候 记录进入开通界面时间毫秒
        } else {
            if (System.currentTimeMillis() - time > 6000) {
                isFrist.put(index, false);
            }
        }


        // Any saved entry for this index, true or false, means the bottom tip has been shown at
        // least once, and that selects the free-open wording.
        if (WindowController.mNotVipTipIsVisibility.get(index) != null) {
            mNotVipTextView.get(index).setText(R.string.vip_open_free);
        } else {
            mNotVipTextView.get(index).setText(R.string.vip_open);
        }


        // In button-only mode both texts hide and only the play area stays.
        if (isOnlyButton) {
            mNotVipTextViewTip.get(index).setVisibility(View.GONE);
            mNotVipTextView.get(index).setVisibility(View.GONE);
        } else {
            mNotVipTextViewTip.get(index).setVisibility(View.VISIBLE);
            if (!isFrist.get(index)) {
                mNotVipTextViewTip.get(index).setText(R.string.vip_tip_open);
                mNotVipTextView.get(index).setVisibility(View.VISIBLE);
            }
        }
        setNotVipRlVisibility(true, index);
    }

    /**
     * The flag is saved only when a view exists for the index. Those saved flags are what
     * reSetVipTipView reads after a rotation.
     */
    protected void setNotVipRlVisibility(boolean visible, int index) {
        if (null != mNotVipRl.get(index)) {
            mNotVipRl.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
            WindowController.mNotVipRlIsVisibility.put(index, visible);
        }
    }

    protected void setNotVipTipVisibility(boolean visible, int index) {
        if (null != mNotVipTip.get(index)) {
            mNotVipTip.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
            WindowController.mNotVipTipIsVisibility.put(index, visible);
        }
    }

    View nNotVipRl;
    View nNotVipTip;

    /**
     * Posts to the main looper like onNotVipTime, so it is safe to call from a worker thread.
     */
    public void onNotVipTimeTip(int index, OnVelravikVipPlayClickListener calls) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uiHandleonNotVipTimeTip(index, calls);
            }
        });
    }

    /**
     * Inflates the small tip once per instance and anchors it at the bottom-left. The outer view
     * is always made visible, while its inner row shows only in landscape, which matches what
     * reSetVipTipView applies after a rotation.
     */
    private void uiHandleonNotVipTimeTip(int index, OnVelravikVipPlayClickListener calls) {
        if (nNotVipTip == null) {
            nNotVipTip = LayoutInflater.from(getContext()).inflate(R.layout.layout_not_vip_play_tip, null);
            LayoutParams notvip_tip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            notvip_tip.gravity = Gravity.LEFT | Gravity.BOTTOM;
            nNotVipTip.setLayoutParams(notvip_tip);


            TextView open_vip_tip = (TextView) nNotVipTip.findViewById(R.id.open_vip_tip);
            // The open text in the tip uses the same handler as the overlay's open text, so a
            // click there schedules dismissal of the full overlay and not of this tip.
            open_vip_tip.setOnClickListener(mNotVipTextViewClick(index, calls));

            ImageView close_vip_tip = (ImageView) nNotVipTip.findViewById(R.id.close_vip_tip);

            LinearLayout mNotVipLinearLayout = (LinearLayout) nNotVipTip.findViewById(R.id.tip_rl);

            close_vip_tip.setOnClickListener(mNotVipCloseClick(index, calls));


            addView(nNotVipTip);
            mNotVipTip.put(index, nNotVipTip);
            mNotVipTipTextView.put(index, open_vip_tip);
            mNotVipTipImage.put(index, close_vip_tip);
            mNotVipTipRl.put(index, mNotVipLinearLayout);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//是小屏
            mNotVipTipRl.get(index).setVisibility(View.GONE);
        } else {
            mNotVipTipRl.get(index).setVisibility(View.VISIBLE);
        }

        setNotVipTipVisibility(true, index);
    }


    /**
     * Each helper returns a listener that calls the action method with the index and callback
     * captured when the listener is made.
     */
    public View.OnClickListener reTryClick(int index, OnConnectListener connectListener) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry(connectListener, index);
            }
        };
    }

    public View.OnClickListener mNotVipButtonClick(int index, OnVelravikVipPlayClickListener calls) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotVipButton(calls, index);
            }
        };
    }

    /**
     * Calls the callback right away, then hides the full overlay for index 100 ms later through
     * the handler.
     */
    public void mNotVipButton(OnVelravikVipPlayClickListener calls, int index) {
        calls.startVideoNotVip(index);
        Message msg = new Message();
        msg.what = ACTION_DISMISS_NOTVIPL;
        msg.obj = index;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    public View.OnClickListener mNotVipTextViewClick(int index, OnVelravikVipPlayClickListener calls) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotVipTextView(calls, index);

            }
        };
    }

    /**
     * Same pattern as mNotVipButton, but the callback opens the subscription screen instead of
     * starting playback.
     */
    public void mNotVipTextView(OnVelravikVipPlayClickListener calls, int index) {
        calls.toOpenActivity(index);
        Message msg = new Message();
        msg.what = ACTION_DISMISS_NOTVIPL;
        msg.obj = index;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    public View.OnClickListener mNotVipCloseClick(int index, OnVelravikVipPlayClickListener calls) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotVipClose(calls, index);
            }
        };
    }

    /**
     * Only the close icon dismisses the tip view, through ACTION_DISMISS_NOTVIPTIP.
     */
    public void mNotVipClose(OnVelravikVipPlayClickListener calls, int index) {
        calls.closeTip(index);
        Message msg = new Message();
        msg.what = ACTION_DISMISS_NOTVIPTIP;
        msg.obj = index;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * The retry prompt hides 100 ms after the listener runs. The message carries no index because
     * there is only one retry container.
     */
    public void onRetry(OnConnectListener listener, int index) {
        listener.onRetry(index);
        Message msg = new Message();
        msg.what = ACTION_DISMISS_RETRY;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * A full-size black panel over the window. loadPb and hidePb both hide it again.
     */
    public void onNoDataView() {
        if (mNoDataTips == null) {
            mNoDataTips = new TextView(getContext());
            mNoDataTips.setGravity(Gravity.CENTER);
            mNoDataTips.setBackgroundColor(Color.BLACK);
            mNoDataTips.setTextColor(0xffffffff);
            mNoDataTips.setTextSize(14f);
            mNoDataTips.setText(R.string.no_video);

            LayoutParams tips_params = new LayoutParams(-1, -1);
            tips_params.gravity = Gravity.CENTER;
            tips_params.setMargins(2, 2, 2, 2);
            mNoDataTips.setLayoutParams(tips_params);
            addView(mNoDataTips);
        }
        mNoDataTips.setVisibility(View.VISIBLE);
    }

    /**
     * Only visibility changes here. VIP overlays and queued handler messages are left as they are.
     */
    public void clear() {
        if (mRetryRl != null) mRetryRl.setVisibility(GONE);
        if (mLoadingView != null) mLoadingView.setVisibility(GONE);
        if (mThumbView != null) mThumbView.setVisibility(GONE);
        if (mNoDataTips != null) mNoDataTips.setVisibility(GONE);
    }

    // The argument is ignored; the target progress is picked at random between 80 and 98.
    private void setWaitProgress(int progress) {
        Random random = new Random();
        int r1 = random.nextInt(100);
        // r1 is between 0 and 99, so deta is between 0 and 18 after truncation. For example, r1 =
        // 50 gives 9.5, which becomes 9, so waitProgress is 89.
        int deta = (int) (19f * (float) r1 / 100f);
        waitProgress = 80 + deta;
    }

}
