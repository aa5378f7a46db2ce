/*
 * Subclass of LoginPresenter that injects its collaborators from a Context and moves login, resend
 * and loginActivate onto background threads. getInstance_ builds a fresh instance on each call,
 * and its constructor runs init_, which sets every field and then calls afterInject. Each
 * overridden call queues a task that runs the superclass method off the calling thread. Any
 * Throwable from that task is handed to the default uncaught exception handler. The caller
 * therefore returns before the request has finished.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class LoginPresenter_
    extends LoginPresenter
{

    private Context context_;

    /**
     * The constructor is private, so instances come only from getInstance_, and init_ always runs
     * before the object is handed out.
     */
    private LoginPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginPresenter_ getInstance_(Context context) {
        return new LoginPresenter_(context);
    }

    /**
     * Assigns fields declared in the parent classes from the stored Context.
     */
    private void init_() {
        mPrefs = new Prefs_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        // LoginPresenter declares its own mAppUtils, hiding BasePresenter's; both injections name
        // the same (LoginPresenter's) field.
        mAppUtils = AppUtils_.getInstance_(context_);
        mContext = context_;
        // afterInject runs last so that it sees every field set above, including mContext.
        afterInject();
    }

    /**
     * Replaces the Context, then sets every field again from the new one and calls afterInject a
     * second time.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void login(final String email) {
        // Queued with no delay. LoginPresenter_.super.login runs inside the task, which avoids
        // calling back into this override.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginPresenter_.super.login(email);
                } catch (Throwable e) {
                    // Forwarding to the default handler surfaces the error instead of losing it
                    // inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void resend(final String email) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Same pattern as login: the parent's resend runs on a background thread, and
                    // a failure goes to the default handler.
                    LoginPresenter_.super.resend(email);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loginActivate(final String email, final String code) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Both email and code are captured as final parameters, so the task sees the
                    // values the caller passed.
                    LoginPresenter_.super.loginActivate(email, code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
