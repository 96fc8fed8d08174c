package com.velravik.video.localfile;

import android.net.Uri;

import com.velravik.ui.Media;
import com.velravik.ui.MediaType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Groups the user's media files by date, newest date first; a scan adds a folder's files to
 * their dates newest first.
 */
public class MediaScanner {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String[] IMAGE_SUFFIXES = {".png", ".jpg", ".jpeg", ".bmp", ".gif", ".webp"};

    /**
     * An empty map whose keys are dates written with the pattern, newest first. Keys that don't
     * parse come after the dates, in reverse text order.
     */
    public static TreeMap<String, List<Media>> newDateTreeMap(final String pattern) {
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Date da = parse(a, pattern);
                Date db = parse(b, pattern);
                if (da != null && db != null) {
                    int byDate = db.compareTo(da);
                    return byDate != 0 ? byDate : b.compareTo(a);
                }
                if (da != null) {
                    return -1;
                }
                if (db != null) {
                    return 1;
                }
                return b.compareTo(a);
            }
        });
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The files of the folder (not its sub-folders) as media of the type, by day.
     */
    public static TreeMap<String, List<Media>> scan(String dir, MediaType type) {
        return scan(dir, newDateTreeMap(DAY_PATTERN), type);
    }

    /**
     * Adds the files of the folder to the map (keys by day) and returns it.
     */
    public static TreeMap<String, List<Media>> scan(String dir, TreeMap<String, List<Media>> map, MediaType type) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return map;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        SimpleDateFormat day = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        for (File file : files) {
            if (!file.isFile() || (type == MediaType.IMAGE && !isImage(file.getName()))) {
                continue;
            }
            add(map, day.format(new Date(file.lastModified())), file, type);
        }
        return map;
    }

    /**
     * Puts the files under the date (after the ones it already has).
     */
    public static void loadHistory(TreeMap<String, List<Media>> map, String date, List<File> files, MediaType type) {
        for (File file : files) {
            add(map, date, file, type);
        }
    }

    /**
     * Whether the path names a picture, by its suffix.
     */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static void add(TreeMap<String, List<Media>> map, String date, File file, MediaType type) {
        List<Media> medias = map.get(date);
        if (medias == null) {
            medias = new ArrayList<>();
            map.put(date, medias);
        }
        Media media = new Media(Uri.fromFile(file));
        media.setMediaType(type);
        medias.add(media);
    }
}
