/*
 * Builds a PromotionPresenter for a Context, loads its gift label from that Context's resources,
 * and runs getDiscount and getDiscountCategory on BackgroundExecutor so both return at once.
 * getInstance_ gives a new instance per call, and init_ assigns every injected field and then
 * calls afterInject. rebind reruns init_ for a new Context.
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
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class PromotionPresenter_ extends PromotionPresenter {

    private Context context_;

    private PromotionPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromotionPresenter_ getInstance_(Context context) {
        return new PromotionPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        // mGiftText is read from this Context's resources, so after a rebind it follows the new
        // locale.
        Resources resources_ = context_.getResources();
        mGiftText = resources_.getString(R.string.nav_gift);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        // Only a PromotionActivity Context sets mActivity. Other Contexts log a warning and leave
        // it unchanged, which is null on first setup.
        if (context_ instanceof PromotionActivity) {
            mActivity = ((PromotionActivity) context_);
        } else {
            Log.w("PromotionPresenter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext PromotionActivity won't be populated");
        }
        // Last step, so afterInject finds mGiftText and the other fields already set.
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
    public void getDiscount(final int type) {
        // type is final so the task can capture it. The inherited body, including the -99 gift
        // check, runs later on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override public void execute() {
                try {
                    PromotionPresenter_.super.getDiscount(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getDiscountCategory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override public void execute() {
                try {
                    // A Throwable from the inherited body goes to the default uncaught-exception
                    // handler rather than being lost in the executor.
                    PromotionPresenter_.super.getDiscountCategory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
