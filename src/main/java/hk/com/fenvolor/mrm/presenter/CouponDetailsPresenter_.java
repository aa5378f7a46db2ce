/*
 * Wires CouponDetailsPresenter by hand from a Context. Each getInstance_ returns a new instance.
 * init_ assigns prefs and the helper beans, binds mActivity only for a CouponDetailsActivity
 * context, then calls afterInject. It overrides no methods, so checkBluetoothStatus runs on the
 * caller's thread.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.CouponDetailsActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

public final class CouponDetailsPresenter_
    extends CouponDetailsPresenter {

    private Context context_;

    private CouponDetailsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CouponDetailsPresenter_ getInstance_(Context context) {
        return new CouponDetailsPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        // Other contexts leave mActivity unchanged (null at first), so startActivityForResult in
        // checkBluetoothStatus would have no activity.
        if (context_ instanceof CouponDetailsActivity) {
            mActivity = ((CouponDetailsActivity) context_);
        } else {
            Log.w("CouponDetailsPresenter_",
                  ((("Due to Context class " + context_.getClass().getSimpleName())+
                  ", the @RootContext CouponDetailsActivity won't be populated")));
        }
        // Last, because afterInject needs mLocaleManager to build mRequest.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
