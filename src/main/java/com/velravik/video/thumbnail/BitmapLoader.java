/*
 * Caches decoded Bitmaps in two levels under an MD5 hex key of a URL: an in-memory LruCache
 * weighed by bitmap byte count, and a 200 MB DiskLruCache of PNG data in a "bitmap" cache
 * directory. putBitmapToDiskCache writes only to disk. A disk read decodes the stored data through
 * ImageResizer and copies the result into memory, where getBitmapFromMemoryCache later finds it.
 * Disk access is refused on the main looper thread, and close shuts both levels of the one shared
 * instance.
 */
package com.velravik.video.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import androidx.collection.LruCache;

import com.velravik.video.thumbnail.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapLoader {
    private static final String TAG = "BitmapLoader";

    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 200;
    private static final int MEM_CACHE_SIZE = 30 * 1024 * 1024;
    private static final int DISK_CACHE_INDEX = 0;
    private ImageResizer mImageResizer = new ImageResizer();

    private boolean mIsDiskLruCacheCreated = false;

    private LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskLruCache;
    private static volatile BitmapLoader bitmapLoader;

    /**
     * The context is used only by the first call, which builds the shared loader.
     */
    public static BitmapLoader getInstance(Context context) {
        if (bitmapLoader == null) {
            synchronized (BitmapLoader.class) {
                if (bitmapLoader == null) {
                    bitmapLoader = new BitmapLoader(context);
                }
            }
        }
        return bitmapLoader;
    }

    private BitmapLoader(Context context) {
        // The memory budget is an eighth of the heap limit, capped at 30 MB (31,457,280 bytes). A
        // 128 MB limit gives 16,777,216 bytes, while a 512 MB limit would give 64 MB and is cut to
        // the cap.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        if (cacheSize > MEM_CACHE_SIZE) {
            cacheSize = MEM_CACHE_SIZE;
        }
        Log.e(TAG, "memory cache size:" + cacheSize + "Bytes");
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entries are weighed in bytes, so the LruCache limit is a byte budget rather than
                // an entry count.
                return bitmap.getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

            }
        };

        File diskCacheDir = FileUtil.getDiskCacheDir(context, "bitmap");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        // The disk cache opens only when the directory has more than 200 MB free. Otherwise, or if
        // open throws, mIsDiskLruCacheCreated stays false and both disk methods return at once.
        if (getUsableSpace(diskCacheDir) > DISK_CACHE_SIZE) {
            try {
                mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, DISK_CACHE_SIZE);
                mIsDiskLruCacheCreated = true;
            } catch (IOException e) {
                mIsDiskLruCacheCreated = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * key must already be hashed: it is stored unchanged, which is the form
     * getBitmapFromMemoryCache produces from a URL.
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String url) {
        final String key = hashKeyFromUrl(url);
        return mMemoryCache.get(key);
    }

    public boolean containsBitmapFromMemoryCache(String url) {
        final String key = hashKeyFromUrl(url);
        return mMemoryCache.get(key) != null;
    }

    public void putBitmapToDiskCache(String url, Bitmap bitmap) {
        // Disk I/O on the main thread is rejected with a RuntimeException instead of being run
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("不应该在UI线程putBitmapFromDiskCache");
        }
        if (!mIsDiskLruCacheCreated) {
            return;
        }
        String key = hashKeyFromUrl(url);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream bos = null;
        try {
            editor = mDiskLruCache.edit(key);
            // A null editor means this key cannot be written now, and the bitmap is simply not
            // cached.
            if (editor == null) {
                Log.e(TAG, url + "->putBitmapToDiskCache:editor is null");
                return;
            }
            try {
                OutputStream os = editor.newOutputStream(DISK_CACHE_INDEX);
                bos = new BufferedOutputStream(os);
                // The edit is committed only after PNG compression succeeds and the buffer is
                // flushed into the editor stream; a failed compress aborts it instead.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    bos.flush();
                    editor.commit();
                    Log.e(TAG, url + "->putBitmapToDiskCache:success");
                } else {
                    editor.abort();
                    Log.e(TAG, url + "->putBitmapToDiskCache:compress failed");
                }
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        } catch (IOException e) {
            // An IOException from edit, writing or commit aborts the edit if one was opened; a
            // failure of that abort is ignored.
            Log.e(TAG, url + "->putBitmapToDiskCache:" + e.toString());
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e2) {

            }
        }
    }

    public Bitmap getBitmapFromDiskCache(String url, int reqWidth, int reqHeight) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("不应该在UI线程getBitmapFromDiskCache");
        }
        if (!mIsDiskLruCacheCreated) {
            return null;
        }
        String key = hashKeyFromUrl(url);
        DiskLruCache.Snapshot snapShot = null;
        Bitmap bitmap = null;
        try {
            snapShot = mDiskLruCache.get(key);
            if (snapShot == null) {
                Log.e(TAG, url + "->getBitmapFromDiskCache:snapshot is null");
                return null;
            }
            // The stream is cast to FileInputStream to reach its file descriptor, which is decoded
            // by ImageResizer together with reqWidth and reqHeight.
            FileInputStream fis = (FileInputStream) snapShot.getInputStream(DISK_CACHE_INDEX);
            if (fis != null) {
                FileDescriptor fd = fis.getFD();
                if (fd != null) {
                    bitmap = mImageResizer.decodeSampledBitmapFromFileDescriptor(fd, reqWidth, reqHeight);
                }
                if (bitmap != null) {
                    Log.e(TAG, url + "->getBitmapFromDiskCache:bitmap is width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight());
                    // The bitmap is cached in memory as ImageResizer returned it, under the
                    // already hashed key.
                    addBitmapToMemoryCache(key, bitmap);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, url + "->getBitmapFromDiskCache:" + e.toString());
        } finally {
            // Once get has returned a snapshot, it is closed on every path, including decode
            // failures.
            if (snapShot != null) {
                snapShot.close();
            }
        }
        return bitmap;
    }

    public long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, and a zero is prepended to
            // one-digit values: -1 gives "ff", and 10 gives "a", then "0a". The 16 MD5 bytes make
            // 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private String hashKeyFromUrl(String url) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the key falls back to the decimal String.hashCode, so different URLs
            // can share a key.
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * After close, mMemoryCache is null and the disk flag is false, but the static instance is
     * kept. getInstance therefore returns this closed loader, and its memory-cache methods must
     * not be used again.
     */
    public void close() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            mMemoryCache = null;
        }
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDiskLruCache = null;
            mIsDiskLruCacheCreated = false;
        }
    }

}
