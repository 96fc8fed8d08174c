/*
 * Gathers files from a log directory and zips them into its "temp" subdirectory. One path picks
 * files by a name prefix; the other picks day logs named log-yyyyMMdd.log whose date falls within
 * the days of two instants. Both hand their list to one zip writer, which returns null for an
 * empty list and otherwise the zip's absolute path. The temp directory and its zips stay until
 * deleteTempDir removes them, so callers delete it once the zips have been sent.
 */
package com.velravik.libanalytics.http.net.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips log files of the log directory for upload. Zips go to a "temp" folder inside it, which
 * {@link #deleteTempDir} removes after the upload.
 */
public class CompressUtils {
    private static final String TEMP_DIR = "temp";
    private static final String DAY_LOG_PREFIX = "log-";
    private static final String DAY_LOG_SUFFIX = ".log";

    /**
     * Zips the files whose names start with event. Returns the zip's path, or null when no file
     * matches.
     */
    public static String zipEvent(String logDir, String event) throws IOException {
        List<File> files = new ArrayList<>();
        // listFiles() is null when logDir is missing or is not a directory, which leaves the list
        // empty and the result null.
        File[] all = new File(logDir).listFiles();
        if (all != null) {
            for (File file : all) {
                // Only plain files count, so the temp folder holding earlier zips is never added.
                if (file.isFile() && file.getName().startsWith(event)) {
                    files.add(file);
                }
            }
        }
        return zip(logDir, event, files);
    }

    /**
     * Zips the day logs ("log-yyyyMMdd.log") of every day from the day of start to the day of end.
     * Returns the zip's path, or null when none of those days has a log.
     */
    public static String zipLog(String logDir, long start, long end) throws IOException {
        // Both ends are cut to local midnight so that whole days compare. With a start at 10:30
        // and an end at 09:00 the next day, both days' logs are included.
        Calendar from = dayOf(start);
        Calendar to = dayOf(end);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<File> files = new ArrayList<>();
        File[] all = new File(logDir).listFiles();
        if (all != null) {
            for (File file : all) {
                String name = file.getName();
                if (!file.isFile() || !name.startsWith(DAY_LOG_PREFIX) || !name.endsWith(DAY_LOG_SUFFIX)) {
                    continue;
                }
                try {
                    Calendar day = Calendar.getInstance();
                    // The text between the prefix and the suffix is parsed as yyyyMMdd to that
                    // day's local midnight, the same form as from and to. A log of the same day as
                    // a bound is therefore neither before nor after it.
                    day.setTime(format.parse(name.substring(DAY_LOG_PREFIX.length(), name.length() - DAY_LOG_SUFFIX.length())));
                    // Both bounds are inclusive. If start's day comes after end's day, nothing
                    // matches.
                    if (!day.before(from) && !day.after(to)) {
                        files.add(file);
                    }
                } catch (ParseException ignored) {
                    // not a day log
                }
            }
        }
        // The zip is named by the raw millisecond bounds; start 1000 and end 2000 give
        // logs-1000-2000.zip.
        return zip(logDir, "logs-" + start + "-" + end, files);
    }

    public static void deleteTempDir(String logDir) {
        delete(new File(logDir, TEMP_DIR));
    }

    private static Calendar dayOf(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String zip(String logDir, String name, List<File> files) throws IOException {
        if (files.isEmpty()) {
            return null;
        }
        File tempDir = new File(logDir, TEMP_DIR);
        // When the folder is absent and mkdirs fails, an IOException is thrown before any stream
        // is opened.
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            throw new IOException("cannot create " + tempDir);
        }
        // A zip of the same name already in temp is overwritten, for example a second zip of the
        // same event.
        File zipFile = new File(tempDir, name + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Entries take the bare file names, so the zip holds a flat list of files.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        return zipFile.getAbsolutePath();
    }

    /**
     * Works depth-first, deleting children before their folder because File.delete cannot remove a
     * non-empty directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
