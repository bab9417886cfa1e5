/*
 * Builds log tags from class simple names, cut to 23 characters, the tag length limit of older
 * Android versions; a 30-character name keeps only its first 23.
 */
package com.forbinarylib.baselib.util;

import android.util.Log;

public class LogUtils {
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
