/*
 * Declares the app's stored preference keys and their defaults; Prefs_ implements it, with each
 * method name serving as the stored key.
 */
package hk.com.fenvolor.mrm;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * APPLICATION_DEFAULT scope selects the same default file PreferenceManager returns.
 */
@SharedPref(value=SharedPref.Scope.APPLICATION_DEFAULT)
public interface Prefs {

    @DefaultBoolean(false)
    boolean login();

    @DefaultBoolean(false)
    boolean activated();

    @DefaultString("")
    String language();

    @DefaultString("")
    String token();

    @DefaultString("")
    String email();

    @DefaultString("")
    String userId();

    @DefaultBoolean(false)
    boolean gcmRegistered();

    @DefaultString("")
    String gcmKey();

    @DefaultInt(0)
    int point();

}
