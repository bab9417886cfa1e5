/*
 * One shared instance reports the language code of the JVM's current default locale, read afresh
 * on every call, for example "en".
 */
package com.forbinarylib.language.locale;

import java.util.Locale;

/**
 * The language that the app shows and asks the server for.
 */
public class LocaleManager {
    private static final LocaleManager instance = new LocaleManager();

    public static LocaleManager getInstance() {
        return instance;
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }
}
