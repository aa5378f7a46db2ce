/*
 * Concrete RegisterPresenter that wires its collaborators from a Context and moves register onto
 * BackgroundExecutor. getInstance_ builds a new instance on each call. Both the constructor and
 * rebind run init_, which assigns preferences, locale manager, app utils, bus, navigator and
 * context before afterInject. As a result, rebind replaces every one of them with objects built
 * from the new context.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterPresenter_
    extends RegisterPresenter
{

    private Context context_;

    private RegisterPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RegisterPresenter_ getInstance_(Context context) {
        return new RegisterPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mContext = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns at once, while the queued task runs the annotated super.register in the background.
     * Any Throwable it throws goes to the default uncaught exception handler instead of being lost
     * with the task.
     */
    public void register(final Map<String, String> data, final boolean receive) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RegisterPresenter_.super.register(data, receive);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
