/*
 * Each getInstance_ call makes a new LocaleManager holding the given context and preferences built
 * from it, and rebind repoints both at another context.
 */
package hk.com.fenvolor.mrm.bean;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;

public final class LocaleManager_
    extends LocaleManager {

    private Context context_;

    private LocaleManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LocaleManager_ getInstance_(Context context) {
        return new LocaleManager_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        // changeLocale restarts the screen only when this context is an Activity.
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
