/*
 * Wires ActivatePresenter's fields by hand from a Context and moves activate onto a background
 * executor. getInstance_ returns a new instance on every call. init_ fills the helper fields and
 * binds mActivity only when the context is a BaseActivateActivity. It then calls afterInject, so
 * mRequest is built once mLocaleManager exists. rebind runs the whole wiring again for a new
 * context.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.BaseActivateActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class ActivatePresenter_
    extends ActivatePresenter {

    private Context context_;

    private ActivatePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ActivatePresenter_ getInstance_(Context context) {
        return new ActivatePresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        // For any other context, mActivity keeps its earlier value (null on first init) and only a
        // warning is logged. Later callbacks to the activity then have nothing to call.
        if (context_ instanceof BaseActivateActivity) {
            mActivity = ((BaseActivateActivity) context_);
        } else {
            Log.w("ActivatePresenter_",
                  ((("Due to Context class " + context_.getClass().getSimpleName())+
                  ", the @RootContext BaseActivateActivity won't be populated")));
        }
        // Must run last because afterInject reads mLocaleManager, which is assigned above.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void activate(final String userId, final String email, final String code, final String token, final int major, final int minor) {
        // Queues the super call, so activate returns at once and the request runs on an executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ActivatePresenter_.super.activate(userId, email, code, token, major, minor);
                } catch (Throwable e_) {
                    // A throwable on the worker thread is passed to the default uncaught handler,
                    // as it would be on a crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }
        });
    }
}
