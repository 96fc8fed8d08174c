/*
 * Requests may be added before start, since they wait in a LinkedBlockingQueue without a capacity
 * until the dispatcher takes them; stop ends only the thread, so queued requests stay for the next
 * start. Each request's result or error is posted to the main looper's handler as its callback.
 */
package com.velravik.libanalytics.http.net.core;

import android.os.Handler;
import android.os.Looper;

import com.velravik.libanalytics.http.net.core.Tools.BasicNetwork;
import com.velravik.libanalytics.http.net.core.Tools.NoCache;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Requests run one after another on a dispatcher thread, answered from the cache where it has
 * the URL and from the network otherwise. Callbacks come on the main thread.
 */
public class RequestQueue {

    public interface Callback {
        void onResponse(byte[] data);

        void onError(IOException error);
    }

    /**
     * A null body marks a request that may be answered from the cache; one with a body always goes
     * to the network.
     */
    private static class Request {
        final String url;
        final Map<String, String> headers;
        final byte[] body;
        final Callback callback;

        Request(String url, Map<String, String> headers, byte[] body, Callback callback) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;
        }
    }

    private final NoCache mCache;
    private final BasicNetwork mNetwork;
    private final BlockingQueue<Request> mQueue = new LinkedBlockingQueue<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the synchronized start and stop.
     */
    private Thread mDispatcher;

    public RequestQueue(NoCache cache, BasicNetwork network) {
        mCache = cache;
        mNetwork = network;
    }

    /**
     * Starts the dispatcher; a running one is stopped first.
     */
    public synchronized void start() {
        stop();
        mDispatcher = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        }, "analytics-queue");
        // A daemon thread doesn't keep the process's JVM from exiting.
        mDispatcher.setDaemon(true);
        mDispatcher.start();
    }

    public synchronized void stop() {
        if (mDispatcher != null) {
            // A dispatcher blocked in take returns at once; one busy with a request leaves at the
            // next loop check, after posting that request's callback.
            mDispatcher.interrupt();
            mDispatcher = null;
        }
    }

    public void add(String url, Map<String, String> headers, byte[] body, Callback callback) {
        mQueue.add(new Request(url, headers, body, callback));
    }

    private void dispatch() {
        while (!Thread.currentThread().isInterrupted()) {
            final Request request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                // Example: a request with a null body whose URL the cache has data for skips the
                // network; a null from the cache sends it out.
                byte[] data = request.body == null ? mCache.get(request.url) : null;
                if (data == null) {
                    data = mNetwork.performRequest(request.url, request.headers, request.body);
                    // Every network answer is stored under its URL, including answers to requests
                    // that had a body.
                    mCache.put(request.url, data);
                }
                // Copied to a final local so the posted Runnable can capture it.
                final byte[] result = data;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onResponse(result);
                    }
                });
            } catch (final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onError(e);
                    }
                });
            }
        }
    }
}
