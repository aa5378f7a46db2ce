/*
 * Web-view screen that sets a back-enabled toolbar title and asks the inherited WebViewPresenter
 * for content via getTC. Its navigation key falls back to "nav_more" when "nav_tc" is absent from
 * the main menu.
 */
package hk.com.fenvolor.mrm.ui.activity;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_web_view)
public class TCActivity extends WebViewActivity{

    @StringRes(R.string.nav_tc) String mTitle;

    @AfterViews
    void afterViewsAtChild() {

        setToolbarTitle(mTitle);
        enableToolbarBack();

        mPresenter.getTC();

    }

    @Override
    public String getNavigationKey() {
        return MRM.CONFIG.getMenu().getMain().contains("nav_tc") ? "nav_tc" : "nav_more";
    }
}
