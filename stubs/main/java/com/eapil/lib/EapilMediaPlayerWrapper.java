/*
 * Wraps a platform MediaPlayer and passes its prepared, first-rendered-frame and completion events
 * to one optional callback; playback starts itself once prepared, and before then the duration
 * reads 0 and seeks are dropped.
 */
package com.eapil.lib;

import android.media.MediaPlayer;

/**
 * Stand-in for the panorama SDK's media player: the platform MediaPlayer, with the SDK's
 * callbacks.
 */
public class EapilMediaPlayerWrapper {

    public interface PlayerCallback {
        void onPrepared();

        void onFrameAvailable();

        void onCompletion();
    }

    private final MediaPlayer mPlayer;
    private PlayerCallback mCallback;
    private boolean mPrepared;

    EapilMediaPlayerWrapper(MediaPlayer player) {
        mPlayer = player;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                if (mCallback != null) {
                    mCallback.onPrepared();
                }
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mCallback != null) {
                    mCallback.onFrameAvailable();
                }
                return false;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onCompletion();
                }
            }
        });
    }

    public void setPlayerCallback(PlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * In ms; 0 until prepared.
     */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void seekTo(int positionMs) {
        if (mPrepared) {
            mPlayer.seekTo(positionMs);
        }
    }

    boolean isPrepared() {
        return mPrepared;
    }

    MediaPlayer player() {
        return mPlayer;
    }
}
