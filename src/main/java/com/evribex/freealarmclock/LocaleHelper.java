/*
 * Wraps a context in the app theme after applying the language chosen in preferences. wrap reads
 * the saved index and maps it to a Locale. It sets that as the JVM default and on the
 * configuration, then returns a LocaleHelper around the resulting context.
 */
package com.evribex.freealarmclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleHelper extends ContextThemeWrapper {
    private static final Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
    private static final Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    private LocaleHelper(Context base) {
        super(base, R.style.AppTheme);
    }

    public static ContextWrapper wrap(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Index 0 leaves the language empty, so the device configuration stays as it is; an empty
        // entry in the codes array has the same effect.
        int item =  MySharedPreferences.readInteger(context,"PrefLanguage",0);
        String language ="";
        if (item > 0) {
            String[] LangagesCodes = context.getResources().getStringArray(R.array.LangagesCodes);
            language = LangagesCodes[item];
        }
        if (!language.equals("")) {
            Locale locale;
            // Indexes 17 and 18 use the predefined Chinese locales instead of building one from
            // the array's code.
            if (item == 17) { locale = SIMPLIFIED_CHINESE;}
                else if(item == 18) { locale = TRADITIONAL_CHINESE;}
                else { locale = new Locale(language);}
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(config, locale);
            } else {
                setSystemLocaleLegacy(config, locale);
            }
            // From API 17 the layout direction follows the locale and a new configuration context
            // replaces the one passed in; older versions update the existing resources in place.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLayoutDirection(locale);
                context = context.createConfigurationContext(config);
            } else {
                context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
            }
        }
        return new LocaleHelper(context);
    }

    private static void setSystemLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }
}
