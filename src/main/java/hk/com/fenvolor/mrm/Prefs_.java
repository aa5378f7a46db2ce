/*
 * Gives typed access to the app's default SharedPreferences for the keys declared in Prefs. Each
 * getter returns a field object for one key with the default from Prefs, so get() on an absent key
 * yields "", false or 0. Writes go through edit(): PrefsEditor_ collects changes from its chained
 * key fields and stores them only when apply() is called, as MRM.initLocale does with
 * edit().language().put(...).apply().
 */
package hk.com.fenvolor.mrm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
        * A class for accessing the Prefs preferences.
        */
public final class Prefs_
        extends SharedPreferencesHelper
{

    /**
     * Every Prefs_ built from any Context reads the same underlying file, so separate instances
     * see each other's writes.
     */
    public Prefs_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Each call starts a new editor over the same preferences; changes staged on one editor are
     * not stored until it applies them.
     */
    public Prefs_.PrefsEditor_ edit() {
        return new Prefs_.PrefsEditor_(getSharedPreferences());
    }

    public StringPrefField language() {
        return stringField("language", "");
    }

    public BooleanPrefField login() {
        return booleanField("login", false);
    }

    public BooleanPrefField activated() {
        return booleanField("activated", false);
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField userId() {
        return stringField("userId", "");
    }

    public BooleanPrefField gcmRegistered() {
        return booleanField("gcmRegistered", false);
    }

    public StringPrefField gcmKey() {
        return stringField("gcmKey", "");
    }

    public IntPrefField point() {
        return intField("point", 0);
    }

    /**
     * The key strings here repeat those in the getters above; a key renamed on only one side would
     * write values the getter never reads.
     */
    public static final class PrefsEditor_
            extends EditorHelper<Prefs_.PrefsEditor_> {

        /**
         * Package-private, so editors are only obtained through edit().
         */
        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> language() {
            return stringField("language");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> login() {
            return booleanField("login");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> activated() {
            return booleanField("activated");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> email() {
            return stringField("email");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> userId() {
            return stringField("userId");
        }

        public BooleanPrefEditorField<Prefs_.PrefsEditor_> gcmRegistered() {
            return booleanField("gcmRegistered");
        }

        public StringPrefEditorField<Prefs_.PrefsEditor_> gcmKey() {
            return stringField("gcmKey");
        }

        public IntPrefEditorField<Prefs_.PrefsEditor_> point() {
            return intField("point");
        }
    }
}
