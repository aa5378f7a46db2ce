/*
 * Builds a PromotionActivatePresenter for a Context and runs both redemption calls on
 * BackgroundExecutor, so callers return immediately. getInstance_ makes a new instance per call,
 * and init_ assigns the presenter fields from the Context and then calls afterInject. rebind
 * points the same instance at a new Context by rerunning init_.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.BasePromotionScanActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class PromotionActivatePresenter_ extends PromotionActivatePresenter {

    private Context context_;

    private PromotionActivatePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromotionActivatePresenter_ getInstance_(Context context) {
        return new PromotionActivatePresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        // The cast succeeds for any subclass of BasePromotionScanActivity. For other Contexts only
        // a warning is logged and mActivity is not reassigned, so it stays null on first setup or
        // keeps the old activity after rebind.
        if (context_ instanceof BasePromotionScanActivity) {
            mActivity = ((BasePromotionScanActivity) context_);
        } else {
            Log.w("PromotionActivatePresenter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext BasePromotionScanActivity won't be populated");
        }
        // Called after every field is set so afterInject can use them.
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
    public void activateCoupon(final String userId, final String token, final int couponId, final String uuid, final int major, final int minor) {
        // All six arguments are final so the anonymous task can capture them for the later run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override public void execute() {
                try {
                    PromotionActivatePresenter_.super.activateCoupon(userId, token, couponId, uuid, major, minor);
                } catch (Throwable e) {
                    // A Throwable from the inherited request is passed, with the worker thread, to
                    // the default uncaught-exception handler rather than swallowed by the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void activatePromotion(final String userId, final String token, final int promotionId, final String uuid, final int major, final int minor) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override public void execute() {
                try {
                    PromotionActivatePresenter_.super.activatePromotion(userId, token, promotionId, uuid, major, minor);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
