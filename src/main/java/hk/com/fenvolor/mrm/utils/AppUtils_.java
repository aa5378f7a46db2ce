/*
 * Fills AppUtils's injected fields from a context. getInstance_ makes a new object on every call.
 * rebind switches the context and rebuilds the preferences, connectivity manager and navigator
 * from it.
 */
package hk.com.fenvolor.mrm.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.Navigator_;

public final class AppUtils_
        extends AppUtils {

    private Context context_;

    private AppUtils_(Context context) {
        context_ = context;
        init_();
    }

    public static AppUtils_ getInstance_(Context context) {
        return new AppUtils_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        mConnectivityManager = (ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNavigator = Navigator_.getInstance_(context_);
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
