/*
 * Gives every fragment subclass the prefs, background colour, navigator, utilities and bus, and
 * paints the background view in that colour once views are bound. Subclasses can override
 * customize to add their own styling.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;
import hk.com.fenvolor.mrm.ui.CustomizeInterface;
import hk.com.fenvolor.mrm.utils.AppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Common fragment: shared beans and prefs, and the background colour applied once the views are
 * bound.
 */
@EFragment
public abstract class BaseFragment extends Fragment implements CustomizeInterface {

    @Pref
    Prefs_ mPrefs;

    @ColorRes(R.color.background)
    int mBackgroundColor;

    @Bean
    Navigator mNavigator;

    @Bean
    AppUtils mUtils;

    @Bean
    OttoBus mBus;

    /**
     * Stays null when a subclass layout has no view with this id; customize checks for that before
     * painting.
     */
    @ViewById(R.id.background)
    RelativeLayout mBackground;

    @AfterViews
    void afterViews() {
        // Runs before the subclasses' own @AfterViews methods.
        customize();
    }

    /**
     * An override that skips the super call leaves the background unpainted.
     */
    @Override
    public void customize() {
        if (mBackground != null) {
            mBackground.setBackgroundColor(mBackgroundColor);
        }
    }
}
