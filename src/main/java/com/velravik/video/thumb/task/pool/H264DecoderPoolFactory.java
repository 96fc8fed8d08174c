/*
 * Keeps a bounded stack of native Decoder objects, each set up with setFormat(2), behind one
 * process-wide instance. obtainDecoder creates decoders on demand until mTotalNum reaches
 * mMaxSize, then blocks on the stack's monitor until returnDecoder hands one back. returnDecoder
 * destroys the decoder it is given, pushes a freshly built replacement and wakes any waiters. The
 * stack and both counters are changed only while the mPool monitor is held.
 */
package com.velravik.video.thumb.task.pool;

import app.VelravikApplication;

import com.velravik.video.jni.Decoder;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 描述：解码器对象池
 */

public class H264DecoderPoolFactory {
    public static final int DEFAULE_MAX_SIZE = 10;
    private int mMaxSize;
    private Stack<Decoder> mPool;
    /**
     * mActiveSize counts decoders sitting in the stack and so stays equal to mPool.size();
     * mTotalNum counts decoders created by createObjectAndAdd and is not lowered when one is
     * handed out.
     */
    private int mActiveSize, mTotalNum;
    private static volatile H264DecoderPoolFactory mInstance;

    private H264DecoderPoolFactory() {
        mMaxSize = DEFAULE_MAX_SIZE;
        mPool = new Stack<>();
        mActiveSize = mTotalNum = 0;
    }

    public static H264DecoderPoolFactory getInstance() {
        if (mInstance == null) {
            synchronized (H264DecoderPoolFactory.class) {
                if (mInstance == null) {
                    mInstance = new H264DecoderPoolFactory();
                }
            }
        }
        return mInstance;
    }

    public static void setSingleInstance(H264DecoderPoolFactory factory) {
        mInstance = factory;
    }

    public static class Builder {
        private int maxSize;

        public Builder setMaxSize(int size) {
            maxSize = size;
            return this;
        }

        /**
         * If setMaxSize was never called, maxSize is 0, so obtainDecoder can never create a
         * decoder and waits.
         */
        public H264DecoderPoolFactory builder() {
            H264DecoderPoolFactory factory = new H264DecoderPoolFactory();
            factory.setMaxSize(maxSize);
            return factory;
        }
    }


    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    /**
     * The decoder is built before the room check, and both counters rise only when it is pushed;
     * obtainDecoder calls this while already holding the reentrant mPool monitor.
     */
    private boolean createObjectAndAdd() {
        synchronized (mPool) {
            Decoder decoder = new Decoder(VelravikApplication.get(), 1);
            decoder.setFormat(2);
            if (mPool.size() < mMaxSize) {
                mPool.push(decoder);
                mActiveSize++;
                mTotalNum++;
                return true;
            }
            return false;
        }
    }

    public Decoder obtainDecoder() {
        synchronized (mPool) {
            if (mPool.isEmpty()) {
                if (mTotalNum < mMaxSize) {
                    if (!createObjectAndAdd()) {
                        return null;
                    }
                } else {
                    // wait releases the mPool monitor until returnDecoder pushes a decoder and
                    // calls notifyAll; an interrupt is only logged and the loop waits again.
                    while (mActiveSize == 0) {
                        try {
                            mPool.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Decoder decoder = null;
            try {
                decoder = mPool.pop();
            } catch (EmptyStackException e) {
                e.printStackTrace();
            }
            if (decoder != null) {
                mActiveSize--;
            }

            return decoder;
        }
    }

    public boolean returnDecoder(Decoder object) {
        if (object == null) {
            return false;
        }
        synchronized (mPool) {
            // The returned decoder is destroyed in both branches, and a new one with the same
            // setup takes its place, so mTotalNum does not change.
            object.destroy();
            if (mPool.size() < mMaxSize) {
                Decoder decoder = new Decoder(VelravikApplication.get(), 1);
                decoder.setFormat(2);
                mPool.push(decoder);
                mActiveSize++;
                mPool.notifyAll();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Locks both this and mPool; decoders still held by callers are not touched and stay counted
     * in mTotalNum.
     */
    public synchronized void clear() {
        synchronized (mPool) {
            while (!mPool.isEmpty()) { //清空内存中所有的对象池中的对象
                Decoder decoder = mPool.pop();
                decoder.destroy();
                mActiveSize--;
                mTotalNum--;
            }
            System.gc();
        }
    }

    public synchronized int getActiveSize() {
        return mPool.size();
    }

    public synchronized int getTotalSize() {
        return mTotalNum;
    }
}
