/*
 * Schedules thumbnail tasks built from ThumbTaskProxy messages through a bounded priority queue of
 * at most 10 ThumbTask objects. put passes each proxy to a single-thread executor, which builds a
 * versioned task, drops duplicates, enqueues the task and signals a condition. take runs a
 * scheduled job on another thread that waits on that condition and submits one task per run to a
 * pool of up to 10 workers. Both paths touch the queue under one ReentrantLock, and
 * runningTaskIdList keeps the ids of submitted tasks until removeFinishedTaskId clears them.
 */
package com.velravik.video.thumbnail;

import android.util.Log;

import com.velravik.sdk.Velravik;
import com.velravik.video.thumbnail.alarm.GetAlarmThumbTaskVer1;
import com.velravik.video.thumbnail.alarm.GetAlarmThumbTaskVer2;
import com.velravik.video.thumbnail.alarm.GetAlarmThumbTaskVer3;
import com.velravik.video.thumbnail.alarm.GetAlarmThumbTaskVer4;
import com.velravik.video.thumbnail.alarm.ThumbTaskProxy;
import com.velravik.video.thumbnail.queue.MinMaxPriorityQueue0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThumbTaskManager {
    private static final String TAG = "ThumbTaskManager";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = 0; //缓存的线程池没有核心线程
    private static final int MAX_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_SECONDS = 10;
    private Condition notEmpty;
    private final Lock lock;

    /**
     * Shared by workThreadPool and putThreadPool, so threads of both pools are numbered from one
     * counter.
     */
    private ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ThumbTaskThread#" + mCount.getAndIncrement());
        }
    };


    /**
     * Tasks are ordered by getPriority ascending, and equal priorities compare as 0; the queue
     * holds at most 10 tasks.
     */
    private MinMaxPriorityQueue0<ThumbTask> queue = MinMaxPriorityQueue0.orderedBy(new Comparator<ThumbTask>() {
        @Override
        public int compare(ThumbTask o1, ThumbTask o2) {
            if (o1.getPriority() > o2.getPriority()) {
                return 1;
            } else if (o1.getPriority() < o2.getPriority()) {
                return -1;
            } else {
                return 0;
            }
        }
    }).maximumSize(10).create();

    /**
     * With no core threads and a SynchronousQueue, execute hands a task to an idle worker or
     * starts a new one, up to 10. The 11th concurrent task is rejected, and idle workers end after
     * 10 seconds.
     */
    private ThreadPoolExecutor workThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREAD_FACTORY);

    private ScheduledThreadPoolExecutor takeThreadPool = new ScheduledThreadPoolExecutor(1);

    private ExecutorService putThreadPool = Executors.newSingleThreadExecutor(THREAD_FACTORY);
    /**
     * Ids of tasks accepted by workThreadPool. submit drops any task whose id is still listed, so
     * every finished task must be removed through removeFinishedTaskId.
     */
    private List<String> runningTaskIdList = Collections.synchronizedList(new ArrayList<String>());

    private static volatile ThumbTaskManager thumbTaskManager;

    public static ThumbTaskManager getInstance() {
        if (thumbTaskManager == null) {
            synchronized (ThumbTaskManager.class) {
                if (thumbTaskManager == null) {
                    thumbTaskManager = new ThumbTaskManager();
                }
            }
        }
        return thumbTaskManager;
    }

    private ThumbTaskManager() {
        lock = new ReentrantLock();
        this.notEmpty = lock.newCondition();
    }

    /**
     * Starts the take loop; without this call, put only fills the queue.
     */
    public void init() {
        take();
    }

    private ThumbTask getThumbTaskFromPushMsg(ThumbTaskProxy thumbTaskProxy) {
        // Each version gets its own task class, built with the application context from Velravik
        // and the proxy's id, priority and version parameters. Any other version yields null,
        // which put skips.
        if (thumbTaskProxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver1) {
            return new GetAlarmThumbTaskVer1(Velravik.get().getBuilder().getContext(), thumbTaskProxy.getTaskId(), thumbTaskProxy.getTaskPriority(), thumbTaskProxy.getVer1Param());
        } else if (thumbTaskProxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver2) {
            return new GetAlarmThumbTaskVer2(Velravik.get().getBuilder().getContext(), thumbTaskProxy.getTaskId(), thumbTaskProxy.getTaskPriority(), thumbTaskProxy.getVer2Param());
        } else if(thumbTaskProxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver3){
            return new GetAlarmThumbTaskVer3(Velravik.get().getBuilder().getContext(), thumbTaskProxy.getTaskId(), thumbTaskProxy.getTaskPriority(), thumbTaskProxy.getVer3Param());
        }
        else if(thumbTaskProxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver4){
            return new GetAlarmThumbTaskVer4(Velravik.get().getBuilder().getContext(), thumbTaskProxy.getTaskId(), thumbTaskProxy.getTaskPriority(), thumbTaskProxy.getVer4Param());
        }
        return null;
    }

    public void put(final ThumbTaskProxy thumbTaskProxy) {
        putThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    ThumbTask task = getThumbTaskFromPushMsg(thumbTaskProxy);
                    if (task != null) {
                        // contains relies on ThumbTask equality; a task that is already waiting
                        // causes the new one to be discarded.
                        if (queue.contains(task)) {
                            Log.e(TAG, "队列里已有该任务，丢弃：" + task.getId());
                        } else {
                            Log.e(TAG, "任务进队列：" + task.getId());
                            enqueue(task);
                        }
                    }
                    // The signal is sent whenever the queue is non-empty, even if this proxy built
                    // no task, so a take run blocked in await wakes up.
                    if (queue.size() > 0) {
                        notEmpty.signal();//叫醒take线程
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    private void enqueue(ThumbTask task) {
        // A non-null result from evictSmallestIfFull is only logged and is not kept anywhere here.
        ThumbTask discardThumbTask = queue.evictSmallestIfFull(task);
        if (discardThumbTask != null) {
            Log.e(TAG, "任务被有界优先队列淘汰：" + discardThumbTask.getId());
        }
    }

    private void submit() {
        // One task is removed per scheduled run; if its id is still running, the task is dropped
        // rather than put back.
        ThumbTask task = queue.pollLast();
        if (task != null) {
            if (runningTaskIdList.contains(task.getId())) {
                return;
            }
            try {
                workThreadPool.execute(task);
            } catch (RejectedExecutionException exception) {
                Log.e(TAG, "线程池拒绝执行：" + task.getId());
                enqueue(task);
                return;
            }
            // The id is recorded only after execute has accepted the task.
            runningTaskIdList.add(task.getId());
        } else {
            return;
        }
    }

    private void take() {
        // The first run comes after 2 seconds, and each later run starts 1 second after the
        // previous one ends. A run may block in await, and runs never overlap on the single
        // scheduler thread.
        takeThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    // 队列为空时等待put线程唤醒
                    while (queue.size() <= 0) {
                        try {
                            // await releases the lock so put can enqueue and signal; the loop
                            // checks the size again after each wake-up.
                            notEmpty.await();
                        } catch (InterruptedException e) {
                            // On interrupt, the flag is restored and this run ends without
                            // submitting.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    submit();
                } finally {
                    lock.unlock();
                }
            }
        }, 2, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow interrupts running workers and a take run blocked in await, and each pool is
     * then nulled. The singleton is kept, so put, init and submission must not be used afterwards;
     * the shared BitmapLoader is closed as well.
     */
    public void release() {
        if (workThreadPool != null) {
            workThreadPool.shutdownNow();
            workThreadPool = null;
        }
        if (putThreadPool != null) {
            putThreadPool.shutdownNow();
            putThreadPool = null;
        }
        if (takeThreadPool != null) {
            takeThreadPool.shutdownNow();
            takeThreadPool = null;
        }
        BitmapLoader.getInstance(Velravik.get().getBuilder().getContext()).close();
    }

    public void removeFinishedTaskId(String id) {
        runningTaskIdList.remove(id);
    }
}
