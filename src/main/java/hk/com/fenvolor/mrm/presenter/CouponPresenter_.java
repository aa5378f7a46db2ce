/*
 * Builds a CouponPresenter tied to an Android Context and makes its coupon requests run off the
 * calling thread. getInstance_ constructs it, and init_ fills the presenter fields from the
 * Context and then calls afterInject. rebind repeats that setup for a new Context. getCoupon and
 * getUserCoupon return at once and run the inherited request body on BackgroundExecutor.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class CouponPresenter_
    extends CouponPresenter
{

    private Context context_;

    private CouponPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call with nothing cached, so two calls give two presenters,
     * each with its own fields.
     */
    public static CouponPresenter_ getInstance_(Context context) {
        return new CouponPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        // mActivity is set only when the Context is a CouponActivity. Otherwise a warning is
        // logged and mActivity keeps its earlier value: null on first setup, or the previous
        // activity after rebind.
        if (context_ instanceof CouponActivity) {
            mActivity = ((CouponActivity) context_);
        } else {
            Log.w("CouponPresenter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext CouponActivity won't be populated");
        }
        // Runs last so that afterInject sees every field already assigned.
        afterInject();
    }

    /**
     * The mContext is changing, so we need to rebind some Android elements from it.
     * 
     * @param context
     *     The new mContext
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getCoupon() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // Any Throwable from the inherited body goes to the default uncaught-exception
                    // handler instead of being dropped inside the executor.
                    CouponPresenter_.super.getCoupon();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getUserCoupon(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CouponPresenter_.super.getUserCoupon(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
