package com.eapil.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the panorama SDK's video view: plays a recorded panorama file into the given
 * surface with the platform MediaPlayer, undewarped (the lens template goes unused). The view modes and touches are kept (see
 * EapilView).
 */
public class EapilPanoViewWrapper extends EapilView {
    private final EapilMediaPlayerWrapper mMediaPlayer;
    private boolean mReleased;

    public EapilPanoViewWrapper(Context context, String template, String filePath, GLSurfaceView view) {
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = new EapilMediaPlayerWrapper(player);
        try {
            player.setDataSource(filePath);
            player.setDisplay(view.getHolder());
            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (!mReleased) {
                        mMediaPlayer.player().setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // The player scales to the surface by itself.
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The player stops drawing with its surface.
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("EapilPanoViewWrapper", "cannot play " + filePath + ": " + e);
        }
    }

    public EapilMediaPlayerWrapper getMediaPlayer() {
        return mMediaPlayer;
    }

    public void onPause() {
        if (!mReleased && mMediaPlayer.isPrepared() && mMediaPlayer.player().isPlaying()) {
            mMediaPlayer.player().pause();
        }
    }

    public void onResume() {
        if (!mReleased && mMediaPlayer.isPrepared() && !mMediaPlayer.player().isPlaying()) {
            mMediaPlayer.player().start();
        }
    }

    public void releaseResources() {
        if (!mReleased) {
            mReleased = true;
            mMediaPlayer.player().release();
        }
    }
}
