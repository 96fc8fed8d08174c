/*
 * Loads an account's portrait into an ImageView through a fluent builder: with() makes a holder,
 * the setters store the account, url and options, and into() or downloadOnly() starts the work.
 * into() first shows any file already at the account's local portrait path. Then, if a url is set
 * and downloading is allowed, Glide fetches the url on a new thread. The holder's single-thread
 * executor copies the fetched file to the local path, posts a show to the main thread and deletes
 * the fetched file. Each holder's ReentrantLock is taken around both the copy and the Glide load
 * of the local file.
 */
package com.velravik.video.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 头像工具类
 *
 */
public class PortraitUtil {

    /**
     * 得到本地路径
     * @param account 域账号/设备ID
     */
    private static String getPortrait(String account) {
        // This path is both where a fetched image is copied to and where into() looks for an
        // already stored portrait.
        return FileUtil.getUserPortrait(account);
    }

    /**
     * Each call builds a fresh holder, so settings, executor and lock are never shared between two
     * requests.
     */
    public static PortraitHolder with(Context context) {
        return new PortraitHolder(context);
    }

    public static class PortraitHolder {
        private String portraitUrl;
        private String account;
        private ImageView iv;
        private Context context;
        private int placeHolder;
        private int errorHolder;
        /**
         * Held while writeToDisk copies into the portrait path and while show loads it, so a load
         * waits for a copy in progress.
         */
        private ReentrantLock lock = new ReentrantLock();
        /**
         * Defaults to true, so a url alone is enough to start a fetch.
         */
        private boolean shouldDownload = true;
        /**
         * One worker thread, so copies requested by this holder run one after another in submit
         * order.
         */
        private ExecutorService service = Executors.newSingleThreadExecutor();
        private PortraitHolder(Context context) {
            this.context = context;
        }

        public PortraitHolder account(String account){
            this.account = account;
            return this;
        }

        public PortraitHolder url(String url) {
            portraitUrl = url;
            return this;
        }

        public PortraitHolder placeHolder(int resId) {
            this.placeHolder = resId;
            return this;
        }

        public PortraitHolder errorHolder(int resId) {
            this.errorHolder = resId;
            return this;
        }


        /**
         * False makes downIfNeed return an empty stream, so only the locally stored file is shown.
         */
        public PortraitHolder shouldDownload(boolean shouldDownload) {
            this.shouldDownload = shouldDownload;
            return this;
        }

        /**
         * 仅下载
         */
        public void downloadOnly(){
            // Downloads when a url is set and shouldDownload is true. The file is copied to the
            // account's portrait path, and the copy is shown only if an ImageView was stored
            // earlier. Download errors are ignored.
            downIfNeed(this).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(File file) {
                    // Copies into the account's path even when no ImageView is set; show then
                    // returns early after the copy.
                    writeToDisk(file,getPortrait(account));
                }
            });
        }

        /**
         * The view is stored before the checks so that the later show posted by writeToDisk can
         * reach it.
         */
        public void into(ImageView imgView) {
            this.iv = imgView;
            // With no context or no account nothing is shown and nothing is fetched.
            if (context == null) return;
            if (TextUtils.isEmpty(account)) return;

            final String path = getPortrait(account);

            final File file = new File(path);
            // Shows the stored copy at once; a directory at that path is skipped.
            if (file.exists() && !file.isDirectory()) {
                show(file, this);
            }

            // The fetch runs whether or not a local file existed, and its result overwrites the
            // local file and is shown again.
            downIfNeed(this).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Fetch errors are only printed; an image already shown from disk
                            // stays.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(File file) {
                            Log.i(PortraitHolder.class.getSimpleName(), "downIfNeed onNext " + file.getName());
                            writeToDisk(file, path);
                        }
                    });
        }

        /**
         * 按需下载
         */
        private Observable<File> downIfNeed(final PortraitHolder holder) {
            // An empty stream completes without onNext, so no copy or second show happens.
            if (TextUtils.isEmpty(holder.portraitUrl)) return Observable.empty();
            if (!holder.shouldDownload) return Observable.empty();

            return Observable.fromCallable(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    // get() blocks until Glide has the full-size source in a file, which is why
                    // the callable is moved to a new thread.
                    return Glide.with(holder.context).load(holder.portraitUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                }
            }).subscribeOn(Schedulers.newThread());
        }

        /**
         * 显示
         */
        private void show(final File file, final PortraitHolder holder) {
            // Returns with nothing loaded when the file is missing or into() was never called, as
            // after downloadOnly alone.
            if (file == null || !file.exists() || holder.iv == null) return;
            // Skips Glide's disk and memory caches. The same portrait path is overwritten by later
            // downloads, and this makes Glide read the file as it is now.
            RequestOptions o = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            Log.i("show 1", file.getAbsolutePath());
            try {
                // Waits up to 10 seconds for a running copy to finish; the boolean result is not
                // checked, so the load goes ahead after the wait either way.
                lock.tryLock(10, TimeUnit.SECONDS);
                Glide.with(context).load(file).apply(o).into(holder.iv);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                // Unlocks only when this thread really holds the lock.
                if (lock.isHeldByCurrentThread()) lock.unlock();
            }


        }

        /**
         * Lets the finally block close both streams again after the normal closes without an
         * IOException escaping.
         */
        private static void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void writeToDisk(final File file, final String truePath){
            service.execute(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    try {
                        // If the lock can't be had within 10 seconds the copy is dropped and the
                        // fetched file is left in place.
                        if (!lock.tryLock(10, TimeUnit.SECONDS)) return;

                        fis = new FileInputStream(file);
                        fos = new FileOutputStream(truePath);
                        int count;
                        byte[] b = new byte[1024];
                        // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends
                        // the loop.
                        while ((count = fis.read(b)) > 0) {
                            fos.write(b, 0, count);
                        }
                        fos.flush();
                        fis.close();
                        fos.close();
                        // The show is posted to the main thread because Glide must attach to the
                        // ImageView there, and it comes after both streams are closed so the file
                        // is complete.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                show(new File(truePath), PortraitHolder.this);
                            }
                        });

                        // Removes the fetched source only after a successful copy; any exception
                        // above skips this.
                        file.delete();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        closeQuietly(fis);
                        closeQuietly(fos);
                        if (lock.isHeldByCurrentThread()) lock.unlock();
                    }
                }
            });

        }

        }
}
