/*
 * Android application class that publishes itself as a static instance and, on creation, fills the
 * app's preferences, window manager, locale manager and app utilities, then runs afterInject
 * before the parent onCreate. getNow is moved to a background task, so a caller returns at once
 * while the parent's work runs off the calling thread.
 */
package hk.com.fenvolor.mrm;

import android.content.Context;
import android.view.WindowManager;

import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class MRM_
    extends MRM
{

    /**
     * Set when onCreate runs or by setForTesting, so getInstance returns null before either has
     * happened.
     */
    private static MRM INSTANCE_;

    public static MRM getInstance() {
        return INSTANCE_;
    }

    /**
     * Lets a test put its own application in place of the running one.
     */
    public static void setForTesting(MRM application) {
        INSTANCE_ = application;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        // Injection and afterInject (config, REST client, locale) run before MRM.onCreate, which
        // reads CONFIG.
        init_();
        super.onCreate();
    }

    private void init_() {
        mPrefs = new Prefs_(this);
        mWindowManager = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
        mLocaleManager = LocaleManager_.getInstance_(this);
        mAppUtils = AppUtils_.getInstance_(this);
        afterInject();
    }

    @Override
    void getNow() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MRM_.super.getNow();
                } catch (Throwable e) {
                    // A throwable from the parent's getNow goes to the default uncaught-exception
                    // handler with the worker thread, so it reaches the same handler as a crash on
                    // any thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
