package com.garviza.video.plugin.c314.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** Applies the app's language setting (a BCP-47 tag such as "zh-CN") to a context's resources. */
public class LocaleHelper {
    public static void apply(Context context, String languageTag) {
        if (context == null || TextUtils.isEmpty(languageTag)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(languageTag);
        Configuration config = context.getResources().getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
