package com.cn.dq.ipc.util.pinyinsort;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns Chinese text into toneless pinyin for sorting, e.g. "格力" gives "geli". Other
 * characters are kept. The platform's Han-Latin transliterator needs API 29; below that the text
 * is only lower-cased.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(chs).replace(" ", "").toLowerCase(Locale.US);
        }
        return chs.toLowerCase(Locale.US);
    }
}
