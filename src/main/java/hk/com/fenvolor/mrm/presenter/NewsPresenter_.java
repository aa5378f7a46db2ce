/*
 * Builds a NewsPresenter for a Context and makes getNews run in the background. getInstance_
 * creates a fresh instance on each call, and init_ assigns the presenter fields from the Context
 * and calls afterInject last. rebind reruns init_ so the same instance uses a new Context.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class NewsPresenter_ extends NewsPresenter {

    private Context context_;

    private NewsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsPresenter_ getInstance_(Context context) {
        return new NewsPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        // Only a NewsActivity Context fills mActivity. Any other Context logs a warning and leaves
        // mActivity as it was, which is null on first setup.
        if (context_ instanceof NewsActivity) {
            mActivity = ((NewsActivity) context_);
        } else {
            Log.w("NewsPresenter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext NewsActivity won't be populated");
        }
        afterInject();
    }

    /**
     * The mContext is changing, so we need to rebind some Android elements from it.
     *
     * @param context The new mContext
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override public void execute() {
                try {
                    // Throwables from the inherited fetch go to the default uncaught-exception
                    // handler.
                    NewsPresenter_.super.getNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
