/*
 * Shows a small overlay window that plays a video through an SPlayer and can be dragged, tapped,
 * double-tapped or closed. create builds an instance and stores it in a static field. show and
 * closeView then add or remove that stored instance rather than this, so create must come before
 * them. Touches go first to onInterceptTouchEvent, which records each press and takes over moves.
 * onTouchEvent then drags the window and reports taps through the nested OnClickListener.
 */
package com.velravik.video.player.category.cloud_sd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velravik.player.SPlayer;
import com.velravik.player.window.ScreenType;
import com.velravik.video.R;
import com.velravik.video.player.constant.VideoDataType;
import com.velravik.video.player.presenter.IVideoPresenter;
import com.velravik.video.player.presenter.impl.VideoPresenter;
import com.velravik.video.util.DensityConverter;

public class FloatView extends LinearLayout {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private boolean isShowing;
    /**
     * Set by create and used by show and closeView in place of this.
     */
    private static FloatView mFloatView;
    IVideoPresenter iVideoPresenter;

    Activity activity;

    OnClickListener onClickListener;

    /**
     * Raw screen coordinates of the latest touch; y is shifted up by top.
     */
    float x;
    float y;
    int top;
    /**
     * startTime is the wall-clock time of the latest press; lastDownTime is that press's event
     * down time, used to tell a new gesture from the same ACTION_DOWN delivered a second time.
     */
    private long startTime;
    private long lastDownTime;

    ImageView deleteBtn;
    SPlayer sPlayer;

    public FloatView(Activity context) {
        super(context);

        activity = context;

        // Inflated with no parent and then added as a child, so the layout root's layout_
        // attributes are ignored and LinearLayout defaults apply.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null);
        deleteBtn = (ImageView) view.findViewById(R.id.delete_window);
        sPlayer = (SPlayer) view.findViewById(R.id.float_player);
        addView(view);
        iVideoPresenter = new VideoPresenter(null, VideoDataType.ONLINE_IPC, sPlayer);
    }

    public static FloatView create(Activity activity) {
        mFloatView = new FloatView(activity);
        return mFloatView;
    }

    public synchronized void show() {
        isShowing = true;
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 全局容器，位于顶层，可响应点击事件
        layoutParams.format = PixelFormat.RGBA_8888;// 设置浮窗背景透明
        // Not focusable, so key input keeps going to the windows behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1.0f;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Initial position in pixels, measured from the top-left because of the LEFT|TOP gravity;
        // the 160x90 dp size is a 16:9 box matching startVideo's aspect ratio.
        layoutParams.x = 650;
        layoutParams.y = 1000;
        layoutParams.width = DensityConverter.dp2px(getContext(), 160f);
        layoutParams.height = DensityConverter.dp2px(getContext(), 90f);
        mWindowManager.addView(mFloatView, layoutParams); //这里一定要加渲染的view窗体
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void closeView() {
        // Guarded by isShowing so a repeated call does not remove the window twice.
        if (isShowing) {
            isShowing = false;
            mFloatView.stopVideo();
            mWindowManager.removeView(mFloatView);
        }
    }

    /*
     * 设置回调接口
	 */
    public FloatView setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public void startVideo(String data) {
        // Configures the player for a single 16:9 screen, then hands the stream to the presenter
        // and calls prepare before startVideo.
        sPlayer.setAspectRatio(16f / 9f);
        sPlayer.setProportion(0.5f, 0.5f);
        sPlayer.bindScreen(ScreenType.One);
        iVideoPresenter.setData(data);
        iVideoPresenter.prepare();
        iVideoPresenter.startVideo();
    }

    public void stopVideo() {
        iVideoPresenter.stopVideo();
    }

    /**
     * 此方法为了移动浮动view，并识别单击、双击和删除按钮点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY() - top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                // Offset of the finger inside the view, kept so that dragging holds the same spot
                // under the finger; the Y offset also adds 20 dp.
                mTouchStartY = event.getY() + DensityConverter.dp2px(getContext(), 20f);
                // A double tap is a new gesture starting under 300 ms after the previous press.
                // Example: presses at 0 ms and 250 ms fire onDoubleClick on the second. The
                // down-time check stops the same press counting twice when it arrives both from
                // onInterceptTouchEvent and here.
                if (event.getDownTime() != lastDownTime
                        && (System.currentTimeMillis() - startTime) < 300) {
                    if (onClickListener != null) {
                        onClickListener.onDoubleClick();
                    }
                }
                lastDownTime = event.getDownTime();
                startTime = System.currentTimeMillis();

                return false;
            case MotionEvent.ACTION_MOVE:
                // Window origin is the raw finger position minus the offset from the press, e.g.
                // raw (400, 900) with offset (30, 60) and top 0 moves the window to (370, 840).
                layoutParams.x = (int) (x - mTouchStartX);
                layoutParams.y = (int) (y - mTouchStartY);
                mWindowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                layoutParams.x = (int) (x - mTouchStartX);
                layoutParams.y = (int) (y - mTouchStartY);
                mTouchStartX = mTouchStartY = 0;
                // A release counts as a tap only if it comes within half the system double-tap
                // timeout after the press, e.g. under 150 ms for a 300 ms timeout; the release
                // point then chooses onDelete or onSingleClick.
                if ((System.currentTimeMillis() - startTime) < (ViewConfiguration.getDoubleTapTimeout() / 2)) {
                    if (onClickListener != null) {
                        if (isClickDeleteBtn(event)) {
                            onClickListener.onDelete();
                        } else {
                            onClickListener.onSingleClick();
                        }
                    }
                }

                break;
        }
        return true;
    }

    /**
     * Compares view-local touch coordinates with deleteBtn's bounds, which are relative to
     * deleteBtn's own parent, so a hit depends on that parent lying at this view's origin.
     */
    boolean isClickDeleteBtn(MotionEvent event) {
        return event.getX() >= deleteBtn.getLeft() && event.getX() <= deleteBtn.getRight()
                && event.getY() >= deleteBtn.getTop() && event.getY() <= deleteBtn.getBottom();
    }

    float mTouchStartX;
    float mTouchStartY;

    /**
     * 按下时记录触摸起点，移动时拦截事件以拖动浮窗
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN is forwarded so the press is recorded even when a child such as the player consumes
        // it; MOVE is intercepted so that dragging reaches onTouchEvent instead of the child.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }

    public interface OnClickListener {
        void onSingleClick();

        void onDoubleClick();

        void onDelete();
    }
}
