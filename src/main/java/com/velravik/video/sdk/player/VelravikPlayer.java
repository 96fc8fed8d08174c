package com.velravik.video.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.TextureView;
import android.view.View;

import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.callback.VelravikTextureViewListener;
import com.velravik.video.sdk.constant.RenderOrientation;
import com.velravik.video.sdk.helper.EapilRenderHelper;
import com.velravik.video.sdk.helper.FisheyeRenderHelper;
import com.velravik.video.sdk.helper.NormalRenderHelper;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.zrk.fisheye.view.FourSplitFishView;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player of one screen: decodes the frames of the stream it is given and draws them on the
 * screen's texture view, one channel filling it or up to four channels in its quarters (in the
 * order given: top left, top right, bottom left, bottom right). A fisheye or panoramic camera is
 * also drawn through the fisheye views of its show mode. Frames may come from any one thread.
 */
public class VelravikPlayer {
    private static final int CODEC_H264 = 1;
    private static final RenderOrientation[] QUARTERS = {RenderOrientation.TOP_LEFT, RenderOrientation.TOP_RIGHT,
            RenderOrientation.BOTTOM_LEFT, RenderOrientation.BOTTOM_RIGHT};

    /**
     * How the stream is shown; the window sizes its screens by it.
     */
    public ShowMode mShowMode = ShowMode.NORMAL;

    private final Context mContext;
    private final TextureView mTextureView;
    private final Object mLock = new Object();
    private final VelravikTextureViewListener mTextureListener = new VelravikTextureViewListener(mLock);
    /**
     * Channel to its render helper, in layout order.
     */
    private final Map<Integer, NormalRenderHelper> mRenderHelpers = new LinkedHashMap<>();
    /**
     * Channel to its own decoder, so that the streams of different channels do not mix.
     */
    private final Map<Integer, Decoder> mDecoders = new LinkedHashMap<>();
    private EapilRenderHelper mEapilHelper;
    private FisheyeRenderHelper mFisheyeHelper;
    private VelravikGlSurfaceView mFishView;
    private FourSplitFishView mFourSplitView;
    private FishMode mFishMode = FishMode.NORMAL;

    /**
     * @param glSurfaceView the screen's flat GL view; flat streams are drawn on the texture view
     *                      instead, so it is not used
     */
    public VelravikPlayer(Context context, TextureView textureView, VelravikGlSurfaceView glSurfaceView) {
        mContext = context.getApplicationContext();
        mTextureView = textureView;
        mTextureView.setSurfaceTextureListener(mTextureListener);
    }

    /**
     * Switches how streams are shown. A fisheye mode gets its render helper here and its views
     * with {@link #addFisheyeView}.
     */
    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        if (showMode == ShowMode.EAPIL_FISHEYE) {
            mFisheyeHelper = null;
            if (mEapilHelper == null) {
                mEapilHelper = new EapilRenderHelper();
            }
        } else if (showMode == ShowMode.FISHEYE) {
            mEapilHelper = null;
            if (mFisheyeHelper == null) {
                mFisheyeHelper = new FisheyeRenderHelper();
            }
        } else {
            mEapilHelper = null;
            mFisheyeHelper = null;
            mFishView = null;
            mFourSplitView = null;
        }
    }

    /**
     * The screen's fisheye views for the current show mode: the one-view GL view, and the four-view
     * one (used by the zrk fisheye only). Call on the main thread.
     */
    public void addFisheyeView(VelravikGlSurfaceView fishView, FourSplitFishView fourSplitView) {
        mFishView = fishView;
        mFourSplitView = fourSplitView;
        if (mEapilHelper != null) {
            mEapilHelper.bind(fishView);
        } else if (mFisheyeHelper != null) {
            mFisheyeHelper.bind(fishView, fourSplitView);
        }
        showFishViews();
    }

    /**
     * Null unless the show mode is EAPIL_FISHEYE.
     */
    public EapilRenderHelper getEapilHelper() {
        return mEapilHelper;
    }

    /**
     * Null unless the show mode is FISHEYE.
     */
    public FisheyeRenderHelper getFisheyeHelper() {
        return mFisheyeHelper;
    }

    public FishMode getFishMode() {
        return mFishMode;
    }

    /**
     * Shows the zrk fisheye as one view or four. Call on the main thread.
     */
    public void setFishMode(FishMode fishMode) {
        mFishMode = fishMode;
        showFishViews();
    }

    private void showFishViews() {
        boolean fourSplit = mFisheyeHelper != null && mFishMode == FishMode.FOUR_SPLIT;
        if (mFishView != null) {
            mFishView.setVisibility(fourSplit ? View.GONE : View.VISIBLE);
        }
        if (mFourSplitView != null) {
            mFourSplitView.setVisibility(fourSplit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Zooms or pans a one-channel flat picture: a drag by dragPoint (px moved) when isTouched (one
     * finger), else a zoom by scale around scalePoint.
     */
    public void setDragAndScaleBound(boolean isTouched, PointF dragPoint, PointF scalePoint, float scale) {
        synchronized (mLock) {
            if (mRenderHelpers.size() == 1) {
                mRenderHelpers.values().iterator().next().setDragAndScaleBound(isTouched, dragPoint, scalePoint, scale);
            }
        }
    }

    /**
     * Starts drawing the channels' frames, each in its part of the window, replacing what was
     * drawn before. The listener hears each channel's first frame and a timeout when a channel
     * shows nothing within timeoutMs.
     */
    public void startRender(String deviceId, int[] channels, OnPlayerStateChangeListener listener, long timeoutMs) {
        synchronized (mLock) {
            stopHelpersLocked(false);
            boolean multi = channels.length > 1;
            for (int i = 0; i < channels.length && i < QUARTERS.length; i++) {
                NormalRenderHelper helper = new NormalRenderHelper(mTextureView, multi, deviceId);
                helper.setChannel(channels[i]);
                helper.setOnPlayerStateChangeListener(listener);
                helper.setRenderOrientation(multi ? QUARTERS[i] : RenderOrientation.FULL);
                mTextureListener.addOnWindowSizeChangeListener(helper);
                helper.startPlayTimeoutTask(timeoutMs);
                mRenderHelpers.put(channels[i], helper);
            }
            for (Integer channel : mRenderHelpers.keySet()) {
                if (!mDecoders.containsKey(channel)) {
                    Decoder decoder = new Decoder(mContext, CODEC_H264);
                    decoder.setFormat(Decoder.FORMAT_RGBA);
                    mDecoders.put(channel, decoder);
                }
            }
        }
    }

    /**
     * Stops drawing. clear blacks out the picture; release also frees the decoders.
     */
    public void stopRender(boolean clear, boolean release) {
        synchronized (mLock) {
            stopHelpersLocked(clear);
            if (release) {
                for (Decoder decoder : mDecoders.values()) {
                    decoder.destroy();
                }
                mDecoders.clear();
            }
        }
        if (clear && mFishView != null) {
            mFishView.getRenderer().clearGlCache(true);
        }
    }

    public boolean isRendering() {
        synchronized (mLock) {
            return !mRenderHelpers.isEmpty();
        }
    }

    /**
     * Decodes one access unit of a channel and draws it. Frames of channels not being drawn, and
     * data that decodes to no picture, are dropped.
     */
    public void onVideoFrame(int channel, byte[] data, long timestamp) {
        byte[] rgba;
        int width;
        int height;
        boolean single;
        synchronized (mLock) {
            NormalRenderHelper helper = mRenderHelpers.get(channel);
            Decoder decoder = mDecoders.get(channel);
            if (helper == null || decoder == null) {
                return;
            }
            decoder.consume(data, data.length, timestamp);
            if (!decoder.isFrameReady()) {
                return;
            }
            width = decoder.getWidth();
            height = decoder.getHeight();
            rgba = decoder.decodeFrameToRgba();
            helper.setVideoSize(width, height);
            helper.render(ByteBuffer.wrap(rgba));
            single = mRenderHelpers.size() == 1;
        }
        if (single) {
            EapilRenderHelper eapilHelper = mEapilHelper;
            FisheyeRenderHelper fisheyeHelper = mFisheyeHelper;
            if (eapilHelper != null) {
                eapilHelper.render(rgba, width, height);
            } else if (fisheyeHelper != null) {
                fisheyeHelper.render(rgba, width, height);
            }
        }
    }

    /**
     * A copy of the picture drawn last (of the first channel); null before the first frame.
     */
    public Bitmap getScreenShot() {
        synchronized (mLock) {
            for (NormalRenderHelper helper : mRenderHelpers.values()) {
                return copyOf(helper);
            }
            return null;
        }
    }

    /**
     * A copy of the channel's picture drawn last; null before its first frame.
     */
    public Bitmap getScreenShot(int channel) {
        synchronized (mLock) {
            NormalRenderHelper helper = mRenderHelpers.get(channel);
            return helper == null ? null : copyOf(helper);
        }
    }

    /**
     * The channels being drawn, in layout order.
     */
    public int[] getChannels() {
        synchronized (mLock) {
            int[] channels = new int[mRenderHelpers.size()];
            int i = 0;
            for (Integer channel : mRenderHelpers.keySet()) {
                channels[i++] = channel;
            }
            return channels;
        }
    }

    private static Bitmap copyOf(NormalRenderHelper helper) {
        Bitmap bitmap = helper.getRenderBitmap();
        if (bitmap == null || bitmap.isRecycled() || !helper.isFirstFrameRendered()) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void stopHelpersLocked(boolean clear) {
        for (NormalRenderHelper helper : mRenderHelpers.values()) {
            mTextureListener.removeOnWindowSizeChangeListener(helper);
            if (clear) {
                helper.drawBlack();
            }
            helper.stop();
        }
        mRenderHelpers.clear();
    }
}
