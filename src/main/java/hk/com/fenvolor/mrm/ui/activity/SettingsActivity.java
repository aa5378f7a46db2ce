/*
 * Language settings screen with two buttons. customize dims the button of the language that is not
 * current, and each click asks mLocaleManager to switch locale. The navigation key is
 * "nav_settings" when the configured main menu lists it, else "nav_more".
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.widget.Button;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity{

    @StringRes(R.string.nav_settings) String mTitle;

    @ViewById(R.id.chinese) Button mChinese;
    @ViewById(R.id.english) Button mEnglish;

    @ColorRes(R.color.mask) int mask;

    @AfterViews
    void afterViewsAtChild() {

        enableToolbarBack();
        setToolbarTitle(mTitle);
    }

    @Override
    public void customize(){

        super.customize();

        // The stored language "zh_HK" masks the English button. Any other value masks the Chinese
        // one.
        if(mPrefs.language().get().equals("zh_HK"))
            mEnglish.setBackgroundColor(mask);
        else
            mChinese.setBackgroundColor(mask);
    }


    @Override
    public String getNavigationKey() {
        return MRM.CONFIG.getMenu().getMain().contains("nav_settings") ? "nav_settings" : "nav_more";
    }

    @Click(R.id.chinese)
    void chinese(){
        mLocaleManager.changeLocale("zh_HK");
    }

    @Click(R.id.english)
    void english(){
        mLocaleManager.changeLocale("en_US");
    }

}
