/*
 * Subclass of RegistrationIntentService that sets its preferences, locale manager and utilities
 * from the service Context. It also offers intent(context) to build an Intent aimed at this
 * subclass.
 */
package hk.com.fenvolor.mrm.service;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RegistrationIntentService_
    extends RegistrationIntentService
{


    @Override
    public void onCreate() {
        // Fields are injected before the service starts handling intents.
        init_();
        // The parent's onCreate sees mPrefs, mLocaleManager and mAppUtils already set.
        super.onCreate();
    }

    private void init_() {
        mPrefs = new Prefs_(this);
        mLocaleManager = LocaleManager_.getInstance_(this);
        mAppUtils = AppUtils_.getInstance_(this);
    }

    /**
     * Starting the service through this builder makes this subclass, whose onCreate injects the
     * fields, the class that runs.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            // The target is RegistrationIntentService_, not the parent class, so init_ runs when
            // the service is created.
            super(context, RegistrationIntentService_.class);
        }

    }

}
