/*
 * Maps a screen class name to the module and screen-name strings declared for it in the
 * analysis_screen_info XML resource. The first call to getModule or getScreenName parses that
 * resource into a map held by the single shared instance, and later calls only read the map. Both
 * lookups return null for an empty name, an unlisted class, or when no map could be built.
 */
package com.galnovel.util;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * description: 按界面类名提供该界面的 module 和 screen 名称数据。
 */
public class ScreenInfoHelper {
    private static final String TAG = ScreenInfoHelper.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile ScreenInfoHelper mInstance;

    /**
     * Keyed by the screen's class attribute; stays null until the first lookup triggers parsing.
     */
    private HashMap<String, Info> cache;

    private ScreenInfoHelper() {

    }

    public static ScreenInfoHelper getInstance() {
        if (mInstance == null) {
            synchronized (ScreenInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ScreenInfoHelper();
                }
            }
        }
        return mInstance;
    }

    public String getModule(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        if (cache == null) {
            parseScreenInfoXml();
        }

        // Still null when parsing threw before the START_DOCUMENT event created the map.
        if (cache == null) {
            return null;
        }

        if (cache.containsKey(className)) {
            return cache.get(className).module;
        } else {
            return null;
        }
    }

    public String getScreenName(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        if (cache == null) {
            parseScreenInfoXml();
        }

        if (cache == null) {
            return null;
        }

        if (cache.containsKey(className)) {
            return cache.get(className).screenName;
        } else {
            return null;
        }
    }

    /**
     * 解析 analysis_screen_info.xml，以界面类名为 key 填充 cache
     */
    private void parseScreenInfoXml() {
        XmlResourceParser parser = VelravikApplication.get().getResources().getXml(R.xml.analysis_screen_info);
        try {
            int event = parser.getEventType();
            Info info = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        // The map is created at document start, so entries from any earlier parse
                        // are discarded.
                        cache = new HashMap<>();
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        // Tags match case-insensitively; module or screen_info tags outside a
                        // screen element are skipped because info is null there.
                        if (tag.equalsIgnoreCase("screen")) {
                            info = new Info();
                            info.cls = parser.getAttributeValue(null, "class");
                        } else if (info != null) {
                            if (tag.equalsIgnoreCase("module")) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the END_TAG branch sees module rather than screen.
                                info.module = parser.nextText();
                            } else if (tag.equalsIgnoreCase("screen_info")) {
                                info.screenName = parser.nextText();
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase("screen")) {
                            LogUtil.d(TAG, "parse one : "+ info);
                            // A repeated class attribute replaces the earlier entry, since the
                            // last screen parsed wins.
                            cache.put(info.cls, info);
                            info = null;
                        }
                        break;
                    }
                }

                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On a parse error, the entries stored so far remain, and because cache is then
            // non-null the resource is not parsed again.
            parser.close();
        }
    }

    /**
     * One parsed screen element: its class attribute plus the texts of its module and screen_info
     * children.
     */
    class Info {
        String cls;
        String module;
        String screenName;

        @Override
        public String toString() {
            return "ScreenInfo: cls = " + cls + "; module = " + module + "; screenName = " + screenName;
        }
    }
}
