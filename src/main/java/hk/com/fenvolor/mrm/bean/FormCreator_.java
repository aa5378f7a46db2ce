/*
 * Each getInstance_ call builds a new FormCreator whose context, preferences and three message
 * strings all come from the given context, and rebind reloads every one of them from another
 * context.
 */
package hk.com.fenvolor.mrm.bean;

import android.content.Context;
import android.content.res.Resources;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;

public final class FormCreator_
    extends FormCreator {

    private Context context_;

    private FormCreator_(Context context) {
        context_ = context;
        init_();
    }

    public static FormCreator_ getInstance_(Context context) {
        return new FormCreator_(context);
    }

    private void init_() {
        mPrefs = new Prefs_(context_);
        Resources resources_ = context_.getResources();
        // The strings are read once here, so a language change made later shows in messages only
        // after rebind or a new instance.
        mMissingFieldText = resources_.getString(R.string.register_missing_field);
        mInvalidEmailText = resources_.getString(R.string.login_invalid_email);
        mInvalidPhoneText = resources_.getString(R.string.register_invalid_phone);
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
