/*
 * Wires CardPresenter by hand from a Context and runs getMemberInformation on a background
 * executor. Each getInstance_ builds a new instance. init_ assigns prefs and the helper beans,
 * binds mActivity only when the context is a CardActivity, then calls afterInject so mRequest
 * exists. rebind repeats the whole wiring for a new context.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.CardActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class CardPresenter_
    extends CardPresenter {

    private Context context_;

    private CardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CardPresenter_ getInstance_(Context context) {
        return new CardPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        // Any other context leaves mActivity at its earlier value (null on first init) and only
        // logs a warning.
        if (context_ instanceof CardActivity) {
            mActivity = ((CardActivity) context_);
        } else {
            Log.w("CardPresenter_",
                  ((("Due to Context class " + context_.getClass().getSimpleName())+
                  ", the @RootContext CardActivity won't be populated")));
        }
        // Runs last because building mRequest needs mLocaleManager from above.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getMemberInformation(final String token, final String email) {
        // Queues the super call, so the caller returns at once and the network work runs on an
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    CardPresenter_.super.getMemberInformation(token, email);
                } catch (Throwable e_) {
                    // A throwable is handed to the default uncaught handler, as an uncaught crash
                    // would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }
        });
    }
}
