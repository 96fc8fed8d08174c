/*
 * Lays out one or more video screens inside a wrapping FlexboxLayout and switches between a split
 * grid and a single enlarged screen. The constructors build empty lists and the FlexboxLayout, and
 * bindScreenType must then run to create the ScreenBit children, each holding a TextureView,
 * before split, integrate or the per-screen status calls can reach a screen. Sizes flow one way:
 * updateScreenMatrix computes the measured width and height, updateWindowLayoutParams sizes the
 * FlexboxLayout from them, and split or integrate size each screen from them. Channel and
 * MultiChannel types send status calls to a MultiDividerCover made by multiDraw, while One and
 * Four send them to the ScreenBit picked by getScreenIndex.
 */
package com.velravik.player.window;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.entity.MultiChannel;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnVelravikVipPlayClickListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.listener.OnVideoScreenTypeListener;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.player.ShowMode;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zrk.fisheye.view.FourSplitFishView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WindowController extends FrameLayout implements Splitable {
    public static volatile HashMap<Integer, Boolean> isOnlyButtonMap = new HashMap<>();
    public static volatile HashMap<Integer, Boolean> mNotVipRlIsVisibility = new HashMap<>();
    public static volatile HashMap<Integer, Boolean> mNotVipTipIsVisibility = new HashMap<>();
    /**
     * Wrapping row FlexboxLayout that holds every ScreenBit; with two columns, two half-width
     * screens fill each row, so four screens form a 2x2 grid.
     */
    private FlexboxLayout sWindow;
    /**
     * ScreenBit children in creation order; position i is the screen whose screen bit index is i,
     * and getScreenIndex results index into this list.
     */
    private List<View> mScreensContainer;
    /**
     * GL views built alongside each screen in generateSurface; they are recorded here but not
     * added to any screen.
     */
    private List<SurfaceView> mGlSurfaceViewsContainer;
    /**
     * One slot per screen for fish views added through addFishView; prepareContainers pre-fills
     * four null slots so set() can target positions 0 to 3.
     */
    private List<SurfaceView> mFishGlSurfaceViewsContainer;
    /**
     * One TextureView per screen, in the same order as mScreensContainer; splitScreen pairs the
     * two lists by index.
     */
    private List<TextureView> mSurfaceViewContainer;
    private FrameLayout.LayoutParams sWindowLp;
    /**
     * Params of the most recently generated surface; this one object is shared by that screen's
     * TextureView and GL view, and addFishView and addFourSplitFishView give this same object to
     * each view they add.
     */
    private FrameLayout.LayoutParams mSurfaceLp;
    /**
     * Columns in the split grid: 2 for Four and 1 for every other type handled in setColumnNum.
     */
    private int mColumnNum = 1;
    /**
     * Width divided by height for the window and each screen in portrait; 3/2 turns a 720 width
     * into a 480 height.
     */
    private float mAspectRatio = (float) 3 / 2;
    /**
     * Null until bindScreenType; getScreenIndex dereferences it, so any call that goes through
     * getScreenIndex before bindScreenType throws a NullPointerException.
     */
    public ScreenType mScreenType;
    /**
     * Screen shown enlarged by integrate; split on Four re-selects this same screen, and it starts
     * at 0.
     */
    private int mIntegrateIndex;
    /**
     * Created lazily by multiDraw and placed above sWindow; the Channel paths skip their work
     * while it is still null.
     */
    private MultiDividerCover mMultiDividerCover;

    private OnVelravikVipPlayClickListener onVelravikVipPlayClickListener;

    private OnSingleClickListener mOnSingleClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;
    private OnScreenTouchListener mOnScreenTouchListener;
    private SPlayer.OnChangeSourceListener mOnChangeSourceListener;
    private OnWindowUpdateListener mOnWindowUpdateListener;
    /**
     * Handed to ScreenBit.onTimeout so the timeout view can report back through it.
     */
    private OnConnectListener mOnConnectListener;
    private OnVideoScreenTypeListener onVideoScreenTypeListener;


    /**
     * 分屏间距的宽度
     */
    private int mScreenDivider;

    /**
     * 屏幕边框的宽度
     */
    private int mBorderWidth = 2;

    /**
     * 获得纵向模式下的屏幕宽高
     */
    private int mMeasureScreenWidth = 720;
    /**
     * Both start values are replaced by updateScreenMatrix inside setupWindow before any layout
     * reads them.
     */
    private int mMeasureScreenHeight = 1080;

    /**
     * 当前的显示模式
     */
    ShowMode showMode = ShowMode.NORMAL;
    // 宽高的比率
    private float mWidthProportion = 1f;
    /**
     * Multiplies Utils.screenHeight in updateScreenMatrix; mWidthProportion plays the same role
     * for the width unless the landscape 16:9 clamp replaces it.
     */
    private float mHeightProportion = 1f;


    /**
     * True while one screen is shown enlarged; setIntegrate keeps it true for ScreenType.One.
     */
    private boolean isIntegrate;

    public WindowController(Context context) {
        super(context);
        init();
    }

    public WindowController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindowController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Ratio and proportions are stored before init because init runs updateScreenMatrix and sizes
     * the window from them; the other constructors keep the defaults 3/2 and 1.
     */
    public WindowController(Context context, float aspectRatio, float widthProportion, float heightProportion) {
        super(context);
        this.mAspectRatio = aspectRatio;
        setProportion(widthProportion, heightProportion);
        init();
    }


    /**
     * 设置屏幕双击监听事件
     * @param l
     */
    public void setOnDoubleClickListener(OnDoubleClickListener l) {
        // Stored so screens created later by generateScreenBit receive it too; the loop updates
        // the screens already built.
        mOnDoubleClickListener = l;
        for (int i = 0; i < mScreensContainer.size(); i++) {
            ((ScreenBit) mScreensContainer.get(i)).setOnDoubleClickListener(l);
        }
    }


    /**
     * 设置屏幕的触摸事件
     */
    public void setOnScreenTouchListener(OnScreenTouchListener l) {
        // Same pattern as the double-click setter; the cover made by multiDraw gets the listener
        // only at its next multiDraw(List) call.
        mOnScreenTouchListener = l;
        for (int i = 0; i < mScreensContainer.size(); i++) {
            ((ScreenBit) mScreensContainer.get(i)).setOnScreenTouchListener(l);
        }
    }


    /**
     * 设置屏幕单击监听事件
     * @param l
     */
    public void setOnSingleClickListener(OnSingleClickListener l) {
        // Kept for later screens and for multiDraw(List), then applied to every current screen.
        mOnSingleClickListener = l;
        for (int i = 0; i < mScreensContainer.size(); i++) {
            ((ScreenBit) mScreensContainer.get(i)).setOnSingleClickListener(l);
        }
    }


    public void setAspectRatio(float aspectRatio) {
        // Takes effect only at the next sizing pass such as update(ShowMode); existing layout
        // params keep the old height until then.
        this.mAspectRatio = aspectRatio;
    }


    /**
     * 设置边框宽度
     * @param width
     */
    public void setSelectedBorderWidth(int width) {
        // Current TextureViews keep their margins until the next splitScreen, while surfaces made
        // later by generateSurface use the new width.
        mBorderWidth = width;

        if (mMultiDividerCover != null) {
            mMultiDividerCover.setSelectedBorderWidth(width);
        }
    }

    /**
     * 设置选择颜色
     * @param color
     */
    public void setSelectedBorderColor(int color) {
        // The color is not stored, so screens created after this call do not receive it.
        for (View child : mScreensContainer) {
            ((ScreenBit)child).setSelectedBorderColor(color);
        }

        if (mMultiDividerCover != null) {
            mMultiDividerCover.setSelectedBorderColor(color);
        }
    }

    public float getWindowWidth() {
        // Reports the window layout params computed by updateWindowLayoutParams, not the size
        // measured on screen.
        return sWindowLp.width;
    }

    public float getWindowHeight() {
        return sWindowLp.height;
    }

    @Override
    public void split() {
        // For ScreenType.One setIntegrate forces integrate back to true, and neither branch below
        // matches One, so nothing else happens.
        setIntegrate(false);
        if (mScreenType == ScreenType.Four) {
            // Restores every screen to grid size and visibility, then marks the remembered screen
            // as selected in split style.
            splitScreen();
            setScreenSelected(mScreensContainer.get(mIntegrateIndex), true);
        } else if(mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            // Channel types have a single screen; resizing happens only once multiDraw has created
            // the cover, which is then stretched over the window again.
            if (mMultiDividerCover != null) {
                splitScreen();
                mMultiDividerCover.setLayoutParams(sWindowLp);
                mMultiDividerCover.setIntegrate(isIntegrate);
            }

            // The listener receives the effective mode, which is false after setIntegrate(false)
            // here.
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChange(isIntegrate);
            }
        }
    }

    private void splitScreen() {
        // Screen i is matched with TextureView i, which relies on generateSurface adding exactly
        // one TextureView per screen in the same order.
        for (int i = 0; i < mScreensContainer.size(); i++) {
            ScreenBit screenBit = (ScreenBit) mScreensContainer.get(i);

            updateSplitParams(screenBit);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceViewContainer
                    .get(i)
                    .getLayoutParams();
            // The TextureView and GL view of a screen share one params object, so this margin
            // applies to that GL view as well.
            layoutParams.setMargins(mBorderWidth, mBorderWidth, mBorderWidth, mBorderWidth);
        }
    }


    @Override
    public void integrate(int index) {
        // Set before resizing because updateIntegrateParams reads isIntegrate() to decide which
        // screens to hide.
        setIntegrate(true);
        // Stored before integrateScreen because updateIntegrateParams compares each screen's index
        // with this value.
        mIntegrateIndex = index;
        LogUtil.d("Index", "selectedIndex: " + index);

        // index is used directly as a list position, not through getScreenIndex, so it must be
        // below the number of screens built.
        if (mScreenType == ScreenType.One || mScreenType == ScreenType.Four || mScreenType == ScreenType.LocalRecord) {
            LogUtil.d("Index", "screenIndex: " + index);
            integrateScreen();
            // The chosen screen is checked in full-screen style and all others are unchecked.
            setScreenSelected(mScreensContainer.get(index), false);
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            // Channel types keep their single screen unchanged and let the cover switch its own
            // layout.
            if (mMultiDividerCover != null) {
                mMultiDividerCover.setIntegrate(isIntegrate);
            }

            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChange(isIntegrate);
            }
        }
    }

    /**
     * 将分屏(FrameLayout)参数恢复成父窗口的参数
     */
    private void integrateScreen() {
        for (int i = 0; i < mScreensContainer.size(); i++) {
            ScreenBit screenBit = (ScreenBit) mScreensContainer.get(i);
            // Relies on isIntegrate already being true; otherwise updateIntegrateParams leaves
            // every screen as it is.
            updateIntegrateParams(screenBit);
        }
    }

    /**
     * 更新所有屏幕的布局参数
     */
    public void updateScreenLayoutParams() {
        // Re-applies the current mode after the measured sizes change; the split path goes through
        // split(), so it also re-selects a screen and notifies the source listener.
        if (isIntegrate) {
            integrateScreen();
            if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
                if (mMultiDividerCover != null) {
                    mMultiDividerCover.setLayoutParams(sWindowLp);
                    mMultiDividerCover.setIntegrate(isIntegrate);
                }
            }
        } else {
            split();
        }
    }

    /**
     *
     * @return 判断全屏还是分屏
     */
    public boolean isIntegrate() {
        return isIntegrate;
    }

    public int getScreenIndex(int screenBitIndex) {
        // Maps a channel index to a screen position by remainder; with a screen count of 4, index
        // 6 lands on screen 2.
        return (screenBitIndex % mScreenType.getScreenNum());
    }

    private void setIntegrate(boolean integrate) {
        // One has a single screen, so it is never put into split mode.
        if (mScreenType == ScreenType.One) {
            integrate = true;
        }
        this.isIntegrate = integrate;

        // The listener gets the value after the One override, not the argument as passed.
        if (onVideoScreenTypeListener != null) {
            onVideoScreenTypeListener.setScreenType(integrate);
        }
    }


    public int getIntegrateIndex() {
        return mIntegrateIndex;
    }

    /**
     * 完成一切变量的初始化
     */
    private void init() {
        // Lists must exist before setupWindow, and setupWindow creates the sWindow that
        // updateWindowLayoutParams needs.
        prepareContainers();
        setupWindow();
    }


    /**
     * 设置窗口的内容
     */
    private void setupWindow() {

        // Runs first so the measured sizes exist before updateWindowLayoutParams reads them;
        // isIntegrate is still false here, so the split branch of the landscape check applies.
        updateScreenMatrix(ShowMode.NORMAL);

        // A zero divider makes totalDivider in updateSplitParams 0, so the screens share the full
        // width exactly.
        mScreenDivider = 0;
        sWindow = new FlexboxLayout(getContext());
        sWindow.setFlexDirection(FlexDirection.ROW);
        sWindow.setAlignContent(AlignContent.CENTER);
        // Wrapping lets a full row spill into the next line, which is how the two-column grid
        // forms without explicit rows.
        sWindow.setFlexWrap(FlexWrap.WRAP);

        updateWindowLayoutParams();

        addView(sWindow);
    }

    /**
     * 更新窗口的布局参数
     */
    private void updateWindowLayoutParams() {
        // Landscape uses the measured height directly; portrait derives it from the ratio, for
        // example 720 / 1.5 = 480.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sWindowLp = new FrameLayout.LayoutParams(mMeasureScreenWidth, mMeasureScreenHeight);
        } else {
            sWindowLp =
                    new FrameLayout.LayoutParams(mMeasureScreenWidth, (int) (mMeasureScreenWidth / mAspectRatio));
        }

        sWindow.setLayoutParams(sWindowLp);
        // The update listener fires only once multiDraw has created the cover, so it is not called
        // during init.
        if (mMultiDividerCover != null) {
            if (mOnWindowUpdateListener != null) {
                mOnWindowUpdateListener.onWindowUpdate();
            }
        }
    }

    private void prepareContainers() {
        mScreensContainer = new ArrayList<>();
        mSurfaceViewContainer = new ArrayList<>();
        mGlSurfaceViewsContainer = new ArrayList<>();
        mFishGlSurfaceViewsContainer = new ArrayList<>();
        // Four null slots so addFishView can set() by screen index; a screen index of 4 or more
        // would throw IndexOutOfBoundsException.
        mFishGlSurfaceViewsContainer.add(null);
        mFishGlSurfaceViewsContainer.add(null);
        mFishGlSurfaceViewsContainer.add(null);
        mFishGlSurfaceViewsContainer.add(null);
    }


    /**
     * 选择屏幕样式 (屏幕数量和布局样式)
     *
     * @param screenType screenType类型
     * @see ScreenType.One 1屏
     * @see ScreenType.Four 4屏
     * @see ScreenType.Channel 多通道
     */
    public void bindScreenType(ScreenType screenType) {
        mScreenType = screenType;
        // Must precede generateScreen because updateSplitParams in generateScreenBit divides by
        // mColumnNum.
        setColumnNum();
        // Only One and Four build getScreenNum screens, other types get one; screens are appended,
        // not replaced, so a second call adds more children.
        if (screenType == ScreenType.Four || screenType == ScreenType.One) {
            generateScreen(screenType.getScreenNum());
        } else {
            generateScreen(1);
        }
    }

    /**
     * 设置列的数量
     */
    private void setColumnNum() {
        if (mScreenType == ScreenType.Four) {
            mColumnNum = 2;
        } else if (mScreenType == ScreenType.One || mScreenType == ScreenType.LocalRecord) {
            mColumnNum = 1;
            // One and LocalRecord start in integrated mode; Channel types keep whatever mode is
            // current.
            setIntegrate(true);
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            mColumnNum = 1;
        }
    }

    /**
     * 生成屏幕bit
     *
     * @param size 屏幕数量
     */
    private void generateScreen(int size) {
        for (int i = 0; i < size; i++) {
            // Each screen is created, sized and attached before its TextureView is added, keeping
            // screen i and TextureView i aligned.
            generateSurface(i, generateScreenBit(i));
        }
    }

    private FrameLayout generateScreenBit(int index) {
        ScreenBit screenBit = new ScreenBit(getContext());
        // A new view has no layout params yet, so this creates Flexbox params sized for the split
        // grid before the view is added.
        updateSplitParams(screenBit);

        screenBit.setScreenBitIndex(index);

        // The listeners may still be null here; the setters push them to existing screens later.
        screenBit.setOnSingleClickListener(mOnSingleClickListener);
        screenBit.setOnDoubleClickListener(mOnDoubleClickListener);
        screenBit.setOnScreenTouchListener(mOnScreenTouchListener);

        sWindow.addView(screenBit);
        mScreensContainer.add(screenBit);
        return screenBit;
    }

    /**
     * 更新分屏(FrameLayout的布局参数)
     *
     * @param screenBit
     */
    private void updateSplitParams(ScreenBit screenBit) {
        // One divider before, between and after the columns: with 2 columns that is 3 dividers.
        int totalDivider = mScreenDivider * (1 + mColumnNum);
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) screenBit.getLayoutParams();

        // Example: width 720, no divider and 2 columns give w = 360; in portrait h = 360 / 1.5 =
        // 240.
        int w = (mMeasureScreenWidth - totalDivider) / mColumnNum;
        int h;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape divides the height by the column count too, so a Four grid has two equal
            // rows.
            h = (mMeasureScreenHeight - totalDivider) / mColumnNum;
        } else {
            h = (int) (w / mAspectRatio);
        }

        // Undoes the GONE set by updateIntegrateParams when returning to split mode.
        screenBit.setVisibility(VISIBLE);

        if (layoutParams == null) {
            screenBit.setLayoutParams(new FlexboxLayout.LayoutParams(w, h));
        } else {
            layoutParams.width = w;
            layoutParams.height = h;
        }
    }

    /**
     * 将分屏(FrameLayout的布局参数)还原
     *
     * @param screenBit
     */
    private void updateIntegrateParams(ScreenBit screenBit) {
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) screenBit.getLayoutParams();

        // Only the remembered screen grows to the full window size, with its height following the
        // same landscape and portrait rule as the window params.
        if (isIntegrate() && screenBit.getScreenBitIndex() == mIntegrateIndex) {

            layoutParams.width = (mMeasureScreenWidth);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = (mMeasureScreenHeight);
            } else {
                layoutParams.height = (int) (mMeasureScreenWidth / mAspectRatio);
            }
        } else {
            // Other screens are hidden so the flex row holds only the enlarged one; outside
            // integrate mode nothing changes.
            if (isIntegrate()) {
                screenBit.setVisibility(GONE);
            }
        }
    }

    /**
     * 为某一屏的FrameLayout添加surface
     *
     * @param index
     * @param acceptSurfaceScreenBit 接收surface的屏幕
     */
    private void generateSurface(int index, ViewGroup acceptSurfaceScreenBit) {
        // index is not read here; the order of insertion into the lists gives the pairing.
        TextureView textureView = new TextureView(getContext());

        // A fresh params object per call, kept in mSurfaceLp and shared by this TextureView and GL
        // view.
        mSurfaceLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mSurfaceLp.setMargins(mBorderWidth, mBorderWidth, mBorderWidth, mBorderWidth);

        textureView.setLayoutParams(mSurfaceLp);

        VelravikGlSurfaceView glSurfaceView = new VelravikGlSurfaceView(getContext());
        glSurfaceView.setLayoutParams(mSurfaceLp);
        // The GL view is initialised and recorded, but only the TextureView becomes a child of the
        // screen.
        glSurfaceView.init(ShowMode.NORMAL);

        acceptSurfaceScreenBit.addView(textureView);
        mSurfaceViewContainer.add(textureView);
        mGlSurfaceViewsContainer.add(glSurfaceView);
    }


    public VelravikGlSurfaceView addFishView(int index, ShowMode showMode) {
        // The screen is chosen by remainder, and the same position picks the fish slot below.
        int screenIndex = getScreenIndex(index);
        ViewGroup acceptGlSurfaceViewScreenBit = (ViewGroup) mScreensContainer.get(screenIndex);

        for (int i = 0; i < acceptGlSurfaceViewScreenBit.getChildCount(); i++) {
            // The assignment inside the condition overwrites this.showMode with the mode of every
            // VelravikGlSurfaceView checked, even one that does not match. A view with the requested
            // mode is reused instead of stacking a second one.
            if (acceptGlSurfaceViewScreenBit.getChildAt(i) instanceof VelravikGlSurfaceView
                    && (this.showMode = ((VelravikGlSurfaceView) acceptGlSurfaceViewScreenBit.getChildAt(i)).getShowMode()) == showMode) {
                return (VelravikGlSurfaceView) acceptGlSurfaceViewScreenBit.getChildAt(i);
            }
        }

        // No child has the requested mode, so a new view is made with that mode and stored in the
        // slot, replacing whatever was there.
        VelravikGlSurfaceView glSurfaceView = new VelravikGlSurfaceView(getContext());
        glSurfaceView.init(showMode);
        glSurfaceView.setLayoutParams(mSurfaceLp);
        acceptGlSurfaceViewScreenBit.addView(glSurfaceView);
        mFishGlSurfaceViewsContainer.set(screenIndex, glSurfaceView);
        return glSurfaceView;
    }

    public FourSplitFishView addFourSplitFishView(int index, ShowMode showMode) {
        int screenIndex = getScreenIndex(index);
        ViewGroup acceptGlSurfaceViewScreenBit = (ViewGroup) mScreensContainer.get(screenIndex);
        // The field takes the requested mode even when an existing view is returned.
        this.showMode = showMode;

        for (int i = 0; i < acceptGlSurfaceViewScreenBit.getChildCount(); i++) {
            // Any existing FourSplitFishView is returned whatever its mode, so this method keeps
            // at most one per screen.
            if (acceptGlSurfaceViewScreenBit.getChildAt(i) instanceof FourSplitFishView) {
                return (FourSplitFishView) acceptGlSurfaceViewScreenBit.getChildAt(i);
            }
        }

        FourSplitFishView glSurfaceView = new FourSplitFishView(getContext());
        glSurfaceView.setLayoutParams(mSurfaceLp);
        acceptGlSurfaceViewScreenBit.addView(glSurfaceView);
        // initRender runs after the view is attached; the view is not recorded in the fish list.
        glSurfaceView.initRender();
        return glSurfaceView;
    }



    public VelravikGlSurfaceView addFishView(int index, VelravikGlSurfaceView glSurfaceView) {
        int screenIndex = getScreenIndex(index);
        ViewGroup acceptGlSurfaceViewScreenBit = (ViewGroup) mScreensContainer.get(screenIndex);
        // The caller's view is attached without looking for existing views of the same mode; a
        // view that already has a parent makes addView throw IllegalStateException.
        glSurfaceView.setLayoutParams(mSurfaceLp);
        acceptGlSurfaceViewScreenBit.addView(glSurfaceView);
        mFishGlSurfaceViewsContainer.set(screenIndex, glSurfaceView);
        return glSurfaceView;
    }


    public void removeFishView(int index) {
        ViewGroup acceptGlSurfaceViewScreenBit = (ViewGroup) mScreensContainer.get(getScreenIndex(index));
        // Walks from the end so removing a child does not shift positions still to be checked;
        // TextureViews stay in place.
        for (int i = acceptGlSurfaceViewScreenBit.getChildCount() - 1; i >= 0; i--) {
            if (acceptGlSurfaceViewScreenBit.getChildAt(i) instanceof VelravikGlSurfaceView) {
                acceptGlSurfaceViewScreenBit.removeViewAt(i);
            } else if (acceptGlSurfaceViewScreenBit.getChildAt(i) instanceof FourSplitFishView){
                acceptGlSurfaceViewScreenBit.removeViewAt(i);
            }
        }
    }

    public List<TextureView> getSurfaceViewContainer() {
        // Read-only views over the live lists, so screens added later show up in them while
        // callers cannot add or remove.
        return Collections.unmodifiableList(mSurfaceViewContainer);
    }

    public List<SurfaceView> getGlSurfaceViewsContainer() {
        return Collections.unmodifiableList(mGlSurfaceViewsContainer);
    }

    public List<SurfaceView> getFishGlSurfaceViewsContainer() {
        // Slots are null for screens that never got a fish view through addFishView.
        return Collections.unmodifiableList(mFishGlSurfaceViewsContainer);
    }

    public List<View> getScreensContainer() {
        return Collections.unmodifiableList(mScreensContainer);
    }

    public void setScreenSelected(View selectedView, boolean isSplit) {
        // Exactly one screen is checked when selectedView is in the list and none when it is not;
        // isSplit goes to every screen.
        for (View container : mScreensContainer) {
            if (container == selectedView) {
                ((ScreenBit)container).setChecked(true,isSplit);
            } else {
                ((ScreenBit)container).setChecked(false,isSplit);
            }
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the superclass runs; sizes are recomputed when update(ShowMode) is called.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新窗口和屏幕的尺寸
     *
     * @param showMode 影响WindowController   size
     */
    public void update(ShowMode showMode) {
        // Order matters: the measured sizes must be updated before the window and the screens copy
        // them.
        updateScreenMatrix(showMode);
        updateWindowLayoutParams();
        updateScreenLayoutParams();
    }

    /**
     * 设置宽高的比率
     * @param widthProportion
     * @param heightProportion
     */
    public void setProportion(float widthProportion, float heightProportion) {
        // Read only by the next updateScreenMatrix; no layout changes until then.
        mWidthProportion = widthProportion;
        mHeightProportion = heightProportion;

    }

    /**
     * 更新屏幕宽高矩阵
     * @param showMode
     */
    public void updateScreenMatrix(ShowMode showMode) {

        // heightProportion holds Utils.screenHeight and screenOrientation holds Utils.screenWidth,
        // the base that is scaled into the width.
        float widthProportion = mWidthProportion;
        float heightProportion = Utils.screenHeight(getContext());
        float screenOrientation = Utils.screenWidth(getContext());

        /**
         * 16 : 9 的比例
         */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: a screen height of 1080 and a total height of 2340 give 2340 / 1080 ≈ 2.17,
            // above 16/9, so widthProportion becomes 1080 × 16 / 9 / 2340 ≈ 0.82 and the width
            // becomes about 1920.
            float totalHeight = Utils.getTotalHeight(getContext());
            if (isIntegrate()) {// 全屏
                // In this branch isIntegrate is true, so the test reduces to the passed showMode
                // being NORMAL.
                if ((totalHeight / heightProportion > 1.7777778f) && (showMode == ShowMode.NORMAL || !isIntegrate)) {
                    widthProportion = heightProportion * 16f / 9f / totalHeight;
                    Log.d("PlayBox", "widthProportion = " + widthProportion);
                }
            } else {
                // Here isIntegrate is false, so the mode test always passes and only the ratio
                // decides.
                if ((totalHeight / heightProportion > 1.7777778f) && (this.showMode == ShowMode.NORMAL || !isIntegrate)) {
                    widthProportion = heightProportion * 16f / 9f / totalHeight;
                    Log.d("PlayBox", "widthProportion = " + widthProportion);
                }
            }
            // In landscape the width base becomes the total height; when the clamp above applies,
            // the result is 16:9 of the screen height.
            screenOrientation = totalHeight;
        }

        Log.d("PlayBox", "showMode == ShowMode.NORMAL = " + (this.showMode == ShowMode.NORMAL));
        Log.d("PlayBox", "mode == ShowMode.NORMAL = " + (showMode == ShowMode.NORMAL));

        mMeasureScreenWidth = (int) (screenOrientation * widthProportion);
        // The height ignores the 16:9 clamp and uses mHeightProportion in both orientations.
        mMeasureScreenHeight = (int) (Utils.screenHeight(getContext()) * mHeightProportion);


        Log.d("PlayBox", "mMeasureScreenWidth = " + mMeasureScreenWidth);
        Log.d("PlayBox", "mMeasureScreenHeight = " + mMeasureScreenHeight);
    }

    /**
     * 获得纵向左右的宽度
     * @return
     */
    public float getScreenWidth() {
        // Width from the last updateScreenMatrix, which may differ from the window params until
        // updateWindowLayoutParams runs.
        return mMeasureScreenWidth;
    }


    /**
     * 获得纵向上下的高度
     * @return
     */
    public float getScreenHeight() {
        return mMeasureScreenHeight;
    }


    public MultiDividerCover getMultiDividerCover() {
        return mMultiDividerCover;
    }

    public void multiDraw(List<MultiChannel> multiChannelList) {
        LogUtil.d("changeChannel", "multiDraw");

        if (mMultiDividerCover == null) {
            // The cover is created once and added after sWindow, so it draws on top of all the
            // screens.
            mMultiDividerCover = new MultiDividerCover(getContext());
            addView(mMultiDividerCover);
        }

        mMultiDividerCover.setLayoutParams(sWindowLp);

        // The cover binds to screen 0, the single screen built for Channel types.
        mMultiDividerCover.bindScreenBit((ScreenBit) mScreensContainer.get(0));
        mMultiDividerCover.multiDraw(multiChannelList);
        // Listeners reach the cover only here; setters called later update the screens but not the
        // cover until the next multiDraw(List).
        mMultiDividerCover.setOnScreenTouchListener(mOnScreenTouchListener);
        mMultiDividerCover.setOnSingleClickListener(mOnSingleClickListener);
        mMultiDividerCover.setOnDoubleClickListener(mOnDoubleClickListener);
    }

    public void multiDraw() {
        LogUtil.d("changeChannel", "multiDraw");

        if (mMultiDividerCover == null) {
            mMultiDividerCover = new MultiDividerCover(getContext());
            addView(mMultiDividerCover);
        }

        mMultiDividerCover.setLayoutParams(sWindowLp);

        // This form calls isOnlyView instead of drawing a channel list and hands no listeners to
        // the cover.
        mMultiDividerCover.isOnlyView();
        mMultiDividerCover.bindScreenBit((ScreenBit) mScreensContainer.get(0));
    }

    public void addOnWindowLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The listener stays registered on sWindow's tree observer; nothing here removes it.
        sWindow.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public View getWindow_2() {
        return sWindow;
    }

    public void release() {}

    public interface OnWindowUpdateListener {
        void onWindowUpdate();
    }

    public void setOnWindowUpdateListener(OnWindowUpdateListener onWindowUpdateListener) {
        mOnWindowUpdateListener = onWindowUpdateListener;
    }

    public void setOnChangeSourceListener(SPlayer.OnChangeSourceListener onChangeSourceListener) {
        mOnChangeSourceListener = onChangeSourceListener;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        mOnConnectListener = onConnectListener;
    }

    public void setOnVelravikVipPlayClickListener(OnVelravikVipPlayClickListener onVelravikVipPlayClickListener) {
        this.onVelravikVipPlayClickListener = onVelravikVipPlayClickListener;
    }

    public void setOnVideoScreenTypeListener(OnVideoScreenTypeListener onVideoScreenTypeListener) {
        this.onVideoScreenTypeListener = onVideoScreenTypeListener;
    }

    public void notifyScreenBitOnPlaying(int screenIndex) {
        // LocalRecord matches neither branch, so this does nothing for it.
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int screenBitIndex = getScreenIndex(screenIndex);

            ((ScreenBit) mScreensContainer.get(screenBitIndex)).onPlaying();
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            if (mMultiDividerCover != null) {
                mMultiDividerCover.onPlaying();
            }
        }
    }

    public void setOnLoading(int screenIndex, String imagePath, boolean isLoadPb) {
        // Defaults to showing the thumbnail.
        setOnLoading(screenIndex, imagePath, isLoadPb, true);
    }

    public void setOnLoading(int screenIndex, String imagePath, boolean isLoadPb, boolean isLoadThumb) {
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int screenBitIndex = getScreenIndex(screenIndex);
            LogUtil.d("onLoad", "screenBitIndex: " + screenBitIndex);

            // Thumbnail and progress bar are set independently, so any mix of show and hide is
            // possible.
            if (isLoadThumb) {
                ((ScreenBit) mScreensContainer.get(screenBitIndex)).onShowLoadThumb(imagePath);
            } else {
                ((ScreenBit) mScreensContainer.get(screenBitIndex)).onHideLoadThumb();
            }

            if (isLoadPb) {
                ((ScreenBit) mScreensContainer.get(screenBitIndex)).onShowLoadPb();
            } else {
                ((ScreenBit) mScreensContainer.get(screenBitIndex)).onHideLoadPd();
            }
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            // Without a cover the Channel types ignore the call.
            if (mMultiDividerCover != null) {
                if (isLoadThumb) {
                    mMultiDividerCover.onShowLoadThumb(imagePath);
                } else {
                    mMultiDividerCover.onHideLoadThumb();
                }

                if (isLoadPb) {
                    mMultiDividerCover.onShowLoadPb();
                } else {
                    mMultiDividerCover.onHideLoadPd();
                }
            }
        }
    }

    public void onTimeout(int screenIndex) {
        // Unlike the other status calls this one checks no screen type, and the unreduced
        // screenIndex is passed on to the ScreenBit.
        int screenBitIndex = getScreenIndex(screenIndex);

        ScreenBit screenBit = (ScreenBit) mScreensContainer.get(screenBitIndex);

        screenBit.onTimeout(screenIndex, mOnConnectListener);

    }

    public boolean onNotVipTime(int screenIndex, boolean isCameraUse) {
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int screenBitIndex = getScreenIndex(screenIndex);

            ScreenBit screenBit = (ScreenBit) mScreensContainer.get(screenBitIndex);

            screenBit.onNotVipTime(screenIndex, isCameraUse, onVelravikVipPlayClickListener);
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            if (mMultiDividerCover != null) {
                mMultiDividerCover.onNotVipTime(screenIndex, isCameraUse, onVelravikVipPlayClickListener);
            } else {
                // false only when a Channel type has no cover yet; every other path, including
                // LocalRecord doing nothing, returns true.
                return false;
            }
        }
        return true;
    }

    public void onNotVipTip(int screenIndex) {
        // Same routing as onNotVipTime, but a missing cover is silently ignored.
        if (mScreenType == ScreenType.Four || mScreenType == ScreenType.One) {
            int screenBitIndex = getScreenIndex(screenIndex);

            ScreenBit screenBit = (ScreenBit) mScreensContainer.get(screenBitIndex);

            screenBit.onNotVipTimeTip(screenIndex, onVelravikVipPlayClickListener);
        } else if (mScreenType == ScreenType.Channel || mScreenType == ScreenType.MultiChannel) {
            if (mMultiDividerCover != null) {
                mMultiDividerCover.onNotVipTimeTip(screenIndex, onVelravikVipPlayClickListener);
            }
        }
    }

    public void notifyScreenNoData(int screenIndex) {
        // No screen type check: the call always goes to a ScreenBit, even for Channel types.
        int screenBitIndex = getScreenIndex(screenIndex);

        ScreenBit screenBit = (ScreenBit) mScreensContainer.get(screenBitIndex);

        screenBit.onNoDataView();
    }

    public void onStop(int screenIndex) {
        int screenBitIndex = getScreenIndex(screenIndex);
        ScreenBit screenBit = (ScreenBit) mScreensContainer.get(screenBitIndex);
        // The ScreenBit stays in the lists and in the layout; only its own clear runs.
        screenBit.clear();
    }
}
