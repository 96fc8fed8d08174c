package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served). A Chinese character
 * (CJK U+4E00..U+9FA5, or 〇) becomes its most common reading in upper case without tone marks,
 * taken from ICU's Han-Latin transliteration; any other character comes back unchanged.
 */
public class Pinyin {
    private static final char LING = '〇';
    private static Transliterator hanToLatin;

    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5) || c == LING;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        String latin;
        synchronized (Pinyin.class) {
            if (hanToLatin == null) {
                // Latin-ASCII drops the tone marks.
                hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = hanToLatin.transliterate(String.valueOf(c));
        }
        return latin.toUpperCase(Locale.ROOT);
    }
}
