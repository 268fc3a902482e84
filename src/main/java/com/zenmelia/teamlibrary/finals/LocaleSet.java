/*
 * Three supported locales; DEFAULT is the same object as SIMPLE, simplified Chinese.
 */
package com.zenmelia.teamlibrary.finals;

import java.util.Locale;

/**
 * 作用：支持的语言
 */
public class LocaleSet {
    public static final Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale TRADITION = Locale.TRADITIONAL_CHINESE;
    public static final Locale ENGLISH = Locale.ENGLISH;
    public static final Locale DEFAULT = SIMPLE;
}
