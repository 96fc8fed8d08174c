/*
 * Relays TextureView surface sizes to registered OnWindowSizeChangeListener instances. When a
 * surface becomes available or is resized, the new width and height go to each listener while a
 * lock passed in by the creator is held. If that lock is null, no listener is notified.
 * Destruction also acquires the lock, so it waits for any current holder to finish.
 */
package com.velravik.video.sdk.callback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TextureView 监听，尺寸变化时通知 {@link OnWindowSizeChangeListener#onWindowSizeChange(int, int)}
 */

public class VelravikTextureViewListener implements TextureView.SurfaceTextureListener {
    /**
     * Created on the first add; the copy-on-write list lets listeners be added or removed while
     * notifySizeChange is iterating.
     */
    private CopyOnWriteArrayList<OnWindowSizeChangeListener> listenerList;
    private Object mSharedLock;

    public VelravikTextureViewListener(Object sharedLock) {
        this.mSharedLock = sharedLock;
    }

    public void addOnWindowSizeChangeListener(OnWindowSizeChangeListener listener) {
        if (listenerList == null) {
            listenerList = new CopyOnWriteArrayList<>();
        }
        // A listener already present is not added again, so each one is called once per change.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeOnWindowSizeChangeListener(OnWindowSizeChangeListener listener) {
        if (listenerList != null && listenerList.contains(listener)) listenerList.remove(listener);
    }

    public void removeAll() {
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    public void notifySizeChange(int windowW, int windowH) {
        if (listenerList != null) {
            for (OnWindowSizeChangeListener listener : listenerList) {
                listener.onWindowSizeChange(windowW, windowH);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {
                notifySizeChange(width, height);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {
                notifySizeChange(width, height);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {
                // Returning true tells the TextureView to release the SurfaceTexture after this
                // call.
                return true;
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
