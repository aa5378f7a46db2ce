/*
 * Sets a Navigator's context and preferences from one context, both when it is built and on
 * rebind, so the two always refer to the same context.
 */
package hk.com.fenvolor.mrm.bean;

import android.content.Context;

import hk.com.fenvolor.mrm.Prefs_;

public final class Navigator_
    extends Navigator {

    private Context context_;

    private Navigator_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Default scope: a new navigator per call, bound to the caller's context.
     */
    public static Navigator_ getInstance_(Context context) {
        return new Navigator_(context);
    }

    private void init_() {
        // This context decides whether transit can start a screen for a result, so an Activity is
        // needed when a result is wanted.
        mContext = context_;
        mPrefs = new Prefs_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
