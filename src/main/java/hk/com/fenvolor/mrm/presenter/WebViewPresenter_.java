/*
 * Concrete WebViewPresenter tied to a Context. init_, run by both the constructor and rebind,
 * reads the text colour from the context's resources, creates the shared collaborators, binds the
 * root activity and calls afterInject. getTC and getAbout are overridden to queue the annotated
 * parent methods on BackgroundExecutor, so callers on the main thread return immediately.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.WebViewActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class WebViewPresenter_
    extends WebViewPresenter
{

    private Context context_;

    private WebViewPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static WebViewPresenter_ getInstance_(Context context) {
        return new WebViewPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        Resources resources_ = context_.getResources();
        // The colour is read only here in init_, so getTC and getAbout always use the colour from
        // the most recent bind.
        mTextColor = resources_.getColor(R.color.text);
        mNavigator = Navigator_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        // Only a WebViewActivity context fills mActivity. Any other context logs a warning and
        // leaves the field as it was, which is null on the first init.
        if (context_ instanceof WebViewActivity) {
            mActivity = ((WebViewActivity) context_);
        } else {
            Log.w("WebViewPresenter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext WebViewActivity won't be populated");
        }
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void getTC() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // A Throwable from the fetch is handed to the default uncaught exception
                    // handler instead of disappearing with the task.
                    WebViewPresenter_.super.getTC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getAbout() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WebViewPresenter_.super.getAbout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
