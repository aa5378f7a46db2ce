/*
 * A web view screen for the about content: it titles the toolbar, turns on the back arrow and asks
 * the inherited presenter to load the about page.
 */
package hk.com.fenvolor.mrm.ui.activity;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_web_view)
public class AboutActivity extends WebViewActivity {
    @StringRes(R.string.nav_about)
    String mTitle;

    @AfterViews
    void afterViewsAtChild() {
        setToolbarTitle(mTitle);
        enableToolbarBack();

        mPresenter.getAbout();
    }

    @Override
    public String getNavigationKey() {
        // Highlights the about entry when the main menu lists it; otherwise the more entry is
        // highlighted.
        return MRM.CONFIG.getMenu().getMain().contains("nav_about") ? "nav_about" : "nav_more";
    }
}
