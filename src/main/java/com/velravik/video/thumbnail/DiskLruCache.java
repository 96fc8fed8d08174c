package com.velravik.video.thumbnail;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one folder. Each entry has valueCount values, stored as the
 * files "key.0", "key.1"...; the least recently used entries are deleted once the total size
 * exceeds maxSize. The use order survives a restart through the files' modification times.
 * An entry is written through an Editor and becomes visible only on commit; one editor per entry
 * at a time.
 */
public final class DiskLruCache implements Closeable {
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    /** Entry key to total size of its files, least recently used first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final List<String> editing = new ArrayList<>();
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the folder, creating it when needed. The app version is not stored: a
     * cache of another version is read as it is.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(TMP_SUFFIX)) {
                // An edit that never committed.
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            if (entries.containsKey(key)) {
                continue;
            }
            if (isComplete(key)) {
                long length = entryLength(key);
                entries.put(key, length);
                size += length;
            }
        }
    }

    private boolean isComplete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!valueFile(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    private long entryLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            length += valueFile(key, i).length();
        }
        return length;
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + TMP_SUFFIX);
    }

    /**
     * The entry's values, or null when there is no committed entry for the key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (IOException e) {
            // A file was deleted behind the cache's back: the entry is gone.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            remove(key);
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).setLastModified(now);
        }
        return new Snapshot(ins);
    }

    /**
     * An editor for the entry, or null while another edit of it is running.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Editor(key);
    }

    private synchronized boolean remove(String key) {
        Long length = entries.remove(key);
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
        if (length == null) {
            return false;
        }
        size -= length;
        return true;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        try {
            if (success) {
                for (int i = 0; i < valueCount; i++) {
                    if (!tmpFile(key, i).exists()) {
                        // Every value must be written before a commit.
                        success = false;
                        break;
                    }
                }
            }
            if (!success) {
                for (int i = 0; i < valueCount; i++) {
                    tmpFile(key, i).delete();
                }
                return;
            }
            Long old = entries.remove(key);
            if (old != null) {
                size -= old;
            }
            for (int i = 0; i < valueCount; i++) {
                File clean = valueFile(key, i);
                clean.delete();
                if (!tmpFile(key, i).renameTo(clean)) {
                    throw new IOException("can't commit " + clean);
                }
            }
            long length = entryLength(key);
            entries.put(key, length);
            size += length;
            trimToSize();
        } finally {
            editing.remove(key);
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            it.remove();
            size -= eldest.getValue();
            for (int i = 0; i < valueCount; i++) {
                valueFile(eldest.getKey(), i).delete();
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The values of an entry as it was when get() was called.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of an entry; commit() publishes them, abort() drops them.
     */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("no value " + index);
            }
            return new FileOutputStream(tmpFile(key, index));
        }

        public void commit() throws IOException {
            finish(true);
        }

        public void abort() throws IOException {
            finish(false);
        }

        private void finish(boolean success) throws IOException {
            if (done) {
                return;
            }
            done = true;
            completeEdit(this, success);
        }
    }
}
