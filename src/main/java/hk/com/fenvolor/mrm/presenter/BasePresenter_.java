/*
 * Wires BasePresenter from a Context. Each getInstance_ call builds a new instance. init_ assigns
 * prefs and the four helper beans, then runs afterInject so mRequest can use the locale manager.
 * rebind swaps the context and repeats all of it.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

public final class BasePresenter_
    extends BasePresenter {

    private Context context_;

    private BasePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static BasePresenter_ getInstance_(Context context) {
        return new BasePresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        // Called only after every field above is assigned, since it depends on mLocaleManager.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
