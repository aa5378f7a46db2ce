package hk.com.fenvolor.mrm.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;

import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The app language, "zh_HK" or "en_US", kept in Prefs.language.
 */
@EBean
public class LocaleManager {

    private static final String LOCALE_ZH_HK = "zh_HK";
    private static final String LOCALE_EN_US = "en_US";

    @RootContext
    Context mContext;

    @Pref
    Prefs_ mPrefs;

    /**
     * Applies an "ll_CC" locale to the resources of this context and of the application.
     */
    public void updateLocale(String language) {
        // The language must have the form "ll_CC". For example, "zh_HK" gives Locale("zh", "HK").
        // Without "_", parts[1] throws ArrayIndexOutOfBoundsException.
        String[] parts = language.split("_");
        Locale locale = new Locale(parts[0], parts[1]);
        // This changes the default locale for the whole process, so number and date formatting
        // also change.
        Locale.setDefault(locale);

        applyLocale(mContext.getResources(), locale);
        // Both are updated because this context may be an Activity whose resources are separate
        // from the application's.
        applyLocale(mContext.getApplicationContext().getResources(), locale);

        ((MRM) mContext.getApplicationContext()).updateLocale(locale);
    }

    /**
     * Saves and applies the language, then restarts the task at the current screen so every screen
     * comes back in it.
     */
    public void changeLocale(String language) {
        // The language is saved before the restart so the new screen reads it. apply updates the
        // in-memory value at once.
        mPrefs.edit().language().put(language).apply();
        updateLocale(language);

        // With a context that is not an Activity, the locale is applied but no screen restarts.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * The language sent to the CMS as the request's lang.
     */
    public String obtainLocaleForCMS() {
        return mPrefs.language().get();
    }

    /**
     * Returns the locale when the app supports it, otherwise "zh_HK".
     */
    public String obtainValidLocale(String locale) {
        // Any other value, null included, falls back to "zh_HK".
        if (LOCALE_ZH_HK.equals(locale) || LOCALE_EN_US.equals(locale)) {
            return locale;
        }
        return LOCALE_ZH_HK;
    }

    private void applyLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
