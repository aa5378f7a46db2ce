/*
 * Builds a PromotionDetailsPresenter for a Context and fills its inherited fields. It adds no
 * background methods, so checkBluetoothStatus runs on the caller's thread. getInstance_ returns a
 * new instance each time, and rebind reruns init_ for a new Context.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.PromotionDetailsActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

public final class PromotionDetailsPresenter_ extends PromotionDetailsPresenter {

    private Context context_;

    private PromotionDetailsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromotionDetailsPresenter_ getInstance_(Context context) {
        return new PromotionDetailsPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        // mActivity, which starts the Bluetooth enable request, is set only for a
        // PromotionDetailsActivity Context. Otherwise a warning is logged and it keeps its prior
        // value.
        if (context_ instanceof PromotionDetailsActivity) {
            mActivity = ((PromotionDetailsActivity) context_);
        } else {
            Log.w("PromotionDetailsPresenter_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext PromotionDetailsActivity won't be populated");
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

}
