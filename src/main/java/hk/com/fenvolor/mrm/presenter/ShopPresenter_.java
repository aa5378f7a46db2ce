/*
 * Concrete ShopPresenter bound to a Context. Both the constructor and rebind run init_, which
 * creates preferences, navigator, bus, app utils and locale manager, binds the root activity, then
 * calls afterInject. getShop and getShopCategory are overridden to queue the annotated parent
 * methods on BackgroundExecutor and return immediately, so the network work never runs on the
 * caller's thread.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;
import android.util.Log;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.ui.activity.ShopActivity;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;

public final class ShopPresenter_
    extends ShopPresenter
{

    private Context context_;

    private ShopPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ShopPresenter_ getInstance_(Context context) {
        return new ShopPresenter_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mNavigator = Navigator_.getInstance_(context_);
        mBus = OttoBus_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mLocaleManager = LocaleManager_.getInstance_(context_);
        // mActivity is filled only when the context is a ShopActivity. Otherwise a warning is
        // logged and the field keeps its previous value: null on the first init, or the earlier
        // activity after a rebind. That value is what RestHelper and setShopCategory will then
        // receive.
        if (context_ instanceof ShopActivity) {
            mActivity = ((ShopActivity) context_);
        } else {
            Log.w("ShopPresenter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext ShopActivity won't be populated");
        }
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void getShop(final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // A Throwable raised by the background fetch is passed to the default uncaught
                    // exception handler for the current thread.
                    ShopPresenter_.super.getShop(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getShopCategory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopPresenter_.super.getShopCategory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
